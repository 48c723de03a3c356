/*
 * Right-side pages are translated back by width times position, so they stay in place while left
 * pages slide normally.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class StackTransformer extends BasePageTransformer {

    @Override
    public void transformLeft(View view, float position) {
        //暂不处理
    }

    @Override
    public void transformRight(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
    }

    @Override
    public void transformOffscreen(View view, float position) {
        //暂不处理
    }
}
