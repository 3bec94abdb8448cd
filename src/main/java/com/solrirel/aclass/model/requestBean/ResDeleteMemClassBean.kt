/*
 * Carries the users to remove from a class; deleteUserIds defaults to empty.
 */
package com.solrirel.aclass.model.requestBean

data class ResDeleteMemClassBean(
    var classId: Int,
    var deleteUserIds: ArrayList<Int> = arrayListOf()
)
