package com.example.swipelib.official;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Window helpers for swipe-back: while the activity is dragged, the one below must show through.
 */
public final class SwipeBackUtils {
    private SwipeBackUtils() {
    }

    /**
     * Makes the activity's window translucent so the activity below is drawn during the drag.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> callbackClass = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    callbackClass = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", callbackClass,
                    android.app.ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
