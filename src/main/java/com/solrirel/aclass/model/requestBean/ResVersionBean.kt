/*
 * Pairs a terminal type code with a version string in one mutable data object.
 */
package com.solrirel.aclass.model.requestBean

data class ResVersionBean(var terminalTypeCode: String, var version: String)
