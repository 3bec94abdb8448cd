/*
 * Account operations, each pairing an int code with a display label.
 */
package com.solrirel.aclass.ui.login.data

enum class AccountOperateType(val type: Int, val desc: String) {
    REGISTER(0, "注册"),
    BING(1, "绑定"),
    RESET(2, "重置"),
}
