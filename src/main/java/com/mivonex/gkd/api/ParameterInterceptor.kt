/*
 * Adds the app's common headers to every outgoing OkHttp request, rewrites non-GET bodies toward
 * JSON, and saves any jwt-token response header. buildRequestBody turns the original body into a
 * JSONObject, a JSONArray, a String or the untouched MultipartBody. wrapBody then sends everything
 * except a RequestBody as text labeled application/json.
 */
package com.mivonex.gkd.api

import android.text.TextUtils
import com.example.baselibrary.utils.LogUtils
import com.mivonex.gkd.utils.AppPreferences
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ParameterInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()//得到原始请求

        val builder = request.newBuilder()//创建一个新的request的builder
        AppHeadersKt.addAppHead(builder)
        val method = request.method
        val newRequest: Request
        // GET requests keep their original body and only gain the added headers.
        if (TextUtils.equals(method, "GET")) {
            newRequest = builder.build()
        } else {
            // Non-GET bodies are rebuilt; anything not already a RequestBody is sent as JSON text.
            val requestBody = wrapBody(buildRequestBody(request))
            builder.method(method, requestBody)
            val build = builder.build()
            newRequest = build
        }

        val proceed = chain.proceed(newRequest)

        val header = proceed.header("jwt-token")

        // The stored token changes only when the response carries the header; otherwise the
        // previous token stays.
        if (header != null) {
            AppPreferences.setToken(proceed.header("jwt-token"))
        }
        return proceed
    }


    private fun wrapBody(body: Any): RequestBody {
        return when (body) {
            is RequestBody -> body
            else -> body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }
    }

    private fun buildRequestBody(request: Request): Any {
        val paramsObject = JSONObject()

        try {

            if (request.body is FormBody) {
                LogUtils.logError("ParameterInterceptorV2", "instanceof FormBody")
                var body: FormBody? = null
                body = request.body as FormBody?
                if (body != null) {
                    // Walking the fields from last to first lets the earliest value win for a
                    // repeated name. With fields a=1 then a=2, a=2 is put first, then a=1
                    // overwrites it.
                    var i = body.size - 1
                    while (i >= 0) {
                        paramsObject.put(body.name(i), body.value(i))
                        i--
                    }
                }
                return paramsObject

            } else if (request.body is MultipartBody) {
                LogUtils.logError("ParameterInterceptorV2", "instanceof MultipartBody")
                val body = request.body as MultipartBody

                // wrapBody passes multipart bodies through, keeping their own boundary and content
                // type.
                return body
            } else {
                val body = bodyToString(request.body)

                if (!TextUtils.isEmpty(body)) {

                    // Text starting with "{" is sent as the raw string. Text starting with "[" is
                    // parsed, so a malformed array throws JSONException and falls back to the
                    // empty object, which is sent as "{}".
                    if (body.startsWith("{")) {
                        return body
                    } else if (body.startsWith("[")) {
                        return JSONArray(body)
                    } else {
                        LogUtils.logError("bodyToString---",body)
                        return body
                    }

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return paramsObject
    }

    /**
     * A null body, or an IOException while writing, gives an empty string, which buildRequestBody
     * treats as no content and answers with an empty object.
     */
    private fun bodyToString(request: RequestBody?): String {
        if (request == null)
            return ""
        try {
            val buffer = Buffer()

            request.writeTo(buffer)
            val string = buffer.readUtf8()
            return string
        } catch (e: IOException) {
            return ""
        }

    }

}
