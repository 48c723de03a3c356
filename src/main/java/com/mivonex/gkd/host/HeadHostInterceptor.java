/*
 * OkHttp interceptor that lets a single Retrofit call be aimed at an address given at call time in
 * a request header.
 */
package com.mivonex.gkd.host;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 请求带有 "management-admin" 或 "BLOG_DOMAIN" header 时，移除该 header，并以其值作为新的请求地址
 */

public final class HeadHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request it = chain.request();
        try {
            // management-admin is checked before BLOG_DOMAIN. When both headers are present, only
            // the first one's value becomes the URL.
            Request adminRequest = withHeadHost(it, "management-admin");
            if (adminRequest != null) {
                return chain.proceed(adminRequest);
            }
            Request blogRequest = withHeadHost(it, "BLOG_DOMAIN");
            if (blogRequest != null) {
                return chain.proceed(blogRequest);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(it);
    }

    private final Request withHeadHost(Request request, String headerName) {
        String headHost;
        String header = request.header(headerName);
        if (header != null) {
            headHost = "headHost" + header;
        } else {
            headHost = null;
        }
        if (headHost == null) {
            return null;
        }
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.removeHeader(headerName);
        newBuilder.url(header);
        // The rewritten request is forced to GET, so any original method and body are dropped.
        newBuilder.get();
        return newBuilder.build();
    }
}
