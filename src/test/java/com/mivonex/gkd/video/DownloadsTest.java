/*
 * Seeds a finished download in the local download database, opens My downloads from the Me tab,
 * and checks both the list and the intent that plays its row. stored writes a DownloadPost through
 * the DAO's suspend insert and blocks with runBlocking. meTab clicks the Me bottom tab and waits
 * for a resumed MyFragmentV2 that has a view. The test follows each started intent by hand:
 * MyDownloadActivity from the download entry, then VideoPreviewActivity from the row, whose extras
 * must carry the play URL and the post id.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.download.DownloadPost;
import com.mivonex.gkd.download.MyDownloadActivity;
import com.mivonex.gkd.download.MyDownloadDataBase;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2;
import com.mivonex.gkd.video.activity.VideoPreviewActivity;

import org.junit.Test;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** My downloads, from the Me tab, played back through VideoPreviewActivity. */
public class DownloadsTest extends AppTest {
    /**
     * The signed-in user's id, also passed into the stored download row.
     */
    private static final long AVA = 5001;

    /**
     * The DAO insert is a suspend function, so it runs inside a runBlocking lambda that hands it
     * the continuation. The row is stored before the method returns.
     */
    static void stored(DownloadPost post) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> MyDownloadDataBase.getInstance().getDownloadPostDao().insertDownloadPost(post, continuation));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException, which is turned into a test failure here.
            throw new AssertionError(e);
        }
    }

    /** Opens the Me tab by its bottom tab and returns its fragment once it is shown. */
    static MyFragmentV2 meTab(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.home_bottom_tab);
        tabs.getChildAt(MainActivity.TAB_ME).performClick();
        MyFragmentV2[] me = new MyFragmentV2[1];
        // Each poll scans the activity's fragments and keeps the last resumed MyFragmentV2 it
        // sees. The wait also needs that fragment's view.
        waitFor("the Me tab", () -> {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragmentV2 && f.isResumed()) {
                    me[0] = (MyFragmentV2) f;
                }
            }
            return me[0] != null && me[0].getView() != null;
        });
        return me[0];
    }

    @Test
    public void myDownloadsListsFinishedVideosAndPlaysOne() {
        signIn(AVA);
        // One fresh server id fills the first two constructor arguments and names the play file.
        long postId = SERVER.store().newId();
        String playUrl = SERVER.baseUrl() + "video/" + postId + ".m3u8";
        // The row carries the signed-in user's id and DOWNLOAD_STATUS_SUCCESS, so it is a finished
        // download for the user shown on the Me tab.
        stored(new DownloadPost(postId, postId, playUrl, null, "A walk by the lake", "Ava Lin",
                DownloadPost.IS_ADD_TO_DOWNLOAD_MANAGER, 12, AVA, 100, 2048, 2048, DownloadPost.DOWNLOAD_STATUS_SUCCESS));
        Activity main = startWithPopupsSeen();

        MyFragmentV2 me = meTab(main);
        me.getView().findViewById(R.id.ll_my_download).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDownloadActivity.class.getName(), next.getComponent().getClassName());
        Activity downloads = open(next);

        RecyclerView list = downloads.findViewById(R.id.mRecyclerView);
        // One stored video yields two adapter items. The row clicked below sits at position 1, and
        // the screen text must include the cache-video label.
        waitFor("the downloads", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String screen = screenText(downloads);
        assertTrue(screen, screen.contains(downloads.getString(R.string.gkd_download_cache_video)));
        assertTrue(screen, screen.contains("A walk by the lake"));

        // A view holder exists only after the list has laid out, so the test waits for it before
        // clicking.
        waitFor("the row", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
        // The "data" extra carries the play URL and "download_Post_key" the post id. The default
        // of 0 for a missing id would fail the check.
        assertEquals(playUrl, play.getStringExtra("data"));
        assertEquals(postId, play.getLongExtra("download_Post_key", 0));
    }
}
