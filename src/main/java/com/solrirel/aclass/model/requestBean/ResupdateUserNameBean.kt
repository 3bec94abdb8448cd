/*
 * Wraps an ArrayList of updateUserNameBean, which starts empty when no list is passed.
 */
package com.solrirel.aclass.model.requestBean

data class ResupdateUserNameBean(var list: ArrayList<updateUserNameBean> = ArrayList<updateUserNameBean>())
