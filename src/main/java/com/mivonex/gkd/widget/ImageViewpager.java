package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Image pager of a post. Paging on towards the next page (a drag to the left) can be switched off,
 * e.g. when the later images are locked; paging back stays possible.
 */
public class ImageViewpager extends ViewPager {

    private boolean canScrollHorizontallyToRight = true;

    private float downX;

    private boolean needSwipeBack;

    public ImageViewpager(Context context) {
        super(context);
    }

    public ImageViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollHorizontallyToRight(boolean canScrollHorizontallyToRight) {
        this.canScrollHorizontallyToRight = canScrollHorizontallyToRight;
    }

    // On the first page a drag back is left to the screen's swipe-back instead of the pager.
    public void setNeedSwipeBack(boolean needSwipeBack) {
        this.needSwipeBack = needSwipeBack;
    }

    // True while the finger drags towards the next page and that is switched off.
    private boolean isBlockedDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return !canScrollHorizontallyToRight && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() < downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isBlockedDrag(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isBlockedDrag(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0 && !canScrollHorizontallyToRight) {
            return false;
        }
        if (direction < 0 && needSwipeBack && getCurrentItem() == 0) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }
}
