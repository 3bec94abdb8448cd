/*
 * Pairs a classId with the new introduction text for that class.
 */
package com.solrirel.aclass.model.requestBean

data class ResClassIntroductionBean(
    var classId: Int,
    var introduction: String
)
