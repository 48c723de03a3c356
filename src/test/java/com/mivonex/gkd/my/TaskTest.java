/*
 * UI tests for the task centre, points and credit records, levels, invites and fan groups. Each
 * test seeds the SERVER store, signs in, starts the main screen and moves through screens with
 * clickAndFollow. It then waits until both the store and the views show the expected state.
 * assertBadge and assertLabel poll the level widgets' view trees until their text and loaded
 * images appear. awardsTab searches the attached fragments for the invite list of a given type.
 * Image URLs from the server's answers are resolved with ImageUrls and must be served as
 * image/png.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.baselibrary.utils.ImageUrls;
import com.google.android.material.tabs.TabLayout;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.task.UserLevelAdapter;
import com.mivonex.gkd.bean.task.FansGroupTopItemBean;
import com.mivonex.gkd.ui.awards.fragment.AwardsFragment;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupTaskDetailsActivity;
import com.mivonex.gkd.ui.my.activity.UserGradeActivity;
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2;
import com.mivonex.gkd.ui.task.activity.CreditsScoreRecordActivity;
import com.mivonex.gkd.ui.task.activity.PointsScoreRecordActivity;
import com.mivonex.gkd.ui.task.activity.TaskRecordActivity;
import com.mivonex.gkd.ui.task.fragment.DailyRecordFragment;
import com.mivonex.gkd.ui.task.adapter.FansGroupTopAdapter;
import com.mivonex.gkd.ui.task.fragment.FansGroupTaskFragment;
import com.mivonex.gkd.ui.awards.activity.AwardsActivity;
import com.mivonex.gkd.ui.reward.RewardRecordActivity;
import com.mivonex.gkd.ui.task.activity.CreditScoreActivity;
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity;
import com.mivonex.gkd.ui.task.bean.UserLevelIcon;
import com.mivonex.gkd.ui.task.fragment.DailyTaskFragment;
import com.mivonex.gkd.widget.LabelLvLayout;
import com.mivonex.gkd.widget.LvLayout;

import org.junit.Test;

import java.time.LocalDate;

import stubs.server.CreditRecord;
import stubs.server.FanGroupState;
import stubs.server.TaskState;
import stubs.server.User;

/** Tasks, credits, levels, tips and invites. */
public class TaskTest extends MyAppTest {

    @Test
    public void theTaskCentreSignsMeInForTodayAndMyPointsRecordsListIt() {
        User me = newUser("Daily Signer");
        // Yesterday's activity two points short of level 1: today's sign-in raises my own level.
        SERVER.store().tasks.addActivity(me, SERVER.store().today().minusDays(1), "SHARE", "Share", TaskState.LEVEL_STEP - 2, SERVER.store().now());
        signIn(me.id);
        Activity main = startMain();

        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));
        assertTrue(centre instanceof TaskCenterV2Activity);
        // Waiting for the enabled button means the centre has loaded today's sign-in state before
        // the tap.
        waitFor("the sign-in state", () -> centre.findViewById(R.id.sign_in_btn).isEnabled());
        centre.findViewById(R.id.sign_in_btn).performClick();

        // Sign-ins are stored per user as days, so the store must come to contain today for me.
        waitFor("today's sign-in on the server", () -> SERVER.store().tasks.signInsOf(me.id).contains(SERVER.store().today()));
        TaskState.Activity[] earned = new TaskState.Activity[1];
        waitFor("the points of the sign-in on the server",
                () -> SERVER.store().tasks.activities.stream().anyMatch(a -> a.userId == me.id && a.day.equals(SERVER.store().today()) && (earned[0] = a) != null));
        // Yesterday's LEVEL_STEP - 2 points plus the sign-in's points reach level 1. The store
        // updates this same User object, so polling its field sees the change.
        waitFor("my level raised on the server", () -> me.userLevel == 1);
        // For level 1, the level layout must show "Lv1".
        waitFor("the task centre showing my level", () -> textOf(centre.findViewById(R.id.lv_layout)).contains("Lv" + me.userLevel));

        // No screen opens the points records: opened over the running app as its activity is started.
        Activity records = open(new Intent(centre, PointsScoreRecordActivity.class));

        View first = row(records.findViewById(R.id.mRecyclerView), 0);
        // The first points record must carry the sign-in's name and its value with a plus sign,
        // for example "+10" for 10 points.
        assertTrue(textOf(first), textOf(first).contains(earned[0].name) && textOf(first).contains("+" + earned[0].value));

        // From the app's start again: the Me page and my homepage show the level's badge on its icon.
        Activity main2 = startMain();
        MyFragmentV2 tab = openMe(main2);
        // The Me tab's level badge must show my new level with its icon loaded.
        assertBadge(tab.requireView().findViewById(R.id.iv_my_lv), me.userLevel);
        Activity home = clickAndFollow(main2, tab.requireView().findViewById(R.id.ll_my_post));
        // Waiting for my name ensures the homepage has its user data before the badge is checked.
        waitForText(home, "Daily Signer");
        assertBadge(home.findViewById(R.id.iv_my_lv), me.userLevel);

        // The badge opens the level centre, whose level icons the server answers with images.
        Activity grade = clickAndFollow(main2, tab.requireView().findViewById(R.id.iv_my_lv));
        assertTrue(grade instanceof UserGradeActivity);
        RecyclerView levels = grade.findViewById(R.id.mRecyclerView);
        // The adapter may be missing or empty until the server answers, so the loop waits for at
        // least one icon.
        waitFor("the level icons", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() > 0);
        for (UserLevelIcon icon : ((UserLevelAdapter) levels.getAdapter()).getData()) {
            String url = ImageUrls.resolveUrl(icon.getIcon());
            // Each icon's resolved URL must be served as a PNG, and the URL itself is the failure
            // message.
            assertEquals(url, "image/png", servedType(url));
        }
    }

    @Test
    public void inviteFriendsShowsMyInviteCode() {
        User me = newUser("Inviter");
        // invitedBy maps the invitee's id to the inviter's id, which makes the new user my
        // invitee.
        SERVER.store().tasks.invitedBy.put(newUser("Invited Friend").id, me.id);
        signIn(me.id);
        Activity main = startMain();

        Activity awards = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_extension_get_vip));

        assertTrue(awards instanceof AwardsActivity);
        // The awards screen must show the invite code the store holds for me.
        waitForText(awards, SERVER.store().tasks.inviteCodeOf(me.id));
        // Row 0 of the ranking list must be me.
        View top = row(waitForFragment(awards, AwardsFragment.class).requireView().findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(top), textOf(top).contains("Inviter"));

        ((TabLayout) awards.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // Tab index 1 selects pager page 1, which is the list built with type 2 that awardsTab
        // looks for.
        waitFor("the tab of my invitees", () -> ((ViewPager2) awards.findViewById(R.id.mViewPager)).getCurrentItem() == 1);
        View mine = row(awardsTab(awards, 2).requireView().findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(mine), textOf(mine).contains("Invited Friend"));
    }

    @Test
    public void myCreditScoreShowsAsTheServerHasIt() {
        User me = newUser("Credit Keeper");
        // A credit of 120 for today's login should appear as a score of 120 and as a "+120"
        // record.
        SERVER.store().addCredit(me, 120, CreditRecord.TODAY_LOGIN);
        signIn(me.id);
        Activity main = startMain();
        Activity home = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_post));
        waitForText(home, "Credit Keeper");

        // The credit score screen is reached from my homepage, not from the Me tab.
        Activity credit = clickAndFollow(home, home.findViewById(R.id.ll_credit_score));
        assertTrue(credit instanceof CreditScoreActivity);
        // getText returns a CharSequence, so contentEquals compares its characters with "120".
        waitFor("my score", () -> "120".contentEquals(((TextView) credit.findViewById(R.id.tv_credit_score)).getText()));

        // The credit screen uses the same view id for its own entry, and that entry opens the
        // records.
        Activity records = clickAndFollow(credit, credit.findViewById(R.id.ll_credit_score));
        assertTrue(records instanceof CreditsScoreRecordActivity);
        View record = row(records.findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(record), textOf(record).contains("+120"));
    }

    @Test
    public void aCompletedDailyTaskGivesItsReward() {
        User me = newUser("Task Finisher");
        TaskState.DailyTask task = SERVER.store().tasks.dailyTasks.get(0);
        // Recording the first daily task as done task.times times completes it, so its status
        // button claims the reward instead of sending me to do the task.
        for (int i = 0; i < task.times; i++) {
            SERVER.store().tasks.addDone(me.id, SERVER.store().today(), task.id);
        }
        signIn(me.id);
        Activity main = startMain();
        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));
        DailyTaskFragment daily = waitForFragment(centre, DailyTaskFragment.class);
        View first = row(daily.requireView().findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(first), textOf(first).contains(task.name));

        first.findViewById(R.id.status_tv).performClick();

        waitFor("the claimed reward on the server", () -> SERVER.store().tasks.isClaimed(me.id, SERVER.store().today(), task.id));
        // Points must equal exactly the task's award, so the new user is expected to hold none
        // before claiming.
        waitFor("my points", () -> me.pointCount == task.award);

        // Moves past the guard against a second tap in quick succession, so the next click is not
        // dropped.
        pastDoubleTapGuard();
        row(daily.requireView().findViewById(R.id.mRecyclerView), 1).findViewById(R.id.status_tv).performClick();
        // Row 1's task was not done, so its status button sends me to the main screen to do it
        // rather than claiming.
        assertEquals(MainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFansGroupRankingOpensAGroupsTasks() {
        User me = newUser("Loyal Fan");
        User up = newUser("Ranked Creator");
        FanGroupState.Member member = new FanGroupState.Member(me.id, SERVER.store().now());
        member.score = 150;
        // My membership with a score of 150 is put into the creator's fan group, so the ranking
        // lists that creator's group with 150.
        SERVER.store().fanGroups.group(up.id).members.put(me.id, member);
        signIn(me.id);
        Activity main = startMain();
        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));

        centre.findViewById(R.id.tv_task_fans).performClick();
        FansGroupTaskFragment fans = waitForFragment(centre, FansGroupTaskFragment.class);
        RecyclerView list = fans.requireView().findViewById(R.id.mRecyclerView);
        // The list first shows placeholder rows under another adapter, so the loop waits for the
        // real adapter with items.
        waitFor("my fan groups in place of the placeholder rows", () -> list.getAdapter() instanceof FansGroupTopAdapter && list.getAdapter().getItemCount() > 0);
        View group = row(list, 0);
        assertTrue(textOf(group), textOf(group).contains("Ranked Creator") && textOf(group).contains("150"));
        // The bar shows today's score against the daily limit, as the row's text does: none today on the server.
        assertEquals(0, ((ProgressBar) group.findViewById(R.id.pb_progress)).getProgress());
        // The row's group label shows my group level on its label art and level icon, images the server serves.
        assertLabel(group.findViewById(R.id.fans_group_label_lv), member.level());
        // The row's bean supplies the label art and group icon URLs, and each must be served as a
        // PNG.
        FansGroupTopItemBean item = ((FansGroupTopAdapter) list.getAdapter()).getData().get(0);
        assertEquals(item.getBackIcon(), "image/png", servedType(ImageUrls.resolveUrl(item.getBackIcon())));
        assertEquals(item.getFansGroupIcon(), "image/png", servedType(ImageUrls.resolveUrl(item.getFansGroupIcon())));

        Activity details = clickAndFollow(centre, group);
        assertTrue(details instanceof FanGroupTaskDetailsActivity);
        // The details screen receives the creator's id in its "data" extra, and 0 is the fallback
        // if the extra is absent.
        assertEquals(up.id, details.getIntent().getLongExtra("data", 0));
        // The details screen's label must show the same group level as the ranking row.
        assertLabel(details.findViewById(R.id.label_lv_layout), member.level());
    }

    @Test
    public void myTaskRecordsShowWhatIEarnedToday() {
        User me = newUser("Record Keeper");
        // An activity of 35 points today is the only record, so the first row of today's records
        // must contain "35".
        SERVER.store().tasks.addActivity(me, SERVER.store().today(), "SIGN_IN", "Sign in", 35, SERVER.store().now());
        signIn(me.id);
        Activity main = startMain();
        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));

        // The task centre's right-hand title action opens the task records.
        Activity records = clickAndFollow(centre, centre.findViewById(R.id.tv_right));

        assertTrue(records instanceof TaskRecordActivity);
        // Today's records are in the daily record fragment, which is awaited before its list is
        // read.
        View today = row(waitForFragment(records, DailyRecordFragment.class).requireView().findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(today), textOf(today).contains("35"));
    }

    /** Waits until the level badge shows "Lv" and the level on its icon (the image the badge loaded). */
    private static void assertBadge(LvLayout badge, int level) {
        // Child 0 of the badge is its icon ImageView, and a non-null drawable means the image has
        // loaded.
        waitFor("the Lv" + level + " badge on its icon", () -> badge.getVisibility() == View.VISIBLE
                && textOf(badge).contains("Lv" + level) && ((ImageView) badge.getChildAt(0)).getDrawable() != null);
    }

    /** Waits until the fans group label shows the level's name on its label art and level icon (the images it loaded). */
    private static void assertLabel(LabelLvLayout label, int level) {
        // The level icon sits three levels down through child 1, then child 0, then child 0. Child
        // 0 of the label itself is the label art.
        ImageView levelIcon = (ImageView) ((ViewGroup) ((ViewGroup) label.getChildAt(1)).getChildAt(0)).getChildAt(0);
        // Both images must have drawables and the label must show the level's name before the wait
        // ends.
        waitFor("the " + FanGroupState.levelName(level) + " label on its icons", () -> label.getVisibility() == View.VISIBLE
                && textOf(label).contains(FanGroupState.levelName(level)) && ((ImageView) label.getChildAt(0)).getDrawable() != null
                && levelIcon.getDrawable() != null);
    }

    /** The invite list of the given type (1 the ranking, 2 my invitees) once it is shown. */
    private static AwardsFragment awardsTab(Activity awards, int type) {
        AwardsFragment[] found = new AwardsFragment[1];
        waitFor("invite tab " + type, () -> {
            // Every attached fragment is scanned on each poll, because the pager creates its pages
            // lazily.
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) awards).getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view counts, so a page that exists but is not yet shown
                // is skipped. The "type" argument picks the list.
                if (f instanceof AwardsFragment && f.getView() != null && f.requireArguments().getInt("type") == type) {
                    found[0] = (AwardsFragment) f;
                }
            }
            // If several fragments match, the last one found is kept.
            return found[0] != null;
        });
        return found[0];
    }
}
