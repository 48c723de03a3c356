/*
 * openDetail signs Ben in, starts the main screen and calls VideoDetailV3Activity.start, then
 * opens the intent that start records. The first test waits for the info tab with the first post's
 * text. It rebuilds the poster address from the detail fragment's post and checks that the server
 * serves it as PNG. It then waits for the recommendation request and its items, clicks the second
 * tab, and waits for the comment request for the post. The second test puts the layout's player in
 * full screen and checks that a tap on the layout leaves it full screen and attached to the decor
 * view.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.utils.ImageUrls;
import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.R;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;
import com.mivonex.gkd.ui.home.fragment.VideoCommentFragment;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;

import org.junit.Test;

/**
 * A video post's detail, opened by id the way a banner or a message opens it: the player's poster,
 * the info tab with the post and its recommended videos, then the comments tab.
 */
public class VideoDetailTest extends FeedTest {

    /** Signs Ben in and opens the post's detail by id from the main screen. */
    private FragmentActivity openDetail(long postId) {
        signIn(BEN);
        Activity main = startWithPopupsSeen();
        // Only postId comes from the test. The other arguments are fixed values passed in the
        // order the start method takes them.
        VideoDetailV3Activity.start(main, null, postId, true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        // The intent is polled from the main activity's shadow until start has recorded it.
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return (FragmentActivity) open(next[0]);
    }

    @Test
    public void aVideoPostShowsItsInfoRecommendationsAndComments() {
        // The server's first video post, whose text "Noodles in ten minutes" the info tab must
        // show.
        long postId = SERVER.store().video.posts.get(0).get("id").getAsLong();
        FragmentActivity detail = openDetail(postId);


        waitFor("the info tab", () -> find(detail.getSupportFragmentManager(), LeftVideoDetailFragment.class) != null
                && screenText(detail).contains("Noodles in ten minutes"));
        LeftVideoDetailFragment info = find(detail.getSupportFragmentManager(), LeftVideoDetailFragment.class);
        // the player's poster, as the app builds its address for the post (avInfo.cover), is the seeded cover image
        String poster = VideoPlayerHelper.buildVideoSource(find(detail.getSupportFragmentManager(), VideoDetailV3Fragment.class)
                .getPost(), 0, 0).getFirstFrameCover();
        // The poster path is resolved with the app's ImageUrls.resolveUrl before the server is
        // asked what content type it serves there.
        assertEquals("image/png", servedType(ImageUrls.resolveUrl(poster)));
        RecyclerView recommended = info.requireView().findViewById(R.id.mRecyclerView);
        // The wait needs both the recommendation request on the server and at least one item in
        // the list.
        waitFor("the recommended videos", () -> SERVER.calls().contains("GET major-api/post/v2/post/rec")
                && recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);

        TabLayout tabs = detail.findViewById(R.id.video_tab_layout);
        // Tab index 1 is the comments tab, which VideoCommentFragment must then fill.
        tabs.getTabAt(1).view.performClick();
        waitFor("the comments tab", () -> find(detail.getSupportFragmentManager(), VideoCommentFragment.class) != null);
        // The comment request path embeds the post id, so it proves the comments were asked for
        // this post.
        waitFor("the comments asked for", () -> SERVER.calls().contains("GET post-api/post/v1/post/" + postId + "/comment"));
        assertTrue(detail.findViewById(R.id.video_viewpager).isShown());
    }

    @Test
    public void aFingerDownOnTheLayoutOfAFullscreenVideoLeavesItFullscreen() {
        long postId = SERVER.store().video.posts.get(0).get("id").getAsLong();
        FragmentActivity detail = openDetail(postId);
        // A non-null post means the detail has loaded, so the player has content to take full
        // screen.
        waitFor("the video's detail", () -> find(detail.getSupportFragmentManager(), VideoDetailV3Fragment.class) != null
                && find(detail.getSupportFragmentManager(), VideoDetailV3Fragment.class).getPost() != null);

        YoutubeVideoLayout layout = detail.findViewById(R.id.youtubeVideoLayout);
        layout.getVideoPlayer().findViewById(R.id.iv_fullscreen).performClick();
        // The test treats a screenMode of 1 as full screen, and it must read 1 right after the
        // fullscreen click.
        assertEquals(1, layout.getVideoPlayer().screenMode);
        // A down and an up at the same point (20, 20), 50 ms apart, make a short tap on the
        // layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(1, layout.getVideoPlayer().screenMode);
        // While full screen, the player sits directly under the window's decor view, and the tap
        // must not move it back.
        assertEquals(detail.getWindow().getDecorView(), layout.getVideoPlayer().getParent());
    }
}
