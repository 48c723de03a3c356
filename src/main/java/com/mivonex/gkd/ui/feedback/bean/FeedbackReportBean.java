/*
 * Holds one feedback submission. It pairs the caller's text, optional contact and optional image
 * list with app and device details read once in the constructor, from the application context and
 * `Build`. All fields are final, and the getters only return them.
 */
package com.mivonex.gkd.ui.feedback.bean;

import android.os.Build;

import androidx.annotation.Keep;

import com.example.baselibrary.utils.NetworkUtils;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.utils.AppUtils;
import com.mivonex.gkd.utils.DeviceInfoHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Keep
public final class FeedbackReportBean {
    private final List<String> addrImgArr;
    private final String appVersion;
    private final String contact;
    private final String content;
    private final String environment;
    private final String ip;
    private final String model;
    private final String source;
    private final String version;
    public FeedbackReportBean(String content, String contact, List<String> addrImgArr) {
        // Only `content` is checked for null; `contact` and `addrImgArr` may be null, as the
        // default-argument constructor below produces.
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
        this.contact = contact;
        this.addrImgArr = addrImgArr;
        String versionName = DeviceInfoHelper.getVersionName(AppContext.getContext());
        this.appVersion = versionName;
        this.environment = NetworkUtils.isNetworkConnected(AppContext.getContext()) ? "wifi" : "4G";
        String ipAddress = AppUtils.getIpAddress(AppContext.getContext());
        this.ip = ipAddress;
        // `Build.BRAND` is a String, so the char `' '` is concatenated as text rather than added
        // numerically, giving brand and model separated by one space.
        this.model = Build.BRAND + ' ' + Build.MODEL;
        this.source = "android";
        String deviceVersion = DeviceInfoHelper.getSystemVersion();
        this.version = deviceVersion;
    }

    // Default-argument constructor: bit 2 leaves contact null, bit 4 leaves addrImgArr null.
    public FeedbackReportBean(String content, String contact, List list, int mask, DefaultConstructorMarker marker) {
        // A mask of 6 sets both bits, so both `contact` and the list become null whatever was
        // passed; a mask of 0 keeps both arguments.
        this(content, (mask & 2) != 0 ? null : contact, (mask & 4) != 0 ? null : list);
    }

    public final List<String> getAddrImgArr() {
        return this.addrImgArr;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getContact() {
        return this.contact;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getVersion() {
        return this.version;
    }
}
