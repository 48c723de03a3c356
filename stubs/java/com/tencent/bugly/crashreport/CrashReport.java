// Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly crash reporting). Nothing is reported;
// the stand-in only remembers that (and with which app id) it was initialised.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static volatile boolean initialized;
    private static volatile String appId;
    private static volatile boolean debugMode;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        CrashReport.debugMode = isDebug;
        CrashReport.initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
