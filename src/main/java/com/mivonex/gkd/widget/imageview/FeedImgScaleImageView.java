package com.mivonex.gkd.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Feed picture whose height follows the picture's proportions once its size is known
 * (setImageSize). Scale types are given as the index of ImageView.ScaleType, the order of the
 * android:scaleType attribute (4 fitEnd, 5 center, 6 centerCrop, ...).
 */
public class FeedImgScaleImageView extends AppCompatImageView {
    private int imageWidth;
    private int imageHeight;

    public FeedImgScaleImageView(Context context) {
        this(context, null);
    }

    public FeedImgScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedImgScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Remembers the picture's size for measuring and applies the scale type. A missing size (0 or
     * less) keeps the height the layout gives.
     */
    public void setImageSize(int width, int height, int scaleType) {
        this.imageWidth = width;
        this.imageHeight = height;
        setImageScaleType(scaleType);
        requestLayout();
    }

    public void setImageScaleType(int scaleType) {
        ImageView.ScaleType[] types = ImageView.ScaleType.values();
        if (scaleType >= 0 && scaleType < types.length) {
            setScaleType(types[scaleType]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0 || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        long height = (long) width * imageHeight / imageWidth;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, (int) height);
    }
}
