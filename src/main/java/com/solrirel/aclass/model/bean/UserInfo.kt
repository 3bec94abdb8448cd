/*
 * Holds a user's contact, profile and token fields, all mutable, defaulting to empty strings or
 * zero.
 */
package com.solrirel.aclass.model.bean

data class UserInfo(
	var mobilePhone: String? = "",
	var email: String? = "",
	var userId: Int = 0,
	var nickName: String? = "",
	var userToken: String? = "",
	var iconPath: String? = "",
	var signature: String? = "",
	var gender: String? = "",
	var isIdentification: Int = 0
)
