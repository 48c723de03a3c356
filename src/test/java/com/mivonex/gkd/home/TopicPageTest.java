package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.clickBottomTab;
import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.topic.TopicDetailFragmentV3;
import com.mivonex.gkd.ui.find.FollowTopicFragment;
import com.mivonex.gkd.ui.login.LoginActivity;

import org.junit.Test;

import stubs.server.TopicData;

/** JOBS.md §14 jobs 2 and 3: a topic's page, opened from Discover, with its tabs and its follow, post and share buttons. */
public class TopicPageTest extends AppTest {

    private static TopicData topic(String name) {
        return SERVER.store().topics.values().stream().filter(t -> t.name.equals(name)).findFirst().get();
    }

    private static Activity openTopicFromDiscover(String name) {
        Activity main = startMain();
        clickBottomTab(main, 2);
        FollowTopicFragment follow = waitForFragment(main, FollowTopicFragment.class);
        waitLogged("the chosen topics", () -> count(follow.requireView(), R.id.mRecyclerView) >= 2);
        for (int i = 1; i < count(follow.requireView(), R.id.mRecyclerView); i++) {
            View item = row(follow.requireView(), R.id.mRecyclerView, i).itemView;
            if (screenOf(item).contains(name)) {
                item.performClick();
                break;
            }
        }
        Activity page = open(shadowOf(main).getNextStartedActivity());
        assertTrue(page instanceof TopicDetailActivityV3);
        return page;
    }

    @Test
    public void theTopicPageShowsItsTabsAndFollowsTheTopic() {
        TopicData city = topic("City walks");
        city.followers.remove(5002L);
        signIn(5002);
        Activity page = openTopicFromDiscover("City walks");
        TopicDetailFragmentV3 fragment = waitForFragment(page, TopicDetailFragmentV3.class);
        waitLogged("the topic", () -> screenOf(fragment.requireView()).contains("City walks"));
        ViewPager pager = fragment.requireView().findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        fragment.requireView().findViewById(R.id.ll_up_subscription).performClick();
        waitLogged("the follow on the server", () -> city.followers.contains(5002L));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginToFollow() {
        Activity page = openTopicFromDiscover("City walks");
        TopicDetailFragmentV3 fragment = waitForFragment(page, TopicDetailFragmentV3.class);
        fragment.requireView().findViewById(R.id.ll_up_subscription).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
