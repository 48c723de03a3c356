// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, not served). Runs in-process: a registration id is
// generated once per install and kept in SharedPreferences together with the alias and the stopped flag. Alias
// operations answer the app's JPushMessageReceiver subclass by a package-local broadcast
// (ACTION_RECEIVE_MESSAGE), and init announces the registration id by the REGISTRATION broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;

/**
 * Keeps the registration id, alias and stopped flag in private SharedPreferences and answers each
 * alias call with a broadcast to this package's receivers.
 */
public class JPushInterface {
    /** Broadcast action the JPushMessageReceiver subclass must be registered for. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    static final String EXTRA_MESSAGE = "cn.jpush.android.PUSH_MESSAGE";
    static final String OP_ALIAS = "alias";

    /** Result codes of alias operations. */
    static final int CODE_OK = 0;
    static final int CODE_PUSH_STOPPED = 6001;
    static final int CODE_INVALID_ALIAS = 6002;
    static final int CODE_NOT_INITIALISED = 6003;

    private static final String PREFS = "jpush.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile boolean initialised;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (TextUtils.isEmpty(registrationId)) {
            // The SDK gets the registration id from the JPush server after connecting, so it can
            // arrive later. This stub makes it locally from random bytes, so it is ready as soon
            // as init returns.
            registrationId = newRegistrationId();
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        }
        initialised = true;
        log("init, registration id " + registrationId);
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** The id generated for this install, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int code;
        if (!initialised) {
            code = CODE_NOT_INITIALISED;
        } else if (isPushStopped(context)) {
            code = CODE_PUSH_STOPPED;
        } else if (TextUtils.isEmpty(alias)) {
            code = CODE_INVALID_ALIAS;
        } else {
            // The alias is only stored here, after an emptiness check, while the SDK also
            // registers it with its server.
            prefs(context).edit().putString(KEY_ALIAS, alias).commit();
            code = CODE_OK;
        }
        log("setAlias " + alias + " -> " + code);
        deliverAliasResult(context, new JPushMessage(alias, sequence, code));
    }

    public static void deleteAlias(Context context, int sequence) {
        String alias = prefs(context).getString(KEY_ALIAS, null);
        int code;
        if (!initialised) {
            code = CODE_NOT_INITIALISED;
        } else if (isPushStopped(context)) {
            code = CODE_PUSH_STOPPED;
        } else {
            prefs(context).edit().remove(KEY_ALIAS).commit();
            code = CODE_OK;
        }
        log("deleteAlias " + alias + " -> " + code);
        deliverAliasResult(context, new JPushMessage(alias, sequence, code));
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void resumePush(Context context) {
        // Only the flag is cleared, whereas the SDK's resumePush also restarts its push service.
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
        log("resumePush");
    }

    private static void deliverAliasResult(Context context, JPushMessage message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, OP_ALIAS);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newRegistrationId() {
        byte[] bytes = new byte[10];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
