/*
 * Buffers the start of one video at a time into the shared cache without playing it, then reports
 * the outcome to its PreloadListener. loadUrl builds a cache-backed media source and prepares it
 * with playWhenReady off. It creates one ExoPlayer on first use and keeps that player across
 * calls. The player's own callbacks report success on READY or failure on error, then stop it. An
 * instance is reused by calling loadUrl again, and release ends it by dropping the ExoPlayer.
 */
package cn.jzvd.preload;

import android.app.Application;

import cn.jzvd.HlsPlaylistParserFactory;
import cn.jzvd.PlaylistAwareDataSource;
import cn.jzvd.cache.CacheProvider;
import cn.jzvd.datasource.ProxyDataSourceFactory;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.quatanix.basic.AppContext;

/**
 * Description 预加载播放器
 */
public final class PreloadPlayer implements Player.EventListener {
    private ExoPlayer player;
    private PreloadListener listener;

    /**
     * Read by VideoPreloader to match requests, and it keeps the last url even after the player
     * stops.
     */
    public volatile String url;

    public PreloadPlayer(PreloadListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        // Resets any earlier load first, so one instance never buffers two urls at once.
        stopPlayer();
        this.url = url;
        Application context = AppContext.getApplication();

        // No seek listener is set, so downloads go through the signing HTTP source into
        // CacheProvider's cache and no reads are reported.
        DataSource.Factory originFactory = new ProxyDataSourceFactory(null);

        DataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(CacheProvider.getCache())
                .setUpstreamDataSourceFactory(originFactory);
        BaseMediaSource mediaSource;
        // A substring test, so any url containing .m3u8 anywhere, including in its query, takes
        // the HLS path with the custom playlist parser.
        if (url.contains(".m3u8")) {
            HlsPlaylistParserFactory playlistParserFactory = new HlsPlaylistParserFactory();
            // 构建 PlaylistAwareDataSource
            PlaylistAwareDataSource playlistDataSource = new PlaylistAwareDataSource(dataSourceFactory.createDataSource(), playlistParserFactory);

            // 把 playlistDataSource 传入 HlsMediaSource
            HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(playlistDataSource)
                    .setPlaylistParserFactory(playlistParserFactory);
             mediaSource =   hlsMediaSourceFactory.createMediaSource(MediaItem.fromUri(url));// m3u8
        } else {
            mediaSource =  new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url));
        }
        // The player and its load control are built only on the first load and reused afterwards.
        if (player == null) {
            /* 这里使用自定义的LoadControl，设置自定义的缓冲时长 */
            DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
            // Minimum and maximum buffer are both 50 s, with 10 s needed before playback and 5 s
            // after a rebuffer; since playback never starts, the READY callback stops loading.
            loadControlBuilder.setBufferDurationsMs(
                    50000,
                    50000,
                    10000,
                    5000);
            DefaultLoadControl loadControl = loadControlBuilder.build();

            player = new SimpleExoPlayer.Builder(context)
                    .setLoadControl(loadControl).build();
            player.addListener(this);
            // Buffers only, and playback is never started.
            player.setPlayWhenReady(false);
        }

        player.setMediaSource(mediaSource);
        player.prepare();
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop(true);
        }
    }


    @Override
    public void onPlaybackStateChanged(@Player.State int state) {
        String message = "onPlaybackStateChanged__state_" + state;
        // Only READY produces a callback, followed by a stop, while buffering or idle states are
        // ignored.
        if (listener != null && state == ExoPlayer.STATE_READY) {
            listener.onPreloadResult(this, true);
            stopPlayer();
        }
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener != null) {
            listener.onPreloadResult(this, false);
        }
        // Stops even when no listener is set, so a failed load never leaves the player busy.
        stopPlayer();
        String message = "onPlayerError:" + url;
    }

    /**
     * The listener is cleared only when a player exists, and a later loadUrl builds a new player
     * whose results reach no listener.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.removeListener(this);
            player.release();
            listener = null;
            player = null;
        }
    }

}
