package cn.jzvd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jzvd.MeasureResult;
import cn.jzvd.touch.ScaleCalculator;

/**
 * The poster shown before the video plays. Once the video size is known it measures itself like
 * the video surface, so the poster and the first frame line up.
 */
public class VideoScaleImageView extends AppCompatImageView {

    private int videoWidth;
    private int videoHeight;
    private int maxVideoHeight;
    private int videoScaleType = 0;

    public VideoScaleImageView(Context context) {
        this(context, null);
    }

    public VideoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    public void setMaxVideoHeight(int maxVideoHeight) {
        this.maxVideoHeight = maxVideoHeight;
        requestLayout();
    }

    public void setVideoScaleType(int videoScaleType) {
        this.videoScaleType = videoScaleType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxVideoHeight > 0 && View.MeasureSpec.getSize(heightMeasureSpec) > maxVideoHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxVideoHeight, View.MeasureSpec.getMode(heightMeasureSpec));
        }
        if (videoWidth <= 0 || videoHeight <= 0 || videoScaleType == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        MeasureResult result = ScaleCalculator.calculate(viewHeight -> false, videoScaleType,
                widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, false);
        setMeasuredDimension(result.getWidth(), result.getHeight());
    }
}
