/*
 * HTTP source that signs each request URI through UrlSigner before opening it. It also reports the
 * byte count of every successful read to an optional SeekListener. The listener is held through a
 * WeakReference, so this source never keeps it alive.
 */
package cn.jzvd.datasource;

import android.net.Uri;

import cn.jzvd.callback.SeekListener;
import cn.jzvd.sign.UrlSigner;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.lang.ref.WeakReference;

/**
 * Description 网络数据源
 */
public class TrackingHttpDataSource extends DefaultHttpDataSource {



    private WeakReference<SeekListener> listenerRef;

    public TrackingHttpDataSource() {
        // Uses ExoPlayer's default user agent, an 8000 ms connect timeout and a 20000 ms read
        // timeout.
        super(ExoPlayerLibraryInfo.DEFAULT_USER_AGENT,  8000,  20000);
    }

    public void setListener(SeekListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // Signing happens on every open, so each reopened range gets a fresh timestamp and random
        // string, while buildUpon keeps the rest of the DataSpec such as position and length.
        Uri uri = UrlSigner.sign( dataSpec.uri.toString());
        DataSpec newDataSpec = dataSpec.buildUpon().setUri(uri).build();
        return super.open(newDataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
        int read = super.read(buffer, offset, readLength);
        // -1 marks end of input and is not reported, and onSeek receives the count just read, not
        // a stream position.
        if (read != -1 && listenerRef != null) {
            SeekListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSeek(read);
            }
        }
        return read;
    }
}
