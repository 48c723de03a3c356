/*
 * Computes the size, scale and pivot of a video view for one of three modes, from the parent's
 * measure specs and the video's pixel size. calculate starts from the full spec sizes. Mode 1
 * shrinks one side to the video's aspect ratio and may scale it back up, mode 2 sizes from the
 * width and mode 3 from the height. Any other mode keeps the spec size, and the pivot is always
 * the centre of the final size.
 */
package cn.jzvd.touch;

import android.view.View;

import cn.jzvd.MeasureResult;
import cn.jzvd.callback.ScaleCondition;

public class ScaleCalculator {


    /**
     * Expects positive video dimensions; a zero divisor makes the integer division throw
     * ArithmeticException.
     */
    public static MeasureResult calculate(ScaleCondition condition, int scale, int widthMeasureSpec, int heightMeasureSpec, int videoWidth, int videoHeight, boolean gestrueScale) {
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        MeasureResult measureResult = new MeasureResult(viewWidth, viewHeight);


        if (scale == 1) {
            //按比例适配，内容区有黑边
            if (videoWidth * viewHeight < viewWidth * videoHeight) {
                // The video is narrower than the view; the aspect ratios are compared by
                // cross-multiplying so no floats are needed. Example: view 1000x1000 and video
                // 500x1000 give width 500*1000/1000 = 500. If shouldScale is true, the ratio is
                // 1000/500 = 2, so the view fills the width again. Equal ratios match neither
                // branch and keep the spec size.
                int originViewWidth = viewWidth;
                viewWidth = videoWidth * viewHeight / videoHeight;
                if (condition.shouldScale(viewHeight)) {
                    float ratio = (float) originViewWidth / viewWidth;
                    measureResult.setScaleX(ratio);
                    measureResult.setScaleY(ratio);
                } else {
                    measureResult.setScaleX(1f);
                    measureResult.setScaleY(1f);
                }
            } else if (videoWidth * viewHeight > viewWidth * videoHeight) {
                // The video is wider. Example: view 1000x1000 and video 1920x1080 give height
                // 1000*1080/1920 = 562, and a ratio of about 1.78 when shouldScale is true.
                int originViewHeight = viewHeight;
                viewHeight = viewWidth * videoHeight / videoWidth;
                if (condition.shouldScale(originViewHeight)) {
                    float ratio = (float) originViewHeight / viewHeight;
                    measureResult.setScaleX(ratio);
                    measureResult.setScaleY(ratio);
                } else {
                    measureResult.setScaleX(1f);
                    measureResult.setScaleY(1f);
                }
            }
        } else if (scale == 2) {

            //拉伸内容区，内容可能全部显示或裁剪
            int contentHeight = viewWidth * videoHeight / videoWidth;

            // Example: view 1000x500 and video 1000x1000 give contentHeight 1000, so the view
            // keeps its size and is scaled by 2. Shorter content shrinks the height only when the
            // gap is at least 12 px, so small mismatches keep the full height.
            if (contentHeight > viewHeight) {
                //内容充满宽度
                float ratio = (float) contentHeight / viewHeight;
                measureResult.setScaleX(ratio);
                measureResult.setScaleY(ratio);
            } else if (Math.abs(viewHeight - contentHeight) >= 12) {
                viewHeight = contentHeight;
            }
        } else if (scale == 3) {
            //拉伸内容区填充整个View,内容可能全部显示或裁剪
            int contentWidth = videoWidth * viewHeight / videoHeight;
            // Example: view 1000x1000 and video 1920x1080 give contentWidth 1777, a ratio of about
            // 1.78. With gestrueScale the height drops to 562; otherwise the width grows to 1777,
            // past the spec width.
            if (contentWidth > viewWidth) {
                //内容竖充满
                float ratio = (float) contentWidth / viewWidth;
                if (gestrueScale) {
                    viewHeight = (int) (viewHeight / ratio);
                } else {
                    viewWidth = contentWidth;
                }
            } else {
                viewWidth = contentWidth;
            }
        }

        measureResult.setWidth(viewWidth);
        measureResult.setHeight(viewHeight);
        measureResult.setPivotX(viewWidth / 2);
        measureResult.setPivotY(viewHeight / 2);

        return measureResult;
    }



}
