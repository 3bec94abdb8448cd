/*
 * Holds a lesson-start result with permission, warning message and integer times from the server.
 */
package com.solrirel.aclass.model.bean

data class beginLessonBean(
	var result: Boolean,
	var serverTime: Int,
	var permission: Boolean,
	var beginTime: Int,
	var endTime: Int,
	var realBeginTime: Int,
	var warnMessage: String
)
