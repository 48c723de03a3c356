/*
 * Image view that takes over measuring when a scale type is set and the image size is known. In
 * that case ScaleCalculator supplies the measured size and the pivot. In every other case
 * measuring falls through to ShapeableImageView unchanged.
 */
package com.mivonex.gkd.ui.chat.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.MeasureResult;

import com.google.android.material.imageview.ShapeableImageView;
import com.quatanix.basic.utils.ScreenKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatScaleImageView extends ShapeableImageView {
    /**
     * Zero means default measuring; any other value sends exact specs to ScaleCalculator.
     */
    private int scaleType;
    /**
     * Both image sizes must be positive before the custom path is taken; otherwise the super
     * measure runs.
     */
    private int imageWidth;
    private int imageHeight;

    static {
        new Companion(null);
        ScreenKt.dpToPx(160.0F);
        ScreenKt.dpToPx(90.0F);
    }

    protected ChatScaleImageView() {
        super(null);
    }

    public ChatScaleImageView(Context context) {
        super(context);
    }

    public ChatScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImageScaleType(int type) {
        // A layout pass is requested only when the type really changes, so setting the same value
        // repeatedly costs nothing.
        if (this.scaleType != type) {
            this.scaleType = type;
            this.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.scaleType != 0 && this.imageWidth > 0 && this.imageHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // The custom path runs only when both axes have exact sizes.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                MeasureResult result = ScaleCalculator.INSTANCE.measure(this.scaleType, widthMeasureSpec, heightMeasureSpec, this.imageWidth, this.imageHeight);
                // Pivot is set to the view centre, so scale transforms applied to this view grow
                // or shrink it about its middle. With exact 300x200 specs the pivot is (150, 100)
                // and the measured size is 300x200.
                this.setPivotX(result.getPivotX());
                this.setPivotY(result.getPivotY());
                this.setMeasuredDimension(result.getWidth(), result.getHeight());
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        // synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
