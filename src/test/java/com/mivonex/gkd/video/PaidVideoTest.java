/*
 * Swipes Ben's feed to the limited page 1 and checks that the app calls checkBrowser and then
 * hides the pay guide. Calls are counted before the swipe, so only a call made for this page can
 * end the first wait.
 */
package com.mivonex.gkd.video;

import android.view.View;

import com.mivonex.gkd.R;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** A limited video is checked with the server (free views) before it plays. */
public class PaidVideoTest extends FeedTest {

    @Test
    public void aLimitedVideoAsksTheServerBeforeItPlays() {
        HomeVideoFragment feed = bensFeed();
        long checks = SERVER.calls().stream().filter("GET major-api/vipConfig/v1/checkBrowser"::equals).count();

        VideoContentFragment limited = swipeTo(feed, 1, "Dumplings from scratch");
        waitFor("the view check", () -> SERVER.calls().stream().filter("GET major-api/vipConfig/v1/checkBrowser"::equals).count() > checks);
        View guide = limited.getView().findViewById(R.id.pay_guide_view);
        waitFor("the limited video unlocked", () -> guide.getVisibility() != View.VISIBLE);
    }
}
