/*
 * Reads screen metrics and converts units through the application's resources, fetched from
 * AppContext on each call so results follow the current configuration; the dp and sp helpers round
 * to the nearest pixel.
 */
package com.quatanix.basic.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.quatanix.basic.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenKt {
    public static final int getStatusBarHeight() {
        int statusBarHeight = 0;
        Application application = AppContext.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height then stays 0.
        int identifier = application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            application = AppContext.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
            statusBarHeight = application.getResources().getDimensionPixelSize(identifier);
        }

        return statusBarHeight;
    }

    public static final int getTouchSlop() {
        // Scaled touch slop is the distance in pixels a touch must move before it counts as a
        // scroll.
        ViewConfiguration config = ViewConfiguration.get(AppContext.getApplication());
        Intrinsics.checkExpressionValueIsNotNull(config, "ViewConfiguration.get(AppContext.getApplication())");
        return config.getScaledTouchSlop();
    }

    public static final int getContentHeight(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
        View content = window.getDecorView().findViewById(android.R.id.content);
        Intrinsics.checkExpressionValueIsNotNull(content, "activity.window.decorVie…indViewById(R.id.content)");
        // This is the content view's height from the last layout, so it is 0 if called before the
        // first layout pass.
        return content.getHeight();
    }

    public static final float getDensity() {
        Application application = AppContext.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
        Resources resources = application.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "AppContext.getApplication().resources");
        return resources.getDisplayMetrics().density;
    }

    public static final int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. The cast truncates toward zero, so negative
        // values round upward, for example -10 dp gives -27.
        return (int) (dp * getDensity() + 0.5F);
    }

    public static final float getScaledDensity() {
        Application application = AppContext.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
        Resources resources = application.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "AppContext.getApplication().resources");
        // scaledDensity includes the user's font-size setting, so sp sizes grow with that
        // preference while dp sizes do not.
        return resources.getDisplayMetrics().scaledDensity;
    }

    public static final int spToPx(float sp) {
        // Uses the same rounding as dpToPx: 14 sp at scaled density 3.0 gives 42 + 0.5 = 42.5, so
        // 42 px.
        return (int) (sp * getScaledDensity() + 0.5F);
    }

    public static final int getScreenHeight() {
        Application application = AppContext.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
        Resources resources = application.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "AppContext.getApplication().resources");
        return resources.getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth() {
        Application application = AppContext.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "AppContext.getApplication()");
        Resources resources = application.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "AppContext.getApplication().resources");
        return resources.getDisplayMetrics().widthPixels;
    }
}
