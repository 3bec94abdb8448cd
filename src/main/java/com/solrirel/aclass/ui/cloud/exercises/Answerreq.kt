/*
 * A plain holder pairing an answerNum string with a correctness flag.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class Answerreq(
    var answerNum: String,
    var isCorrect: Boolean
)
