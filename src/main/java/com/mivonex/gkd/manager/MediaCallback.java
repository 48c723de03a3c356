/*
 * Declares nine playback callbacks that a player reports to, covering progress, time, range,
 * toggle, prepare, completion, pause, resume and release.
 */
package com.mivonex.gkd.manager;

/**
 * 媒体播放回调
 */
public interface MediaCallback {
    void onProgress(float progress, long position, long duration);

    void onTimeChanged(long time);

    void onRangeChanged(long start, long end);

    void onToggle(boolean toggled);

    void onPrepared();

    void onCompletion();

    void onPause2();

    void onResume2();

    void onRelease();

    /**
     * Static empty bodies, one for each callback, that implementers can delegate to for the events
     * they do not handle; onPauseDefault and onResumeDefault pair with onPause2 and onResume2.
     */
    public final class MediaCallbackDefaults {
        public static void onReleaseDefault(MediaCallback mediaCallback) {
        }

        public static void onProgressDefault(MediaCallback mediaCallback, float progress, long position, long duration) {
        }

        public static void onTimeChangedDefault(MediaCallback mediaCallback, long time) {
        }

        public static void onRangeChangedDefault(MediaCallback mediaCallback, long start, long end) {
        }

        public static void onToggleDefault(MediaCallback mediaCallback, boolean toggled) {
        }

        public static void onPreparedDefault(MediaCallback mediaCallback) {
        }

        public static void onCompletionDefault(MediaCallback mediaCallback) {
        }

        public static void onPauseDefault(MediaCallback mediaCallback) {
        }

        public static void onResumeDefault(MediaCallback mediaCallback) {
        }

    }
}
