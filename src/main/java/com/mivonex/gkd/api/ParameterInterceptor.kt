package com.mivonex.gkd.api

import android.text.TextUtils
import com.example.baselibrary.utils.LogUtils
import com.mivonex.gkd.utils.AppPreferences
import i.b0
import i.c0
import i.d0
import i.s
import i.w
import i.x
import i.y
import java.io.IOException
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ParameterInterceptor : w {

    @Throws(IOException::class)
    override fun a(chain: w.a): d0 {
        val request = chain.request()//得到原始请求

        val builder = request.g()//创建一个新的request的builder
        addAppHead(builder)
        val method = request.f()
        val newRequest: b0
        if (TextUtils.equals(method, "GET")) {
            newRequest = builder.a()
        } else {
            // Non-GET bodies are rebuilt; anything not already of type c0 is sent as JSON text.
            val requestBody = wrapBody(buildRequestBody(request))
            builder.a(method, requestBody)
            val build = builder.a()
            newRequest = build
        }

        val proceed = chain.a(newRequest)

        val header = proceed.a("jwt-token")

        // Any response carrying jwt-token replaces the stored token.
        if (header != null) {
            AppPreferences.setToken(proceed.a("jwt-token"))
        }
        return proceed
    }


    private fun wrapBody(body: Any): c0 {
        return when (body) {
            is c0 -> body
            else -> c0.Companion.a(body.toString(), x.f.b("application/json; charset=utf-8"))
        }
    }

    private fun buildRequestBody(request: b0): Any {
        val paramsObject = JSONObject()

        try {

            if (request.a() is s) {
                LogUtils.logError("ParameterInterceptorV2", "instanceof FormBody")
                var body: s? = null
                body = request.a() as s?
                if (body != null) {
                    // Fields are copied last to first; for a repeated name the earliest value
                    // wins, since later puts overwrite.
                    var i = body.a() - 1
                    while (i >= 0) {
                        paramsObject.put(body.c(i), body.d(i))
                        i--
                    }
                }
                return paramsObject

            } else if (request.a() is y) {
                LogUtils.logError("ParameterInterceptorV2", "instanceof MultipartBody")
                val body = request.a() as y

                return body
            } else {
                val body = bodyToString(request.a())

                if (!TextUtils.isEmpty(body)) {

                    // Text starting with { is passed on unchanged; other text is also kept as a
                    // string and sent with a JSON content type.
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
            // On a JSON error the object built so far is sent; for a bad array that is an empty
            // object.
            e.printStackTrace()
        }

        // A missing or empty body also ends up as an empty JSON object.
        return paramsObject
    }

    private fun bodyToString(request: c0?): String {
        if (request == null)
            return ""
        try {
            val buffer = Buffer()

            request.writeTo(buffer)
            val string = buffer.readUtf8()
            return string
        } catch (e: IOException) {
            // A body that fails to write counts as empty.
            return ""
        }

    }

}
