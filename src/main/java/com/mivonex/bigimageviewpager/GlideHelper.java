package com.mivonex.bigimageviewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Entry to the app's Glide requests (GlideApp, generated from ByAppGlideModule), so every load
 * gets the module's options and decoders.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    public static GlideRequests with(Context context) {
        return GlideApp.with(context);
    }

    /**
     * Requests that follow the fragment's lifecycle.
     */
    public static GlideRequests with(Fragment fragment) {
        return GlideApp.with(fragment);
    }
}
