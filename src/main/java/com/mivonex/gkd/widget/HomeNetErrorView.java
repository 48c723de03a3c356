package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mivonex.gkd.R;

/**
 * Empty-state view shown when the network is unavailable: an image, a message and a retry
 * MaterialButton (id btn_retry) whose click the caller sets.
 */
public class HomeNetErrorView extends FrameLayout {

    public HomeNetErrorView(Context context) {
        this(context, null);
    }

    public HomeNetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.gkd_layout_home_net_error, this);
    }
}
