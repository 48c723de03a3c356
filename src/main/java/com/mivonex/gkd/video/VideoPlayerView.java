/*
 * A FrameLayout that holds a weak reference to a player. It enables the player's drag progress
 * only while the player has shrunk to this view's minimum height. It also computes a cached
 * maximum video height from the screen width and from the parent's height minus bottomHeight.
 */
package com.mivonex.gkd.video;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.NormalStdPlayer;

import java.lang.ref.WeakReference;

/**
 * 播放视频的view
 */

public class VideoPlayerView extends FrameLayout {

    private WeakReference<NormalStdPlayer> playerRef;
    /**
     * Together with baseHeight, this is the reference size: 200 high at 360 wide, scaled to the
     * screen width.
     */
    private int referenceWidth = 360;
    private int baseHeight = 200;
    private int bottomHeight;
    private int maxVideoHeight;

    protected VideoPlayerView() {
        super(null);
    }

    private void updateMaxVideoHeight() {
        ViewGroup root = (ViewGroup) getParent();
        // Requires an attached ViewGroup parent; the space left is the parent's height minus
        // bottomHeight.
        float h = root.getMeasuredHeight() - bottomHeight;
        if (h <= 0) {
            // Leaves maxVideoHeight at 0, so the next getMaxVideoHeight call tries again.
            return;
        }
        float scale = ScreenKt.getScreenWidth() * 1f / referenceWidth;
        int videoHeight = (int) (baseHeight * scale);
        // For example, a 1080-wide screen gives scale 3 and a height of 600. With 1500 available,
        // the ratio 0.4 keeps 600; with 700 available, the ratio of about 0.86 switches to the
        // full 700.
        if (videoHeight / h > 0.85f) {
            maxVideoHeight = (int) h;
        } else {
            maxVideoHeight = videoHeight;
        }
    }

    public int getMaxVideoHeight() {
        // 0 means not yet computed. Once it is set, later changes to bottomHeight or to the parent
        // do not update it.
        if (maxVideoHeight == 0) {
            updateMaxVideoHeight();
        }
        return maxVideoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (playerRef != null && playerRef.get() != null) {
            NormalStdPlayer player = playerRef.get();
            // Drag progress is on only while the player is no taller than this view's minimum
            // height.
            if (player.getMeasuredHeight() <= getMinimumHeight()) {
                player.setEnableDragProgress(true);
            } else {
                player.setEnableDragProgress(false);
            }
        }
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public void setJzvdStd(NormalStdPlayer jzvd) {
        playerRef = new WeakReference<>(jzvd);
        // Requests layout so that onMeasure re-evaluates drag progress for the new player.
        requestLayout();
    }
}
