/*
 * Tracks a horizontal drag for seeking. onMove claims the gesture from ancestors once the movement
 * from the down point is mostly horizontal and beyond the touch slop. Whenever interception is
 * handed back, which onTouchEnd triggers through the base class, the stored seekPosition and the
 * inherited ratio reset to zero, so each drag starts fresh.
 */
package cn.jzvd.touch;

import android.view.MotionEvent;
import android.view.View;

import com.quatanix.basic.utils.ScreenKt;

public class SeekTouchController extends TouchController {

    /**
     * volatile makes a write from one thread visible to readers on another.
     */
    private volatile long seekPosition;

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public GestureDelta onMove(View v, MotionEvent event) {
        float offsetX = event.getX() - lastX;
        float offsetY = event.getY() - lastY;
        float absOffsetX = Math.abs(offsetX);
        float absOffsetY = Math.abs(offsetY);
        if (!intercepting) {
            if (absOffsetX > absOffsetY && absOffsetX > ScreenKt.getTouchSlop()) {
                disallowParentIntercept(v);
            }
        }
        return new GestureDelta(offsetX, offsetY);
    }

    /**
     * The reset runs even when no interception was active, because the base class guard covers
     * only the walk up the parents.
     */
    @Override
    public void allowParentIntercept(View v) {
        super.allowParentIntercept(v);
        //重置记录的进度和比例
        seekPosition = 0;
        ratio = 0f;
    }

    @Override
    public GestureDelta getOffset(View v, MotionEvent event) {
        super.getOffset(v, event);
        float offsetX = event.getX() - lastX;
        float offsetY = event.getY() - lastY;
        return new GestureDelta(offsetX, offsetY);
    }

    @Override
    public void onTouchEnd(View v, MotionEvent event) {
        super.onTouchEnd(v, event);
        allowParentIntercept(v);
    }
}
