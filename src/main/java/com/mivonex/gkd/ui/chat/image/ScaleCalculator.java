/*
 * Turns exact measure specs and an image size into a MeasureResult holding size, pivot and, for
 * type 1, a uniform scale. A single shared instance, created when the class loads, does the work
 * with no stored state.
 */
package com.mivonex.gkd.ui.chat.image;

import android.view.View;

import cn.jzvd.MeasureResult;

public final class ScaleCalculator {
    public static final ScaleCalculator INSTANCE;

    public final MeasureResult measure(int scaleType, int widthMeasureSpec, int heightMeasureSpec, int imageWidth, int imageHeight) {
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        String widthLabel = "widthSpecSize_" + widthSpecSize;
        String heightLabel = "heightSpecSize_" + heightSpecSize;
        String imageWidthLabel = "imageWidth_" + imageWidth;
        String imageHeightLabel = "imageHeight_" + imageHeight;
        MeasureResult result = new MeasureResult(widthSpecSize, heightSpecSize);
        // scale type 1 scales by the image's longer side relative to the view
        if (scaleType == 1) {
            if (imageWidth >= imageHeight) {
                // Example: a 600x400 image in a 300-wide view gives 600 / 300 = 2.0 on both axes.
                // The ratio is image over view, and a zero spec size gives Infinity rather than an
                // exception.
                float scale = (float) imageWidth / (float) widthSpecSize;
                result.setScaleX(scale);
                result.setScaleY(scale);
            } else {
                float scale = (float) imageHeight / (float) heightSpecSize;
                result.setScaleX(scale);
                result.setScaleY(scale);
            }
        }

        // The size is always the spec size whatever the scale type. Types other than 1 set no
        // scale here.
        result.setWidth(widthSpecSize);
        result.setHeight(heightSpecSize);
        float divisor = 2;
        // Pivot is the centre; a 300x200 spec gives (150.0, 100.0).
        result.setPivotX((float) widthSpecSize / divisor);
        result.setPivotY((float) heightSpecSize / divisor);
        return result;
    }

    private ScaleCalculator() {
    }

    static {
        ScaleCalculator instance = new ScaleCalculator();
        INSTANCE = instance;
    }
}
