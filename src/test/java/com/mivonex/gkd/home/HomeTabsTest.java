/*
 * Drives the home screen's channel tabs under Robolectric against the stub server. Each test
 * starts the main activity, waits for HomeFragment and for a "Recommend" tab, then reads or taps
 * the TabLayout. tabTexts reads the visible tab titles and shownKeys reads HomeTabManager's shown
 * labels, so assertions can check both the screen and the manager. The customisation tests clear
 * the manager's tab-visible flag, reach HomeLabelActivity through openLabels, change the channels
 * there and leave with the back button before anything is checked.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeLabelInfo;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.home.adapter.HomeLabelAdapter;
import com.mivonex.gkd.manager.HomeTabManager;
import com.mivonex.gkd.ui.home.activity.HomeLabelActivity;
import com.mivonex.gkd.ui.home.fragment.HomeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.VideoState;

/** The home channel tabs the server lists, a channel's header rows, and customising them. */
public class HomeTabsTest extends AppTest {

    /**
     * Collects each tab's title in tab order; String.valueOf turns a tab with no text into the
     * string "null" instead of failing, so contains checks simply miss it.
     */
    private static List<String> tabTexts(View home) {
        TabLayout tabs = home.findViewById(R.id.home_tab);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    /**
     * Maps the labels HomeTabManager currently shows to their link keys, in the manager's order,
     * so tests compare stable keys such as "recommend" rather than shown titles.
     */
    private static List<String> shownKeys() {
        return HomeTabManager.Companion.getInstance().getShowTabLabelList().stream()
                .map(HomeLabelInfo::getLinkKey).collect(Collectors.toList());
    }

    @Test
    public void theHomeTabShowsTheServersChannels() {
        Activity main = startMain();
        HomeFragment home = waitForFragment(main, HomeFragment.class);
        // The tabs are filled after the fragment appears, so the test waits for one known title
        // before reading the whole list.
        waitFor("the channel tabs", () -> tabTexts(home.requireView()).contains("Recommend"));
        List<String> texts = tabTexts(home.requireView());
        // Titles that have string resources are read through them, so the check holds whatever
        // text the resources give.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.gkd_focus)));
        assertTrue(texts.toString(), texts.contains("Video"));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.gkd_tab_film)));
        // Shows the tabs came over the network: at least one recorded server call contains
        // "navigation".
        assertTrue(SERVER.calls().toString(), SERVER.calls().stream().anyMatch(c -> c.contains("navigation")));
    }

    @Test
    public void aChannelShowsItsBannerTopTenAndAreasAboveItsPosts() {
        // Adds a video in the "Cooking" area with watchCount 999; the position-1 assertion below
        // expects it to lead the top-ten row.
        SERVER.store().video.add(SERVER.store(), 5003L, VideoState.TYPE_VIDEO, 0, 0, "The week's most watched",
                "video/hit.mp4", 30, 701L, "Cooking").addProperty("watchCount", 999);
        Activity main = startMain();
        HomeFragment home = waitForFragment(main, HomeFragment.class);
        waitFor("the channel tabs", () -> tabTexts(home.requireView()).contains("Recommend"));
        TabLayout tabs = home.requireView().findViewById(R.id.home_tab);
        // The tab is chosen by the title's index in tabTexts, which holds only because tabTexts
        // reads tabs in the TabLayout's own order.
        tabs.getTabAt(tabTexts(home.requireView()).indexOf("Recommend")).view.performClick();
        // A one-element array lets the lambda record the fragment it finds, since captured locals
        // must be effectively final.
        ComplexPostFragment[] feed = new ComplexPostFragment[1];
        waitFor("the channel's header rows", () -> {
            // The home fragment can hold several feed fragments; only one with a view and the
            // complex_key_word argument "recommend" is the Recommend channel's.
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof ComplexPostFragment && f.getView() != null
                        && "recommend".equals(f.requireArguments().getString("complex_key_word"))) {
                    feed[0] = (ComplexPostFragment) f;
                }
            }
            // The first three rows must be banner, top-ten and recommend-area in that order; later
            // rows are posts and are not checked.
            return feed[0] != null && FeedTest.rows(feed[0]).stream().limit(3).map(ComplexBean::getComplexType)
                    .collect(Collectors.toList()).equals(List.of(ComplexBean.COMPLEX_TYPE_BANNER,
                            ComplexBean.COMPLEX_TYPE_TOP10, ComplexBean.COMPLEX_TYPE_RECOMMEND_AREA));
        });
        // Position 1 is the top-ten row and position 2 the area row, matching the order awaited
        // above.
        assertEquals("The week's most watched", text(feed[0], 1, R.id.content_tv));
        assertEquals("Cooking", text(feed[0], 2, R.id.tv_title));
    }

    /** The text of a view in the feed's row at position, scrolled to. */
    private static String text(ComplexPostFragment feed, int position, int id) {
        RecyclerView list = feed.requireView().findViewById(R.id.mRecyclerView);
        // A holder exists only for a row that has been laid out, so the scroll is repeated on each
        // pass until the position has one.
        waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Opens channel customisation from the more-labels icon; the started intent is taken from the
     * Robolectric shadow and launched with open, and the wait ensures the other-channels list has
     * rows before tests touch it.
     */
    private static Activity openLabels(Activity main, HomeFragment home) {
        waitFor("the channel tabs", () -> tabTexts(home.requireView()).contains("Recommend"));
        home.requireView().findViewById(R.id.iv_label_more).performClick();
        Activity labels = open(shadowOf(main).getNextStartedActivity());
        assertTrue(labels instanceof HomeLabelActivity);
        waitFor("the other channels", () -> count(labels.getWindow().getDecorView(), R.id.all_label_recycler) > 0);
        return labels;
    }

    @Test
    public void addingAChannelShowsItAsAHomeTab() {
        HomeTabManager.Companion.getInstance().setTabVisible(false);
        Activity main = startMain();
        HomeFragment home = waitForFragment(main, HomeFragment.class);
        Activity labels = openLabels(main, home);
        View root = labels.getWindow().getDecorView();
        row(root, R.id.mine_label_recycler, 0).itemView.findViewById(R.id.item_bg_fl).performLongClick();
        HomeLabelAdapter others = (HomeLabelAdapter) ((androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.all_label_recycler)).getAdapter();
        int tv = -1;
        // Finds the "tv" channel by link key rather than by position, so the other channels' order
        // does not matter; with repeated keys the last match wins.
        for (int i = 0; i < others.getLabels().size(); i++) {
            if ("tv".equals(others.getLabels().get(i).getLinkKey())) {
                tv = i;
            }
        }
        row(root, R.id.all_label_recycler, tv).itemView.findViewById(R.id.item_bg_fl).performClick();
        // The shown-key check right after the back press reads HomeTabManager directly, while the
        // home tab strip is only awaited, as it updates later.
        labels.findViewById(R.id.tv_back).performClick();
        assertTrue(labels.isFinishing());
        assertTrue(shownKeys().contains("tv"));
        waitFor("the new tab", () -> tabTexts(home.requireView()).contains(main.getString(R.string.gkd_tv)));
    }

    @Test
    public void theSwitchResetsTheTabsToTheDefaults() {
        // Starting with the flag false makes the final isTabVisible assertion show that the switch
        // set it.
        HomeTabManager.Companion.getInstance().setTabVisible(false);
        Activity main = startMain();
        HomeFragment home = waitForFragment(main, HomeFragment.class);
        Activity labels = openLabels(main, home);
        labels.findViewById(R.id.switch_button).performClick();
        labels.findViewById(R.id.tv_back).performClick();
        // After the switch the shown keys are exactly these four defaults, in this order.
        assertEquals(List.of("home/follow", "recommend", "video", "film"), shownKeys());
        assertTrue(HomeTabManager.Companion.getInstance().isTabVisible());
    }
}
