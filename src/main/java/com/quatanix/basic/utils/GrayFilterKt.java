/*
 * Makes an ImageView grayscale by setting a color filter built from a zero-saturation matrix. This
 * replaces any color filter already set, and a null view fails the check.
 */
package com.quatanix.basic.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class GrayFilterKt {
    public static final void applyGrayFilter(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "$this$setGrayColorFilter");
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }
}
