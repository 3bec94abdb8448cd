package com.solrirel.aclass.classroom.config

import com.solrirel.aclass.model.api.RetrofitClient
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fetches the classroom token data (ConfigService) before a room is launched.
 */
object ConfigUtil {

    /**
     * The token service of a region lives under the app's base API, e.g. "<base>cn/".
     */
    fun getRegionUrl(region: String): String = RetrofitClient.getBaseApi() + region.lowercase() + "/"

    /**
     * Reports the user's ConfigData, or an EduError carrying the server's code and msg (the HTTP
     * status, or -1 when the request did not get through).
     */
    fun config(baseUrl: String, userUuid: String, callback: EduCallback<ConfigData>) {
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ConfigService::class.java).config(userUuid)
            .enqueue(object : Callback<ConfigResponse> {
                override fun onResponse(call: Call<ConfigResponse>, response: Response<ConfigResponse>) {
                    val body = response.body()
                    if (body?.code == 0) callback.onSuccess(body.data)
                    else callback.onFailure(EduError(body?.code ?: response.code(), body?.msg ?: response.message()))
                }

                override fun onFailure(call: Call<ConfigResponse>, t: Throwable) {
                    callback.onFailure(EduError(-1, t.message ?: t.toString()))
                }
            })
    }
}
