/*
 * Scales and fades side pages toward minScale and minAlpha as they move off centre, nudges them
 * sideways, and hides offscreen pages.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 两侧页面缩小并变淡(Zoom)
 */
public class ZoomTransformer extends BasePageTransformer {

    private float minScale = 0.85f;
    private float minAlpha = 0.65f;

    @Override
    public void transformOffscreen(View view, float position) {
        ViewCompat.setAlpha(view, 0);
    }

    @Override
    public void transformLeft(View view, float position) {
        // At -0.1 scale is 0.9, translate is width * 0.05 - height * 0.025, and alpha is 0.65 +
        // (0.05 / 0.15) * 0.35, about 0.77; from -0.15 outward scale and alpha stay at their
        // minimums.
        float scale = Math.max(minScale, position + 1);
        float translate = (view.getWidth() * (1 - scale) / 2) - (view.getHeight() * (1 - scale) / 2 / 2);
        view.setTranslationX(translate);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha));
    }

    @Override
    public void transformRight(View view, float position) {
        float scale = Math.max(minScale, 1 - position);
        float translate = (view.getWidth() * (1 - scale) / 2) - (view.getHeight() * (1 - scale) / 2 / 2);
        // Mirrors the left side with the translation negated.
        view.setTranslationX(-translate);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha));
    }
}
