/*
 * Pairs a classId with an integer deletedFlag for dissolving that class.
 */
package com.solrirel.aclass.model.requestBean

data class ResDissolveClassBean(var classId: Int, var deletedFlag: Int)
