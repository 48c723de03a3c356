package cn.jzvd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import cn.jzvd.MeasureResult;
import cn.jzvd.touch.ScaleCalculator;

/**
 * The player's surface. It measures itself to the video's aspect ratio with the scale type the
 * player view sets (see ScaleCalculator), capped at a maximum height.
 */
public class ScaleTextureView extends TextureView {

    /**
     * While true (landscape fullscreen) a fitted video is scaled up to fill the view, cropping it.
     */
    public boolean cropEnabled = false;

    private int videoWidth;
    private int videoHeight;
    private int maxVideoHeight;
    private int videoScaleType = 0;

    public ScaleTextureView(Context context) {
        this(context, null);
    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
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
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        MeasureResult result = ScaleCalculator.calculate(viewHeight -> cropEnabled, videoScaleType,
                widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, false);
        setPivotX(result.getPivotX());
        setPivotY(result.getPivotY());
        setScaleX(result.getScaleX());
        setScaleY(result.getScaleY());
        setMeasuredDimension(result.getWidth(), result.getHeight());
    }
}
