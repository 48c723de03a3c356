/*
 * Looks up colors and drawables by resource ID through ContextCompat, with the context supplied by
 * AppContext.
 */
package com.example.baselibrary.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quatanix.basic.AppContext;

/**
 * Resource lookups through the application context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getColor(int colorRes) {
        // No Activity or View is needed, so any class can call this.
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppContext.getContext(), drawableRes);
    }
}
