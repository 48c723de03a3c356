/*
 * A NormalStdPlayer variant with no user-facing controls. The status button, controls, brightness
 * view, fullscreen and back buttons, and bottom progress are all hidden or suppressed. Play
 * permission is granted at init, and the player does not bind to a lifecycle.
 */
package com.mivonex.gkd.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mivonex.gkd.NormalStdPlayer;

public class JzvdStdAdvert extends NormalStdPlayer {
    public JzvdStdAdvert(Context context) {
        super(context);
    }

    public JzvdStdAdvert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateStatusViews() {
        playStatusButton.setVisibility(GONE);
    }

    @Override
    public boolean showBrightnessView() {
        return false;
    }

    @Override
    public void showControls() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        setHasPlayPermission(true);
        hideFullscreenButton();
        hideBackButton();
        hideBottomProgress();
    }

    @Override
    public boolean bindLifecycle() {
        return false;
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        // Hidden again after the base start handling, so the bottom progress stays off during
        // playback.
        hideBottomProgress();
    }
}
