/*
 * FrameLayout for content placed in a ViewPager2. It blocks the pager's swiping while a drag
 * inside it runs more than 25 degrees off horizontal, or has not moved yet, and gives swiping back
 * when the gesture ends. It follows the same down, move and up steps as FixVp2RecycleView,
 * measuring the angle of the whole drag from the down point. On up or cancel, though, it always
 * re-enables the pager instead of restoring an earlier state.
 */
package com.example.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Container inside a ViewPager2; disables the pager's swiping while a drag is mostly vertical
 */
public final class NestChildViewPager2 extends FrameLayout {
    private float lastX, lastY;

    /**
     * Finds the nearest ViewPager2 ancestor; with none, setUserInputEnabled does nothing.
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
        if (vp != null) vp.setUserInputEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lastX = ev.getRawX();
                this.lastY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float verticalDy = ev.getRawY();
                float verticalDx = ev.getRawX() - this.lastX;
                float absY = Math.abs(verticalDy - this.lastY);
                float absX = Math.abs(verticalDx);
                // A drag of dx 100 and dy 30 is about 16.7 degrees and lets the pager swipe; dx
                // 100 and dy 60 is about 31 degrees and blocks it.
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
                // Re-enables the pager unconditionally, whatever its setting was before the touch.
                setUserInputEnabled(true);
                break;
        }
        // Events still reach the children as usual; this view only toggles the pager and never
        // consumes anything itself.
        return super.dispatchTouchEvent(ev);
    }

    public NestChildViewPager2( Context context) {
        super(context);
    }

    public NestChildViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestChildViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
