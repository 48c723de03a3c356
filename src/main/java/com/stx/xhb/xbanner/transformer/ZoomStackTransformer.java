package com.stx.xhb.xbanner.transformer;

import android.view.View;

/**
 * The leaving page stays put and shrinks from its left edge while the next one slides over it.
 */
public class ZoomStackTransformer extends BasePageTransformer {

    @Override
    public void transformOffscreen(View view, float position) {
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public void transformLeft(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
        view.setPivotX(0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(1 + position);
        view.setScaleY(1 + position);
    }

    @Override
    public void transformRight(View view, float position) {
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }
}
