/*
 * A response with no payload; apiData returns 0 when code is 0.
 */
package com.solrirel.aclass.model.api

import com.solrirel.base.ToastManager

data class ApiResultNull(
    /**
     * 返回码， 0成功，其他失败
     */
    var code: Int = -1,
    /**
     * 返回消息
     */
    var message: String
) {
    fun apiData(): Int {
        return if (code != 0) {
            // Any other code, including the default -1, passes the message to
            // ToastManager.showShort before throwing.
            ToastManager.showShort(message)
            throw ApiException(code, message)
        } else {
            0
        }
    }
}
