/*
 * Response wrapper for the token request: message, code, timestamp and ConfigData payload.
 */
package com.solrirel.aclass.classroom.config

data class ConfigResponse(val msg: String,
                          val code: Int,
                          val ts: Long,
                          val data: ConfigData)
