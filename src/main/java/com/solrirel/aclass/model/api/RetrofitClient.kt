/*
 * One shared Retrofit setup for the app. A single OkHttpClient uses a 15-second call timeout, does
 * not retry on connection failure, runs LogInterceptor, and keeps cookies in a jar persisted to
 * SharedPreferences. apiService and tokenService are created from it when the object is
 * initialized. The base URL is read once while building retrofit, but getUploadUrl and getAssetUrl
 * read it again on each call, so a later change to the stored base reaches them and not the
 * already built services.
 */
package com.solrirel.aclass.model.api

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.blankj.utilcode.util.SPUtils
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.service.TokenService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * AclassApplication.instance must be set before RetrofitClient is first touched, or this !!
     * throws.
     */
    private val cookiePersistor : SharedPrefsCookiePersistor = SharedPrefsCookiePersistor(AclassApplication.instance!!)
    private val cookieJar : PersistentCookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    /**
     * Empties the shared jar, so later requests carry no cookies until the server sets new ones.
     */
    fun clearCookie(){
        cookieJar.clear()
    }

    private val okHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(false)
        .callTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(LogInterceptor())
        .cookieJar(cookieJar)
        .build()

    private val retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(getBaseApi())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Reads the persistor rather than the in-memory cache, so cookies saved in earlier app runs
     * count.
     */
    fun hasCookie():Boolean{
        val cookies = cookiePersistor.loadAll()
        return cookies.isNotEmpty()
    }

    //接口调用实例
    lateinit var apiService:ApiService

    //token服务实例
    lateinit var tokenService:TokenService

    /**
     * Property initializers and init run in declaration order, so retrofit is already built here.
     */
    init {
        apiService = retrofit.create(ApiService::class.java)
        tokenService = retrofit.create(TokenService::class.java)
    }

    //文件上传地址
    fun getUploadUrl():String {
        // The path is appended to the currently stored base, which ends with '/'.
        return getBaseApi() + "file/setFileUpload"
    }

    //云端上传地址
    fun getCloudUploadUrl():String{
        return getBaseApi() + "file/setFileUploadCloud"
    }
    //请求的基地址
    fun getBaseApi(): String {
        // Retrofit requires this base to end with '/'. The upload paths are appended to it as
        // relative paths. EnvSwitchActivity stores the chosen base under sp_debug_base_api.
        return SPUtils.getInstance().getString("sp_debug_base_api", "https://lesson.example/aclass/course/")
    }

    //资源基地址
    fun getAssetUrl(): String {
        val baseUrl: String = getBaseApi()
        // Only the two listed development bases map to the http asset host. Every other base,
        // including the default, gets the https host.
        return if (baseUrl == "http://dev.lesson.example:16002/course/" || baseUrl == "http://203.0.113.10:16002/course/") {
            return "http://dev.lesson.example"
        } else {
            "https://lesson.example"
        }
    }
}
