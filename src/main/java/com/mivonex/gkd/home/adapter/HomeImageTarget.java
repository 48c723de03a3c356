/*
 * Glide target used by HomeImageAdapter that shows each load phase on the row's LoadPictureLayout.
 * The overlay appears with a spinner when loading starts and disappears once the drawable arrives.
 * When loading fails it stays visible and switches to its failure state. Each callback runs the
 * base target's handling before touching the overlay.
 */
package com.mivonex.gkd.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.widget.LoadPictureLayout;
import com.mivonex.gkd.widget.RequestClearingImageTarget;

public final class HomeImageTarget extends RequestClearingImageTarget {
    /**
     * Overlay that may be null; every callback checks it before use.
     */
    final LoadPictureLayout pictureLayout;

    HomeImageTarget(LoadPictureLayout pictureLayout, ImageView imageView, ImageView targetView) {
        super(targetView);
        this.pictureLayout = pictureLayout;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        if (pictureLayout != null) {
            pictureLayout.hideLoading();
        }
        if (pictureLayout != null) {
            pictureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (pictureLayout != null) {
            pictureLayout.hideLoading();
        }
        if (pictureLayout != null) {
            pictureLayout.setVisibility(View.VISIBLE);
        }
        if (pictureLayout != null) {
            pictureLayout.showFeedFailure(null, null, false);
        }
        if (pictureLayout != null) {
            // Converts 79dp and 59dp to pixels for the failure button margins, applied after the
            // failure state is shown.
            pictureLayout.setFeedButtonMargin(ScreenKt.dpToPx(79.0F), ScreenKt.dpToPx(59.0F));
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (pictureLayout != null) {
            pictureLayout.setVisibility(View.VISIBLE);
        }
        if (pictureLayout != null) {
            pictureLayout.showLoading();
        }
    }
}
