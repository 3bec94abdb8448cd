/*
 * Treats the user as logged in whenever stored user info can be read back.
 */
package com.solrirel.aclass.model.store

fun isLogin() = UserInfoStore.getUserInfo() != null
