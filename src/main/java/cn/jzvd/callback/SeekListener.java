/*
 * Callback notified with the target playback position of a seek.
 */
package cn.jzvd.callback;

public interface SeekListener {
    void onSeek(long position);
}
