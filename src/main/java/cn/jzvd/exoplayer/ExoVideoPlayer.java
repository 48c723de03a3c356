/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the PlayerControl interface and runs most player calls
 * on a private HandlerThread. Public methods run on the caller's thread, set volatile flags such
 * as playing, and post numbered messages (0 prepare, 1 start, 2 pause, 3 stop, 5 seek, 6 release,
 * 7 progress tick, 8 surface) that the handler executes in order. Player callbacks turn ExoPlayer
 * states into numbered PlayStatus values published through playStatusData. A 200 ms
 * self-rescheduling tick posts position and duration to progressData. setTitle builds the player,
 * so it has to come before playback; release ends the thread, and commands that check handler then
 * do nothing.
 */
package cn.jzvd.exoplayer;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.jzvd.HlsPlaylistParserFactory;
import cn.jzvd.PlayStatus;
import cn.jzvd.PlayerProgressInfo;
import cn.jzvd.PlaylistAwareDataSource;
import cn.jzvd.R;
import cn.jzvd.VideoInfo;
import cn.jzvd.cache.CacheProvider;
import cn.jzvd.callback.PlayerControl;
import cn.jzvd.callback.ProgressListener;
import cn.jzvd.callback.SeekListener;
import cn.jzvd.datasource.ProxyDataSourceFactory;
import cn.jzvd.view.ScaleTextureView;

import com.example.baselibrary.utils.ThreadUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.video.VideoListener;

import com.quatanix.basic.AppContext;
import com.quatanix.basic.utils.LiveDataUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExoVideoPlayer implements PlayerControl, Player.EventListener, VideoListener, SeekListener {
    private SimpleExoPlayer player;
    /**
     * Held weakly so the player never keeps a detached view or screen alive; every use re-reads
     * get() and checks it for null.
     */
    private WeakReference<ProgressListener> listener;
    private boolean useCache = true;

    /**
     * Returned by getUrl and stamped on every PlayStatus; set by setUrl, or generated lazily by
     * getUrl.
     */
    private volatile String sessionId;
    private volatile String url;
    //startPlaying
    private volatile boolean playing;
    /**
     * Applied as the repeat mode only when prepareMedia builds the next player, so changing it
     * mid-playback has no effect until the next setTitle.
     */
    private volatile boolean repeat;
    /**
     * Once true, resetPlayer also releases the shared Surface and SurfaceTexture instead of
     * keeping them for the next prepare.
     */
    private volatile boolean released;
    private boolean muted;
    private SurfaceTexture surfaceTexture;
    private Surface videoSurface;
    private Cache cache;

    /**
     * Starts at code 0, a code never dispatched elsewhere, so the first real status always passes
     * the change check in dispatchPlayStatus.
     */
    private PlayStatus playStatus = new PlayStatus(0, "", null);
    /**
     * Playback rate, reapplied to every new player in prepareMedia; unrelated to the download rate
     * that getSpeed computes.
     */
    private float speed = 1.0f;
    /**
     * lastReadKb and lastSpeedTime hold the previous getSpeed sample; readBytes is the running
     * total fed by onSeek.
     */
    private float lastReadKb = 0;
    private long lastSpeedTime = 0;
    private long readBytes = 0;
    private int playCount = 0;
    /**
     * Stays 0 until the player reaches STATE_READY; isPrepared and updateProgress both treat 0 as
     * not prepared.
     */
    private long duration;
    /**
     * One shared instance mutated in place, so callers holding it see later size changes and the
     * values resetPlayer zeroes.
     */
    private VideoInfo videoInfo = new VideoInfo(0, 0);

    private MutableLiveData<PlayStatus> playStatusData = new MutableLiveData<>();
    private MutableLiveData<PlayerProgressInfo> progressData = new MutableLiveData<>();
    private ScaleTextureView textureView;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Starts the worker thread immediately; the player itself is only created later by message 0
     * on that thread.
     */
    public ExoVideoPlayer() {
        handlerThread = new HandlerThread("exoPlayerHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // prepare
                        prepareMedia((String) msg.obj);
                        break;
                    case 1: // start
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        break;
                    case 2: // pause
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        break;
                    case 3: // stop
                        if (player != null) {
                            player.stop(true);
                        }
                        break;
                    case 5: // seek
                        if (player != null) {
                            player.seekTo((Long) msg.obj);
                        }
                        break;
                    case 6: // release
                        // resetPlayer runs first because it still needs player and handler; after
                        // they are nulled, every public method guarded by a handler check stops
                        // posting work.
                        resetPlayer();
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        if (handlerThread != null) {
                            handlerThread.quit();
                            handlerThread = null;
                        }
                        break;
                    case 7: // progress
                        updateProgress();
                        break;
                    case 8: // surface
                        setSurface((Surface) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Clears per-media counters and publishes status 7 with a zero progress so observers drop
     * stale position and size. Removing all queued messages here also drops any start or pause
     * queued behind a prepare, but prepareMedia ends with setPlayWhenReady(playing), so the latest
     * flag still wins.
     */
    private void resetPlayer() {
        lastReadKb = 0;
        lastSpeedTime = 0;
        playCount = 0;
        videoInfo.setVideoWidth(0);
        videoInfo.setVideoHeight(0);
        duration = 0;
        // The surface survives ordinary re-prepares and is torn down only on release, because
        // onSurfaceTextureDestroyed returns false and leaves the texture to this class.
        if (released && surfaceTexture != null) {
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (player != null) {
            player.stop(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dispatchPlayStatus(new PlayStatus(7, getUrl(), null));
        progressData.postValue(new PlayerProgressInfo(0, 0));
    }

    /**
     * Removing pending ticks first keeps a single tick chain alive however many callers trigger an
     * update. With duration 0 the method returns without rescheduling, and the chain restarts from
     * onPlaybackStateChanged or onIsPlayingChanged. While playing, a tick every 200 ms gives five
     * progress updates a second.
     */
    private void updateProgress() {
        handler.removeMessages(7);
        long position = player.getCurrentPosition();
        if (0 == duration) {
            return;
        }
        progressData.postValue(new PlayerProgressInfo(position, duration));
        if (playing) {
            handler.sendEmptyMessageDelayed(7, 200);
        }
    }

    @Override
    public void pause() {
        // The flag is flipped on the caller's thread before the message is posted, so isPlaying
        // reflects the request at once and repeated calls post nothing.
        if (!playing) {
            return;
        }
        playing = false;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void observeStatus(LifecycleOwner lifecycleOwner, Observer<PlayStatus> observer) {
        playStatusData.removeObserver(observer);
        if (lifecycleOwner != null) {
            playStatusData.observe(lifecycleOwner, observer);
        }
    }

    @Override
    public void observeProgress(LifecycleOwner lifecycleOwner, Observer<PlayerProgressInfo> observer) {
        progressData.removeObserver(observer);
        if (lifecycleOwner != null) {
            progressData.observe(lifecycleOwner, observer);
        }
    }

    @Override
    public void seekTo(long progress, boolean startPlaying) {
        if (startPlaying) {
            playing = true;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
        if (progress < 0) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(7);
            Message message = handler.obtainMessage();
            message.what = 5;
            message.obj = progress;
            handler.sendMessage(message);
        }
    }

    @Override
    public void setListener(ProgressListener progressListener) {
        if (listener != null && listener.get() != null
                && listener.get() != progressListener) {
            listener.get().onCompletion();
        }
        if (progressListener != null && videoInfo != null
                && videoInfo.getVideoWidth() != 0 && videoInfo.getVideoHeight() != 0) {
            progressListener.onSizeChanged(videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
        listener = new WeakReference<>(progressListener);
    }

    @Override
    public void setSpeed(float newSpeed) {
        // Non-positive values are ignored entirely, so the stored rate and the player's rate stay
        // as they were.
        if (newSpeed > 0) {
            speed = newSpeed;
        }
        if (player != null && newSpeed > 0) {
            if (Looper.myLooper() != handler.getLooper()) {
                // the player lives on handlerThread, so it is only touched from there
                handler.post(() -> {
                    PlaybackParameters playbackParameters = new PlaybackParameters(newSpeed);
                    player.setPlaybackParameters(playbackParameters);
                });
            } else {
                PlaybackParameters playbackParameters = new PlaybackParameters(newSpeed);
                player.setPlaybackParameters(playbackParameters);
            }

        }
    }

    @Override
    public void setTitle(String title) {
        url = title;
        if (!TextUtils.isEmpty(title)) {
            if (handler != null) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                //在播放线程中准备数据解析
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = title;
                handler.sendMessage(message);
            }
        } else {
            dispatchPlayStatus(new PlayStatus(6,
                    getUrl(), AppContext.getApplication().getString(R.string.no_url)));
        }
    }

    @Override
    public boolean isPrepared() {
        // True only after STATE_READY has copied the player's duration.
        return duration != 0;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        muted = isFullscreen;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            playCount++;
            if (listener != null && listener.get() != null) {
                listener.get().onProgress(playCount);
            }
        }
    }

    @Override
    public void setUrl(String url) {
        sessionId = url;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (playing) {
            updateProgress();
            if (isPlaying) {
                dispatchPlayStatus(new PlayStatus(3, getUrl(), null));
            }
        } else if (player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE) {
            dispatchPlayStatus(new PlayStatus(4, getUrl(), null));
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                dispatchPlayStatus(new PlayStatus(2, getUrl(), null));
                break;
            case Player.STATE_READY:
                // Copied on every READY, including after seeks, so duration follows what the
                // player reports for the current media.
                duration = player.getDuration();
                if (playing) {
                    updateProgress();
                    dispatchPlayStatus(new PlayStatus(3, getUrl(), null));
                } else {
                    // Re-asserts the paused request in case a queued start was dropped while the
                    // player was preparing.
                    player.setPlayWhenReady(false);
                    dispatchPlayStatus(new PlayStatus(4, getUrl(), null));
                }
                break;
            case Player.STATE_ENDED:
                playing = false;
                dispatchPlayStatus(new PlayStatus(5, getUrl(), null));
                handler.removeMessages(7);
                // Posts duration over duration so observers land exactly on 100% instead of the
                // last 200 ms sample.
                progressData.postValue(new PlayerProgressInfo(duration, duration));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        playing = false;
        // Uses the same code 6 as the missing-address case in setTitle, carrying the ExoPlayer
        // message.
        dispatchPlayStatus(new PlayStatus(6, getUrl(), error.getMessage()));
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Stored before notifying so setListener can replay the size; the listener is fetched
        // again inside the UI-thread task.
        videoInfo.setVideoWidth(width);
        videoInfo.setVideoHeight(height);
        if (listener != null && listener.get() != null) {
            ThreadUtils.runOnUiThread(() -> listener.get().onSizeChanged(width, height));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setLooping(boolean isLooping) {
        repeat = isLooping;
    }

    @Override
    public float getSpeed() {
        float hasReadKb = readBytes / 1024f;
        long current = System.currentTimeMillis();
        long diffCurTime = (current - lastSpeedTime);
        if (diffCurTime == 0) {
            return diffCurTime;
        }
        float speed = (hasReadKb - lastReadKb) * 1000f / diffCurTime;
        lastSpeedTime = current;
        lastReadKb = hasReadKb;
        return speed;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public synchronized String getUrl() {
        if (sessionId == null) {
            sessionId = String.valueOf(System.nanoTime()) + hashCode();
        }
        return sessionId;
    }

    @Override
    public String getCurrentUrl() {
        return url;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * 在 handlerThread 中调用，创建播放器并准备媒体源
     */
    private void prepareMedia(String url) {
        Application application = AppContext.getApplication();
        if (null != player) {
            resetPlayer();
            player.release();
        }
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // In order: 10 s minimum buffer, 500 s maximum, 10 s before playback starts and 5 s before
        // resuming after a rebuffer; time thresholds are prioritized over byte limits.
        loadControlBuilder.setBufferDurationsMs(10000, 500000, 10000, 5000);
        loadControlBuilder.setPrioritizeTimeOverSizeThresholds(true);
        DefaultLoadControl loadControl = loadControlBuilder.build();
        player = new SimpleExoPlayer
                .Builder(application)
                .setLoadControl(loadControl)
                .setSeekParameters(SeekParameters.PREVIOUS_SYNC)
                .build();
        if (videoSurface != null) {
            player.setVideoSurface(videoSurface);
        }
        DataSource.Factory upstreamDataSourceFactory;
        DataSource.Factory dataSourceFactory = null;
        dispatchPlayStatus(new PlayStatus(1, getUrl(), null));
        // A string that names an existing file is read directly; anything else goes through
        // ProxyDataSourceFactory, which is given this instance.
        File cacheFile = new File(url);
        if (cacheFile.exists()) {
            upstreamDataSourceFactory = new DefaultDataSourceFactory(AppContext.getApplication());
        } else {
            upstreamDataSourceFactory = new ProxyDataSourceFactory(this);
        }
        // With caching on, reads go through CacheDataSource, using the cache from setCache2 or
        // else CacheProvider's; with caching off, dataSourceFactory stays null and the branches
        // below use the upstream factory directly.
        if (useCache) {
            if (cache != null) {
                dataSourceFactory = new CacheDataSource.Factory()
                        .setCache(cache)
                        .setUpstreamDataSourceFactory(upstreamDataSourceFactory);
            } else {
                dataSourceFactory = new CacheDataSource.Factory()
                        .setCache(CacheProvider.getCache())
                        .setUpstreamDataSourceFactory(upstreamDataSourceFactory);
            }
        }
        BaseMediaSource mediaSource;
        // Any address containing ".m3u8" is treated as HLS. The same HlsPlaylistParserFactory is
        // handed to both the PlaylistAwareDataSource and the media source factory.
        if (url.contains(".m3u8")) {
            HlsPlaylistParserFactory hlsPlaylistParserFactory = new HlsPlaylistParserFactory();
            if (dataSourceFactory != null) {
                PlaylistAwareDataSource playlistAwareDataSource =
                        new PlaylistAwareDataSource(dataSourceFactory.createDataSource(), hlsPlaylistParserFactory);
                mediaSource = new HlsMediaSource.Factory(playlistAwareDataSource)
                        .setPlaylistParserFactory(hlsPlaylistParserFactory)
                        .createMediaSource(MediaItem.fromUri(url));
            } else {
                PlaylistAwareDataSource playlistAwareDataSource =
                        new PlaylistAwareDataSource(upstreamDataSourceFactory
                                .createDataSource(), hlsPlaylistParserFactory);
                BaseMediaSource proxyMediaSource = new HlsMediaSource.Factory(playlistAwareDataSource)
                        .setPlaylistParserFactory(hlsPlaylistParserFactory)
                        .createMediaSource(MediaItem.fromUri(url));
                mediaSource = proxyMediaSource;
            }
        } else {
            if (dataSourceFactory != null) {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(url));
            } else {
                BaseMediaSource proxyMediaSource = new ProgressiveMediaSource.Factory(upstreamDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(url));
                mediaSource = proxyMediaSource;
            }
        }
        player.addVideoListener(this);
        player.addListener(this);
        if (repeat) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        // Runs on the handler looper here, so the stored rate is applied synchronously before
        // prepare.
        setSpeed(speed);
        player.setMediaSource(mediaSource);
        player.prepare();
        // Honours a start or pause requested before the media was ready.
        player.setPlayWhenReady(playing);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after its view is destroyed, so it can be
        // attached to a later view; resetPlayer releases it on shutdown.
        return false;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public ScaleTextureView getScaleView() {
        // Created once and reused; this instance listens for its surface events.
        if (textureView == null) {
            textureView = new ScaleTextureView(AppContext.getApplication());
            textureView.setSurfaceTextureListener(this);
        }
        return textureView;
    }

    @Override
    public void release() {
        // Flags are set at once on the caller's thread so isPlaying and isReleased answer
        // immediately; the actual teardown happens when message 6 runs.
        playing = false;
        released = true;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 6;
            handler.sendMessage(message);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setCache2(boolean useCache, Cache cache) {
        this.useCache = useCache;
        this.cache = cache;
    }

    private void setSurface(Surface surface) {
        videoSurface = surface;
        // Detaches any previous surface before binding the new one; with no player yet, the
        // surface is kept and applied in prepareMedia.
        if (player != null) {
            player.setVideoSurface(null);
            player.setVideoSurface(surface);
        }
    }

    // 同时只能有一个 surfaceTexture 中内容进行显示，其余均使用这个内容进行显示
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first texture gets a Surface for the player; later views are given that same
        // texture, so they display the existing frames without rebinding the player.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 8;
                message.obj = new Surface(surface);
                handler.sendMessage(message);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void dispatchPlayStatus(PlayStatus playStatus) {
        // Compares only status codes: a repeat of the current code is dropped even when its
        // address or message differs, so observers see transitions, not duplicates.
        if (playStatus.getStatus() != this.playStatus.getStatus()) {
            this.playStatus = playStatus;
            LiveDataUtils.setValueSafely(playStatusData, playStatus);
        }
    }

    @Override
    public void onSeek(long hasReadSize) {
        // Accumulates bytes reported through SeekListener; getSpeed turns the running total into a
        // rate.
        readBytes += hasReadSize;
    }
}
