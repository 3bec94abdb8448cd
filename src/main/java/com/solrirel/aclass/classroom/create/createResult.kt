/*
 * Holds a class id result, nullable and defaulting to zero.
 */
package com.solrirel.aclass.classroom.create

data class createResult(
    var classId: Int? = 0
)
