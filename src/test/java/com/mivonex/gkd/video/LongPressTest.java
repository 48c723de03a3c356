/*
 * Opens Ben's feed, closes the sign-in tip and swipes to the free page 2, then uses the long-press
 * menu three times. The download item must show the download-unopened toast. The favourite item
 * must add Ben to the post's favoredBy on the server and show the collected toast. The
 * not-interested item must put the post on Ben's screened list and show the reduce-recommendation
 * toast. Each use opens a fresh menu through longPress, because the menu closes after a choice.
 */
package com.mivonex.gkd.video;

import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.dialog.VideoLongPressDialog;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** The long-press menu of a video (download disabled, favourite, not interested). */
public class LongPressTest extends FeedTest {

    /** Long-presses the page's player and returns the menu once it is shown. */
    private static VideoLongPressDialog longPress(VideoContentFragment page) {
        // onLongPress is called directly with the player view instead of a touch gesture.
        page.onLongPress(page.getView().findViewById(R.id.jzvd_player));
        VideoLongPressDialog[] menu = new VideoLongPressDialog[1];
        // The menu is a child fragment of the page, so it is searched for under the page's child
        // fragment manager.
        waitFor("the menu", () -> (menu[0] = find(page.getChildFragmentManager(), VideoLongPressDialog.class)) != null
                && menu[0].getView() != null);
        return menu[0];
    }

    @Test
    public void theLongPressMenuTakesAVideoOutOfTheFeed() {
        HomeVideoFragment feed = bensFeed();
        closeSignInTip(feed.requireActivity());
        VideoContentFragment free = swipeTo(feed, 2, "Noodles in ten minutes");
        // The id of the server's first video post is the one the favourite and screening checks
        // below look for.
        long postId = SERVER.store().video.posts.get(0).get("id").getAsLong();

        VideoLongPressDialog menu = longPress(free);
        menu.getView().findViewById(R.id.ll_download).performClick();
        waitFor("the download toast", () -> free.getString(R.string.gkd_video_download_unopen).equals(Toasts.latest()));
        // The test waits for the menu to close before long-pressing again, so the next find cannot
        // return the old menu.
        waitFor("the menu closed", () -> !menu.isAdded());

        VideoLongPressDialog again = longPress(free);
        again.getView().findViewById(R.id.ll_video_collect).performClick();
        waitFor("the favourite on the server", () -> SERVER.store().posts.posts.get(postId).favoredBy.contains(BEN));
        waitFor("the favourite toast", () -> free.getString(R.string.gkd_collected).equals(Toasts.latest()));
        waitFor("the menu closed", () -> !again.isAdded());

        longPress(free).getView().findViewById(R.id.ll_video_no_like).performClick();
        waitFor("the post screened", () -> SERVER.store().video.screenedBy(BEN).contains(postId));
        waitFor("the not-interested toast", () -> free.getString(R.string.gkd_video_recommend_reduce).equals(Toasts.latest()));
    }
}
