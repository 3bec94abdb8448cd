/*
 * Wraps one integer, a parent directory id, in a data class.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class ExercisesListReq(
        val parentDirectoryId: Int
)
