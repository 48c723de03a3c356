/*
 * Reads three device identifiers, each on its own. getDeviceId never returns an empty string,
 * while getImei and getMacAddress give "" when nothing can be read. The no-argument overloads pass
 * AppContext.getApplication() to the Context forms.
 */
package com.mivonex.gkd.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quatanix.basic.AppContext;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers sent to the server: the device id, the IMEI and the Wi-Fi MAC address.
 */
public final class DeviceUtils {
    /**
     * This preference file and key hold the fallback id when the system gives no ANDROID_ID.
     */
    private static final String PREFS_NAME = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtils() {
    }

    /**
     * The ANDROID_ID; when the system gives none, a random id made once and kept in preferences.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored fallback is read only while ANDROID_ID is empty, so the returned id changes
        // if ANDROID_ID later becomes available.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            // Removing the hyphens turns the 36-character UUID text into 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, and the value is returned at once; later calls read
            // the same id until the app's data is cleared.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getDeviceId() {
        return getDeviceId(AppContext.getApplication());
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE or when the system refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // The permission is checked before any telephony call, so those calls are not attempted
        // without it.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            // getImei is used from API 26 (O) onwards, and getDeviceId on older versions.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei() {
        return getImei(AppContext.getApplication());
    }

    /**
     * The hardware address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when it can't be read.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name match ignores case. The first wlan0 found decides the result, so a null
                // hardware address returns "" without looking at other interfaces.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // "%02x" prints a negative byte as its unsigned value, so −1 becomes "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also reached when there is no wlan0 interface.
        return "";
    }
}
