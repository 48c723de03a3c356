/*
 * Builds the app's Retrofit instances and the service proxies created from them. getRetrofit
 * creates the main instance lazily. createRetrofit also registers the base URL with
 * HostBuiltInManager and gives RetrofitClient the same OkHttp client. getHostRetrofit lazily
 * builds a second instance whose base URL comes from HostManager. Both instances use the same
 * client setup from createClient, and each static getter creates a service from the main instance.
 */
package com.mivonex.gkd.api;

import android.text.TextUtils;

import com.quatanix.basic.RetrofitClient;
import com.mivonex.gkd.api.network.CommentApi;
import com.mivonex.gkd.api.network.CreditApi;
import com.mivonex.gkd.api.network.FeedApi;
import com.mivonex.gkd.api.network.InvitesApi;
import com.mivonex.gkd.api.network.PostDetailApi;
import com.mivonex.gkd.api.network.TopicApi;
import com.mivonex.gkd.api.network.UserApi;
import com.mivonex.gkd.api.network.UserApi2;
import com.mivonex.gkd.host.CoreHostInterceptor;
import com.mivonex.gkd.host.HeadHostInterceptor;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.host.HostManager;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建 Retrofit 实例和各接口服务。
 */
public final class ApiManager {
    /**
     * Volatile so that the double-checked initialisation in getRetrofit publishes a fully built
     * instance to other threads.
     */
    private static volatile Retrofit retrofit;
    public static final ApiManager INSTANCE;

    public final Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiManager.class) {
                if (retrofit == null) {
                    // createRetrofit already stores its result in this field, so this assignment
                    // writes the same object again.
                    retrofit = INSTANCE.createRetrofit("https://api.example/");
                }
            }
        }
        return retrofit;
    }

    /**
     * Builds the Retrofit instance (and with it RetrofitClient) once at start-up, so repositories
     * have a client before their first request.
     */
    public static final void init() {
        INSTANCE.getRetrofit();
    }

    /**
     * This method locks on the instance, not on the class lock used by getRetrofit. HostManager
     * resolves the base URL only on the first call, and that instance is kept afterwards.
     */
    public final synchronized Retrofit getHostRetrofit() {
        if (hostRetrofit == null) {
            hostRetrofit = new Retrofit.Builder().baseUrl(
                    HostManager.Companion.getInstance().resolveUrl("", 6)
            ).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).client(createClient())
                    .build();
        }
        return hostRetrofit;
    }

    public final Retrofit createRetrofit(String baseUrl) {
        // A null or empty URL builds nothing and returns whatever instance is already stored,
        // which is null if nothing has been built yet.
        if (!TextUtils.isEmpty(baseUrl)) {
            HostBuiltInManager.Companion.getInstance().setBaseUrl(baseUrl);
            OkHttpClient client = createClient();
            retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(
                    ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
            RetrofitClient.Companion.initialize(baseUrl, client);
        }

        return retrofit;
    }

    /**
     * Application interceptors run in the order they are added. CryptoInterceptor therefore sees
     * the request last, after the others have changed it. It also sees the response first, so
     * TokenRefreshInterceptor parses an already decrypted body.
     */
    private final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // callTimeout caps the whole call, retries included, at 15 seconds, while the other three
        // limit each phase separately.
        builder.callTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new CoreHostInterceptor());
        builder.addInterceptor(new HeadHostInterceptor());
        builder.addInterceptor(new TokenRefreshInterceptor());
        builder.addInterceptor(new ParameterInterceptor());
        builder.addInterceptor(new CryptoInterceptor());
        return builder.build();
    }

    /**
     * Each call builds a new proxy through Retrofit.create. Nothing is cached, so the static
     * getters below return a fresh service every time.
     */
    public final <T> T createService(Class<T> clz) {
        Retrofit current = this.getRetrofit();
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return current.create(clz);
        }
    }

    public static final UserApi getLoginApi() {
        return INSTANCE.createService(UserApi.class);
    }

    public static final UserApi2 getPushApi() {
        return INSTANCE.createService(UserApi2.class);
    }

    public static final InvitesApi getUserApi() {
        return INSTANCE.createService(InvitesApi.class);
    }

    public static final PostDetailApi getOrderApi() {
        return INSTANCE.createService(PostDetailApi.class);
    }

    public static final CommentApi getAccountApi() {
        return INSTANCE.createService(CommentApi.class);
    }

    public static final FeedApi getContentApi() {
        return INSTANCE.createService(FeedApi.class);
    }

    public static final TopicApi getSettingsApi() {
        return INSTANCE.createService(TopicApi.class);
    }

    public static final CreditApi getShopApi() {
        return INSTANCE.createService(CreditApi.class);
    }

    private static volatile Retrofit hostRetrofit;

    private ApiManager() {
    }

    static {
        INSTANCE = new ApiManager();
    }
}
