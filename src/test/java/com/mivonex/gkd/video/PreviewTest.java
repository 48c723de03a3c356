/*
 * Clicks the free page's tv_video_special view and follows the started intent into
 * VideoPreviewActivity. There it waits for the player to load the same file. Both the URL in the
 * "data" extra and the player's current URL must contain video/chloe-0.mp4.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivonex.gkd.R;
import cn.jzvd.view.StandardPlayerView;
import com.mivonex.gkd.video.activity.VideoPreviewActivity;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** A free video of the feed opened full screen in VideoPreviewActivity, which plays it. */
public class PreviewTest extends FeedTest {

    @Test
    public void aFreeVideoOpensFullScreenAndPlays() {
        HomeVideoFragment feed = bensFeed();
        VideoContentFragment free = swipeTo(feed, 2, "Noodles in ten minutes");

        free.getView().findViewById(R.id.tv_video_special).performClick();
        Intent next = shadowOf(free.requireActivity()).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("data");
        assertTrue(url, url.contains("video/chloe-0.mp4"));
        Activity preview = open(next);

        StandardPlayerView player = preview.findViewById(R.id.video_player_view);
        // mediaPlayer and its current URL can both still be null at first, so each is checked
        // before contains.
        waitFor("the video playing", () -> player.mediaPlayer != null && player.mediaPlayer.getCurrentUrl() != null
                && player.mediaPlayer.getCurrentUrl().contains("video/chloe-0.mp4"));
        assertTrue(player.isShown());
    }
}
