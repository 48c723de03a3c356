/*
 * OkHttp interceptor that encrypts non-empty request bodies with AesUtils and decrypts every
 * response body. The request body is read as UTF-8 text, encrypted and sent with the same method
 * under a JSON content type, while an empty body passes through as is. The response is read fully,
 * decrypted and rebuilt with the resulting text. When decryption yields nothing, the raw text is
 * kept.
 */
package com.mivonex.gkd.api;

import android.text.TextUtils;

import com.example.baselibrary.utils.AesUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;

/**
 * <pre>
 * 业务拦截器
 * 1、requestBody加密
 * 2、响应结果解密
 * </pre>
 */
public final class CryptoInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder reqNewBuilder = request.newBuilder();
        HttpUrl url = request.url().newBuilder().build();
        String method = request.method();
        StringBuilder sb = new StringBuilder();
        sb.append("URL----");
        sb.append(url);
        sb.toString();
        sb = new StringBuilder();
        sb.append("method----");
        sb.append(method);
        sb.toString();
        // A null body, such as a GET request's, or an unreadable body becomes "" and takes the
        // unencrypted path.
        String requestBody = this.readRequestBody(body);
        String ciphertext;
        if (!TextUtils.isEmpty(requestBody)) {
            sb = new StringBuilder();
            sb.append("requestBody----");
            sb.append(requestBody);
            sb.toString();
            ciphertext = AesUtils.INSTANCE.encrypt("", requestBody);
            sb = new StringBuilder();
            sb.append("requestBody_encrypt----");
            sb.append(ciphertext);
            sb.toString();
            // The content type is always replaced with JSON, whatever the original body declared,
            // and the HTTP method is kept.
            reqNewBuilder.method(method, RequestBody.Companion.create(ciphertext, MediaType.parse("application/json; charset=utf-8")));
            return this.decryptResponse(chain.proceed(reqNewBuilder.build()));
        } else {
            // Requests that were sent without encryption still have their responses decrypted.
            return this.decryptResponse(chain.proceed(request));
        }
    }

    private final Response decryptResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        // string() consumes the body, so the response has to be rebuilt with a new body further
        // down. A missing body is handled as "".
        String responseBody = body != null ? body.string() : null;
        if (responseBody == null) {
            responseBody = "";
        }

        StringBuilder sb;
        if (StringsKt.startsWith(responseBody, "{", false)) {
            sb = new StringBuilder();
            sb.append("requestBody_result_startsWith----");
            sb.append(responseBody);
            sb.toString();
        } else if (StringsKt.startsWith(responseBody, "[", false)) {
            sb = new StringBuilder();
            sb.append("requestBody_result_startsWith[----");
            sb.append(responseBody);
            sb.toString();
        }

        sb = new StringBuilder();
        sb.append("requestBody_result_encrypt----");
        sb.append(responseBody);
        sb.toString();
        String decrypted = AesUtils.INSTANCE.decrypt("", responseBody);
        String content;
        // If decryption returns null or an empty string, the original text is passed on unchanged.
        if (TextUtils.isEmpty(decrypted)) {
            content = responseBody;
        } else {
            content = decrypted;
        }

        sb = new StringBuilder();
        sb.append("requestBody_result_decrypt----");
        sb.append(content);
        sb.toString();
        sb = new StringBuilder();
        MediaType contentType = body != null ? body.contentType() : null;
        sb.append("requestBody_result_contentType----");
        sb.append(contentType);
        sb.toString();
        Response.Builder resNewBuilder = response.newBuilder();
        // The new body keeps the original content type, or null when the response had no body.
        resNewBuilder.body(ResponseBody.Companion.create(content, body != null ? body.contentType() : null));
        return resNewBuilder.build();
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. If that throws an
     * IOException, the result stays "".
     */
    private final String readRequestBody(RequestBody requestBody) {
        String content = "";
        if (requestBody == null) {
            return "";
        }

        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            content = buffer.readUtf8();
        } catch (IOException e) {
            // an unreadable body is treated as empty
        }
        return content;
    }

    static {
        new CryptoInterceptorCompanion(null);
    }

    public static final class CryptoInterceptorCompanion {
        private CryptoInterceptorCompanion() {
        }

        public CryptoInterceptorCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
