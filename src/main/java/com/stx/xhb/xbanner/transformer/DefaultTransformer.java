/*
 * All three hooks are empty, so pages keep their current properties and move only with the pager's
 * plain slide.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

public class DefaultTransformer extends BasePageTransformer {

    @Override
    public void transformOffscreen(View view, float position) {

    }

    @Override
    public void transformLeft(View view, float position) {

    }

    @Override
    public void transformRight(View view, float position) {

    }
}
