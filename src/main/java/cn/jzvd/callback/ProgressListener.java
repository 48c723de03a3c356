/*
 * Callback for progress percentage, video size changes and playback completion.
 */
package cn.jzvd.callback;

public interface ProgressListener {

    void onProgress(int percent);

    void onSizeChanged(int width,int height);

    void onCompletion();

}
