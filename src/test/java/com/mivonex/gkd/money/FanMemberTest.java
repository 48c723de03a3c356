/*
 * Exercises the fan side of fan groups: listing a fan's groups, the group page with intimacy and
 * tasks, renewing a card, rejoining an expired group, and what a user in no group sees. fanOf
 * writes a membership and the fan's bought list straight into the server store. Tests then walk
 * the screens with openMyFanGroups, row and openGroupPage. Payments go through a card-choice
 * screen and then DiamondsPayDialog, and the outcome is checked from the wallet balance and the
 * stored membership expiry.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.dialog.FanGroupPayDialog;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.activity.FanBosomDescriptionActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupTaskDetailsActivity;
import com.mivonex.gkd.ui.my.activity.MineFansGroupActivity;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.FanGroupState;
import stubs.server.User;
import stubs.server.VideoState;

/** As a fan: my fan groups, the group page as a member, its tasks, renewing and joining. */
public class FanMemberTest extends AppTest {
    /**
     * One day in milliseconds, the unit of the store's now() and of expireAt.
     */
    private static final long DAY = 86_400_000L;

    /** A new fan with diamonds, a member of a new creator's group (expired when daysLeft is negative). */
    private static User fanOf(User creator, long diamonds, int daysLeft, int score) {
        User fan = SERVER.store().addUser(User.TYPE_REGISTERED, "Fan");
        SERVER.store().wallet(fan.id).diamonds = diamonds;
        FanGroupState.Group g = SERVER.store().fanGroups.group(creator.id);
        // The membership is dated one day back, and the expiry is now plus daysLeft days: 10 gives
        // a card ending in ten days, -1 one that ended a day ago.
        FanGroupState.Member m = new FanGroupState.Member(fan.id, SERVER.store().now() - DAY);
        // DAY is a long, so daysLeft is widened before the multiply and the product cannot
        // overflow int.
        m.expireAt = SERVER.store().now() + daysLeft * DAY;
        m.score = score;
        g.members.put(fan.id, m);
        // The list is created on first use, so one fan can be given several groups by repeated
        // calls.
        SERVER.store().fanGroups.bought.computeIfAbsent(fan.id, k -> new java.util.ArrayList<>()).add(creator.id);
        return fan;
    }

    /** Signs the fan in and opens My fan groups from the Me page; returns it with the list loaded. */
    private static Activity openMyFanGroups(User fan, int expected) {
        signIn(fan.id);
        Activity main = startWithPopupsSeen();
        Screens.openMe(main).findViewById(R.id.ll_my_fens_group).performClick();
        Activity mine = Screens.next(main, MineFansGroupActivity.class);
        // With expected 0 there are no rows to wait for; the caller waits on other content
        // instead.
        if (expected > 0) {
            RecyclerView list = mine.findViewById(R.id.mRecyclerView);
            // The first view holder is required as well as the row count, so row() always finds a
            // bound view.
            waitFor("my fan groups", () -> Screens.rows(list) == expected
                    && list.findViewHolderForAdapterPosition(0) != null);
        }
        return mine;
    }

    private static View row(Activity mine, int id) {
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // Always reads row 0; the tests that call it have exactly one group.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static Activity openGroupPage(User fan, User creator) {
        Activity mine = openMyFanGroups(fan, 1);
        assertEquals(creator.nickName, ((TextView) row(mine, R.id.tv_up_name)).getText().toString());
        row(mine, R.id.tv_up_name).performClick();
        Activity page = Screens.next(mine, FanGroupMemberActivity.class);
        // The header counts as loaded once the shown intimacy equals the fan's stored score.
        waitFor("the group header", () -> ((TextView) page.findViewById(R.id.tv_love_sum)).getText().toString()
                .equals(String.valueOf(SERVER.store().fanGroups.group(creator.id).members.get(fan.id).score)));
        return page;
    }

    @Test
    public void myFanGroupsOpensTheGroupPageWithIntimacyAndItsRules() {
        User creator = Screens.newCreator("Group Owner");
        User fan = fanOf(creator, 0, 10, 150);
        Activity page = openGroupPage(fan, creator);
        // Only this fan is a member, so the member count reads 1.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fan_group_member_sum)).getText().toString());

        page.findViewById(R.id.rl_love_sum).performClick();
        Screens.next(page, FanBosomDescriptionActivity.class);
    }

    @Test
    public void theTaskDetailsShowTheFansIntimacyAndTasks() {
        User creator = Screens.newCreator("Task Owner");
        User fan = fanOf(creator, 0, 10, 40);
        Activity page = openGroupPage(fan, creator);
        page.findViewById(R.id.relative_layout_task).performClick();
        Activity tasks = Screens.next(page, FanGroupTaskDetailsActivity.class);
        // 40 is the score fanOf gave this fan, so the screen must show the stored value.
        waitFor("the task details", () -> "40".equals(((TextView) tasks.findViewById(R.id.tv_intimacy)).getText().toString()));
        assertTrue(SERVER.calls().contains("GET major-api/task/fans/v1/detail"));
    }

    @Test
    public void renewingAMonthPaysTheCreatorAndExtendsTheCard() {
        User creator = Screens.newCreator("Renew Owner");
        User fan = fanOf(creator, 100, 3, 10);
        // The old expiry is read before paying, so the extension can be measured from it rather
        // than from now.
        long before = SERVER.store().fanGroups.group(creator.id).members.get(fan.id).expireAt;
        Activity page = openGroupPage(fan, creator);
        FanGroupPayDialog choose = Screens.clickForDialog(page, page.findViewById(R.id.bt_commit_pay1), FanGroupPayDialog.class);
        // The confirm button is enabled only after the fan's balance has loaded.
        waitFor("the fan's balance", () -> choose.getView().findViewById(R.id.bt_sure).isEnabled());
        choose.getView().findViewById(R.id.rl_month).performClick();
        Screens.clickForDialog(page, choose.getView().findViewById(R.id.bt_sure), DiamondsPayDialog.class);

        // The pay dialog is found again by its fragment tag, because the value clickForDialog
        // returned was not kept.
        DiamondsPayDialog pay = Screens.fragment(page, "DiamondsPayDialog");
        waitFor("the pay dialog", () -> pay.getView() != null && pay.getView().findViewById(R.id.tv_buy).isEnabled());
        pay.getView().findViewById(R.id.tv_buy).performClick();
        // Worked through: 100 diamonds minus the month card leaves 70, so the month card cost 30.
        waitFor("the renewal", () -> SERVER.store().wallet(fan.id).diamonds == 70);
        // The 30 days are added to the old expiry, three days ahead, not counted from now.
        assertEquals(before + 30 * DAY, SERVER.store().fanGroups.group(creator.id).members.get(fan.id).expireAt);
        // The creator is expected to be credited 24 of the 30 diamonds the fan paid.
        assertEquals(24, SERVER.store().wallet(creator.id).earnings);
    }

    @Test
    public void anExpiredGroupIsJoinedAgainWithAQuarterCard() {
        User creator = Screens.newCreator("Join Owner");
        // With daysLeft -1 the card ended yesterday, so tapping the row opens the join screen
        // rather than the group page.
        User fan = fanOf(creator, 100, -1, 0);
        Activity mine = openMyFanGroups(fan, 1);
        row(mine, R.id.tv_up_name).performClick();
        Activity join = Screens.next(mine, FanGroupJoinActivity.class);
        waitFor("the card prices", () -> join.findViewById(R.id.bt_sure).isEnabled());
        join.findViewById(R.id.rl_pay_quarter).performClick();
        Screens.clickForDialog(join, join.findViewById(R.id.bt_sure), DiamondsPayDialog.class);

        DiamondsPayDialog pay = Screens.fragment(join, "DiamondsPayDialog");
        waitFor("the pay dialog", () -> pay.getView() != null && pay.getView().findViewById(R.id.tv_buy).isEnabled());
        pay.getView().findViewById(R.id.tv_buy).performClick();
        // 100 minus the quarter card leaves 20, so the quarter card cost 80.
        waitFor("the quarter card", () -> SERVER.store().wallet(fan.id).diamonds == 20);
        assertTrue(SERVER.store().fanGroups.group(creator.id).members.get(fan.id).expireAt > SERVER.store().now() + 89 * DAY);
        // Once payment succeeds, the join screen goes on to the group page.
        Screens.next(join, FanGroupMemberActivity.class);
    }

    @Test
    public void aUserInNoGroupSeesRecommendedPaidPostsInstead() {
        User creator = Screens.newCreator("Paid Poster");
        SERVER.store().video.add(SERVER.store(), creator.id, VideoState.TYPE_VIDEO, 2, 10, "Members-only recipe", "video/paid.mp4", 60);
        User loner = SERVER.store().addUser(User.TYPE_REGISTERED, "No Groups");
        // expected 0 skips the list wait, because this user's list stays empty.
        Activity mine = openMyFanGroups(loner, 0);
        waitFor("the not-joined content", () -> mine.findViewById(R.id.rl_show_fans_content).isShown());
        assertFalse(mine.findViewById(R.id.mRefreshLayout).isShown());
        // The recommendations sit in a nested fragment whose view and list may not exist yet, so
        // each step is null-checked inside the wait before the first post's text is compared.
        waitFor("the recommended paid posts", () -> {
            Fragment posts = ((FragmentActivity) mine).getSupportFragmentManager().findFragmentById(R.id.fragment_upper_detail);
            RecyclerView list = posts == null || posts.getView() == null ? null : posts.getView().findViewById(R.id.mRecyclerView);
            return list != null && Screens.rows(list) > 0 && list.findViewHolderForAdapterPosition(0) != null
                    && "Members-only recipe".equals(((ComplexBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getPost().getContent());
        });
    }
}
