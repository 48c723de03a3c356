/*
 * Defines what a video player offers to the rest of the package: configuration, playback commands,
 * queries for state, position and duration, and access to its ScaleTextureView and Handler. It
 * extends TextureView.SurfaceTextureListener, so an implementation is told when the surface it
 * renders to becomes available, changes or is destroyed. Playback status and progress reach
 * callers through observers tied to a LifecycleOwner.
 */
package cn.jzvd.callback;

import android.os.Handler;
import android.view.TextureView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.jzvd.PlayStatus;
import cn.jzvd.PlayerProgressInfo;
import cn.jzvd.VideoInfo;
import cn.jzvd.view.ScaleTextureView;

import com.google.android.exoplayer2.upstream.cache.Cache;

public interface PlayerControl extends TextureView.SurfaceTextureListener {

    //播放流程状态
    void observeStatus(LifecycleOwner owner, Observer<PlayStatus> observer);

    //播放进度
    void observeProgress(LifecycleOwner owner, Observer<PlayerProgressInfo> observer);

    void setUrl(String videoUrl);

    String getCurrentUrl();
    void setLooping(boolean looping);
    void setSpeed(float speed);
    void setTitle(String title);
    void setFullscreen(boolean fullscreen);
    void setCache2(boolean cache, Cache cache1);
    void setListener(ProgressListener progressListener);

    boolean isPlaying();
    boolean isPrepared();
    boolean isReleased();
    String getUrl();
    long getCurrentPosition();
    long getDuration();

    float getSpeed();

    VideoInfo getVideoInfo();

    void start();
    void pause();
    void seekTo(long position, boolean showBefore);
    /**
     * CurrentPlayer calls setFullscreen(false) and then this method when another player becomes
     * current.
     */
    void release();

    ScaleTextureView getScaleView();
    Handler getHandler();

    long getBufferedPosition();
}
