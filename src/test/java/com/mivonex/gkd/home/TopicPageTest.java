/*
 * Tests that drive a topic's page in Robolectric against the stub server. The helpers seed
 * SERVER.store() with posts and header columns, open the topic from the topic list on the Discover
 * tab, and read post titles back out of the page's views. Every test that seeds data does so
 * before it signs in and before it calls openTopicFromDiscover. Results are checked against the
 * store (followers), against the intents the page records as started, and against the adapters'
 * data.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.clickBottomTab;
import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.topic.TopicDetailFragmentV3;
import com.mivonex.gkd.ui.find.FollowTopicFragment;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;
import com.mivonex.gkd.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.TopicData;

/** A topic's page, opened from Discover, with its tabs, posts, header columns and its follow and share buttons. */
public class TopicPageTest extends AppTest {

    /**
     * Matches the exact name. findFirst().get() throws NoSuchElementException when no topic has
     * that name, and if two topics share a name it takes the first in the map's iteration order.
     */
    static TopicData topic(String name) {
        return SERVER.store().topics.values().stream().filter(t -> t.name.equals(name)).findFirst().get();
    }

    static Activity openTopicFromDiscover(String name) {
        Activity main = startWithPopupsSeen();
        // Bottom tab index 2 is the one that hosts FollowTopicFragment, which the next line waits
        // for.
        clickBottomTab(main, 2);
        FollowTopicFragment follow = waitForFragment(main, FollowTopicFragment.class);
        // The loop below starts at row 1, so row 0 is never matched, and at least two rows must be
        // bound before any topic can be found.
        waitLogged("the chosen topics", () -> count(follow.requireView(), R.id.mRecyclerView) >= 2);
        // The row count is read again on each pass. The first row whose text contains the name is
        // clicked, so a longer name that contains it would also match.
        for (int i = 1; i < count(follow.requireView(), R.id.mRecyclerView); i++) {
            View item = row(follow.requireView(), R.id.mRecyclerView, i).itemView;
            if (screenOf(item).contains(name)) {
                item.performClick();
                break;
            }
        }
        // Robolectric only records the click's start request. The intent is taken from the main
        // activity's shadow and opened here so the test can drive the topic page.
        Activity page = open(shadowOf(main).getNextStartedActivity());
        assertTrue(page instanceof TopicDetailActivityV3);
        return page;
    }

    @Test
    public void theTopicPageShowsItsTabsAndFollowsTheTopic() {
        TopicData city = topic("City walks");
        // Dropping user 5002 from the followers first means the wait at the end can only pass once
        // the tap below has added them again.
        city.followers.remove(5002L);
        signIn(5002);
        Activity page = openTopicFromDiscover("City walks");
        TopicDetailFragmentV3 fragment = waitForFragment(page, TopicDetailFragmentV3.class);
        waitLogged("the topic", () -> screenOf(fragment.requireView()).contains("City walks"));
        ViewPager pager = fragment.requireView().findViewById(R.id.mViewPager);
        // The page is expected to build exactly three tabs; the second test checks what each one
        // holds.
        assertEquals(3, pager.getAdapter().getCount());
        fragment.requireView().findViewById(R.id.ll_up_subscription).performClick();
        waitLogged("the follow on the server", () -> city.followers.contains(5002L));
    }

    /** Dialogs allowed (the topic page is opened with today's home task pop-ups seen, see startWithPopupsSeen). */
    @Before
    public void dialogsAllowed() {
        // DialogGate is a singleton and stays closed after an earlier test's dialog, so it is
        // opened before each test. TopicPickTest calls this through a new instance of this class.
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** A post of the given type (1 text, 2 pictures, 3 video) published into the topic by user 5003. */
    static void postInto(TopicData topic, int type, String title) {
        JsonObject post = new JsonObject();
        // Holding the store's lock keeps the new id, the timestamp and the list insert together
        // against other threads using the store.
        synchronized (SERVER.store()) {
            post.addProperty("id", SERVER.store().newId());
            post.addProperty("userId", 5003);
            post.addProperty("topicId", topic.id);
            post.addProperty("type", type);
            post.addProperty("title", title);
            post.addProperty("createdAt", SERVER.store().now());
            SERVER.store().release.posts.add(post);
        }
    }

    /** The titles of the posts the page's post lists hold. */
    static List<String> postTitles(View view) {
        // Searches the view tree depth-first. Any RecyclerView with a BaseQuickAdapter adds the
        // titles from its whole data list, not just the rows on screen, skipping items that are
        // not ComplexBean or that hold no post.
        List<String> titles = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof ComplexBean && ((ComplexBean) item).getPost() != null) {
                    titles.add(((ComplexBean) item).getPost().title);
                }
            }
        }
        // Children are visited after the view's own list, so titles from a list come before titles
        // from lists nested in its rows. A view that is not a ViewGroup ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(postTitles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }

    /** A header column on the topic's page that opens a tag's page. */
    static void columnToTag(TopicData topic, long tagId) {
        JsonObject column = new JsonObject();
        // Built under the store lock, like postInto. The tag id is stored as a string in targetId,
        // and the test expects it back as the long extra "data" (701 → 701L).
        synchronized (SERVER.store()) {
            column.addProperty("id", SERVER.store().newId());
            column.addProperty("topicId", topic.id);
            column.addProperty("type", 1);
            column.addProperty("title", "Our tag");
            column.addProperty("targetType", 7);
            column.addProperty("targetId", String.valueOf(tagId));
            topic.headColumns.add(column);
        }
    }

    /** Taps the topic page's only header column; returns the activity it starts. */
    static Intent tapHeaderColumn(Activity page, TopicDetailFragmentV3 fragment) {
        // Waits for exactly one bound row, so a second column in the store would keep this wait
        // from passing.
        waitFor("the header column", () -> count(fragment.requireView(), R.id.topic_top_rv) == 1);
        row(fragment.requireView(), R.id.topic_top_rv, 0).itemView.performClick();
        // Returns null if the tap started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theTopicPageListsItsPostsSharesAndOpensItsHeaderColumn() {
        // Posts of types 1, 2 and 3 are published in that order, and a column that opens tag 701
        // is added, all before the page is opened.
        TopicData food = topic("Street food");
        postInto(food, 1, "Skewers at the night market");
        postInto(food, 2, "Lanterns over the stalls");
        postInto(food, 3, "Noodles pulled by hand");
        columnToTag(food, 701);
        signIn(5001);
        Activity page = openTopicFromDiscover("Street food");
        TopicDetailFragmentV3 fragment = waitForFragment(page, TopicDetailFragmentV3.class);
        // The gate is opened again just before the share tap.
        DialogGate.Companion.getInstance().enableDialogs();
        fragment.requireView().findViewById(R.id.iv_post_share).performClick();
        // The share dialog is looked up by tag in the fragment's child manager. The wait passes
        // only when its list has exactly one bound row and that row shows the expected followed
        // user's name.
        waitLogged("the followed user to share with", () -> {
            Fragment share = fragment.getChildFragmentManager().findFragmentByTag("ShareFriendDialog");
            return share != null && share.getView() != null && count(share.requireView(), R.id.rv_share_user) == 1
                    && screenOf(row(share.requireView(), R.id.rv_share_user, 0).itemView).contains("Chloe Wu");
        });
        Intent tag = tapHeaderColumn(page, fragment);
        assertEquals(LabelsActivity.class.getName(), tag.getComponent().getClassName());
        // A default of 0 makes a missing extra fail this check.
        assertEquals(701L, tag.getLongExtra("data", 0));
        ViewPager pager = fragment.requireView().findViewById(R.id.mViewPager);
        // Expected per tab: tab 0 holds all three posts, newest first (the reverse of publishing
        // order); tab 1 holds only the type 3 post; tab 2 holds only the type 2 post. The type 1
        // post appears only in tab 0.
        String[][] tabs = {{"Noodles pulled by hand", "Lanterns over the stalls", "Skewers at the night market"},
                {"Noodles pulled by hand"}, {"Lanterns over the stalls"}};
        // Tabs are selected without animation. Each wait's lambda captures that pass's tab and
        // expected list, and List.equals demands the same titles in the same order with nothing
        // extra.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            List<String> expected = Arrays.asList(tabs[i]);
            waitLogged("tab " + i + "'s posts", () -> tab.getView() != null && postTitles(tab.getView()).equals(expected));
        }
    }

    @Test
    public void aLoggedOutUserIsSentToLoginToFollow() {
        // No signIn here, so the page is opened signed out, which AccountTest's @Before step
        // guarantees.
        Activity page = openTopicFromDiscover("City walks");
        TopicDetailFragmentV3 fragment = waitForFragment(page, TopicDetailFragmentV3.class);
        fragment.requireView().findViewById(R.id.ll_up_subscription).performClick();
        // The check runs right after the tap with no wait, so the login screen must be started
        // synchronously by the click.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
