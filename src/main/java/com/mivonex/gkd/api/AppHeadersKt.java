/*
 * Adds the common request headers: JSON content type, stored token, app and OS versions, device
 * ID, IMEI, model, language, connection type and invite channel. It returns the same builder.
 * TokenRefreshInterceptor calls it when rebuilding a request, so the retry carries whatever token
 * is stored at that moment.
 */
package com.mivonex.gkd.api;

import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.DeviceInfo;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;
import com.quatanix.basic.AppContext;
import com.example.baselibrary.utils.ThemeUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

public final class AppHeadersKt {

    /**
     * OkHttp's addHeader appends rather than replaces, so a builder that already has any of these
     * headers ends up with both values.
     */
    public static final Request.Builder addAppHead(Request.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "$this$addAppHead");
        // 公共头部参数
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        builder.addHeader("Accept", " application/json");
        String token = AppPreferences.getToken();
        // A missing token is sent as an empty jwt-token header, so the header is always present.
        builder.addHeader("jwt-token", token != null ? token : "");
        builder.addHeader("driver", "android");
        builder.addHeader("app-version", DeviceInfoHelper.getVersionName(AppContext.getApplication()));
        String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getDeviceId\u2026obalApp.getApplication())");
        builder.addHeader("device-id", deviceId);
        String language = ThemeUtils.getHttpRequestHeadLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "BaseSPManager.getHttpRequestHeadLanguage()");

        builder.addHeader("Accept-Language", language);
        // The token variable is reused here for the IMEI, and a null IMEI is sent as an empty
        // string.
        String imei = DeviceUtils.getImei();
        if (imei != null && imei != null) {
            token = imei;
        } else {
            token = "";
        }

        builder.addHeader("imei", token);
        deviceId = DeviceInfo.getMobileModel();
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getPhoneModel()");
        builder.addHeader("model", deviceId);
        // Sends "wifi" when getWifiModel is true and "4G" otherwise; the casing differs from the
        // "WIFI" stored in UserDeviceInfo.
        deviceId = NetConnectManager.Companion.getInstance().getWifiModel() ? "wifi" : "4G";
        builder.addHeader("environment", deviceId);
        deviceId = DeviceInfoHelper.getSystemVersion();
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getSystemVersion()");
        builder.addHeader("osVersion", deviceId);
        deviceId = AppPreferences.getInviteChannel();
        builder.addHeader("channel", deviceId);

        return builder;
    }
}
