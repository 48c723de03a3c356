/*
 * Listener given to MediaScanner by the pre-Android 10 save path; its onDone does nothing.
 */
package com.mivonex.gkd.download;

import com.mivonex.bigimageviewpager.util.file.MediaScanner;

final class NoOpCallback implements MediaScanner.Listener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onDone() {
    }

    NoOpCallback() {
    }
}
