package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.CommonDialog;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity;
import com.mivonex.gkd.ui.settion.AccountActivity;
import com.mivonex.gkd.ui.settion.CancellationAccountActivity;
import com.mivonex.gkd.ui.settion.SetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubs.server.AccountState;
import stubs.server.StoredFile;
import stubs.server.User;

/** JOBS.md §18 jobs 8 and 10: cancelling the account (and withdrawing the request), and the appeal form. */
public class CancellationTest extends AccountTest {

    /** The photo picker's answer: the user chose one photo (a small PNG on the device). */
    private static void pickPhoto(Activity screen, String name) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(StoredFile.png(8, 8, 0x336699));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
    }

    @Test
    public void anAppealIsSentFromTheAppealForm() {
        Activity main = startMain(5002);
        FeedBackActivity.Companion.start(main, "Appeal", 0L, 0);
        FeedBackActivity form = follow(main, FeedBackActivity.class);
        type(form, R.id.ed_message, "My comment was removed by mistake.");
        type(form, R.id.ed_contact, "ben@example.com");
        click(form, R.id.tv_submit);

        waitFor("the appeal", () -> SERVER.store().account.appeals.stream().anyMatch(a -> a.get("userId").getAsLong() == 5002L));
        JsonObject appeal = SERVER.store().account.appeals.stream().filter(a -> a.get("userId").getAsLong() == 5002L).findFirst().get();
        assertEquals("My comment was removed by mistake.", appeal.get("content").getAsString());
    }

    @Test
    public void anEmptyAppealIsNotSent() {
        Activity main = startMain(5003);
        FeedBackActivity.Companion.start(main, "Appeal", 0L, 0);
        FeedBackActivity form = follow(main, FeedBackActivity.class);
        click(form, R.id.tv_submit);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(SERVER.store().account.appeals.stream().noneMatch(a -> a.get("userId").getAsLong() == 5003L));
    }
}
