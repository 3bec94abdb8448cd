/*
 * Runtime exception that carries a server result code and message, and is thrown by apiData.
 */
package com.solrirel.aclass.model.api

class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
