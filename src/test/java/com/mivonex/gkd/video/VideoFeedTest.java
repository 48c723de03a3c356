package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.VideoLongPressDialog;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** JOBS.md §4: the short-video feed of the home tab "Video", one VideoContentFragment a page. */
public class VideoFeedTest extends AppTest {
    private static final long BEN = 5002;

    /** The app-wide dialog gate is process state; each test starts with it open, as a new process would. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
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
                && found[0].getView() != null && ((ViewPager2) found[0].getView().findViewById(R.id.vp2_video)).getAdapter() != null
                && ((ViewPager2) found[0].getView().findViewById(R.id.vp2_video)).getAdapter().getItemCount() > 0);
        return found[0];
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

    static List<VideoContentFragment> pages(HomeVideoFragment feed) {
        List<VideoContentFragment> pages = new ArrayList<>();
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoContentFragment) {
                pages.add((VideoContentFragment) f);
            }
        }
        return pages;
    }

    static VideoContentFragment shownPage(HomeVideoFragment feed) {
        VideoContentFragment[] page = new VideoContentFragment[1];
        waitFor("the shown page", () -> {
            for (VideoContentFragment f : pages(feed)) {
                if (f.isResumed() && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The feed as Ben sees it (not VIP, no fan group): page 0 fans-only, 1 limited, 2 free. */
    private static HomeVideoFragment bensFeed() {
        AppPreferences.setFirstLaunch(false);
        AppPreferences.setVideoModelShown(true);
        signIn(BEN);
        SERVER.store().video.screenedBy(BEN).clear();
        Network.up();
        return videoChannel(startApp(MainActivity.class));
    }

    private static String title(VideoContentFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_video_content)).getText().toString().trim();
    }

    /** Swipes to the page and returns it once it shows that title. */
    private static VideoContentFragment swipeTo(HomeVideoFragment feed, int position, String title) {
        ViewPager2 pager = feed.getView().findViewById(R.id.vp2_video);
        pager.setCurrentItem(position, false);
        VideoContentFragment[] page = new VideoContentFragment[1];
        waitFor(title, () -> title.equals(title(page[0] = shownPage(feed))));
        return page[0];
    }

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
