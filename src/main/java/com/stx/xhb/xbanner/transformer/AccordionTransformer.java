/*
 * Accordion effect: the leaving page shrinks horizontally toward its right edge and the incoming
 * page toward its left edge.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class AccordionTransformer extends BasePageTransformer {

    @Override
    public void transformLeft(View view, float position) {
        view.setPivotX(view.getWidth());
        // At position -0.25 the width scale is 0.75.
        view.setScaleX(1 + position);
    }

    @Override
    public void transformRight(View view, float position) {
        view.setPivotX(0);
        view.setScaleX(1 - position);
        view.setAlpha(1);
    }

    @Override
    public void transformOffscreen(View view, float position) {
        //暂不处理
    }
}
