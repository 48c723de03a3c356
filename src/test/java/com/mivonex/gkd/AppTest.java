package com.mivonex.gkd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonex.gkd.api.TokenRefreshInterceptor;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.manager.TaskDialogRecord;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.server.User;

/**
 * Base of the app's tests: one stand-in server per JVM (HostConfig is a singleton), which the setting
 * gkd.core.host puts first among the app's hosts; the app itself starts as the manifest says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = startServer();
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /** Runs before the app is created for the first test, so the setting is there when HostConfig reads it. */
    @BeforeClass
    public static void serverIsUp() {
        SERVER.baseUrl();
    }

    /**
     * WorkManager as the merged manifest's androidx.startup provider sets it up in the app (this build's manifest
     * has no library parts), anew for each test's application.
     */
    @Before
    public void startWorkManager() {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    /** A visitor sign-in an earlier test left running (TokenRefreshInterceptor, on a background thread, clearing the
     * token and user) would sign this test's user out. */
    @Before
    public void noSignInLeftRunning() {
        waitFor("an earlier test's sign-in to end", () -> !TokenRefreshInterceptor.isRefreshing());
    }

    private static StubServer startServer() {
        try {
            StubServer server = new StubServer().start(0);
            System.setProperty("gkd.core.host", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs a seed user in the way a login does: token and user bean in the app's preferences. */
    protected static User signIn(long userId) {
        User user = SERVER.store().user(userId);
        AppPreferences.setToken(SERVER.store().issueToken(userId));
        AppPreferences.setUserBean(new Gson().fromJson(user.toJson(SERVER.store(), user), UserBean.class));
        return user;
    }

    /**
     * Starts the app the way the launcher does (the manifest's launcher activity) and follows each activity it
     * starts until one of the given class is on screen; returns that one.
     */
    protected static Activity startApp(Class<? extends Activity> until) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(intent);
        while (!until.isInstance(current)) {
            Activity from = current;
            Intent[] next = new Intent[1];
            waitFor(until.getSimpleName() + " after " + from.getClass().getSimpleName(),
                    () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())) {
                answerPermissionRequest(from);
                continue;
            }
            current = open(next[0]);
        }
        return current;
    }

    /**
     * Starts the app as a returning user (signed in first if the test signed someone in) who has already seen
     * today's task pop-ups on home (shown once a day, recorded per user), with the dialog gate (a JVM-wide singleton)
     * open, so that no pop-up holds the gate; returns the main screen.
     */
    protected static Activity startWithPopupsSeen() {
        AppPreferences.setFirstLaunch(false);
        DialogGate.Companion.getInstance().enableDialogs();
        long now = System.currentTimeMillis();
        TaskDialogRecord.Companion.getInstance().saveDailySignShowTime(now);
        TaskDialogRecord.Companion.getInstance().saveDailyAwardShowTime(now);
        TaskDialogRecord.Companion.getInstance().saveFansGroupShowTime(now);
        Network.up();
        Activity main = startApp(MainActivity.class);
        // the app picks its host in the background; until then its requests go to the built-in example host
        waitFor("the stand-in server as the app's host",
                () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        return main;
    }

    /**
     * Waits until the app, started with no one signed in, has signed in as a visitor, as it does on the first answer
     * that asks for a token (TokenRefreshInterceptor, on a background thread, clearing the token and user first): left
     * running after the test, that sign-in would sign the next test's user out.
     */
    protected static void waitForVisitor() {
        waitFor("the visitor sign-in", () -> {
            synchronized (SERVER.store()) {
                User user = SERVER.store().userForToken(AppPreferences.getToken());
                return user != null && user.isVisitor() && !TokenRefreshInterceptor.isRefreshing();
            }
        });
    }

    /** Opens the activity an intent names, as the system would: created, started and resumed. */
    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            answerPermissionRequest(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity's open permission request the way the system does, with what the app was granted. */
    protected static void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The texts the screen shows, top to bottom, one per line. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The content type a GET of the url is answered with, or null when it is not answered 200. */
    protected static String servedType(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                return connection.getResponseCode() == 200 ? connection.getContentType() : null;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the app's background threads work) until the condition holds, or fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
