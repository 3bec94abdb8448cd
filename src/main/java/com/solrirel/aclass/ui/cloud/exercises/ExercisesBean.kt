/*
 * Holds an entry's name, time text and whether it is a folder.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class ExercisesBean(
        var fieldName: String,
        var fieldtime: String,
        var isfolder: Boolean,
)
