// Stand-in for com.google.zxing.client.android.utils.DisplayUtil of the in-house scanner module (no artifact
// serves it): density-independent pixels to pixels.
package com.google.zxing.client.android.utils;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
