package com.mivonex.bigimageviewpager.util.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Makes a saved file known to the media store, so it shows in the gallery. Scanning starts as soon
 * as the scanner is created; the listener hears when it is done.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface Listener {
        void onDone();
    }

    private final MediaScannerConnection connection;
    private final String path;
    private final Listener listener;

    public MediaScanner(Context context, String path, Listener listener) {
        this.path = path;
        this.listener = listener;
        this.connection = new MediaScannerConnection(context.getApplicationContext(), this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        connection.disconnect();
        if (listener != null) {
            listener.onDone();
        }
    }
}
