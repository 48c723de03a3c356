package com.mivonex.gkd;

import com.google.gson.Gson;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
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

    /** Runs before the app is created for the first test, so the setting is there when HostConfig reads it. */
    @BeforeClass
    public static void serverIsUp() {
        SERVER.baseUrl();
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

    /** Runs the main looper (and lets the app's background threads work) until the condition holds, or fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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
