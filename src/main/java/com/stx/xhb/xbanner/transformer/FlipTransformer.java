/*
 * Flips pages in place around the vertical axis: translation cancels the slide, rotation is 180
 * degrees per page of offset, and a page shows only while under half a page from centre.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class FlipTransformer extends BasePageTransformer {

    @Override
    public void transformLeft(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
        view.setRotationY(180 * position);
        // At -0.5 the rotation is -90 degrees, edge-on, so the page turns invisible from there
        // outward.
        if (position > -0.5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void transformRight(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
        view.setRotationY(180 * position);
        if (position < 0.5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void transformOffscreen(View view, float position) {
        //暂不处理
    }
}
