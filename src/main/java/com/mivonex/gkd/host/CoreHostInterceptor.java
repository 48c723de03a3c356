/*
 * OkHttp interceptor that moves each request onto the base URL currently held by
 * HostBuiltInManager. It keeps the request's own path, query and headers.
 */
package com.mivonex.gkd.host;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class CoreHostInterceptor implements Interceptor {
    /*
     * 用内置 base url 替换请求地址的 scheme、host、port，
     * 并把 base url 的路径段放在原路径段之前
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        Request target = request;
        try {
            HttpUrl url = request.url();
            HttpUrl.Builder newBuilder = url.newBuilder();
            // The base URL is read again for every request, so a change takes effect on the next
            // call. If parse returns null, the request is sent unchanged.
            HttpUrl parse = HttpUrl.Companion.parse(HostBuiltInManager.Companion.getInstance().getBaseUrl());
            if (parse != null) {
                int size = url.pathSize();
                for (int i = 0; i < size; i++) {
                    newBuilder.removePathSegment(0);
                }

                ArrayList arrayList = new ArrayList();
                arrayList.addAll(parse.encodedPathSegments());
                arrayList.addAll(url.encodedPathSegments());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    newBuilder.addEncodedPathSegment((String) it.next());
                }
                newBuilder.scheme(parse.scheme());
                newBuilder.host(parse.host());
                newBuilder.port(parse.port());
                HttpUrl build = newBuilder.build();
                Request.Builder newBuilder2 = request.newBuilder();
                newBuilder2.url(build);
                target = newBuilder2.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // proceed sits outside the try, so network IOExceptions still reach the caller.
        response = chain.proceed(target);
        return response;
    }
}
