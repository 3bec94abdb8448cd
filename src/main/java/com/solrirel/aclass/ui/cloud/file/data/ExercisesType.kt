/*
 * Maps each exercise kind to a numeric type code and a display label.
 */
package com.solrirel.aclass.ui.cloud.file.data

enum class ExercisesType(val type:Int,val desc:String) {
    Singe(1,"单选题"),
    Multiple(2,"多选题"),
    Judgment(3,"判断题");
}
