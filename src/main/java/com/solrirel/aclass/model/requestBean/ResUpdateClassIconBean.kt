/*
 * Pairs an icon path string with a class id in one mutable data object.
 */
package com.solrirel.aclass.model.requestBean

data class ResUpdateClassIconBean(var iconPath : String , var classId : Int)
