/*
 * Immutable value holding one student name; equality compares the name alone.
 */
package com.solrirel.aclass.model.bean

data class StudentBean(
    val name: String
)
