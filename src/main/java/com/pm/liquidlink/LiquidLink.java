/*
 * Handles link and install attribution. init stores the application context, and getWakeUp reads
 * channel data synchronously from an intent's link. getInstall and reportRegister send JSON POSTs
 * through the shared post helper on one background thread, so requests run one at a time in call
 * order. The first successful install answer is saved in SharedPreferences with a done flag, and
 * later getInstall calls read it back instead of asking again. Calls made before init report error
 * 2, or do nothing for reportRegister.
 */
package com.pm.liquidlink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pm.liquidlink.callback.ResultCallback;
import com.pm.liquidlink.callback.ResultListener;
import com.pm.liquidlink.model.ApiError;
import com.pm.liquidlink.model.ChannelData;
import com.pm.liquidlink.util.ConfigValues;
import com.pm.liquidlink.util.DebugLog;
import com.pm.liquidlink.util.StatEndpoint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Deep links and install attribution.
 *
 * <p>A wake-up is the link that opened the app: its "channel" and "data" query parameters become
 * the ChannelData. Install data is asked from the stat server once; the answer is kept, so later
 * calls are answered locally. Results are delivered on the main thread.
 */
public final class LiquidLink {

    private static final String PREFS = "liquidlink";
    private static final String KEY_INSTALL_CHANNEL = "install_channel";
    private static final String KEY_INSTALL_DATA = "install_data";
    private static final String KEY_INSTALL_DONE = "install_done";
    private static final int TIMEOUT_MS = 10000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With one worker thread, requests queue and never overlap.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a context set by init on one thread is seen by callers and executor tasks on
     * other threads.
     */
    private static volatile Context appContext;

    private LiquidLink() {
    }

    public static void init(Context context) {
        // Keeping the application context means the static field does not hold an activity alive;
        // the given context is the fallback when that returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DebugLog.logDebug("init %s", appContext.getPackageName());
    }

    /**
     * Reads the channel data of the link in this intent. A link without it, or no link, reports an
     * error (DataCallback ignores those).
     */
    public static void getWakeUp(Intent intent, ResultListener listener) {
        if (listener == null) {
            return;
        }
        Uri uri = intent != null ? intent.getData() : null;
        // Only hierarchical URIs are read, since getQueryParameter throws on opaque ones such as
        // mailto: links.
        ChannelData channelData = uri != null && uri.isHierarchical() ? new ChannelData() : null;
        if (channelData != null) {
            String channel = uri.getQueryParameter("channel");
            String data = uri.getQueryParameter("data");
            // Missing parameters become empty strings, so the ChannelData never holds null.
            channelData.setChannel(channel != null ? channel : "");
            channelData.setData(data != null ? data : "");
        }
        // Error code 1 covers no intent, no link or an opaque link, and data that isEmpty reports
        // as empty; the listener is called synchronously on the caller's thread.
        if (channelData == null || channelData.isEmpty()) {
            listener.onResult(null, new ApiError(1, "no wake-up data"));
        } else {
            listener.onResult(channelData, null);
        }
    }

    /**
     * Install data: the stored answer if the server was asked before, else the server's answer.
     */
    public static void getInstall(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        Context context = appContext;
        if (context == null) {
            callback.onResult(null, new ApiError(2, "not initialized"));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once the flag is set, the stored values are returned synchronously on the calling thread
        // and no request is made.
        if (prefs.getBoolean(KEY_INSTALL_DONE, false)) {
            ChannelData channelData = new ChannelData();
            channelData.setChannel(prefs.getString(KEY_INSTALL_CHANNEL, ""));
            channelData.setData(prefs.getString(KEY_INSTALL_DATA, ""));
            callback.onResult(channelData, null);
            return;
        }
        executor.execute(() -> {
            ChannelData channelData = null;
            ApiError error = null;
            try {
                JSONObject body = new JSONObject();
                body.put("appKey", ConfigValues.firstValue);
                body.put("packageName", context.getPackageName());
                // post throws on a non-2xx status, an empty body or a network failure, and new
                // JSONObject throws on text that isn't a JSON object; each of these ends in error
                // 3. Missing channel or data fields become empty strings.
                JSONObject answer = new JSONObject(post("/install", body.toString()));
                channelData = new ChannelData();
                channelData.setChannel(answer.optString("channel", ""));
                channelData.setData(answer.optString("data", ""));
                // The done flag is written only after a successful answer, so a failed request is
                // tried again on the next call. apply writes to disk later, but later reads in
                // this process see the new values at once.
                prefs.edit()
                        .putBoolean(KEY_INSTALL_DONE, true)
                        .putString(KEY_INSTALL_CHANNEL, channelData.getChannel())
                        .putString(KEY_INSTALL_DATA, channelData.getData())
                        .apply();
            } catch (Exception e) {
                error = new ApiError(3, String.valueOf(e.getMessage()));
            }
            // These are final copies so the lambda can capture what the request produced.
            ChannelData result = channelData;
            ApiError resultError = error;
            // The callback is posted so that it runs on the main thread.
            mainHandler.post(() -> callback.onResult(result, resultError));
        });
    }

    /**
     * Tells the stat server that this install registered; failures are only logged.
     */
    public static void reportRegister() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        // No callback runs and nothing is stored; this request runs after any install request
        // already queued.
        executor.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("appKey", ConfigValues.firstValue);
                body.put("packageName", context.getPackageName());
                post("/register", body.toString());
            } catch (Exception e) {
                DebugLog.logWarn("reportRegister failed: %s", e.getMessage());
            }
        });
    }

    /** The setting gkd.stat.host (a system property) points the stat server elsewhere, e.g. the stand-in backend. */
    private static String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gkd.stat.host", "https://" + StatEndpoint.host) + path).openConnection();
        try {
            // Each 10 s timeout applies separately, one to connecting and one to reading.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the status; any status outside
            // 200..299 becomes an IOException, so 404 gives "HTTP 404".
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The whole body is gathered as bytes and decoded once, so a UTF-8 character split
                // across two 4096-byte reads still decodes correctly.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                String text = bytes.toString("UTF-8");
                if (TextUtils.isEmpty(text)) {
                    throw new java.io.IOException("empty answer");
                }
                return text;
            }
        } finally {
            // disconnect runs on success and after every throw.
            connection.disconnect();
        }
    }
}
