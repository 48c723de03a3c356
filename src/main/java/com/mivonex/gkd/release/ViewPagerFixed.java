/*
 * Wraps ViewPager so an IllegalArgumentException thrown by its touch handling is caught, printed
 * and turned into a "not handled" result instead of crashing. Both the interception and the touch
 * paths are wrapped the same way, and the two constructors match the ones layouts and code use.
 */
package com.mivonex.gkd.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function: 自定义ViewPager，忽略触摸事件中的IllegalArgumentException
 */


public final class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public ViewPagerFixed(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The two-argument constructor rejects a null attribute set.
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "ev");
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            // Returning false means the pager does not take the gesture from its child for this
            // event.
            return false;
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "ev");
        try {
            return super.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            // Returning false reports the event as not consumed by the pager.
            return false;
        }
    }
}
