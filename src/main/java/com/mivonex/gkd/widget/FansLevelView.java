/*
 * Builds a badge entirely in code: a vertically centred horizontal row of two small white text
 * views on a rounded solid background drawable. setFansLevel only fills the two texts; no other
 * state is kept.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatanix.basic.utils.ScreenKt;

/**
 * Fan-group level badge shown beside a commenter's name: the level number and the level name of
 * the fan group.
 */
public class FansLevelView extends LinearLayout {
    private final TextView levelView;
    private final TextView nameView;

    public FansLevelView(Context context) {
        this(context, null);
    }

    public FansLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The outer edges get 4dp and the inner sides 2dp each, so the gap between number and name
        // (2dp + 2dp) equals each outer edge.
        int padding = ScreenKt.dpToPx(4f);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFEA203);
        background.setCornerRadius(ScreenKt.dpToPx(8f));
        setBackground(background);
        levelView = new TextView(context);
        levelView.setTextColor(Color.WHITE);
        levelView.setTextSize(10f);
        levelView.setPadding(padding, 0, padding / 2, 0);
        addView(levelView);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(10f);
        nameView.setPadding(padding / 2, 0, padding, 0);
        addView(nameView);
    }

    /**
     * Shows the level and the level name; a null level leaves the number empty.
     */
    public void setFansLevel(Integer level, String name) {
        // String.valueOf is needed because passing the Integer directly would unbox it and pick
        // setText(int), which looks the number up as a string resource id.
        levelView.setText(level != null ? String.valueOf(level) : "");
        // A null name leaves the name text empty.
        nameView.setText(name);
    }
}
