/*
 * Holds the class, user, nick name and role code sent for a name update.
 */
package com.solrirel.aclass.model.requestBean

data class updateUserNameBean(var classId:Int,var userId:Int,var nickName:String,var roleCode:String)
