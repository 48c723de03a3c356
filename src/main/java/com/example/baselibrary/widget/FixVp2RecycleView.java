/*
 * RecyclerView that, inside a ViewPager2, turns off the pager's swiping while the current drag
 * runs steeply enough off horizontal, so vertical scrolling in the list is not taken as a page
 * swipe. Every event passes through dispatchTouchEvent before normal handling. The down records
 * the start point and the pager's input state, each move checks the angle of the whole drag since
 * that down, and up or cancel puts the recorded state back.
 */
package com.example.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * @Description： RecyclerView inside a ViewPager2; disables the pager's swiping while a drag is mostly vertical
 */
public final class FixVp2RecycleView extends RecyclerView {
    /**
     * Raw screen coordinates of the down event; moves are measured from here, not from the
     * previous move.
     */
    private float lastX, lastY;

    /**
     * The pager's input state when the touch began; restored on up or cancel, so a pager whose
     * swiping was turned off by its screen stays off.
     */
    private boolean inputEnabledAtDown = true;

    /**
     * Walks up the parent chain to the nearest ViewPager2 ancestor, returning null when there is
     * none so the toggling is skipped.
     */
    private ViewPager2 getParentViewPager() {
        ViewParent parent = getParent();
        View v = parent instanceof View ? (View) parent : null;
        while (v != null && !(v instanceof ViewPager2)){
            parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }

    private void setUserInputEnabled(boolean enabled) {
        ViewPager2 vp = getParentViewPager();
        if(vp != null) {
            vp.setUserInputEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lastX = ev.getRawX();
                this.lastY = ev.getRawY();
                ViewPager2 vp = getParentViewPager();
                this.inputEnabledAtDown = vp == null || vp.isUserInputEnabled();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float verticalDy = ev.getRawY();
                float verticalDx = ev.getRawX() - this.lastX;
                // Angle from horizontal of the whole drag: dx 100 and dy 50 gives about 26.6
                // degrees and blocks the pager, while dy 40 gives about 21.8 degrees and allows
                // it. With no movement, absY / absX is 0/0, which is NaN and also blocks. A purely
                // vertical drag divides by zero to infinity, which gives 90 degrees.
                float absY = Math.abs(verticalDy - this.lastY);
                float absX = Math.abs(verticalDx);
                double edgeDegree = (float) Math.atan(absY / absX) * 180 / Math.PI;
                boolean conditionByOffsetX = absY > absX;
                boolean conditionByDegree = edgeDegree > 25;
                boolean conditionByNaN = Double.isNaN(edgeDegree);
                if (conditionByOffsetX || conditionByDegree || conditionByNaN) {
                    setUserInputEnabled(false);
                } else {
                    setUserInputEnabled(true);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setUserInputEnabled(inputEnabledAtDown);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public FixVp2RecycleView(Context context) {
        this(context, null,  0);
    }


    public FixVp2RecycleView(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public FixVp2RecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
