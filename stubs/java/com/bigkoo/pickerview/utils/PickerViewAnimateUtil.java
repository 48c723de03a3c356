// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// the enter / exit animation for a picker shown at a gravity.
package com.bigkoo.pickerview.utils;

import android.view.Gravity;

import com.mivonex.gkd.R;

public final class PickerViewAnimateUtil {
    private PickerViewAnimateUtil() {
    }

    /** Slides in / out at the bottom; anything else fades. */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
