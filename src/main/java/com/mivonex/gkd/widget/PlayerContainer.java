/*
 * A FrameLayout that sizes itself to a fixed aspect ratio once both ratios are non-zero. The
 * height is derived from the measured width, and the first child is measured to exactly that size.
 * Otherwise it measures like a plain FrameLayout.
 */
package com.mivonex.gkd.widget;

import android.widget.FrameLayout;

public class PlayerContainer extends FrameLayout {

    private float widthRatio = 0.0f;
    private float heightRatio = 0.0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio != 0  && heightRatio != 0){
            // 显示高度由宽度按比例换算得到
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with widthRatio 16 and heightRatio 9 gives 1080 * 9 / 16 =
            // 607.5, truncated to 607.
            int height = (int)(width * heightRatio / widthRatio);

            setMeasuredDimension(width,height);
            // Only child 0 is measured in ratio mode.
            if (getChildCount() > 0){
                int widthMeasure = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
                int heightMeasure = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
                this.getChildAt(0).measure(widthMeasure,heightMeasure);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected PlayerContainer() {
        super(null);
    }
}
