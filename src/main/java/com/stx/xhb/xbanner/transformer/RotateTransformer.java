/*
 * Tilts pages around their bottom centre by maxRotation degrees per page of offset, using one
 * formula for both sides; offscreen pages are reset upright.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class RotateTransformer extends BasePageTransformer {

    private float maxRotation = 15;

    @Override
    public void transformOffscreen(View view, float position) {
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight());
        view.setRotation(0);
    }

    @Override
    public void transformLeft(View view, float position) {
        // At position -0.5 the page rotates by 15 * -0.5 = -7.5 degrees.
        float rotation = maxRotation * position;
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight());
        view.setRotation(rotation);
    }

    @Override
    public void transformRight(View view, float position) {
        transformLeft(view, position);
    }
}
