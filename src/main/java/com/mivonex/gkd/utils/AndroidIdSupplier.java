/*
 * Supplies the device's Android ID by reading the "android_id" key of Settings.Secure through the
 * application's content resolver; DeviceInfo wraps the shared INSTANCE in a lazy value, so the
 * lookup runs once.
 */
package com.mivonex.gkd.utils;

import android.app.Application;
import android.provider.Settings;

import com.quatanix.basic.AppContext;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AndroidIdSupplier extends Lambda<String> implements Function0<String> {
    public static final AndroidIdSupplier INSTANCE;

    @Override
    public final String invoke() {
        Application application = AppContext.getApplication();
        return Settings.Secure.getString(application.getContentResolver(), "android_id");
    }

    AndroidIdSupplier() {
        super(0);
    }

    static {
        INSTANCE = new AndroidIdSupplier();
    }
}
