/*
 * Wraps one work name as an immutable value with generated equality.
 */
package com.solrirel.aclass.model.bean

data class WorkBean(
	val workName: String
)
