/*
 * Base for the drag controllers. It remembers the down point, reports offsets from it, and
 * switches whether ancestor views may intercept touch events. disallowParentIntercept sets
 * intercepting and calls requestDisallowInterceptTouchEvent(true) on every ancestor.
 * allowParentIntercept undoes that, but only while intercepting is set. ratio is a volatile value
 * kept for subclasses and callers.
 */
package cn.jzvd.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class TouchController {

    /**
     * Written only in onTouchDown, so every offset is measured from where the finger went down.
     */
    protected float lastX;
    protected float lastY;

    //是否拦截父容器的触摸事件
    protected boolean intercepting;

    protected volatile float ratio;

    public float getRatio() {
        return ratio;
    }

    public void onTouchDown(View v, MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    public GestureDelta getOffset(View v, MotionEvent event) {
        return new GestureDelta(event.getX() - lastX, event.getY() - lastY);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void onTouchEnd(View v, MotionEvent event) {
        allowParentIntercept(v);
    }

    public boolean isIntercepting() {
        return intercepting;
    }

    public void allowParentIntercept(View v) {
        // The guard makes repeated calls harmless; only the first call after a disallow walks the
        // parents.
        if (intercepting) {
            intercepting = false;
            if (v != null) {
                ViewParent parent = v.getParent();
                // Each ancestor is told explicitly, up to the root, instead of relying on the
                // direct parent to pass the request on.
                while (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                    parent = parent.getParent();
                }
            }
        }
    }

    public void disallowParentIntercept(View v) {
        intercepting = true;

        if (v != null) {
            ViewParent parent = v.getParent();
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
        }
    }

}
