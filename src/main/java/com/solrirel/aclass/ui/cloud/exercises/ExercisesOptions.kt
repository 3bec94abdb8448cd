/*
 * Immutable value pairing a name with a flag saying whether it is an answer.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class ExercisesOptions(val name: String, val isAnswer: Boolean)
