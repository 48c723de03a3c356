package cn.jzvd;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands one upstream source to HlsMediaSource for playlists, keys and segments alike.
 *
 * <p>HLS loads playlists and segments on different loader threads, so a load holds the source
 * from open until close and other loads wait their turn. For a playlist request getUri returns
 * the URI that was asked for, not the signed one the upstream opened, so the parsed playlist and
 * the segment URIs resolved from it keep the plain address.
 */
public class PlaylistAwareDataSource implements DataSource, DataSource.Factory {

    private final DataSource upstream;
    private final HlsPlaylistParserFactory parserFactory;
    private final ReentrantLock lock = new ReentrantLock();
    private volatile Uri requestedUri;
    private volatile boolean playlistRequest;

    public PlaylistAwareDataSource(DataSource upstream, HlsPlaylistParserFactory parserFactory) {
        this.upstream = upstream;
        this.parserFactory = parserFactory;
    }

    @Override
    public DataSource createDataSource() {
        return this;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        if (!lock.isHeldByCurrentThread()) {
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        requestedUri = dataSpec.uri;
        playlistRequest = parserFactory != null && parserFactory.isPlaylist(dataSpec.uri);
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        if (playlistRequest && requestedUri != null) {
            return requestedUri;
        }
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        try {
            upstream.close();
        } finally {
            if (lock.isHeldByCurrentThread()) {
                playlistRequest = false;
                requestedUri = null;
                lock.unlock();
            }
        }
    }
}
