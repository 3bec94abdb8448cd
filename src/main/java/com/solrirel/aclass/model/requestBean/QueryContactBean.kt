/*
 * Holds two mutable integers, current and size, with data-class equality and copy.
 */
package com.solrirel.aclass.model.requestBean

data class QueryContactBean(var current:Int,var size: Int) {
}
