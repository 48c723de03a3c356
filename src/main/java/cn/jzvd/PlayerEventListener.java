package cn.jzvd;

import android.view.MotionEvent;

import cn.jzvd.view.StandardPlayerView;

/**
 * What a player view tells its host. Only the click, before-play and permission callbacks must be
 * implemented; the others do nothing (or handle nothing) unless overridden.
 */
public interface PlayerEventListener {

    /**
     * A control was clicked. For the fullscreen buttons, returning true means the host handled
     * it and the view does not switch modes.
     */
    boolean onViewClick(StandardPlayerView view, int id);

    /**
     * Called first thing when the view starts playing.
     */
    void onBeforePlay(StandardPlayerView view);

    /**
     * The view may not play its video; the host asks for or sells the permission.
     */
    void onPermissionRequired(StandardPlayerView view);

    /**
     * True when playback starts, false when it pauses, is prepared without playing, or resets.
     */
    default void onPlayStateChanged(StandardPlayerView view, boolean isPlaying) {
    }

    default void onFullscreenChanged(StandardPlayerView view, boolean isFullscreen) {
    }

    /**
     * Returning true consumes the tap, so the view does not toggle its controls.
     */
    default boolean onSingleTap(StandardPlayerView view) {
        return false;
    }

    default boolean onDoubleTap(StandardPlayerView view, MotionEvent event) {
        return false;
    }

    default boolean onLongPress(StandardPlayerView view) {
        return false;
    }

    /**
     * The play button was dimmed or restored to this alpha.
     */
    default void onPlayIconAlphaChanged(Float alpha) {
    }
}
