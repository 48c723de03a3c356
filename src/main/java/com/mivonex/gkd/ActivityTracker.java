/*
 * Tracks the app's Activities through one lifecycle listener. The listener keeps the most recently
 * resumed Activity behind a weak reference, and it counts started Activities so it can request
 * audio focus when the app comes to the foreground and abandon it when the app leaves. It also
 * reapplies the stored locale on every Activity creation. The companion hands out the single
 * tracker held by the listener, and getCurrentActivity reads the listener's static reference.
 * Events only arrive once the callbacks from getLifecycleCallbacks are registered with the
 * Application.
 */
package com.mivonex.gkd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.baselibrary.utils.LanguageUtils;
import com.example.baselibrary.utils.ThemeUtils;
import com.quatanix.basic.AppContext;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 维护全局的 Activity
 */
public final class ActivityTracker {
    public static final ActivityTrackerCompanion companion = new ActivityTrackerCompanion(null);

    private ActivityTracker() {
    }

    /**
     * Returns the one shared listener, so registering it more than once would deliver each event
     * more than once.
     */
    public final Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return ActivityLifecycleListener.INSTANCE;
    }

    /**
     * Returns null if no Activity has resumed yet, if the weakly held Activity was collected, or
     * if the last resumed one is not an AppCompatActivity. Only onActivityResumed replaces the
     * reference, so the result can be an Activity that has since paused.
     */
    public final AppCompatActivity getCurrentActivity() {
        WeakReference<Activity> reference = ActivityLifecycleListener.INSTANCE.getLastActivityRefCom();
        Activity activity;
        if (reference != null) {
            activity = reference.get();
        } else {
            activity = null;
        }

        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public ActivityTracker(DefaultConstructorMarker constructorMarker) {
        this();
    }

    private static final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak so that tracking does not keep a finished Activity in memory.
         */
        private static WeakReference<Activity> lastActivityRefCom;
        /**
         * Counts Activities between start and stop. For example, A starts (1), B starts over it
         * (2), A stops (1), B stops (0): focus is requested once and abandoned only at the final
         * stop.
         */
        private static int startedCount;
        public static final ActivityLifecycleListener INSTANCE = new ActivityLifecycleListener();
        private static final ActivityTracker tracker = new ActivityTracker(null);

        public final WeakReference<Activity> getLastActivityRefCom() {
            return lastActivityRefCom;
        }

        public final ActivityTracker getTracker() {
            return tracker;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // The locale is read once and applied to both the Activity and the Application, so
            // resources from either context use the same language.
            Locale locale = ThemeUtils.getLocale();

            LanguageUtils.applyLocale(activity, locale);
            LanguageUtils.applyLocale(AppContext.getApplication(), locale);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            lastActivityRefCom = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // the first started activity means the app came to the foreground
            if (++startedCount == 1) {
                cn.jzvd.audio.AudioFocusHelper.requestFocus();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // no started activity left means the app went to the background
            if (--startedCount == 0) {
                cn.jzvd.audio.AudioFocusHelper.abandonFocus();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(outState, "outState");
        }
    }

    /**
     * The companion's getTracker forwards to the listener, so every caller gets the same tracker
     * instance.
     */
    public static final class ActivityTrackerCompanion {
        private ActivityTrackerCompanion() {
        }

        public final ActivityTracker getTracker() {
            return ActivityLifecycleListener.INSTANCE.getTracker();
        }

        public ActivityTrackerCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
