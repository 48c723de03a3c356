/*
 * FrameLayout that hosts another activity's content view inside the current window during a
 * swipe-back, and draws it as the area uncovered by the sliding page. attachTo adopts the view
 * with a vertical offset that makes up for a height difference between the two containers, and
 * starts it a third of a screen to the left. setDistanceX then sets how much to draw. Drawing
 * clips at the drag position and paints a 50-pixel gradient shadow just left of it. detachFrom
 * reverses the margin change and hands the view to the given parent.
 */
package com.example.swipelib.andswipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * @Describe: 应该是在显示加载进来的页面
 */


public class TemporaryViewGroup extends FrameLayout {

    private final Drawable shadowDrawable = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x0, 0x17000000, 0x43000000}
    );

    private WeakReference<View> slidingView;
    private final int screenWidth;
    private float distanceX;
    private int slideOffsetY;

    public TemporaryViewGroup(Context context) {
        super(context);
        screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void attachTo(ViewGroup contentView, ViewGroup previousVewGroup, View view) {

        slidingView = new WeakReference<>(view);
        int screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;

        int previousVewGroupHeight = previousVewGroup.getMeasuredHeight();
        int contentViewHeight = contentView.getMeasuredHeight();

        boolean contentFullScreen = contentViewHeight == screenHeight;
        boolean previousVewGroupFullScreen = previousVewGroupHeight == screenHeight;

        // With a screen height of 2340, a full-height container here and a previous container of
        // 2200, the offset is 140. In the reverse case it is -140, and when both match in fullness
        // it is 0.
        if (contentFullScreen) {
            //全屏的话 偏移多少
            slideOffsetY = previousVewGroupFullScreen ? 0 : (screenHeight - previousVewGroupHeight);
        } else {
            //非全屏的时候 偏移多少
            slideOffsetY = previousVewGroupFullScreen ? -(screenHeight - contentViewHeight) : 0;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        //对后续的显示参数进行设置
        layoutParams.topMargin += slideOffsetY;

        addView(view, 0, layoutParams);

        //轻微的偏移
        view.setTranslationX(-screenWidth / 3f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only once distanceX reaches the screen width is the view drawn a second time, over the
        // children and shifted by slideOffsetY.
        if (distanceX < screenWidth ||
                slidingView == null || slidingView.get() == null) {
            return;
        }
//      画布移动坐标系绘制
        int save = canvas.save();
        canvas.translate(0, slideOffsetY);
        slidingView.get().draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // While the drag is short of the full width, the clip keeps only the part left of the
        // sliding page visible.
        if (distanceX < screenWidth &&
                slidingView != null &&
                slidingView.get() == child) {
            //canvas 已经移动了,需要通过save，restore 恢复到保存的坐标位置
            int save = canvas.save();
            //前面的矩形区域不动,后面的draw就是在矩形区域外的,所以不会进行绘制
            canvas.clipRect(0, 0, distanceX, getMeasuredHeight());

            //只绘制裁剪区域内的部分
            boolean more = super.drawChild(canvas, child, drawingTime);
            //画布平移到滑动位置左侧绘制阴影
            canvas.translate(distanceX - 50, 0);

            shadowDrawable.setBounds(0, 0, 50, getMeasuredHeight());
            shadowDrawable.draw(canvas);

            //恢复画布的坐标
            canvas.restoreToCount(save);
            return more;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    public void setDistanceX(float dx) {
        distanceX = dx;
        invalidate();
    }

    public void detachFrom(ViewGroup vg, View view) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin -= slideOffsetY;
        removeView(view);
        if (vg != null) {
            vg.addView(view, layoutParams);
        }
    }
}
