/*
 * Holds a class id and a class name together as one mutable data object.
 */
package com.solrirel.aclass.model.requestBean

data class ResEditClassNameBean(var classId : Int , var className : String)
