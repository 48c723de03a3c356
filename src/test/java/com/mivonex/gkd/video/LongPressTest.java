package com.mivonex.gkd.video;

import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.dialog.VideoLongPressDialog;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** JOBS.md §4 job 6: the long-press menu of a video (download disabled, not interested). */
public class LongPressTest extends FeedTest {

    @Test
    public void theLongPressMenuTakesAVideoOutOfTheFeed() {
        HomeVideoFragment feed = bensFeed();
        closeSignInTip(feed.requireActivity());
        VideoContentFragment free = swipeTo(feed, 2, "Noodles in ten minutes");
        long postId = SERVER.store().video.posts.get(0).get("id").getAsLong();

        free.onLongPress(free.getView().findViewById(R.id.jzvd_player));
        VideoLongPressDialog[] menu = new VideoLongPressDialog[1];
        waitFor("the menu", () -> (menu[0] = find(free.getChildFragmentManager(), VideoLongPressDialog.class)) != null && menu[0].getView() != null);
        menu[0].getView().findViewById(R.id.ll_download).performClick();
        waitFor("the download toast", () -> free.getString(R.string.gkd_video_download_unopen).equals(Toasts.latest()));
        VideoLongPressDialog closed = menu[0];
        waitFor("the menu closed", () -> !closed.isAdded());

        free.onLongPress(free.getView().findViewById(R.id.jzvd_player));
        waitFor("the menu again", () -> (menu[0] = find(free.getChildFragmentManager(), VideoLongPressDialog.class)) != null
                && menu[0].getView() != null);
        menu[0].getView().findViewById(R.id.ll_video_no_like).performClick();
        waitFor("the post screened", () -> SERVER.store().video.screenedBy(BEN).contains(postId));
        waitFor("the not-interested toast", () -> free.getString(R.string.gkd_video_recommend_reduce).equals(Toasts.latest()));
    }
}
