/*
 * ViewPager whose height follows the page at the current index rather than the tallest page. It
 * also has a switch that turns off swiping, and setCurrentItem(int) changes pages without
 * animation. onMeasure lets ViewPager measure as usual, then re-measures the current child with
 * the pager's own specs. measureHeight then fits that child's height to the parent's constraint.
 */
package com.example.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoFitViewPager extends ViewPager {
    private boolean noScroll;

    protected AutoFitViewPager() {
        super(null);
    }

    public AutoFitViewPager(Context context) {
        super(context);
    }

    public AutoFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without smooth scrolling; callers who want animation
        // use the two-argument form.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }



    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining both interception and handling means swipes never change pages, while children
        // still receive touches.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 计算高度
     *
     * @param measureSpec heightMeasureSpec
     * @param mCurrentView 当前的子View
     * @return 计算后的高度
     */
    private int measureHeight(int measureSpec, View mCurrentView) {
        // Stays 0 when the mode is not EXACTLY and there is no current child.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        //TODO 注意Measure_Spec参数的继承性
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//父ViewGroup已经MeasureSpec检测,并将精确的剩余空间的大小分配给当前View:specSize
            result = specSize;
        } else {//MeasureSpec UNSPECIFIED AT_MOST
            // UNSPECIFIED takes the child's height as is, while AT_MOST caps it: a 1200 px child
            // under an 800 px limit gives 800.
            if (mCurrentView != null) {
                int childMeasureHeight = mCurrentView.getMeasuredHeight();
                result = childMeasureHeight;
                if (specMode == MeasureSpec.AT_MOST) {//子View的高度不能超过剩余空间
                    result = Math.min(childMeasureHeight, specSize);
                }
            }

        }

        return result;
    }

    /**
     * 1.1 遍历所有的孩子测量高度，只获取指定位置的mCurrentView高度作为自己的高度
     * @param widthMeasureSpec  视图容器在进行测量时，它的值是由支配它的视图容器在设置子视图的MeasureSpec时，
     *                          根据LayoutParam来创建子视图MeasureSpec内容的（由specMode+specSize组成）【不要忘记View是需要支持Margin的】
     * @param heightMeasureSpec 同 widthMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child at the index equal to the current item is taken as the current page.
        View mCurrentView = getChildAt(getCurrentItem());
        if (mCurrentView != null) {
            /*super.onMeasure会调用自身的onMeasure方法，触发对子视图的onMeasure，但是
                个子View已经measure过自己，因此，重新进行measure*/
            mCurrentView.measure(widthMeasureSpec, heightMeasureSpec);

        }
        int height = measureHeight(heightMeasureSpec, mCurrentView);
        // Width keeps what ViewPager measured; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), height);//对VierGroup的onMeasure的结果进行修正，根据子视图
        // 的高度, 修正ViewGroup的高度；
    }
}
