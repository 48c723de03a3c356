package cn.jzvd.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The centred box shown while the brightness or the volume is dragged: a label and the value in percent.
 */
class PlayerPercentView extends LinearLayout {

    private final TextView labelView;
    private final ProgressBar progressBar;

    PlayerPercentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams((int) (120 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        setPercent(0);
    }

    void setPercent(int progress) {
        progressBar.setProgress(progress);
        labelView.setText(progress + "%");
    }
}
