/*
 * Carries only a classId, naming the class whose details are wanted.
 */
package com.solrirel.aclass.model.requestBean

data class ResClassDetailBean(
    var classId: Int
)
