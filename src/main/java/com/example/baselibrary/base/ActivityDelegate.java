/*
 * Keeps an activity's orientation, night mode and locale in step with what ThemeUtils reports, and
 * turns errors into short toasts. The host activity calls onCreate to apply the stored night mode
 * and routes its context through wrapContext, which records the locale. On each resume, onResume
 * compares the recorded night mode and locale with ThemeUtils. On any difference it restarts the
 * activity without animation. The activity is held weakly, and the methods here use it without a
 * null check.
 */
package com.example.baselibrary.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.LanguageUtils;
import com.example.baselibrary.utils.LogUtils;
import com.example.baselibrary.utils.ThemeUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.AppContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

@SuppressWarnings({"unused"})
public class ActivityDelegate {

    // Weak, so the delegate does not keep a destroyed activity alive; get() returns null once the
    // activity is collected.
    protected WeakReference<Activity>activityRef;
    // Null until wrapContext or applySystemLocale records the current locale; while null,
    // checkLocaleChange does nothing.
    protected Locale locale;
    protected boolean nightMode;

    protected boolean lockPortrait = true;

    public ActivityDelegate(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    // Example: onCreate stored false and the user then switches ThemeUtils to dark, so the next
    // resume sees true, stores it and restarts the activity.
    private void checkNightModeChange() {
        boolean nightMode = ThemeUtils.isNightMode();
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            recreateActivity();
        }
    }

    // Reads the hidden window styleable and asks ActivityInfo whether the activity is translucent or floating.
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        TypedArray array = null;
        try {
            final Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            final Field windowField = styleableClass.getField("Window");
            final int[] windowValues = (int[]) windowField.get(null);
            array = getActivity().obtainStyledAttributes(windowValues);
            final Method isTranslucentOrTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrTranslucentMethod.setAccessible(true);
            isTranslucent = (boolean) isTranslucentOrTranslucentMethod.invoke(null, array);
            isTranslucentOrTranslucentMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (array != null) array.recycle();
        }
        return isTranslucent;
    }

    public void onCreate(Bundle savedInstanceState) {
        nightMode = ThemeUtils.isNightMode();
        setNightMode(nightMode);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void fixOrientation() {
        // On Android 8.0, a translucent or floating activity that requests a fixed orientation
        // makes the platform throw, so such activities keep their orientation there; elsewhere
        // portrait is requested only when lockPortrait is set and not already in effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent())
            LogUtils.debug("avoid calling setRequestedOrientation when Oreo.");
        else if (lockPortrait && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void onResume() {
        fixOrientation();
        checkNightModeChange();
        checkLocaleChange();
    }

    // Relaunches with the same intent. Zero transitions around finish and the NO_ANIMATION flag
    // hide the swap.
    public void recreateActivity() {
        final Intent intent = getActivity().getIntent();
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        getActivity().startActivity(intent);
        System.gc();
    }

    // Keeps the requested ui mode while taking everything else from the current resources.
    public Configuration updateConfiguration(Context context, Configuration overrideConfiguration) {
        // A null override is returned as is. Example: the override asks for night uiMode while
        // resources are in day mode; setTo copies the day values, then the saved night uiMode is
        // put back.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(context.getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        return overrideConfiguration;
    }

    public void applySystemLocale(Configuration newConfig) {
        // newConfig is ignored; the stored locale is reapplied and recorded as the baseline for
        // checkLocaleChange.
        setLocale(locale = ThemeUtils.getLocale(), false);
    }

    public Context wrapContext(Context context) {
        return LanguageUtils.applyLocale(context, locale = ThemeUtils.getLocale());
    }

    public void setLocale(Locale locale, boolean restoreNightMode) {
        // Both the activity and the application context get the locale, so resources from either
        // resolve in it.
        LanguageUtils.applyLocale(getActivity(), locale);
        LanguageUtils.applyLocale(AppContext.getContext().getApplicationContext(), locale);
        ThemeUtils.setLocale(locale);
        if (restoreNightMode) {
            ThemeUtils.setFollowSystem(false);
        }
    }

    public void checkLocaleChange() {
        Locale systemLocale = ThemeUtils.getLocale();
        // The ThemeUtils locale is read before this check, but nothing restarts until a baseline
        // exists.
        if (null == locale) return;
        if (!isSameLocale(locale, systemLocale)) {
            locale = systemLocale;
            recreateActivity();
        }
    }

    public boolean isSameLocale(Locale a, Locale b) {
        // Only language and country are compared, so locales that differ only in variant or script
        // count as equal.
        return TextUtils.equals(a.getLanguage(), b.getLanguage()) &&
                TextUtils.equals(a.getCountry(), b.getCountry());
    }

    public void setNightMode(boolean nightMode) {
        // Stores the flag and sets AppCompat's process-wide default to YES or NO, never to
        // follow-system.
        ThemeUtils.setNightMode(nightMode);
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    // Status 10001 is not shown, nor are messages that carry account or payment fields.
    public void handleError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            if (exception.getStatus() == 10001) {
                return;
            }
        }
        // Null and empty messages are never shown, and the field checks match substrings anywhere
        // in the message.
        String msg = throwable.getMessage();
        if (!TextUtils.isEmpty(msg) &&
                !msg.contains("withdrawAmount:") &&
                !msg.contains("accountId:") &&
                !msg.contains("bankId:") &&
                !msg.contains("password:")) {
            ToastUtils.showShort(msg);
        }
    }
}
