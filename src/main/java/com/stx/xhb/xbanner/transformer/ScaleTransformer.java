/*
 * Shrinks page height as pages leave the centre, never below 0.9, and holds offscreen pages at
 * 0.9.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class ScaleTransformer extends BasePageTransformer {

    @Override
    public void transformOffscreen(View view, float position) {
        view.setScaleY(0.9f);
    }

    @Override
    public void transformLeft(View view, float position) {
        // An offset of 0.05 gives 0.95; from 0.1 outward it stays 0.9.
        view.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
    }

    @Override
    public void transformRight(View view, float position) {
        view.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
    }
}
