/*
 * Frame layout with an onMeasure override that only calls FrameLayout's own measuring, so sizing
 * is exactly that of FrameLayout.
 */
package com.mivonex.gkd.ui.chat.widget;

import android.widget.FrameLayout;

public final class KeyBoardHeightLayout extends FrameLayout {

    protected KeyBoardHeightLayout() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
