package com.mivonex.gkd.video;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.task.widget.TaskTipDialog;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the tests on the short-video feed of the home tab "Video", one VideoContentFragment a
 * page. The player behind the pages (cn.jzvd.audio.CurrentPlayer, ExoPlayer) lives as long as the JVM and is
 * bound to the test that started it, so each test that plays the feed is alone in its class (a JVM per class).
 */
abstract class FeedTest extends AppTest {
    static final long BEN = 5002;

    /** The feed as Ben sees it (not VIP, no fan group): page 0 fans-only, 1 limited, 2 free. */
    static HomeVideoFragment bensFeed() {
        DialogGate.Companion.getInstance().enableDialogs();
        AppPreferences.setFirstLaunch(false);
        AppPreferences.setVideoModelShown(true);
        signIn(BEN);
        SERVER.store().video.screenedBy(BEN).clear();
        Network.up();
        return videoChannel(startApp(MainActivity.class));
    }

    /** Clicks the home channel tab named "Video" and returns its feed once the pages are there. */
    static HomeVideoFragment videoChannel(Activity main) {
        TabLayout tabs = main.findViewById(R.id.home_tab);
        waitFor("the channel tabs", () -> tabs.getTabCount() > 2);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Video".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        HomeVideoFragment[] found = new HomeVideoFragment[1];
        waitFor("the video feed", () -> (found[0] = find(((FragmentActivity) main).getSupportFragmentManager(), HomeVideoFragment.class)) != null
                && found[0].getView() != null && pager(found[0]).getAdapter() != null
                && pager(found[0]).getAdapter().getItemCount() > 0);
        return found[0];
    }

    /**
     * Closes the daily sign-in tip the home tab pops up for a user who has not signed in today (Ben has not),
     * with its close button as a user would; no other dialog shows while it is open.
     */
    static void closeSignInTip(Activity main) {
        TaskTipDialog[] tip = new TaskTipDialog[1];
        waitFor("the sign-in tip", () -> (tip[0] = find(((FragmentActivity) main).getSupportFragmentManager(), TaskTipDialog.class)) != null
                && tip[0].getView() != null);
        tip[0].getView().findViewById(R.id.iv_close).performClick();
        waitFor("the sign-in tip closed", () -> !tip[0].isAdded());
    }

    static ViewPager2 pager(HomeVideoFragment feed) {
        return feed.getView().findViewById(R.id.vp2_video);
    }

    /** The resumed fragment of that type anywhere under the manager. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static VideoContentFragment shownPage(HomeVideoFragment feed) {
        VideoContentFragment[] page = new VideoContentFragment[1];
        waitFor("the shown page", () -> {
            page[0] = null;
            for (Fragment f : feed.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoContentFragment && f.isResumed() && f.getView() != null) {
                    page[0] = (VideoContentFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String title(VideoContentFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_video_content)).getText().toString().trim();
    }

    /** Swipes to the page and returns it once it shows that title. */
    static VideoContentFragment swipeTo(HomeVideoFragment feed, int position, String title) {
        pager(feed).setCurrentItem(position, false);
        VideoContentFragment[] page = new VideoContentFragment[1];
        waitFor(title, () -> title.equals(title(page[0] = shownPage(feed))));
        return page[0];
    }
}
