/*
 * Builds the OkHttpClient for image downloads when its Lazy first asks for it, with a 60 s connect
 * timeout, 120 s read and write timeouts and at most three requests running at once.
 */
package com.mivonex.gkd.download;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class HttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    HttpClientFactory() {
        // Arity 0, matching Function0.
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(120L, TimeUnit.SECONDS);
        builder.writeTimeout(120L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // Any further enqueued calls wait in the dispatcher queue.
        client.dispatcher().setMaxRequests(3);
        return client;
    }
}
