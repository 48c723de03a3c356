/*
 * Forwards messages to android.util.Log: debug and logVerbose use the fixed TAG, while the other
 * four take the caller's tag.
 */
package com.example.baselibrary.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with the app's default tag.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logVerbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logFatal(String tag, String message) {
        // Log.wtf reports a condition that should never happen.
        Log.wtf(tag, String.valueOf(message));
    }
}
