/*
 * Checks that user 5001 tapping the download control on a video's detail page gets the download
 * recorded on the server for today and a local download row with a play URL, and then sees the
 * add-to-cache toast. The local row is read back from the app's download database by a blocking
 * coroutine call, polled until it appears.
 */
package com.mivonex.gkd.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.download.DownloadPost;
import com.mivonex.gkd.download.MyDownloadDataBase;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;

import org.junit.Test;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A VIP downloads a video for offline use from its detail page. */
public class VideoDownloadTest extends VideoPostPage {
    /**
     * User id used both to open the page as that user and as the owner key when the download table
     * is queried.
     */
    private static final long AVA = 5001;

    private static DownloadPost stored(long postId) {
        try {
            // The DAO query is a suspend call, so runBlocking drives it on the test thread; the
            // cast is needed because runBlocking returns Object here, and the result is null while
            // no row matches this post and user.
            return (DownloadPost) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> MyDownloadDataBase.getInstance().getDownloadPostDao().queryDownloadPost(postId, AVA, continuation));
        } catch (InterruptedException e) {
            // An interrupted wait becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVipDownloadsAVideoForOffline() {
        openVideo(AVA);
        long videoId = video.get("id").getAsLong();
        LeftVideoDetailFragment info = fragment(LeftVideoDetailFragment.class);
        info.requireView().findViewById(R.id.download_layout).performClick();
        waitFor("the download recorded", () -> SERVER.store().player.downloadsOn(AVA, SERVER.store().today()).contains(videoId));
        waitFor("the download queued", () -> stored(videoId) != null);
        assertNotNull(stored(videoId).getPlayUrl());
        assertEquals(detail.getString(R.string.gkd_add_cache_download), Toasts.latest());
    }
}
