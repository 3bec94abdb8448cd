/*
 * Account kinds; type is the int matched against the bind-screen extra.
 */
package com.solrirel.aclass.ui.login.data

enum class AccountType(val type: Int, val desc: String) {
    PHONE(0, "手机"),
    EMAIL(1, "邮箱"),
}
