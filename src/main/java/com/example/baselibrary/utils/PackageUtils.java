/*
 * Reads when this app's own package was last installed or updated, taken from PackageManager's
 * lastUpdateTime in milliseconds since the epoch.
 */
package com.example.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static final long getLastUpdateTime(Context context) {
        // Stays 0 if the package lookup throws, so callers get 0 rather than an exception.
        long updatetime = 0;
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo =  pm.getPackageInfo(packageName, 0);
            updatetime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatetime;
    }
}
