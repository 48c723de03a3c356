/*
 * Works like the brightness controller, but for the right half of the view. onMove keeps the drag
 * from ancestors once it is mostly vertical, past the touch slop, and started right of the view's
 * centre; onTouchEnd returns interception. startVolume and maxVolume are stored for the caller.
 */
package cn.jzvd.touch;

import android.view.MotionEvent;
import android.view.View;

import com.quatanix.basic.utils.ScreenKt;

public class VolumeTouchController extends TouchController {

    private float startVolume;

    private int maxVolume;

    @Override
    public void onTouchEnd(View v, MotionEvent event) {
        super.onTouchEnd(v, event);
        allowParentIntercept(v);
    }

    public void setStartVolume(float startVolume) {
        this.startVolume = startVolume;
    }

    public float getStartVolume(){
        return startVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public GestureDelta onMove(View v,MotionEvent event){
        float offsetX = event.getX() - lastX;
        float offsetY = event.getY() - lastY;

        float absOffsetY = Math.abs(offsetY);
        float absOffsetX = Math.abs(offsetX);
        if (!intercepting) {
            // The down point decides the side. A drag starting exactly at half the width, which is
            // rounded down by integer division, is claimed by neither the volume nor the
            // brightness controller.
            if (lastX > (v.getMeasuredWidth() / 2) && absOffsetY > absOffsetX && absOffsetY > ScreenKt.getTouchSlop()) {
                disallowParentIntercept(v);
            }
        }

        return new GestureDelta(offsetX, offsetY);
    }

}
