/*
 * Tracks a vertical drag on the left half of a view for brightness changes. onMove measures the
 * finger's offset from the point saved at touch down. Once the drag is mostly vertical, longer
 * than the touch slop and started left of centre, it stops every ancestor from intercepting, so
 * the drag stays with this view. onTouchEnd hands interception back. brightness, volume and
 * startBrightness are plain values stored for the caller.
 */
package cn.jzvd.touch;

import android.view.MotionEvent;
import android.view.View;

import com.quatanix.basic.utils.ScreenKt;

public class BrightnessTouchController extends TouchController {

    private int brightness;

    private int volume;

    /**
     * The window brightness when the drag went down, 0..1 (or negative for the system default).
     */
    private float startBrightness;

    public void setStartBrightness(float startBrightness) {
        this.startBrightness = startBrightness;
    }

    public float getStartBrightness() {
        return startBrightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public void onTouchEnd(View v, MotionEvent event) {
        super.onTouchEnd(v, event);
        allowParentIntercept(v);
    }

    public GestureDelta onMove(View v, MotionEvent event) {
        // lastX and lastY are set only at touch down, so these are total offsets since the finger
        // landed, not per-move deltas.
        float offsetX = event.getX() - lastX;
        float offsetY = event.getY() - lastY;

        float absOffsetY = Math.abs(offsetY);
        float absOffsetX = Math.abs(offsetX);
        if (!intercepting) {
            // The side test uses the down point, so the side is fixed when the finger lands. For
            // example, on a 1080-wide view a drag starting at x=300 that moves 40 down and 10
            // sideways qualifies, provided 40 exceeds the slop.
            if (lastX < (v.getMeasuredWidth() / 2) && absOffsetY > absOffsetX && absOffsetY > ScreenKt.getTouchSlop()) {
                disallowParentIntercept(v);
            }
        }

        return new GestureDelta(offsetX, offsetY);
    }

}
