/*
 * Holds one OkHttpClient, built when the class loads, which every caller of getOkHttpClient
 * shares.
 */
package com.mivonex.bigimageviewpager.glide;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client Glide loads images with.
 */
public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    /**
     * A connect that takes over 15 seconds, or a read or write idle for over 30, fails the
     * request.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpClientHolder() {
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
