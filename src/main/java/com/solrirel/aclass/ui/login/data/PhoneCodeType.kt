/*
 * Phone code purposes; type is the string sent in code requests.
 */
package com.solrirel.aclass.ui.login.data

enum class PhoneCodeType(val type: String, val desc: String) {
    REGISTER("phone_register", "注册"),
    BIND("phone_bind", "绑定"),
    RESET("phone_reset", "重置"),
    LOGIN("phone_login", "登录"),
}
