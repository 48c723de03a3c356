/*
 * A Glide image target that, besides what RequestClearingImageTarget does with the image view,
 * shows an optional RelativeLayout over the cell while loading or after a failure and hides it
 * once a drawable arrives.
 */
package com.mivonex.gkd.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.transition.Transition;
import com.mivonex.gkd.widget.RequestClearingImageTarget;

/**
 * Shows the placeholder layout while loading or on failure and hides it once the image is ready.
 */
public final class ThumbnailTarget extends RequestClearingImageTarget {
    /**
     * May be null; every callback checks it before changing visibility.
     */
    final RelativeLayout layout;

    ThumbnailTarget(RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2) {
        // Only the third argument becomes the image view the superclass loads into.
        super(imageView2);
        this.layout = relativeLayout;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The superclass handles the drawable first, and only then is the overlay layout hidden.
        super.onResourceReady(drawable, transition);
        RelativeLayout relativeLayout = this.layout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        RelativeLayout relativeLayout = this.layout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        RelativeLayout relativeLayout = this.layout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }
}
