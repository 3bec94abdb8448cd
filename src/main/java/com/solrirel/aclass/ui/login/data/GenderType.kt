/*
 * Gender options pairing a one-letter code with a display label.
 */
package com.solrirel.aclass.ui.login.data

enum class GenderType(val type: String, val desc: String) {
    MAN("M", "男性"),
    WOMAN("F", "女性"),
}
