package com.example.baselibrary;

import android.app.Application;

import com.quatanix.basic.AppContext;

/**
 * Application base: makes the application reachable through AppContext for code that has no
 * Context of its own.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }
}
