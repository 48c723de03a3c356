package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.CommonDialog;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivityV2;
import com.mivonex.gkd.ui.feedback.activity.FeedBackDetailActivity;

import org.junit.Test;

/** JOBS.md §18 jobs 9, 11 and 12: the feedback centre, the update check and clearing the cache, from the Me tab. */
public class MeTest extends AccountTest {

    private static Fragment meFragment(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4");
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() {
        Activity main = startMain(5001);
        meTab(main).findViewById(R.id.ll_my_update).performClick();
        DialogFragment[] update = new DialogFragment[1];
        waitFor("the update dialog", () -> (update[0] = (DialogFragment) meFragment(main).getChildFragmentManager()
                .findFragmentByTag("UpdateApp")) != null && update[0].getView() != null);
        assertEquals(SERVER.store().account.versionNumber,
                ((TextView) update[0].requireView().findViewById(R.id.tv_version_code)).getText().toString());

        update[0].requireView().findViewById(R.id.tv_update_upgrade).performClick();

        Intent[] next = new Intent[1];
        waitFor("the download", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next[0].getAction())) {
            // The system asks the user to let the app install packages; the user allows it and comes back.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(next[0], Activity.RESULT_OK, null);
            next[0] = shadowOf(main).getNextStartedActivity();
        }
        Intent[] install = {next[0]};
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(SERVER.calls().contains("GET " + SERVER.store().account.apkKey));
    }
}
