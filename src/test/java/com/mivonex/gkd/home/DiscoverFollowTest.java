/*
 * A Robolectric test in which a signed-in user, 5002, follows the "City walks" topic from
 * Discover's chosen-topic list. It uses DiscoverTest's helpers to start the app and find the
 * fragment, and SearchTest's row helpers to scan the list, then checks the follower set on the
 * stub server.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.chosenNames;
import static com.mivonex.gkd.home.DiscoverTest.clickBottomTab;
import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;

import android.app.Activity;
import android.view.View;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.find.FollowTopicFragment;

import org.junit.Test;

import stubs.server.TopicData;

/** Following a topic from Discover (its own class: the signed-in user stays cached in the JVM). */
public class DiscoverFollowTest extends AppTest {

    @Test
    public void followingAChosenTopicFromDiscover() {
        // get() throws if the seeded store has no "City walks" topic.
        TopicData city = SERVER.store().topics.values().stream().filter(t -> t.name.equals("City walks")).findFirst().get();
        // Removing the user first means any follow seen later was made by the tap.
        city.followers.remove(5002L);
        signIn(5002);
        Activity main = startMain();
        clickBottomTab(main, 2);
        FollowTopicFragment follow = waitForFragment(main, FollowTopicFragment.class);
        waitLogged("the chosen topics", () -> chosenNames(follow).contains("City walks"));
        // A one-element array lets the polling lambda hand the found button back out.
        View[] button = new View[1];
        waitFor("the topic's follow button", () -> {
            // Rows without a bound holder are skipped, and the scan stops at the first row that
            // shows the topic's name and has a select button.
            for (int i = 0; i < count(follow.requireView(), R.id.mRecyclerView) && button[0] == null; i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = row(follow.requireView(), R.id.mRecyclerView, i);
                if (holder != null && holder.itemView.findViewById(R.id.tv_select) != null && screenOf(holder.itemView).contains("City walks")) {
                    button[0] = holder.itemView.findViewById(R.id.tv_select);
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
        waitLogged("the follow on the server", () -> city.followers.contains(5002L));
    }

}
