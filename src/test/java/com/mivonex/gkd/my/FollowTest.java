package com.mivonex.gkd.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.ui.my.activity.AttentionActivity;
import com.mivonex.gkd.ui.my.activity.FansActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.dialog.PullBlackUserDialogFragment;
import com.mivonex.gkd.dialog.UserDetailMoreDialogFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.ui.dynamic.activity.MoreFocusActivity;
import com.mivonex.gkd.ui.home.activity.AttentionRecommendAllActivity;
import com.mivonex.gkd.ui.my.fragment.AttentionTopicFragment;

import org.junit.Test;

import stubs.server.TopicData;
import stubs.server.User;

/** JOBS.md §7: follow, fans and block. */
public class FollowTest extends MyAppTest {

    @Test
    public void meFollowShowsTheUsersIFollow() {
        User me = newUser("Follow Lister");
        User a = newUser("Followed One");
        User b = newUser("Followed Two");
        SERVER.store().follow(me.id, a.id);
        SERVER.store().follow(me.id, b.id);
        signIn(me.id);
        Activity main = startMain();

        Activity attention = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_follow));

        assertTrue(attention instanceof AttentionActivity);
        waitForText(attention, "Followed One");
        waitForText(attention, "Followed Two");
    }

    @Test
    public void myFansListFollowsBack() {
        User me = newUser("Fan Owner");
        User fan = newUser("Loyal Fan");
        SERVER.store().follow(fan.id, me.id);
        signIn(me.id);
        Activity main = startMain();

        Activity fans = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_fens));
        assertTrue(fans instanceof FansActivity);
        waitForText(fans, "Loyal Fan");
        row(fans.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.author_relation).performClick();

        waitFor("the follow-back on the server", () -> SERVER.store().follows(me.id, fan.id));
    }

    @Test
    public void theRecommendedCreatorsScreenFollowsACreator() {
        User me = newUser("Creator Seeker");
        User creator = newUser("Rising Creator");
        creator.upUser = true;
        for (int i = 0; i < 50; i++) {
            SERVER.store().follow(newUser("Crowd " + i).id, creator.id);
        }
        signIn(me.id);
        Activity main = startMain();
        // the feed's recommend card opens the screen this way
        AttentionRecommendAllActivity.Companion.start(main);
        Activity all = open(shadowOf(main).getNextStartedActivity());
        waitForText(all, "Rising Creator");

        row(all.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.listener_btn).performClick();

        waitFor("the follow on the server", () -> SERVER.store().follows(me.id, creator.id));
    }

}
