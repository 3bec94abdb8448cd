/*
 * Adds client headers to each outgoing OkHttp request and logs the exchange at two levels.
 * intercept builds the decorated request and writes a short info line, then logRequest writes a
 * detailed debug dump. It then sends the request down the chain and passes the response to
 * logResponse, followed by a second info line with up to 1024 bytes of the body. The User-Token
 * header is added only when isLogin() is true, and logRequest masks its value. logResponse buffers
 * the whole response body and indents it on JSON brackets and commas without taking the bytes away
 * from the caller.
 */
package com.solrirel.aclass.model.api

import android.text.TextUtils
import android.util.Log
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.util.AppUtil
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * 拦截器
 */
class LogInterceptor : Interceptor {

    /**
     * Tag shared by every Log call in this class.
     */
    val tag: String = "okhttp"
    /**
     * A new instance is made on each access; the .SSS part keeps milliseconds so request
     * and response lines can be matched by time.
     */
    val format:SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Both branches add the same four headers; only the logged-in branch adds User-Token. That
        // branch assumes isLogin() implies a stored user with a non-null token, otherwise the !!
        // throws NullPointerException.
        val request1 =
            if (isLogin()) {
                request.newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("User-Terminal-Type-Code", "androidPhone")
                    .addHeader("User-App-Version", AppUtil.getAppVersionName(AclassApplication.instance!!))
                    .addHeader("user-app-channel", AppUtil.getChannelName())
                    .addHeader("User-Token", UserInfoStore.getUserInfo()!!.userToken!!)
                    .build()

            } else {
                request.newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("User-Terminal-Type-Code", "androidPhone")
                    .addHeader("User-App-Version", AppUtil.getAppVersionName(AclassApplication.instance!!))
                    .addHeader("user-app-channel", AppUtil.getChannelName())
                    .build()

            }

        // Logs request1 rather than the original request, so the line reflects the request as it
        // will be sent.
        Log.i(tag, "${format.format(Date())} Requeste \nmethod:${request1.method}\nurl:${request1.url}\nbody:${request1.body}")

        // Runs before proceed, so the request is logged even when the call then fails with an
        // IOException.
        this.logRequest(request1)

        // Sends request1, so the added headers reach the server; the original request is not used
        // after this.
        val response = chain.proceed(request1)

        this.logResponse(response)

        // peekBody copies at most 1024 bytes without consuming the body, so the caller can still
        // read the full response.
        Log.i(tag, "${format.format(Date())} Response " +
                "\nsuccessful:${response.isSuccessful}" +
                "\nbody:${response.peekBody(1024).string()}")


        return response
    }

    /**
     * Debug dump of method, time, body content type, URL and GET query parameters, headers with
     * the token masked, and FormBody fields.
     */
    private fun logRequest(request: Request) {
        val sb = StringBuilder("Request \n")
        sb.append(String.format("\t Method: %s\n", request.method))
            .append(String.format("\t Time: %s \n", format.format(Date(System.currentTimeMillis()))))
        if (request.body != null && request.body!!.contentType() != null) {
            sb.append(String.format("\t Content-Type: %s \n", request.body!!.contentType().toString()))
        }
        var url = request.url.toString()
        var params: String? = null
        // Only GET URLs are split. For example, "x/list?page=2&q=a%20b" is logged as Request
        // "x/list" with Params "page: 2" and "q: a b".
        if (request.method.equals("Get", ignoreCase = true)) {
            val index = url.indexOf("?")
            if (index > 0) {
                params = url.substring(index + 1)
                url = url.substring(0, index)
            }
        }
        sb.append(String.format("\t Request: %s \n", url))
        if (!TextUtils.isEmpty(params)) {
            sb.append("\t Params:\n")
            val split = params!!.split("&").toTypedArray()
            for (string in split) {
                // Pieces that do not split into exactly two parts, such as "flag" or "a=b=c", are
                // left out of the log.
                val kv = string.split("=").toTypedArray()
                if (kv.size == 2) {
                    try {
                        sb.append(String.format("\t\t %s: %s", kv[0], URLDecoder.decode(kv[1], "UTF-8")))
                    } catch (e: UnsupportedEncodingException) {
                        Log.e(tag, e.toString())
                    }
                }
            }
        }
        val headers = request.headers
        if (headers.size > 0) {
            sb.append("\n\t Headers: \n")
            val names = headers.names()
            for (name in names) {
                // 不在日志中输出用户令牌
                val value = if (name.equals("User-Token", ignoreCase = true)) "***" else request.header(name)
                sb.append(String.format("\t\t %s: %s \n", name, value))
            }
        }
        // Only FormBody fields are listed, and they are written raw; other body types are not read
        // here.
        if (request.body != null && request.body is FormBody) {
            sb.append("\t Params: \n")
            val body = request.body as FormBody
            val size = body.size
            for (i in 0 until size) {
                sb.append(String.format("\t\t %s: %s", body.name(i), body.value(i)))
            }
        }
        Log.d(tag, sb.toString())
    }

    /**
     * Debug dump of the URL, time, headers and the whole response body with indentation.
     */
    private fun logResponse(response: Response) {
        val sb = StringBuilder("Response \n")
        // Starts at 1 so that the first level of the body sits one tab in from the "Body:" label.
        var tabCount = 1
        var charset: Charset? = StandardCharsets.UTF_8

        sb.append(String.format("\t URL: %s\n",getUrl(response.request)))
            .append(String.format("\t Time: %s \n", format.format(Date(System.currentTimeMillis()))))

        val headers = response.headers

        if (headers.size > 0) {
            sb.append("\t Headers: \n")
            val names = headers.names()
            for (name in names) {
                sb.append(String.format("\t\t %s: %s \n", name, response.header(name)))
            }
        }

        val responseBody = response.body

        if (responseBody != null) {
            // request(Long.MAX_VALUE) loads the entire body into the source's buffer. Reading a
            // clone of that buffer leaves the original bytes in place for the caller.
            responseBody.source().request(java.lang.Long.MAX_VALUE)
            val buffer: Buffer = responseBody.source().buffer.clone()
            if (responseBody.contentType() != null) {
                // Uses the charset from the response Content-Type and falls back to UTF-8 when
                // none is given.
                charset = responseBody.contentType()!!.charset(StandardCharsets.UTF_8)
                if (charset == null) {
                    charset = StandardCharsets.UTF_8
                }
            }
            val body = buffer.readString(charset!!)
            val builder = StringBuilder()
            builder.append("\t Body: \n\t")
            // Worked example for {"a":[1,2]}: after '{' tabCount becomes 2 and after '[' it
            // becomes 3. The ',' breaks the line at 3 tabs, after ']' it drops to 2, and after '}'
            // it returns to 1. Brackets inside string values are counted too.
            for (i in 0 until body.length) {
                val ch = body[i]
                builder.append(ch)
                when (ch) {
                    '{', '[' -> {
                        tabCount++
                        builder.append("\n")
                        for (j in 0 until tabCount) {
                            builder.append("\t")
                        }
                    }
                    '}', ']' -> {
                        tabCount--
                        builder.append("\n")
                        for (j in 0 until tabCount) {
                            builder.append("\t")
                        }
                    }
                    ',' -> {
                        builder.append("\n")
                        for (j in 0 until tabCount) {
                            builder.append("\t")
                        }
                    }
                    else -> {
                    }
                }
            }

            sb.append(builder.toString())
        }

        Log.d(tag, sb.toString())
    }

    /**
     * Applies the same GET query stripping as logRequest. It is used for the response log through
     * response.request.
     */
    private fun getUrl(request: Request): String {
        var url = request.url.toString()

        if (request.method.equals("Get", ignoreCase = true)) {
            val index = url.indexOf("?")
            if (index > 0) {
                url = url.substring(0, index)
            }
        }

        return url
    }
}
