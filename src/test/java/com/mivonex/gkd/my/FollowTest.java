/*
 * Robolectric tests that drive the follow, fans, block and topic-follow screens through their real
 * views and then check the result in SERVER's store or its call log. Each test makes fresh users
 * with newUser, seeds relations straight into the store, signs in and starts the main activity. It
 * then taps its way in from the Me tab or a started intent, and clickAndFollow or open turns each
 * recorded intent into a running activity. Answers and UI updates arrive on the looper, so checks
 * poll with waitFor instead of asserting at once.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.ui.my.activity.AttentionActivity;
import com.mivonex.gkd.ui.my.activity.FansActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.dialog.PullBlackUserDialogFragment;
import com.mivonex.gkd.dialog.UserDetailMoreDialogFragment;
import com.mivonex.gkd.event.UserFollowChangeEvent;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.ui.dynamic.activity.MoreFocusActivity;
import com.mivonex.gkd.ui.home.activity.AttentionRecommendAllActivity;
import com.mivonex.gkd.ui.my.fragment.AttentionTopicFragment;

import com.google.gson.JsonObject;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;
import com.mivonex.gkd.ui.my.fragment.AttentionUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.TopicData;
import stubs.server.User;
import stubs.server.VideoState;

/** Follow, fans and block. */
public class FollowTest extends MyAppTest {

    @Test
    public void meFollowShowsTheUsersIFollow() {
        User me = newUser("Follow Lister");
        User a = newUser("Followed One");
        User b = newUser("Followed Two");
        // The follows are stored before signIn and startMain, so the very first load of the follow
        // list already has both users in it.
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
        // Row 0 is the only fan here, and tapping its relation button sends a follow in the other
        // direction, from me to the fan.
        row(fans.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.author_relation).performClick();

        // The follow-back is checked in the store with me as the follower, not by reading the
        // button's text.
        waitFor("the follow-back on the server", () -> SERVER.store().follows(me.id, fan.id));
    }

    @Test
    public void theRecommendedCreatorsScreenFollowsACreator() {
        User me = newUser("Creator Seeker");
        User creator = newUser("Rising Creator");
        // The test expects this creator in the first row of the recommended list once it is
        // flagged upUser and given 50 followers, each a brand-new user.
        creator.upUser = true;
        for (int i = 0; i < 50; i++) {
            SERVER.store().follow(newUser("Crowd " + i).id, creator.id);
        }
        signIn(me.id);
        Activity main = startMain();
        // the feed's recommend card opens the screen this way
        AttentionRecommendAllActivity.Companion.start(main);
        // Robolectric only records started intents, so the activity that start() launched is taken
        // from main's shadow and brought up with open.
        Activity all = open(shadowOf(main).getNextStartedActivity());
        waitForText(all, "Rising Creator");

        row(all.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.listener_btn).performClick();

        waitFor("the follow on the server", () -> SERVER.store().follows(me.id, creator.id));
    }

    @Test
    public void unfollowingFromMyFollowsAsksFirst() {
        User me = newUser("Unfollow Asker");
        User a = newUser("Soon Unfollowed");
        SERVER.store().follow(me.id, a.id);
        signIn(me.id);
        Activity main = startMain();
        Activity attention = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_follow));
        // The follow screen has tabs, so the list is looked up inside AttentionUserFragment's own
        // view; a lookup from the activity could return another tab's mRecyclerView.
        AttentionUserFragment users = waitForFragment(attention, AttentionUserFragment.class);
        waitForText(attention, "Soon Unfollowed");

        row(users.requireView().findViewById(R.id.mRecyclerView), 0).findViewById(R.id.author_relation).performClick();
        TitleDialog ask = waitForFragment(attention, TitleDialog.class);
        // The follow must still be in the store while the question is showing, which shows that
        // the tap alone does not unfollow.
        assertTrue(SERVER.store().follows(me.id, a.id));
        // In this dialog tv_left is the button that goes ahead with the unfollow.
        ask.requireView().findViewById(R.id.tv_left).performClick();

        waitFor("the unfollow on the server", () -> !SERVER.store().follows(me.id, a.id));
    }

    @Test
    public void closingTheUnfollowQuestionKeepsTheFollow() {
        User me = newUser("Second Thinker");
        User a = newUser("Kept Followed");
        SERVER.store().follow(me.id, a.id);
        signIn(me.id);
        Activity main = startMain();
        Activity attention = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_follow));
        AttentionUserFragment users = waitForFragment(attention, AttentionUserFragment.class);
        waitForText(attention, "Kept Followed");

        row(users.requireView().findViewById(R.id.mRecyclerView), 0).findViewById(R.id.author_relation).performClick();
        TitleDialog ask = waitForFragment(attention, TitleDialog.class);
        // In this dialog tv_sure closes the question and keeps the follow.
        ask.requireView().findViewById(R.id.tv_sure).performClick();

        waitFor("the question closed", () -> ask.getDialog() == null || !ask.getDialog().isShowing());
        // A further second of main-looper time lets any posted request run, so the two checks that
        // follow would see a late unfollow.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SERVER.store().follows(me.id, a.id));
        // SERVER.calls() records each request as method plus path, so a missing DELETE entry means
        // the unfollow was never sent.
        assertFalse(SERVER.calls().contains("DELETE major-api/follow/v1/follow"));
    }

    @Test
    public void aUsersHomepageBlocksAndUnblocksThem() {
        User me = newUser("Blocker");
        User creator = newUser("Pest Creator");
        creator.upUser = true;
        for (int i = 0; i < 60; i++) {
            SERVER.store().follow(newUser("Pest Crowd " + i).id, creator.id);
        }
        signIn(me.id);
        Activity main = startMain();
        AttentionRecommendAllActivity.Companion.start(main);
        Activity all = open(shadowOf(main).getNextStartedActivity());
        waitForText(all, "Pest Creator");
        Activity home = clickAndFollow(all, row(all.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.header_iv));
        assertTrue(home instanceof UserDetailActivity);
        waitForText(home, "Pest Creator");

        home.findViewById(R.id.iv_edit_and_chat).performClick();
        UserDetailMoreDialogFragment more = waitForFragment(home, UserDetailMoreDialogFragment.class);
        more.requireView().findViewById(R.id.tv_block).performClick();
        PullBlackUserDialogFragment block = waitForFragment(home, PullBlackUserDialogFragment.class);
        block.requireView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the block on the server", () -> SERVER.store().blocks(me.id, creator.id));

        // find skips fragments that are being removed or have no view, so this wait makes sure
        // that the wait for the unblock dialog below returns a new dialog and not the closing
        // block dialog.
        waitFor("the block dialog closed", () -> block.getView() == null || block.isRemoving());
        // the page learns the new relation from the app's event, delivered on the main looper after the answer
        waitFor("the block event", () -> {
            // The block answer is read from the sticky UserFollowChangeEvent;
            // Long.valueOf(...).equals stays false while getBlackId is null or holds another id.
            UserFollowChangeEvent e = EventBus.getDefault().getStickyEvent(UserFollowChangeEvent.class);
            return e != null && Long.valueOf(creator.id).equals(e.getFollowStatusBean().getBlackId());
        });
        // Running the posted tasks lets the page apply the new relation before ll_follow is
        // tapped, so the tap opens the unblock dialog.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ll_follow).performClick();
        PullBlackUserDialogFragment unblock = waitForFragment(home, PullBlackUserDialogFragment.class);
        unblock.requireView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the unblock on the server", () -> !SERVER.store().blocks(me.id, creator.id));
    }

    @Test
    public void theTopicsIFollowListsThemAndUnfollowsOne() {
        User me = newUser("Topic Fan");
        // Any seeded topic will do, so the first one in the store's topics map is taken and me is
        // added to its followers.
        TopicData topic = SERVER.store().topics.values().iterator().next();
        topic.followers.add(me.id);
        signIn(me.id);
        Activity main = startMain();
        Activity attention = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_follow));

        SlidingTabLayout tabs = attention.findViewById(R.id.mTabLayout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        AttentionTopicFragment topics = waitForFragment(attention, AttentionTopicFragment.class);
        waitForText(attention, topic.name);
        row(topics.requireView().findViewById(R.id.mRecyclerView), 0).findViewById(R.id.author_relation).performClick();
        TitleDialog ask = waitForFragment(attention, TitleDialog.class);
        // On the topic list, tv_sure in the question goes ahead with the unfollow.
        ask.requireView().findViewById(R.id.tv_sure).performClick();

        waitFor("the topic unfollow on the server", () -> !topic.followers.contains(me.id));
    }

    @Test
    public void aVideoShowsThatIFollowItsCreator() {
        User me = newUser("Video Follower");
        SERVER.store().follow(me.id, 5003L);
        long video = -1;
        // The loop scans the seeded video posts for one with creatorId 5003 and TYPE_VIDEO; the
        // last match wins, and video stays -1 if none is found.
        for (JsonObject post : SERVER.store().video.posts) {
            if (post.get("creatorId").getAsString().equals("5003") && post.get("type").getAsInt() == VideoState.TYPE_VIDEO) {
                video = post.get("id").getAsLong();
            }
        }
        signIn(me.id);
        Activity main = startMain();
        // a feed card opens a post by its id
        VideoDetailV3Activity.start(main, null, video, true, false, 0, true, null, null);
        Activity detail = open(shadowOf(main).getNextStartedActivity());

        LeftVideoDetailFragment info = waitForFragment(detail, LeftVideoDetailFragment.class);
        // Waiting for the status request first makes sure that the mark checked below comes from
        // the server's answer.
        waitFor("the follow status from the server",
                () -> SERVER.calls().contains("GET major-api/follow/v1/follow/status"));
        // The follow button's text must become the gkd_focused string; contentEquals compares it
        // with the CharSequence the TextView holds.
        waitFor("the followed mark", () -> info.getString(R.string.gkd_focused)
                .contentEquals(((TextView) info.requireView().findViewById(R.id.tv_follow)).getText()));
    }
}
