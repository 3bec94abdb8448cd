/*
 * Holds one integer class number as request data for a lesson search.
 */
package com.solrirel.aclass.model.requestBean

data class ReqsearchLesson(
    var classNumber: Int
)
