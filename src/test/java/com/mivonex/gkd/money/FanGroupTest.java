/*
 * Drives the creator flows through the real screens against the stub server. A new user applies to
 * become a creator, and an existing creator edits the group notice and card prices from the owner
 * menu. Each test first seeds the server store, then signs in and opens screens from the Me page
 * through openCreatorEntry, and checks the stored result as well as the screen. openCreatorEntry
 * returns whatever activity the creator entry starts, so the screen that comes back depends on the
 * user: the apply screen for a plain user, the group page for a creator.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.activity.FanGroupLabelV2Activity;
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupProclamationActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupSettingsActivity;
import com.mivonex.gkd.ui.my.activity.UpperUpapplyActivity;
import com.mivonex.gkd.ui.my.dialog.UpperUpdateDialog;

import org.junit.Test;

import stubs.server.FanGroupState;
import stubs.server.User;

/** Becoming a creator, the fan group's prices, badges and notice. */
public class FanGroupTest extends AppTest {

    /** Signs the user in and opens what the Me page's creator entry starts. */
    static Activity openCreatorEntry(User user) {
        signIn(user.id);
        Activity main = startWithPopupsSeen();
        Screens.openMe(main).findViewById(R.id.ll_my_creative_home).performClick();
        // The click only queues an intent, so the activity returned here is whatever the entry
        // chose to start, and callers assert its type.
        return open(shadowOf(main).getNextStartedActivity());
    }



    /** The creator's own group page from the Me page, with its header (the notice) loaded. */
    private static Activity openOwnPage(User creator) {
        // The notice is seeded before the page opens, so seeing this exact text in the header
        // proves the header has loaded; the creator id keeps the text distinct in each test.
        SERVER.store().fanGroups.group(creator.id).notice = "Notice of " + creator.id;
        Activity page = openCreatorEntry(creator);
        assertTrue(page instanceof FanGroupMemberActivity);
        waitFor("the group header", () -> ((TextView) page.findViewById(R.id.tv_horse_one)).getText().toString()
                .equals("Notice of " + creator.id));
        return page;
    }

    @Test
    public void aUserWithFansAppliesWithPricesAndBadgesAndBecomesACreator() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "New Creator");
        // Adds a follow between seeded account 5002 and the new user, which this test relies on to
        // make the commit button clickable, in contrast to aUserWithoutFansCannotApply.
        SERVER.store().follow(5002, user.id);
        Activity apply = openCreatorEntry(user);
        assertTrue(apply instanceof UpperUpapplyActivity);
        View commit = apply.findViewById(R.id.bt_upper_commit_upapply);
        // Clickability is only settled once the conditions load, so the test waits for the fan
        // count text before checking the button.
        waitFor("the conditions", () -> ((TextView) apply.findViewById(R.id.tv_user_fans_count)).getText().length() > 0);
        assertTrue(commit.isClickable());
        commit.performClick();

        Activity settings = Screens.next(apply, FanGroupSettingsActivity.class);
        ((EditText) settings.findViewById(R.id.et_week)).setText("12");
        ((EditText) settings.findViewById(R.id.et_month)).setText("40");
        ((EditText) settings.findViewById(R.id.et_quarter)).setText("100");
        settings.findViewById(R.id.bt_upper_commit_upapply_next).performClick();

        Activity labels = Screens.next(settings, FanGroupLabelV2Activity.class);
        labels.findViewById(R.id.bt_upper_commit_upapply).performClick();
        // The application is only sent from the badges screen, and the user's upUser flag turning
        // true shows the server took it.
        waitFor("the creator application", () -> user.upUser);
        FanGroupState.Group g = SERVER.store().fanGroups.group(user.id);
        assertEquals(1, g.auditStatus);
        // The typed 12, 40 and 100 must land in the week, month and season card fields
        // respectively.
        assertEquals(12, g.weeksCard);
        assertEquals(40, g.monthCard);
        assertEquals(100, g.seasonCard);
        waitFor("the badges screen closed", labels::isFinishing);
    }

    @Test
    public void aUserWithoutFansCannotApply() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "No Fans Yet");
        Activity apply = openCreatorEntry(user);
        TextView fans = apply.findViewById(R.id.tv_user_fans_count);
        // Same wait as in the applying test, so the unclickable state is read after the conditions
        // load rather than before them.
        waitFor("the conditions", () -> fans.getText().length() > 0);
        assertTrue(!apply.findViewById(R.id.bt_upper_commit_upapply).isClickable());
    }

    @Test
    public void theOwnerEditsTheNoticeFromTheOwnerMenu() {
        User creator = Screens.newCreator("Notice Owner");
        Activity page = openOwnPage(creator);

        // The owner menu is a dialog opened from the modify text; its post entry leads to the
        // notice editor and its price entry to the price settings.
        UpperUpdateDialog menu = Screens.clickForDialog(page, page.findViewById(R.id.tv_fan_group_modify), UpperUpdateDialog.class);
        menu.getView().findViewById(R.id.rl_more_post).performClick();
        Activity notice = Screens.next(page, FanGroupProclamationActivity.class);
        ((EditText) notice.findViewById(R.id.et_post)).setText("Live every Friday night.");
        notice.findViewById(R.id.bt_upper_commit_upapply_next).performClick();
        waitFor("the new notice", () -> "Live every Friday night.".equals(SERVER.store().fanGroups.group(creator.id).notice));
    }

    @Test
    public void theOwnerChangesThePricesFromTheOwnerMenu() {
        User creator = Screens.newCreator("Price Owner");
        Activity page = openOwnPage(creator);
        UpperUpdateDialog menu = Screens.clickForDialog(page, page.findViewById(R.id.tv_fan_group_modify), UpperUpdateDialog.class);
        menu.getView().findViewById(R.id.rl_more_price).performClick();
        Activity settings = Screens.next(page, FanGroupSettingsActivity.class);
        ((EditText) settings.findViewById(R.id.et_week)).setText("15");
        // Only the week field is typed, so the test expects the untouched month price to stay at
        // 30.
        settings.findViewById(R.id.bt_upper_commit_upapply_next).performClick();
        waitFor("the new week price", () -> SERVER.store().fanGroups.group(creator.id).weeksCard == 15);
        assertEquals(30, SERVER.store().fanGroups.group(creator.id).monthCard);
    }
}
