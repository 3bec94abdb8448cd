/*
 * Holds three nullable string fields, each defaulting to an empty string.
 */
package com.solrirel.aclass.model.bean

data class Customer(
    var 名称: String? = "",
    var 手机: String? = "",
    var 邮箱: String? = ""
) {
}
