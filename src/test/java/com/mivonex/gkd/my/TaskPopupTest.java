/*
 * Checks that a signed-in user who is past first launch, with dialogs enabled and the network up,
 * gets the daily sign-in pop-up on home. The pop-up must be recorded as shown today, and its
 * confirm button must open the task centre.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.manager.TaskDialogRecord;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity;
import com.mivonex.gkd.ui.task.widget.TaskTipDialog;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.User;

/** The task pop-ups on home, for a signed-in user, once a day (alone: it must not see them marked seen). */
public class TaskPopupTest extends MyAppTest {

    @Test
    public void homeAsksMeToSignInOnceToday() {
        User me = newUser("Pop-up Reader");
        signIn(me.id);
        // Marking first launch as done keeps the app on its normal start path, where the task
        // pop-ups are offered.
        AppPreferences.setFirstLaunch(false);
        // The dialog gate is process-wide, so it is opened explicitly before the app starts.
        DialogGate.Companion.getInstance().enableDialogs();
        Network.up();
        Activity main = startApp(MainActivity.class);

        TaskTipDialog tip = waitForFragment(main, TaskTipDialog.class);
        // Showing the pop-up is itself what sets today's shown flag, and that flag is what keeps
        // it to once a day.
        assertTrue(TaskDialogRecord.Companion.getInstance().isDailySignShownToday());
        Activity centre = clickAndFollow(main, tip.requireView().findViewById(R.id.tv_sure));

        assertTrue(centre instanceof TaskCenterV2Activity);
    }
}
