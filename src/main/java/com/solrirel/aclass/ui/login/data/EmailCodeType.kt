/*
 * Email code purposes; type is the string sent in code requests.
 */
package com.solrirel.aclass.ui.login.data

enum class EmailCodeType(val type: String, val desc: String) {
    REGISTER("email_register", "注册"),
    BIND("email_bind", "绑定"),
    RESET("email_reset", "重置"),
}
