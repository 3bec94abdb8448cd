/*
 * Wraps a server response: apiData returns the payload only when code is 0, and otherwise throws
 * ApiException with that code and message.
 */
package com.solrirel.aclass.model.api

data class ApiResult<T>(
    /**
     * 返回码， 0成功，其他失败
     */
    val code: Int,
    /**
     * 返回消息
     */
    val message: String,
    /**
     * 数据
     */
    private val data: T
) {
    fun apiData(): T {
        return if (code != 0) {
            throw ApiException(code, message)
        } else {
            data
        }
    }
}
