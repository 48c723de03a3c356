/*
 * Supplies ExoPlayer with a new TrackingHttpDataSource on each createDataSource call, each sharing
 * the SeekListener given at construction.
 */
package cn.jzvd.datasource;

import cn.jzvd.callback.SeekListener;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Description 代理
 */
public class ProxyDataSourceFactory implements DataSource.Factory {

    private SeekListener listener;

    public ProxyDataSourceFactory(SeekListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        TrackingHttpDataSource dataSource = new TrackingHttpDataSource();
        // A null listener is accepted, and the source then reports no reads.
        dataSource.setListener(listener);
        return dataSource;
    }
}
