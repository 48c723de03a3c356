/*
 * OkHttp interceptor that reads each JSON response for code -11 or -299 and, when it finds one,
 * retries the request once with freshly built app headers. Requests whose path contains the
 * visitor-token or token endpoint segments are returned without inspection. The thread that starts
 * the refresh fetches a visitor token and the current user synchronously and stores both in
 * AppPreferences. Threads that arrive while tokenRefreshing is set wait for it to clear and then
 * retry with whatever token is stored. The flag and lastTokenTime are static and shared by every
 * instance.
 */
package com.mivonex.gkd.api;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.api.network.UserApi;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.login.VisitorTokenBean;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public final class TokenRefreshInterceptor implements Interceptor {
    /**
     * Volatile so that threads polling in intercept see the flag clear as soon as a refresh ends.
     */
    private static volatile boolean tokenRefreshing = false;
    /**
     * Time in milliseconds of the last stored visitor token, or 0 before the first one.
     */
    private static volatile long lastTokenTime = 0L;
    public static final TokenRefreshInterceptor.TokenRefreshInterceptorCompanion Companion = new TokenRefreshInterceptor.TokenRefreshInterceptorCompanion(null);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        // Recorded before the request runs. For example, this request starts at t=100 and another
        // thread stores a token at t=150, so lastTokenTime (150) is not below 100. The request is
        // then retried with that token instead of refreshing again.
        long currentTimeMillis = System.currentTimeMillis();
        Request request = chain.request();
        Response response = chain.proceed(request);
        String path = request.url().encodedPath();

        if (!StringsKt.contains(path, "major-api/user/v1/visitor/token", false)
                && !StringsKt.contains(path, "major-api/user/v1/token/", false)) {
            ResponseBody body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                BufferedSource source = body.source();
                // Buffers the whole body and reads from a clone, so the original body stays unread
                // and can still be returned to the caller.
                source.request(Integer.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset charset = StandardCharsets.UTF_8;
                Intrinsics.checkExpressionValueIsNotNull(charset, "UTF_8");
                Buffer copy = buffer.clone();
                String bodyString = copy.readString(charset);
                copy.close();

                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    // opt returns the parsed value, and areEqual compares it with an Integer. Only
                    // a numeric code matches; the string "-11" does not.
                    Object result = jsonObject.opt("code");
                    // 返回码 -11 / -299 时重新获取 token 并重试请求
                    boolean needRefresh = Intrinsics.areEqual(result, Integer.valueOf(-11))
                            || Intrinsics.areEqual(result, Integer.valueOf(-299));
                    if (needRefresh) {
                        if (tokenRefreshing) {
                            // Polls once a second until the other refresh clears the flag, then
                            // retries without refreshing.
                            while (tokenRefreshing) {
                                Thread.sleep(1000L);
                            }
                            Request.Builder builder = request.newBuilder();
                            AppHeadersKt.addAppHead(builder);
                            Request newRequest = builder.build();
                            // Closes the expired response so its connection is released before the
                            // retry.
                            response.close();
                            return chain.proceed(newRequest);
                        }

                        if (lastTokenTime < currentTimeMillis) {
                            String newToken = refreshVisitorToken();
                            if (newToken != null) {
                                Request.Builder builder = request.newBuilder();
                                AppHeadersKt.addAppHead(builder);
                                Request newRequest = builder.build();
                                response.close();
                                return chain.proceed(newRequest);
                            } else {
                                // If no token could be obtained, the original expired response
                                // goes back to the caller.
                                return response;
                            }
                        } else {
                            Request.Builder builder = request.newBuilder();
                            AppHeadersKt.addAppHead(builder);
                            Request newRequest = builder.build();
                            response.close();
                            return chain.proceed(newRequest);
                        }
                    }
                } catch (IOException e) {
                    // Network failures during the refresh reach the caller. Any other exception,
                    // such as a body that is not JSON or an interrupted sleep, is printed and the
                    // original response is returned.
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return response;
            }
        } else {
            return response;
        }
    }

    /**
     * Clears the stored token and user first, then makes blocking calls for a visitor token and
     * the current user. lastTokenTime is set as soon as the token is stored. The method returns
     * the token only when both calls succeed; if the user call fails, the new token stays stored
     * but null is returned. The finally block clears the flag on every exit, including exceptions.
     */
    private final synchronized String refreshVisitorToken() throws IOException {
        tokenRefreshing = true;
        try {
            AppPreferences.clearToken();
            AppPreferences.clearUser();
            UserApi userApi = ApiManager.getLoginApi();
            BaseBean response = (BaseBean) userApi.createVisitorTokenCall().execute().body();
            String result = null;
            VisitorTokenBean data;
            String visitorToken;
            if (response != null && (data = (VisitorTokenBean) response.data) != null) {
                visitorToken = data.getVisitorToken();
            } else {
                visitorToken = null;
            }

            if (visitorToken != null) {
                AppPreferences.setToken(visitorToken);
                lastTokenTime = System.currentTimeMillis();
                BaseBean userResponse = (BaseBean) userApi.fetchCurrentUserCall().execute().body();
                if ((userResponse != null ? (UserBean) userResponse.data : null) != null) {
                    AppPreferences.setUserBean((UserBean) userResponse.data);
                    tokenRefreshing = false;
                } else {
                    tokenRefreshing = false;
                    visitorToken = null;
                }

                if (visitorToken != null) {
                    return visitorToken;
                }
            }

            tokenRefreshing = false;
            return result;
        } finally {
            tokenRefreshing = false;
        }
    }

    public static final boolean isRefreshing() {
        return tokenRefreshing;
    }

    /**
     * Lets code outside this class set or clear the flag, which decides whether intercept waits
     * instead of refreshing.
     */
    public static final void setRefreshing(boolean refreshing) {
        tokenRefreshing = refreshing;
    }

    public static final class TokenRefreshInterceptorCompanion {
        private TokenRefreshInterceptorCompanion() {
        }

        public final boolean isRefreshing() {
            return TokenRefreshInterceptor.isRefreshing();
        }

        public TokenRefreshInterceptorCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void setRefreshing(boolean refreshing) {
            TokenRefreshInterceptor.setRefreshing(refreshing);
        }
    }
}
