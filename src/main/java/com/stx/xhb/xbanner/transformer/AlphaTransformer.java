/*
 * Fades pages linearly from full opacity at the centre down to minAlpha one page away, and hides
 * offscreen pages completely.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

import androidx.core.view.ViewCompat;

public class AlphaTransformer extends BasePageTransformer {

    private float minAlpha = 0.4f;

    @Override
    public void transformOffscreen(View view, float position) {
        ViewCompat.setAlpha(view, 0);
    }

    @Override
    public void transformLeft(View view, float position) {
        // At -0.5 alpha is 0.4 + 0.6 * 0.5 = 0.7.
        view.setAlpha(minAlpha + (1 - minAlpha) * (1 + position));
    }

    @Override
    public void transformRight(View view, float position) {
        view.setAlpha(minAlpha + (1 - minAlpha) * (1 - position));
    }
}
