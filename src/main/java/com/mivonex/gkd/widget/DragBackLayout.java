/*
 * Layout that turns a rightward drag into a back gesture. onInterceptTouchEvent records the down
 * point and claims the gesture once a move goes right past the touch slop, and onTouchEvent then
 * hands a long enough release to the OnDragListener. downX and downY are the state shared between
 * the two methods.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.example.swipelib.official.SwipeUtils;
import com.quatanix.basic.utils.ScreenKt;

import kotlin.jvm.internal.Intrinsics;

public final class DragBackLayout extends RelativeLayout {
    /**
     * Start point of the current gesture, null when none is recorded.
     */
    private Float downX;
    private Float downY;
    /**
     * Without a listener onTouchEvent always falls through to super.
     */
    private com.mivonex.gkd.widget.OnDragListener dragBackListener;

    public DragBackLayout(Context context) {
        super(context);
    }

    public final com.mivonex.gkd.widget.OnDragListener getDragBackListener() {
        return this.dragBackListener;
    }

    // Intercepts a rightward, mostly horizontal drag beyond the touch slop
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            if (motionEvent == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (SwipeUtils.isTouchOnScrollableView(this, motionEvent)) {
                return super.onInterceptTouchEvent(motionEvent);
            } else {
                int action = motionEvent.getAction();
                // Up and cancel clear the start point, while other actions return false and leave
                // it set.
                if (action == MotionEvent.ACTION_DOWN) {
                    this.downX = Float.valueOf(motionEvent.getX());
                    this.downY = Float.valueOf(motionEvent.getY());
                } else if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float x = motionEvent.getX();
                        Float startX = this.downX;
                        // A move arriving without a recorded down reaches throwNpe, which the
                        // catch below turns into false.
                        if (startX != null) {
                            float dx = x - startX.floatValue();
                            float y = motionEvent.getY();
                            Float startY = this.downY;
                            if (startY != null) {
                                float dy = y - startY.floatValue();
                                // Example with a touch slop of 16: dx 40 and dy 10 intercepts; dx
                                // 40 with dy 50, or dx 10, does not. Returning true sends the rest
                                // of the gesture to onTouchEvent.
                                if (dx > ((float) 0) && Math.abs(dx) > Math.abs(dy) && dx > ((float) ScreenKt.getTouchSlop())) {
                                    return true;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    } else {
                        this.downX = null;
                        this.downY = null;
                    }
                } else {
                    this.downX = null;
                    this.downY = null;
                }
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
    }

    // A release more than a third of the screen width to the right goes to the listener
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_UP with both a listener and a recorded start is handled here. Once this view
        // handles the gesture the framework stops calling onInterceptTouchEvent, so its UP branch
        // does not clear downX before this runs.
        if (!(this.dragBackListener == null || this.downX == null || motionEvent == null || MotionEvent.ACTION_UP != motionEvent.getAction())) {
            float x = motionEvent.getX();
            Float startX = this.downX;
            if (startX != null) {
                float dx = x - startX.floatValue();
                // Screen width is divided as an int: at 1080 px the threshold is 360, so a release
                // 400 px right of the down calls consumeDistance(400.0) and returns its result,
                // while a shorter release goes to super.
                if (dx > ((float) (ScreenKt.getScreenWidth() / 3))) {
                    com.mivonex.gkd.widget.OnDragListener onDragListener = this.dragBackListener;
                    if (onDragListener != null) {
                        return onDragListener.consumeDistance(dx);
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public final void setDragBackListener(com.mivonex.gkd.widget.OnDragListener onDragListener) {
        this.dragBackListener = onDragListener;
    }

    public DragBackLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DragBackLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
