/*
 * Service through which ExoPlayer's download framework runs video downloads. It hands the library
 * the cache download manager owned by VideoDownloadManager's instance, a platform job scheduler
 * for resuming work, and a progress notification built from the current list of downloads.
 */
package com.mivonex.gkd.download;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.mivonex.gkd.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class VideoDownloadService extends DownloadService {

    // Creates the companion object when the class is initialized.
    static {
        new Companion(null);
    }

    public VideoDownloadService() {
        super(0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager comes from VideoDownloadManager's instance rather than being created here.
        return VideoDownloadManager.Companion.getInstance().getCacheDownloadManager();
    }

    @Override
    protected Scheduler getScheduler() {
        // A new scheduler is built on every call but always with the same fixed id, so the
        // platform replaces a scheduled job with that id instead of adding a second one.
        return new PlatformScheduler(this, 4112);
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // The notification uses the channel id gkd_video_gkd, which must exist on Android 8 and
        // later for it to appear. The null arguments mean there is no tap intent and no message
        // text, so only the progress taken from downloads is shown.
        Notification notification = (new DownloadNotificationHelper(this, "gkd_video_gkd")).buildProgressNotification(this,
                R.mipmap.ic_launcher, null, null, downloads);
        return notification;
    }

    public static final class Companion {
        private Companion() {
        }

        // Constructor form used when the companion is created from the outer class.
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
