/*
 * Request body that names one homework by its id for a detail lookup.
 */
package com.solrirel.aclass.model.requestBean

data class StudentHomeworkDetailReq (
    var homeworkId: Int
)
