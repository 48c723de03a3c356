/*
 * Animates only the page on the left, holding it in place while it shrinks about its centre and
 * fades; the page on the right is reset to its normal state.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

/**
 * The leaving page shrinks and fades out while it stays in place; the entering one slides in.
 */
public class ZoomFadeTransformer extends BasePageTransformer {

    private float minScale = 0.0f;

    @Override
    public void transformOffscreen(View view, float position) {
        view.setAlpha(0);
    }

    @Override
    public void transformLeft(View view, float position) {
        // Translating by -width times position cancels the pager's own shift. With minScale 0,
        // scale and alpha both equal 1 + position, so position -0.3 gives 0.7.
        view.setTranslationX(-view.getWidth() * position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        float scale = minScale + (1 - minScale) * (1 + position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1 + position);
    }

    @Override
    public void transformRight(View view, float position) {
        // Every value is reset because the same view may come back from the left side with them
        // changed.
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }
}
