/*
 * Exercises three features reached from the Me tab against the stub server: sending and reading
 * feedback, clearing the cache, and downloading an update. Tests seed the server store or the
 * app's cache directory first, start the main screen for a user, click the Me tab's rows, and wait
 * for the fragment, dialog or list each action brings up before touching its views. Results are
 * checked on both sides, in what the server store holds afterwards and in what the screen shows.
 * Fragments are found through the fragment managers by tag, container id or type, and
 * Robolectric's shadows answer for the photo picker and the installer.
 */
package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.mivonex.gkd.ui.feedback.fragment.FeedBackFragment;
import com.mivonex.gkd.ui.feedback.fragment.FeedbackRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubs.server.StoredFile;
import stubs.server.User;

/** The feedback centre, the update check and clearing the cache, from the Me tab. */
public class MeTest extends AccountTest {

    /**
     * The Me tab's fragment is the one added under the tag "main_tab_4"; its child fragment
     * manager holds the dialogs opened from that tab.
     */
    private static Fragment meFragment(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4");
    }

    /** The photo picker's answer: the user chose one photo (a small PNG on the device). */
    private static void pickPhoto(Activity screen, String name) {
        // The picker must already have been started for a result; taking its intent here lets the
        // reply below answer that very request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes an 8 by 8 PNG of a fixed colour, so the app receives a real image file it can
            // read and upload.
            out.write(StoredFile.png(8, 8, 0x336699));
        } catch (IOException e) {
            // A failed write fails the test at once instead of handing the app a missing file.
            throw new AssertionError(e);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // The reply carries the chosen paths in the "EXTRA_SELECTED_PHOTOS" string list, with
        // RESULT_OK so the app takes the photo.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
    }

    @Test
    public void aFirstFeedbackWithAPhotoIsSentFromTheFeedbackCentre() {
        User user = newUser("pass1234");
        Activity main = startMain(user.id);
        meTab(main).findViewById(R.id.ll_my_feedback).performClick();
        FeedBackActivityV2 centre = follow(main, FeedBackActivityV2.class);
        // No feedback yet: the centre opens on the form.
        Fragment[] form = new Fragment[1];
        // The form is awaited until it sits in content_container and has a view, since the fields
        // are looked up in that view.
        waitFor("the feedback form", () -> (form[0] = centre.getSupportFragmentManager().findFragmentById(R.id.content_container)) instanceof FeedBackFragment
                && form[0].getView() != null);
        View page = form[0].requireView();
        ((TextView) page.findViewById(R.id.ed_message)).setText("The video stops after a minute.");
        ((TextView) page.findViewById(R.id.ed_contact)).setText(user.email);
        RecyclerView photos = page.findViewById(R.id.fb_add_photos);
        // With no photo chosen yet the grid holds only the add-photo cell, so one child means it
        // is ready to click.
        waitFor("the add-photo cell", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        waitFor("the photo picker", () -> shadowOf(centre).peekNextStartedActivityForResult() != null);
        pickPhoto(centre, "feedback.png");
        page.findViewById(R.id.button_submit).performClick();

        // The server may receive the feedback after the click returns, so the store is polled for
        // an entry from this user before it is read.
        waitFor("the feedback", () -> SERVER.store().feedback.appFeedbacks.stream().anyMatch(f -> f.get("userId").getAsLong() == user.id));
        JsonObject sent = SERVER.store().feedback.appFeedbacks.stream().filter(f -> f.get("userId").getAsLong() == user.id).findFirst().get();
        assertEquals("The video stops after a minute.", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("addrImgArr").size());
        // The single image key must name a file the server stored, which shows the photo was
        // uploaded as part of sending the feedback.
        assertNotNull(SERVER.store().file(sent.getAsJsonArray("addrImgArr").get(0).getAsString()));
        waitFor("the centre to close", centre::isFinishing);
    }

    @Test
    public void theFeedbackCentreListsEarlierFeedbackAndOpensItsDetail() {
        User user = newUser("pass1234");
        JsonObject earlier = new JsonObject();
        // The entry carries a handling result as well as the content, so the detail screen has
        // both the question and the answer to show.
        earlier.addProperty("id", SERVER.store().newId());
        earlier.addProperty("userId", user.id);
        earlier.addProperty("content", "Comments do not load.");
        earlier.addProperty("contact", user.email);
        earlier.addProperty("addrImg", "");
        earlier.add("addrImgArr", new com.google.gson.JsonArray());
        earlier.addProperty("feedbackTime", SERVER.store().now());
        earlier.addProperty("handleState", 2);
        earlier.addProperty("handleResult", "Fixed in the next version.");
        earlier.addProperty("handleTime", SERVER.store().now());
        // Holding the feedback object's monitor keeps this add from interleaving with any other
        // code that synchronizes on it.
        synchronized (SERVER.store().feedback) {
            SERVER.store().feedback.appFeedbacks.add(earlier);
        }
        Activity main = startMain(user.id);
        meTab(main).findViewById(R.id.ll_my_feedback).performClick();
        FeedBackActivityV2 centre = follow(main, FeedBackActivityV2.class);
        Fragment[] records = new Fragment[1];
        // With earlier feedback on the server, the centre opens on the record list instead of the
        // form.
        waitFor("the feedback list", () -> (records[0] = centre.getSupportFragmentManager().findFragmentById(R.id.content_container)) instanceof FeedbackRecordFragment
                && records[0].getView() != null);
        RecyclerView list = records[0].requireView().findViewById(R.id.mRecyclerView);
        // The list holds the earlier feedback (and the load-more footer).
        waitFor("the earlier feedback", () -> list.getChildCount() > 0
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        // The first child is the earlier feedback's row, not the load-more footer.
        list.getChildAt(0).performClick();

        FeedBackDetailActivity detail = follow(centre, FeedBackDetailActivity.class);
        waitFor("the detail", () -> screenText(detail).contains("Comments do not load."));
        assertTrue(screenText(detail).contains("Fixed in the next version."));
    }

    @Test
    public void clearingTheCacheEmptiesItAfterTheConfirmation() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 64 KiB of zeros, enough for the shown cache size not to read "0.0MB".
            out.write(new byte[64 * 1024]);
        }
        Activity main = startMain(signedInToday(newUser("pass1234")).id);
        View me = meTab(main);
        TextView size = me.findViewById(R.id.tv_my_cache_clear);
        waitFor("the cache size", () -> size.getText().length() > 0);
        assertNotEquals("0.0MB", size.getText().toString());

        me.findViewById(R.id.ll_my_cache_clear).performClick();
        CommonDialog[] confirm = new CommonDialog[1];
        // The confirmation is taken by type, as a CommonDialog among the Me fragment's child
        // fragments, and only once its view exists.
        waitFor("the confirmation", () -> (confirm[0] = (CommonDialog) meFragment(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog).findFirst().orElse(null)) != null && confirm[0].getView() != null);
        confirm[0].requireView().findViewById(R.id.tv_sure).performClick();

        // Both the file and the shown size must be cleared right after the confirm click, with no
        // further waiting.
        assertFalse(cached.exists());
        assertEquals("0.0MB", size.getText().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() {
        Activity main = startMain(5001);
        meTab(main).findViewById(R.id.ll_my_update).performClick();
        DialogFragment[] update = new DialogFragment[1];
        // The update dialog is found by the tag "UpdateApp"; the version it shows must equal the
        // store's versionNumber.
        waitFor("the update dialog", () -> (update[0] = (DialogFragment) meFragment(main).getChildFragmentManager()
                .findFragmentByTag("UpdateApp")) != null && update[0].getView() != null);
        assertEquals(SERVER.store().account.versionNumber,
                ((TextView) update[0].requireView().findViewById(R.id.tv_version_code)).getText().toString());

        update[0].requireView().findViewById(R.id.tv_update_upgrade).performClick();

        Intent[] next = new Intent[1];
        waitFor("the download", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // When the app may not yet install packages it first opens the system's unknown-sources
        // setting; the test grants the permission, returns RESULT_OK to that request, and takes
        // the intent started next.
        if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next[0].getAction())) {
            // The system asks the user to let the app install packages; the user allows it and comes back.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(next[0], Activity.RESULT_OK, null);
            next[0] = shadowOf(main).getNextStartedActivity();
        }
        Intent[] install = {next[0]};
        // The final intent must view an Android package archive, and the server must have been
        // asked for the APK by its key.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(SERVER.calls().contains("GET " + SERVER.store().account.apkKey));
    }
}
