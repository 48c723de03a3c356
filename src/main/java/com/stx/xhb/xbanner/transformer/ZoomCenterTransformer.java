/*
 * Scales each page about its centre by one minus the distance of its position from zero; offscreen
 * pages are scaled to 0 and vanish.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

/**
 * Pages shrink towards their centre as they move away from the middle.
 */
public class ZoomCenterTransformer extends BasePageTransformer {

    @Override
    public void transformOffscreen(View view, float position) {
        view.setScaleX(0);
        view.setScaleY(0);
    }

    @Override
    public void transformLeft(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Example: position -0.25 gives scale 0.75, and position 0.25 on the right side gives the
        // same.
        view.setScaleX(1 + position);
        view.setScaleY(1 + position);
    }

    @Override
    public void transformRight(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(1 - position);
        view.setScaleY(1 - position);
    }
}
