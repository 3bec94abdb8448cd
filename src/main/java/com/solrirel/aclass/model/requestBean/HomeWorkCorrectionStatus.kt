/*
 * Maps grading levels 1 to 4 to their display labels, best first.
 */
package com.solrirel.aclass.model.requestBean

enum class HomeWorkCorrectionStatus(val status: Int, val desc: String){
    GRADE_1(1,"优秀"),
    GRADE_2(2,"良好"),
    GRADE_3(3,"及格"),
    GRADE_4(4,"较差")
}
