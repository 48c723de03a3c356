package cn.jzvd.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay shown while the progress is dragged on the video: target time / total and a bar.
 */
public class DragProgressView extends LinearLayout {

    private final TextView timeView;
    private final ProgressBar progressBar;

    public DragProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams((int) (160 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
    }

    public void setProgressInfo(String currentTime, String totalTime, int progress) {
        timeView.setText(currentTime + " / " + totalTime);
        progressBar.setProgress(progress);
    }
}
