/*
 * Keeps one process-wide OkHttpClient and Retrofit pair in static fields of ClientHolder, reached
 * through Companion. initialize must run first; until then getRetrofit returns null and
 * cancelAllRequests does nothing. A later initialize call replaces both instances for every
 * caller.
 */
package com.quatanix.basic;

import kotlin.Unit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 全局持有 Retrofit 与客户端实例
 */
public final class RetrofitClient {

    public static final class RetrofitCompanion {
        private RetrofitCompanion() {
        }

        /**
         * 初始化 Retrofit
         *
         * @param baseUrl      基础 URL
         * @param okHttpClient OkHttpClient 实例
         */
        public final void initialize(String baseUrl, OkHttpClient okHttpClient) {
            // The client is stored first; if Retrofit then rejects baseUrl (unparseable, or a path
            // without a trailing slash), the builder throws after the client was replaced, leaving
            // the old Retrofit paired with the new client.
            ClientHolder.INSTANCE.setClient(okHttpClient);
            // Converter factories are tried in the order added, so the scalars converter takes
            // String and primitive bodies and everything else falls through to Gson.
            ClientHolder.INSTANCE.setRetrofit(
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(ClientHolder.INSTANCE.getClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
            );
        }

        /**
         * 取消所有请求
         */
        public final Unit cancelAllRequests() {
            OkHttpClient client = ClientHolder.INSTANCE.getClient();
            // Ends as Unit.INSTANCE after every queued and running call on the dispatcher is
            // cancelled, or stays null when no client has been stored yet.
            Unit result = null;
            if (client != null) {
                Dispatcher dispatcher;
                dispatcher = client.dispatcher();
                if (dispatcher != null) {
                    dispatcher.cancelAll();
                    result = Unit.INSTANCE;
                }
            }
            return result;
        }

        /**
         * 获取 Retrofit 实例
         *
         * @return Retrofit 实例，未初始化时返回 null
         */
        public final Retrofit getRetrofit() {
            return ClientHolder.INSTANCE.getRetrofit();
        }
    }

    public static final RetrofitCompanion Companion = new RetrofitCompanion();

    /**
     * 单例持有者
     */
    public static final class ClientHolder {
        // OkHttp 客户端
        private static OkHttpClient client;
        // Retrofit 实例
        private static Retrofit retrofit;

        /**
         * The fields are static, so INSTANCE only gives object-style access; every reference
         * shares the same client and Retrofit.
         */
        public static final ClientHolder INSTANCE = new ClientHolder();

        private ClientHolder() {
        }

        public final OkHttpClient getClient() {
            return client;
        }

        public final void setClient(OkHttpClient value) {
            client = value;
        }

        public final Retrofit getRetrofit() {
            return retrofit;
        }

        public final void setRetrofit(Retrofit value) {
            retrofit = value;
        }


    }

}
