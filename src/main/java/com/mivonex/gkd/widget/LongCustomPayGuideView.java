package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivonex.gkd.R;

/**
 * Pay prompt for long videos: the same prompt as CustomPayGuideView with its own layout (the same
 * view ids), which VideoPlayerHelper tells apart to apply the long-video preview rules.
 */
public class LongCustomPayGuideView extends CustomPayGuideView {

    public LongCustomPayGuideView(Context context) {
        this(context, null);
    }

    public LongCustomPayGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongCustomPayGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.gkd_long_custom_pay_guide_layout;
    }
}
