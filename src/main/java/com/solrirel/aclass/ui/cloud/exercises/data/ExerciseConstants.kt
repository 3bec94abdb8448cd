/*
 * Maps zero-based positions 0 to 10 onto letters A to K; other positions look up as null.
 */
package com.solrirel.aclass.ui.cloud.exercises.data

object ExerciseConstants {
    // 题目顺序到字母的映射
    val orderLetterMap = mapOf(
        0 to "A",
        1 to "B",
        2 to "C",
        3 to "D",
        4 to "E",
        5 to "F",
        6 to "G",
        7 to "H",
        8 to "I",
        9 to "J",
        10 to "K"
    )
}
