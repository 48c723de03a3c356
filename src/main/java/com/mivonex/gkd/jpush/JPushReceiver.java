/*
 * Logs JPush broadcasts. onReceive first dumps every extra through dumpBundle, then matches the
 * action against the JPush action strings. It logs the registration id, custom message,
 * notification events, rich-push extra or connection state, and any other action gets a catch-all
 * log. dumpBundle reads each extra with the type its key carries and expands the JSON under the
 * EXTRA key into one line per field.
 */
package com.mivonex.gkd.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.baselibrary.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义用于接收JPush广播的Receiver
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception raised in the dump or the logging, including one from an intent without
        // extras, is caught and dropped, and onReceive returns with no further logs.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.logError("JPushReceiver", "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String jGlobalID = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.logError("JPushReceiver", "[JPushReceiver] 接收Registration Id : " + jGlobalID);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.logError("JPushReceiver", "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.logError("JPushReceiver", "[JPushReceiver] 接收到推送下来的通知");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.logError("JPushReceiver", "[JPushReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.logError("JPushReceiver", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing CONNECTION_CHANGE extra reads as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.logWarn("JPushReceiver", "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.logError("JPushReceiver", "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }

        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String dumpBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key adds a line that begins with a newline, so the result starts with a line break
        // and an empty bundle gives an empty string.
        for (String key : bundle.keySet()) {
            // Typed getters read the int notification id and the boolean connection flag; all
            // other keys go through the generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the dump and only logs an info line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.logInfo("JPushReceiver", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field becomes its own line under the EXTRA key. For example,
                        // {"a":1,"b":"x"} yields [a - 1] and [b - x], because optString turns
                        // non-string values into text.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON logs a fatal-level line, and the loop carries on with the
                    // remaining keys.
                    LogUtils.logFatal("JPushReceiver", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
