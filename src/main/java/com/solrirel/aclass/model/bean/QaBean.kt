/*
 * Pairs a name with a time, both kept as plain strings.
 */
package com.solrirel.aclass.model.bean

data class QaBean(val name:String, val time:String)
