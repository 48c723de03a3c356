/*
 * A LinearLayout with no behaviour beyond its protected constructor.
 */
package com.mivonex.gkd.widget;

import android.widget.LinearLayout;

public final class PlayerProgressView extends LinearLayout{

    protected PlayerProgressView() {
        super(null);
    }
}
