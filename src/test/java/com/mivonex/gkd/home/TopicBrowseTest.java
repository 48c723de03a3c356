/*
 * Checks following a topic from the all-topics category screen and from the topic list, each
 * opened directly over the main activity. Each test removes user 5001 from the topic's followers,
 * signs in, opens the screen, and calls follow, which finds the row naming the topic and taps its
 * author_relation button. The test then waits for the stub server's follower set to contain the
 * user.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.dataCount;
import static com.mivonex.gkd.home.SearchTest.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.topic.TopicListFragment;
import com.mivonex.gkd.ui.my.activity.AllTopicActivity;
import com.mivonex.gkd.ui.my.fragment.TopicCategoryFragment;
import com.mivonex.gkd.ui.my.fragment.TopicSecondaryListFragment;

import org.junit.Test;

import stubs.server.TopicData;

/**
 * Browsing all topics by category, and the topic list with follow buttons. No screen of
 * the app opens AllTopicActivity or hosts TopicListFragment, so the tests open them over the running app.
 */
public class TopicBrowseTest extends AppTest {

    /** Taps the follow button of the list's row showing the topic. */
    private static void follow(View root, String topic) {
        // Each wait pass scans the rows, laying each out with row; a row matches only when it has
        // the follow button and its text contains the topic name, and the scan stops at the first
        // match.
        View[] button = new View[1];
        waitLogged("the row of " + topic, () -> {
            for (int i = 0; i < count(root, R.id.mRecyclerView) && button[0] == null; i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = row(root, R.id.mRecyclerView, i);
                if (holder != null && holder.itemView.findViewById(R.id.author_relation) != null && screenOf(holder.itemView).contains(topic)) {
                    button[0] = holder.itemView.findViewById(R.id.author_relation);
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
    }

    @Test
    public void allTopicsShowsACategorysTopicsAndFollowsOne() {
        TopicData food = TopicPageTest.topic("Street food");
        food.followers.remove(5001L);
        // The opened category page is matched on this id through its targetId argument, which ties
        // the tapped row to the category.
        long foodCategory = SERVER.store().topicCategories.get(1).id;
        signIn(5001);
        Activity main = startMain();
        Activity all = open(new Intent(main, AllTopicActivity.class));
        TopicSecondaryListFragment categories = waitForFragment(all, TopicSecondaryListFragment.class);
        waitLogged("the categories", () -> count(categories.requireView(), R.id.mRecyclerView) == 4);
        // Row 3 of the four categories is tapped; the wait below accepts only a page whose
        // targetId equals the id read above.
        row(categories.requireView(), R.id.mRecyclerView, 3).itemView.performClick();
        TopicCategoryFragment[] page = new TopicCategoryFragment[1];
        waitLogged("the food topics", () -> {
            // Several category pages can be child fragments at once; only the one with a view, the
            // matching targetId and "Street food" on screen is used.
            for (Fragment f : categories.getChildFragmentManager().getFragments()) {
                if (f instanceof TopicCategoryFragment && f.getView() != null && f.requireArguments().getLong("targetId") == foodCategory
                        && screenOf(f.requireView()).contains("Street food")) {
                    page[0] = (TopicCategoryFragment) f;
                }
            }
            return page[0] != null;
        });
        follow(page[0].requireView(), "Street food");
        waitLogged("the follow on the server", () -> food.followers.contains(5001L));
    }

    @Test
    public void theTopicListFollowsATopicFromItsButton() {
        TopicData trails = TopicPageTest.topic("Mountain trails");
        trails.followers.remove(5001L);
        signIn(5001);
        Activity main = startMain();
        TopicListFragment list = new TopicListFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // At least four topics must be listed before the row for Mountain trails is looked for.
        waitLogged("the topics", () -> list.getView() != null && dataCount(list.requireView(), R.id.mRecyclerView) >= 4);
        follow(list.requireView(), "Mountain trails");
        waitLogged("the follow on the server", () -> trails.followers.contains(5001L));
    }
}
