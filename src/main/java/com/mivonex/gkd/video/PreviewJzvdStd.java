/*
 * A looping NormalStdPlayer with play permission granted at init, no loading or brightness views,
 * and no lifecycle binding; fullscreen is limited to landscape video.
 */
package com.mivonex.gkd.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mivonex.gkd.NormalStdPlayer;

/**
 * 循环播放的预览播放器
 */

public class PreviewJzvdStd extends NormalStdPlayer {
    public PreviewJzvdStd(Context context) {
        this(context, null);
    }

    public PreviewJzvdStd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewJzvdStd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loop is set in the three-argument constructor, which both shorter constructors chain to.
        setLoop(true);
    }

    @Override
    public boolean showBrightnessView() {
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Square or portrait sizes hide the fullscreen button; nothing here shows it again for
        // wider sizes.
        if (w <= h) {
            hideFullscreenButton();
        }
        super.onSizeChanged(w, h);
    }

    @Override
    public void toggleFullscreen() {
        // Fullscreen toggles only for video wider than it is tall; for other videos the request is
        // ignored.
        if (videoWidth > videoHeight) {
            super.toggleFullscreen();
        }
    }

    @Override
    public void exitFullscreen() {
        super.exitFullscreen();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setHasPlayPermission(true);
    }

    @Override
    public boolean bindLifecycle() {
        return false;
    }
}
