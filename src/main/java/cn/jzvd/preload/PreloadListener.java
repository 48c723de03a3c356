/*
 * Callback through which a PreloadPlayer reports whether its current url reached the ready state
 * or failed.
 */
package cn.jzvd.preload;

/**
 * Description 预加载监听
 */
public interface PreloadListener {

    void onPreloadResult(PreloadPlayer player, boolean isSuccess);

}
