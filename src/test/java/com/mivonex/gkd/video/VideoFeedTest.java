/*
 * Opens Ben's feed and checks the navigation/video request and the three pages. It then checks
 * that the fans-only post shows on the first page and that a watch statistic is recorded for its
 * creator. Finally it swipes to page 1 and checks that a different fragment shows there.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** Swiping through the short-video feed, one post a page (and a creator's post seen is reported). */
public class VideoFeedTest extends FeedTest {

    @Test
    public void swipingTheVideoFeedShowsOnePostAPage() {
        HomeVideoFragment feed = bensFeed();
        assertTrue(SERVER.calls().contains("GET post-api/post/v1/post/navigation/video"));
        assertEquals(3, pager(feed).getAdapter().getItemCount());
        VideoContentFragment first = shownPage(feed);
        waitFor("the first video", () -> "The fans-only braised pork".equals(title(first)));
        waitFor("the creator's watch statistic", () -> !SERVER.store().uploaderWatches.isEmpty());

        VideoContentFragment second = swipeTo(feed, 1, "Dumplings from scratch");
        // The swipe must show a different fragment instance, not the first page with a new title.
        assertNotSame(first, second);
    }
}
