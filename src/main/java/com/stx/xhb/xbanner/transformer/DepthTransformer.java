/*
 * Left pages slide normally at full size, while the incoming right page stays pinned in place,
 * fading in and growing from minScale; offscreen pages are hidden.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

import androidx.core.view.ViewCompat;

public class DepthTransformer extends BasePageTransformer {

    private float minScale = 0.8f;

    @Override
    public void transformOffscreen(View view, float position) {
        ViewCompat.setAlpha(view, 0);
    }

    @Override
    public void transformLeft(View view, float position) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public void transformRight(View view, float position) {
        // At position 0.5, alpha is 0.5, the translation cancels the half-page slide and scale is
        // 0.8 + 0.2 * 0.5 = 0.9.
        float alpha = 1 - position;
        view.setAlpha(alpha);
        view.setTranslationX(-view.getWidth() * position);
        float scale = minScale + (1 - minScale) * alpha;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
