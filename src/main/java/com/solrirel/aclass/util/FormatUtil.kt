/*
 * Helpers that check and format strings for display, such as phone numbers and amounts, and that
 * read the query part of a URL into a key-value map.
 */
package com.solrirel.aclass.util

import android.text.TextUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap
import java.util.regex.Pattern

// 身份证验证（仅判断非空）
fun isIDNumber(idnum: String?): Boolean {
    return if (idnum == null || "" == idnum) {
        false
    } else true
}


/**
 * 手机号码验证
 */
fun isPhoneNum(phone: String): Boolean {
    //                    13X，14X，15X，16X，17X，18X，19X，
    val expression = "^(13|14|15|16|17|18|19)\\d{9}$"
    // 创建一个复杂匹配Pattener对象，利用该对象判断字符串是否匹配复杂表达式

    // Pattern.matches(expression, phone); 该函数等同于 pattern.matcher(str).matches()
    return Pattern.compile(expression).matcher(phone).matches()
}

//保留一位小数
fun formatNumberForDiamonds(number: String): String {
    val df = DecimalFormat("#.#")
    if (TextUtils.isEmpty(number)) {
        return "0"
    }
    return df.format(number.toDouble())
}

/**
 * Rounds half up on the exact decimal, so "2.005" gives "2.01". Text that is not a number makes
 * the BigDecimal constructor throw.
 */
fun formatNumberForMoney(number: String): String {
    if (TextUtils.isEmpty(number)) {
        return "0"
    }
    var decimal = BigDecimal(number)
    decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP)
    val df = DecimalFormat("0.00#")
    return df.format(decimal)
}

//隐秘手机号
fun formatHidePhone(number: String): String {
    // Keeps the first three characters and everything from the eighth on, so "13812345678" becomes
    // "138****5678".
    if (TextUtils.isEmpty(number) || number.length < 11) return "未知"
    val phonePre = number.substring(0, 3)
    val phoneNext = number.substring(7, number.length)
    return "$phonePre****$phoneNext"
}

// 去掉首尾不可见字符后，取出url中?后面的参数部分
fun TruncateUrlPage(strURL: String): String? {
    var strAllParam: String? = null
    var arrSplit: Array<String>? = null
    var left = 0
    var right = strURL.length - 1

    var startFound = false
    // Moves left past leading characters with codes up to 32 (spaces and control characters), then
    // moves right back past trailing ones. Empty or all-blank input ends as an empty string.
    while (left <= right) {
        val isTrim = strURL[if (!startFound) left else right].toInt() <= 32
        if (!startFound) {
            if (!isTrim) {
                startFound = true
            } else {
                left++
            }
        } else {
            if (!isTrim) {
                break
            } else {
                right--
            }
        }
    }
    val truncatedUrl = strURL.subSequence(left, right + 1).toString().toLowerCase()
    arrSplit = "[?]".toRegex().split(truncatedUrl).toTypedArray()
    return if (truncatedUrl.length >1 && arrSplit.size > 1) {
        if (arrSplit[1] != null) {
            strAllParam = arrSplit[1]
        }
        strAllParam
    } else {
        strAllParam
    }
}

fun URLRequest(URL: String?): Map<String, String> {
    val mapRequest = HashMap<String, String>()

    var arrSplit: Array<String>? = null

    val strUrlParam = URL?.let { TruncateUrlPage(it) } ?: return mapRequest
    //每个键值为一组
    arrSplit = "[&]".toRegex().split(strUrlParam).toTypedArray()

    // A pair like "a=1=2" keeps "1", and a bare "flag" maps to an empty value. Empty pieces from
    // "&&" are skipped, and a repeated key keeps its last value.
    for (i in arrSplit.indices) {

        val arrSplitEqual: Array<String>?

        arrSplitEqual = "[=]".toRegex().split(arrSplit[i]).toTypedArray()

        //解析出键值
        if (arrSplitEqual.size > 1) {
            //正确解析
            mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]

        } else {
            if (arrSplitEqual[0] != "") {
                //只有参数没有值，值记为空
                mapRequest[arrSplitEqual[0]] = ""
            }
        }
    }

    return mapRequest

}

fun getUid(uid: String): Int{
    // Keeps the low 32 bits of the number, so "4294967297" gives 1 and "4294967295" gives -1.
    return (uid.toLong() and 0xFFFFFFFFL).toInt()
}
