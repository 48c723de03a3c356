/*
 * Holds the Application passed to init in a static field; getApplication and getContext return
 * that same object, which is null until init runs.
 */
package com.quatanix.basic;

import android.app.Application;
import android.content.Context;

/**
 * 全局持有 Application，供没有 Context 的地方使用。由 BaseApplication 在 onCreate 中初始化。
 */
public final class AppContext {
    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
