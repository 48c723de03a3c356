/*
 * Opens a tag's page by tapping a topic page's header column and checks the page against the stub
 * server. The @Before reuses TopicPageTest's dialogsAllowed setup. The test links the City walks
 * topic's column to a tag, raises the watch count of the Dumplings posts, then goes through
 * LabelsFragmentV2's small-video tab, share dialog, post dialog and finally the newest and hottest
 * tabs, in that order.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.dataCount;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.topic.TopicDetailFragmentV3;
import com.mivonex.gkd.ui.label.fragment.LabelsFragmentV2;
import com.mivonex.gkd.ui.label.fragment.SmallVideoFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import stubs.server.TopicData;

/** A tag's page (here opened from a topic's header column) with its newest, hottest and small-video tabs. */
public class TagPageTest extends AppTest {

    @Before
    public void dialogsAllowed() {
        // Runs TopicPageTest's setup on a fresh instance, so both classes start from the same
        // dialog state.
        new TopicPageTest().dialogsAllowed();
    }

    @Test
    public void theTagPageListsTheTagsPostsAndOpensShareAndPost() {
        TopicData city = TopicPageTest.topic("City walks");
        TopicPageTest.columnToTag(city, 701);
        // The watch count of 40 is what the hottest list at the end expects to put the Dumplings
        // post first.
        SERVER.store().video.posts.stream().filter(p -> p.get("content").getAsString().startsWith("Dumplings"))
                .forEach(p -> p.addProperty("watchCount", 40));
        signIn(5001);
        Activity topicPage = TopicPageTest.openTopicFromDiscover("City walks");
        Activity tagPage = open(TopicPageTest.tapHeaderColumn(topicPage, waitForFragment(topicPage, TopicDetailFragmentV3.class)));
        LabelsFragmentV2 labels = waitForFragment(tagPage, LabelsFragmentV2.class);
        waitLogged("the tag", () -> screenOf(labels.requireView().findViewById(R.id.tv_label_name)).contains("Cooking"));
        assertEquals(3, ((ViewPager) labels.requireView().findViewById(R.id.mViewPager)).getAdapter().getCount());
        ((View) ((SlidingTabLayout) labels.requireView().findViewById(R.id.mTabLayout)).getTitleView(2).getParent()).performClick();
        SmallVideoFragment small = waitForFragment(tagPage, SmallVideoFragment.class);
        waitLogged("the tag's small videos", () -> dataCount(small.requireView(), R.id.mRecyclerView) == 3);
        // Dialogs are enabled only now, just before the share and post buttons are tapped.
        DialogGate.Companion.getInstance().enableDialogs();
        labels.requireView().findViewById(R.id.iv_post_share).performClick();
        Fragment[] share = new Fragment[1];
        // Both the fragment under tag ShareFriendDialog and its view are awaited, since the cancel
        // button is found in that view.
        waitFor("the share dialog", () -> (share[0] = labels.getChildFragmentManager().findFragmentByTag("ShareFriendDialog")) != null
                && share[0].getView() != null);
        share[0].requireView().findViewById(R.id.tv_cancel).performClick();
        waitFor("the share dialog closed", () -> labels.getChildFragmentManager().findFragmentByTag("ShareFriendDialog") == null);
        labels.requireView().findViewById(R.id.iv_release).performClick();
        waitFor("the post dialog", () -> labels.getChildFragmentManager().findFragmentByTag("release") != null);
        ViewPager pager = labels.requireView().findViewById(R.id.mViewPager);
        List<String> newest = Arrays.asList("The fans-only braised pork", "Dumplings from scratch", "Noodles in ten minutes");
        List<String> hottest = Arrays.asList("Dumplings from scratch", "The fans-only braised pork", "Noodles in ten minutes");
        // Newest and hottest list the same three posts in different orders; the pager is moved to
        // each tab before its fragment's titles are compared.
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i, false);
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            List<String> expected = i == 0 ? newest : hottest;
            waitLogged("tab " + i + "'s posts", () -> tab.getView() != null && TopicPageTest.postTitles(tab.getView()).equals(expected));
        }
    }
}
