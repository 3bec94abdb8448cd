/*
 * Retrofit interface that fetches a user's token data with a GET request on their uuid.
 */
package com.solrirel.aclass.classroom.config

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigService {
    @GET("edu/v2/users/{userUuid}/token")
    fun config(@Path("userUuid") userUuid: String): Call<ConfigResponse>
}
