package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.baselibrary.utils.ImageUrls;
import com.quatanix.basic.utils.ScreenKt;

/**
 * User level badge: the level icon from the server as background, with the level number
 * ("Lv" + n) on top of it.
 */
public class LvLayout extends FrameLayout {
    private final ImageView backgroundView;
    private final TextView numView;

    public LvLayout(Context context) {
        this(context, null);
    }

    public LvLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LvLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundView = new ImageView(context);
        backgroundView.setAdjustViewBounds(true);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(backgroundView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setTextSize(9f);
        numView.setGravity(Gravity.CENTER);
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the level number over the icon.
     */
    public void setLvNum(int level) {
        numView.setText("Lv" + level);
    }

    /**
     * Loads the level icon (a server path, resolved against the image host) as the badge background,
     * heightDp tall (its width follows the icon's proportions). An empty url clears the icon.
     */
    public void loadBackground(String url, float heightDp) {
        LayoutParams params = (LayoutParams) backgroundView.getLayoutParams();
        params.height = ScreenKt.dpToPx(heightDp);
        backgroundView.setLayoutParams(params);
        if (TextUtils.isEmpty(url)) {
            backgroundView.setImageDrawable(null);
            return;
        }
        Glide.with(this).load(ImageUrls.resolveUrl(url)).into(backgroundView);
    }
}
