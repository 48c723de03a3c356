/*
 * Keeps horizontal swipes inside the pager instead of letting the parent take them, except for a
 * rightward drag on the first page. dispatchTouchEvent runs before any intercept check, records
 * the down x on page 0, and on each move calls requestDisallowInterceptTouchEvent when the finger
 * is left of that x. x2 is stored but only read through its getter.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class DisInterceptViewPager extends ViewPager {
    private float x1;
    private float x2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "event");
        if (getCurrentItem() == 0) {
            // x1 is recorded only while on the first page.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.x1 = motionEvent.getX();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                float x = motionEvent.getX();
                this.x2 = x;
                // Example: down at 300 then a move to 250 blocks the parent; a move to 350 does
                // not, so a parent can take a back swipe from page 0.
                if (this.x1 > x) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            // On any page but the first, every event blocks parent interception.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final float getX1() {
        return this.x1;
    }

    public final float getX2() {
        return this.x2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public final void setX1(float x1) {
        this.x1 = x1;
    }

    public final void setX2(float x2) {
        this.x2 = x2;
    }

    protected DisInterceptViewPager() {
        super((Context) null);
    }

    public DisInterceptViewPager(Context context) {
        super(context);
    }

    public DisInterceptViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
