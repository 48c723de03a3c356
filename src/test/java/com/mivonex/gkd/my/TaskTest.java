package com.mivonex.gkd.my;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.awards.activity.AwardsActivity;
import com.mivonex.gkd.ui.reward.RewardRecordActivity;
import com.mivonex.gkd.ui.task.activity.CreditScoreActivity;
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity;
import com.mivonex.gkd.ui.task.fragment.DailyTaskFragment;

import org.junit.Test;

import java.time.LocalDate;

import stubs.server.CreditRecord;
import stubs.server.TaskState;
import stubs.server.User;

/** JOBS.md §15: tasks, credits, levels, tips and invites. */
public class TaskTest extends MyAppTest {

    @Test
    public void theTaskCentreSignsMeInForToday() {
        User me = newUser("Daily Signer");
        signIn(me.id);
        Activity main = startMain();

        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));
        assertTrue(centre instanceof TaskCenterV2Activity);
        waitFor("the sign-in state", () -> centre.findViewById(R.id.sign_in_btn).isEnabled());
        centre.findViewById(R.id.sign_in_btn).performClick();

        waitFor("today's sign-in on the server", () -> SERVER.store().tasks.signInsOf(me.id).contains(SERVER.store().today()));
    }

    @Test
    public void inviteFriendsShowsMyInviteCode() {
        User me = newUser("Inviter");
        signIn(me.id);
        Activity main = startMain();

        Activity awards = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_extension_get_vip));

        assertTrue(awards instanceof AwardsActivity);
        waitForText(awards, SERVER.store().tasks.inviteCodeOf(me.id));
    }

    @Test
    public void myCreditScoreShowsAsTheServerHasIt() {
        User me = newUser("Credit Keeper");
        SERVER.store().addCredit(me, 120, CreditRecord.TODAY_LOGIN);
        signIn(me.id);
        Activity main = startMain();
        Activity home = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_post));
        waitForText(home, "Credit Keeper");

        Activity credit = clickAndFollow(home, home.findViewById(R.id.ll_credit_score));
        assertTrue(credit instanceof CreditScoreActivity);
        waitFor("my score", () -> "120".contentEquals(((TextView) credit.findViewById(R.id.tv_credit_score)).getText()));
    }
}
