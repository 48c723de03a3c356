/*
 * Rotates each page about its vertical axis by 90 degrees times its position, hinging it on the
 * edge it shares with its neighbour.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

/**
 * Pages turn like the faces of a cube around their shared edge.
 */
public class CubeTransformer extends BasePageTransformer {

    private float maxRotation = 90.0f;

    @Override
    public void transformOffscreen(View view, float position) {
        view.setRotationY(0);
    }

    @Override
    public void transformLeft(View view, float position) {
        // The left page pivots on its right edge, so position -0.5 turns it by -45 degrees.
        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(maxRotation * position);
    }

    @Override
    public void transformRight(View view, float position) {
        view.setPivotX(0);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(maxRotation * position);
    }
}
