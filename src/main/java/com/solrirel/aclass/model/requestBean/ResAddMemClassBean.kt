/*
 * Carries the users to add to a class; addUserIds defaults to empty.
 */
package com.solrirel.aclass.model.requestBean

data class ResAddMemClassBean(
    var classId: Int,
    var addUserIds: ArrayList<Int> = arrayListOf(),
    var classCreatedUserId: Int
)
