/*
 * A NormalStdPlayer variant whose play-status button resumes the shared current player when it is
 * already on this post, and otherwise toggles playback. It always shows a fixed play icon, hides
 * the bottom control bar whenever the controls are shown, and can be made to intercept all child
 * touches through setIntercept. Clicks on other views go to the base player.
 */
package com.mivonex.gkd.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivonex.gkd.NormalStdPlayer;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.RecommendBean;

import kotlin.jvm.internal.Intrinsics;

public final class YoutubePostPlayer extends NormalStdPlayer {
    /**
     * When true, every touch is intercepted before it reaches the child views.
     */
    private boolean intercept;

    /**
     * Kotlin default-argument bridge. Bit 2 of mask replaces the attribute set with null and bit 4
     * replaces defStyleAttr with 0. The one-argument constructor passes 6, so both are defaulted;
     * the two-argument one passes 4 and keeps its attribute set.
     */
    public YoutubePostPlayer(Context context, AttributeSet attributeSet, int defStyleAttr,
        int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet,
            (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected void updateStatusViews() {
        super.updateStatusViews();
        // Set after super, so this icon overrides whatever the base class chose.
        playStatusButton.setImageResource(R.drawable.play_1_2_5icon_media_play);
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // The current player counts as this post's player only when its URL equals the string form
        // of the post's unique code. A null player, URL or code means it is not current.
        if (viewId != null && viewId.intValue() == R.id.iv_play_status) {
            cn.jzvd.callback.PlayerControl current = cn.jzvd.audio.CurrentPlayer.getCurrent();
            boolean isCurrentVideo = false;
            String url = current != null ? current.getCurrentUrl() : null;
            if (current != null && url != null) {
                RecommendBean.ListBean postBean = getPostBean();
                if ((postBean != null ? postBean.getUniqueCode() : null) != null) {
                    RecommendBean.ListBean postBean2 = getPostBean();
                    isCurrentVideo = Intrinsics.areEqual(url,
                        String.valueOf(postBean2 != null ? postBean2.getUniqueCode() : null));
                }
            }
            // For the current post, the player is reattached to this view and started only if
            // paused, so a click never pauses it here. For any other post, togglePlayback runs.
            if (isCurrentVideo) {
                attachPlayer();
                Intrinsics.checkExpressionValueIsNotNull(current, "iMediaPlayer");
                if (!current.isPlaying()) {
                    togglePlayback();
                }
            } else {
                togglePlayback();
            }
            // The click is forwarded to the callback, and super.onClick is skipped for this
            // button.
            cn.jzvd.PlayerEventListener playerEventListener = this.playerCallback;
            if (playerEventListener != null) {
                playerEventListener.onViewClick(this, view.getId());
                return;
            }
            return;
        }
        super.onClick(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When intercept is true, every touch is taken regardless of the base logic.
        return this.intercept || super.onInterceptTouchEvent(motionEvent);
    }

    public final void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void showControls() {
        super.showControls();
        View view = this.bottomLayout;
        Intrinsics.checkExpressionValueIsNotNull(view, "layout_bottom");
        // INVISIBLE hides the bar but keeps its space in the layout.
        view.setVisibility(View.INVISIBLE);
    }

    public YoutubePostPlayer(Context context, AttributeSet attributeSet,
        int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public YoutubePostPlayer(Context context) {
        this(context, null, 0, 6, null);
    }

    public YoutubePostPlayer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
