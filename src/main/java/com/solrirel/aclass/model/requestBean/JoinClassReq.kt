/*
 * Holds the single class id that a join request carries.
 */
package com.solrirel.aclass.model.requestBean

data class JoinClassReq(
    var classId: Int
)
