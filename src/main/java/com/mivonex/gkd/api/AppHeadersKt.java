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

    public static final Request.Builder addAppHead(Request.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "$this$addAppHead");
        // 公共头部参数
        builder.a("Content-Type", "application/json; charset=utf-8");
        builder.a("Accept", " application/json");
        String token = AppPreferences.getToken();
        builder.a("jwt-token", token != null ? token : "");
        builder.a("driver", "android");
        builder.a("app-version", DeviceInfoHelper.getVersionName(AppContext.getApplication()));
        String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getDeviceId\u2026obalApp.getApplication())");
        builder.a("device-id", deviceId);
        String language = ThemeUtils.getHttpRequestHeadLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "BaseSPManager.getHttpRequestHeadLanguage()");

        builder.a("Accept-Language", language);
        String imei = DeviceUtils.getImei();
        if (imei != null && imei != null) {
            token = imei;
        } else {
            token = "";
        }

        builder.a("imei", token);
        deviceId = DeviceInfo.getMobileModel();
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getPhoneModel()");
        builder.a("model", deviceId);
        deviceId = NetConnectManager.Companion.getInstance().getWifiModel() ? "wifi" : "4G";
        builder.a("environment", deviceId);
        deviceId = DeviceInfoHelper.getSystemVersion();
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "DeviceIdUtil.getSystemVersion()");
        builder.a("osVersion", deviceId);
        deviceId = AppPreferences.getInviteChannel();
        builder.a("channel", deviceId);

        return builder;
    }
}
