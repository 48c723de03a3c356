/*
 * Tests for cancelling the account, withdrawing that request, and sending an appeal, run against
 * the stub server. Private helpers answer the photo picker with a small file, tap confirm in the
 * confirmation dialog, and walk from the Me tab to the cancellation screen. Each test builds its
 * own user with newUser, or uses a fixed user id. Results are read from SERVER.store(): the codes
 * sent, the open cancellation, the uploaded file keys, the appeals, and the server's call log.
 */
package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import stubs.server.AccountState;
import stubs.server.StoredFile;
import stubs.server.User;

/** Cancelling the account (and withdrawing the request), and the appeal form. */
public class CancellationTest extends AccountTest {

    /** The photo picker's answer: the user chose one photo (a small PNG on the device). */
    private static void pickPhoto(Activity screen, String name) {
        // Must run right after a tap that started the picker for a result, because it takes the
        // most recent such start.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The file holds PNG bytes whatever its name, so the name's extension is the only thing
        // that varies between photos (back.jpg in the first test).
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(StoredFile.png(8, 8, 0x336699));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // The result reaches the screen as if the picker returned one chosen path under the key
        // "EXTRA_SELECTED_PHOTOS".
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
    }

    /** Taps "confirm" in the cancellation's confirmation dialog. */
    private static void confirm(CancellationAccountActivity screen) {
        CommonDialog[] dialog = new CommonDialog[1];
        // Takes the first CommonDialog among the activity's fragments and waits until its view
        // exists, since tv_sure can only be found after that.
        waitFor("the confirmation", () -> (dialog[0] = (CommonDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog).findFirst().orElse(null)) != null && dialog[0].getView() != null);
        dialog[0].requireView().findViewById(R.id.tv_sure).performClick();
    }

    /** Opens the cancellation from the settings' account page and agrees to its terms. */
    private CancellationAccountActivity agreedFromSettings(User user) {
        Activity main = startMain(user.id);
        meTab(main).findViewById(R.id.ll_my_set).performClick();
        // Settings is reached from the Me tab's ll_my_set, and its account row leads on to the
        // cancellation screen.
        AccountActivity account = followClick(follow(main, SetActivity.class), R.id.rl_account, AccountActivity.class);
        CancellationAccountActivity cancel = followClick(account, R.id.tv_cxiaoll, CancellationAccountActivity.class);
        // The agreement panel must be showing before its checkbox and next button are tapped.
        waitFor("the agreement", () -> cancel.findViewById(R.id.ll_root_agreement).getVisibility() == View.VISIBLE);
        click(cancel, R.id.iv_check);
        click(cancel, R.id.agreement_btn_next);
        return cancel;
    }

    @Test
    public void theAccountCancellationIsSubmittedThroughItsStepsThenWithdrawn() {
        User user = signedInToday(newUser("pass1234"));
        CancellationAccountActivity cancel = agreedFromSettings(user);
        waitFor("the code sent on agreeing", () -> SERVER.store().account.codeSentTo(user.email) != null);

        // Step 1: the user has a phone and an email; the code goes to the email.
        SERVER.store().account.codes.remove(user.email);
        // The code sent on agreeing was removed above, so the wait below passes only on a code
        // sent by this tap. The code typed next is whatever the server stored.
        click(cancel, R.id.btn_get_code);
        waitFor("a code sent to " + user.email, () -> SERVER.store().account.codeSentTo(user.email) != null);
        type(cancel, R.id.et_code, SERVER.store().account.codeSentTo(user.email));
        click(cancel, R.id.btn_next_1);
        waitFor("step 2", () -> cancel.findViewById(R.id.cl_step_2).getVisibility() == View.VISIBLE);
        // Step 2: the reason; step 3: phone (filled in), ID number and the two ID photos.
        type(cancel, R.id.et_reason, "I no longer use the app.");
        click(cancel, R.id.btn_next_2);
        type(cancel, R.id.et_id_card, "110101199001011234");
        click(cancel, R.id.cv_upload_1);
        // The front photo is named .png and the back .jpg, which the key checks below rely on to
        // tell the two sides apart.
        pickPhoto(cancel, "front.png");
        click(cancel, R.id.cv_upload_2);
        pickPhoto(cancel, "back.jpg");
        click(cancel, R.id.btn_next_3);
        confirm(cancel);

        waitFor("the audit panel", () -> cancel.findViewById(R.id.cl_audit).getVisibility() == View.VISIBLE);
        // Returns the user's request that is still open; the withdrawal wait below relies on it
        // becoming null.
        JsonObject request = SERVER.store().account.openCancellation(user.id);
        assertEquals("I no longer use the app.", request.get("reason").getAsString());
        assertEquals("110101199001011234", request.get("idcard").getAsString());
        // Both ID photos were uploaded under the user's upload grants, and the request names keys of those grants, each
        // as its own side (only the back photo is a .jpg).
        String prefix = "upload/" + user.id + "/";
        assertTrue(request.toString(), request.get("idcardImgFront").getAsString().startsWith(prefix));
        assertTrue(request.toString(), request.get("idcardImgBack").getAsString().startsWith(prefix));
        assertTrue(request.toString(), request.get("idcardImgBack").getAsString().endsWith(".jpg"));
        // Exactly two keys under the user's prefix means one upload per photo and nothing uploaded
        // twice. The lock keeps the key set steady while it is read.
        synchronized (SERVER.store()) {
            assertEquals(request + " " + SERVER.store().files.keySet(), 2,
                    SERVER.store().files.keySet().stream().filter(k -> k.contains(prefix)).count());
        }

        // The submit button on the audit panel withdraws the request, and the screen then goes
        // back to the agreement.
        click(cancel, R.id.tv_submit);

        waitFor("the withdrawal", () -> SERVER.store().account.openCancellation(user.id) == null);
        waitFor("the agreement again", () -> cancel.findViewById(R.id.ll_root_agreement).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goingToTheBackgroundWhileTheLoadingDialogShowsDoesNotEndIt() {
        startMain(5002);
        ActivityController<CancellationAccountActivity> screen = Robolectric.buildActivity(CancellationAccountActivity.class).setup();
        // The callback passed to showProgressDialog sets this flag when the loading dialog ends.
        // The array lets the lambda write to it.
        boolean[] ended = new boolean[1];
        screen.get().showProgressDialog(() -> ended[0] = true);
        // Idling shows the dialog before the screen is paused, so the pause and stop below act on
        // a dialog that is showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.pause().stop();
        assertFalse("ended on going to the background", ended[0]);
        screen.restart().start().resume();
        screen.get().hideProgressDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("ended on being hidden", ended[0]);
    }

    @Test
    public void agreeingSendsTheCodeAndTheSendLabelSendsOneToThePhone() {
        User user = signedInToday(newUser("pass1234"));
        CancellationAccountActivity cancel = agreedFromSettings(user);
        waitFor("a code sent to " + user.email, () -> SERVER.store().account.codeSentTo(user.email) != null);
        // While the countdown runs, the send label is not clickable.
        waitFor("the countdown", () -> !cancel.findViewById(R.id.tv_code).isClickable());

        // A while later (past the app's 400 ms double-tap guard) the user switches to the phone and taps "send code".
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // tv_type switches the code target to the phone. The key looked up below is the area code,
        // a space and the number, such as "86 139" followed by eight digits.
        click(cancel, R.id.tv_type);
        click(cancel, R.id.tv_code);
        String phone = user.areaCode + " " + user.phone;
        waitFor("a code sent to " + phone, () -> SERVER.store().account.codeSentTo(phone) != null);
    }

    @Test
    public void aPhotoChangedAfterARefusedRequestIsUploadedAgain() {
        User user = signedInToday(newUser("pass1234"));
        Activity main = startMain(user.id);
        // Starting the screen directly skips the route through settings, and the agreement is not
        // accepted before the fields are filled.
        CancellationAccountActivity.Companion.start(main);
        CancellationAccountActivity cancel = follow(main, CancellationAccountActivity.class);
        waitFor("the agreement", () -> cancel.findViewById(R.id.ll_root_agreement).getVisibility() == View.VISIBLE);
        // The steps' fields are filled in directly (the first case walks through the steps).
        type(cancel, R.id.et_reason, "I no longer use the app.");
        type(cancel, R.id.et_id_card, "110101199001011234");
        click(cancel, R.id.cv_upload_1);
        pickPhoto(cancel, "front.png");
        click(cancel, R.id.cv_upload_2);
        pickPhoto(cancel, "back.png");
        // A request sent from another device is still under review, so this one is refused after both uploads.
        JsonObject other = new JsonObject();
        other.addProperty("id", 1);
        other.addProperty("userId", user.id);
        other.addProperty("state", AccountState.CANCEL_REVIEWING);
        other.addProperty("reviewReason", "");
        // This insert takes the account object's lock, while the upload count below takes the
        // store's lock.
        synchronized (SERVER.store().account) {
            SERVER.store().account.cancellations.add(other);
        }
        String prefix = "upload/" + user.id + "/";
        // Counts the store's file keys that contain the user's upload prefix, read under the store
        // lock each time it is called.
        LongSupplier uploads = () -> {
            synchronized (SERVER.store()) {
                return SERVER.store().files.keySet().stream().filter(k -> k.contains(prefix)).count();
            }
        };
        String apply = "POST major-api/user/v1/cancellation/applying";
        // The baseline of earlier calls makes the wait pass only on a new applying request, not on
        // one from before.
        int sent = Collections.frequency(SERVER.calls(), apply);
        click(cancel, R.id.btn_next_3);
        confirm(cancel);
        waitFor("the refused request", () -> Collections.frequency(SERVER.calls(), apply) > sent);
        // The refusal comes after both photos were uploaded, so there are two keys.
        assertEquals(2, uploads.getAsLong());

        // The screen shows no error, so the user backs out of the spinner. That other request is withdrawn; the user
        // changes the back photo and confirms again.
        cancel.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .forEach(f -> ((DialogFragment) f).requireDialog().cancel());
        // The stored request object is changed in place, so the server now sees the other request
        // as withdrawn and the next attempt is accepted.
        other.addProperty("state", AccountState.CANCEL_WITHDRAWN);
        // Only the back photo is closed and picked again.
        click(cancel, R.id.iv_upload_back_close);
        click(cancel, R.id.cv_upload_2);
        pickPhoto(cancel, "back2.png");
        click(cancel, R.id.btn_next_3);
        confirm(cancel);
        waitFor("the audit panel", () -> cancel.findViewById(R.id.cl_audit).getVisibility() == View.VISIBLE);
        // Three keys mean that only the changed back photo was uploaded again, while the front
        // photo's earlier upload was reused.
        assertEquals(3, uploads.getAsLong());
    }

    @Test
    public void withoutAPhoneStepThreeWaitsForOneToBeTyped() {
        User user = signedInToday(newUser("pass1234"));
        // The user has only an email, so the phone field starts empty.
        user.phone = null;
        Activity main = startMain(user.id);
        CancellationAccountActivity.Companion.start(main);
        CancellationAccountActivity cancel = follow(main, CancellationAccountActivity.class);
        type(cancel, R.id.et_id_card, "110101199001011234");
        click(cancel, R.id.cv_upload_1);
        pickPhoto(cancel, "front.png");
        click(cancel, R.id.cv_upload_2);
        pickPhoto(cancel, "back.png");

        // The reason is never typed. Both checks run with no idle or wait, so typing the phone
        // must make the button clickable at once.
        assertFalse(cancel.findViewById(R.id.btn_next_3).isClickable());
        type(cancel, R.id.et_phone, "13900000001");
        assertTrue(cancel.findViewById(R.id.btn_next_3).isClickable());
    }

    @Test
    public void anAppealIsSentFromTheAppealForm() {
        Activity main = startMain(5002);
        // Starts the form with the title "Appeal"; the two zero arguments are passed as they are.
        FeedBackActivity.Companion.start(main, "Appeal", 0L, 0);
        FeedBackActivity form = follow(main, FeedBackActivity.class);
        type(form, R.id.ed_message, "My comment was removed by mistake.");
        type(form, R.id.ed_contact, "ben@example.com");
        click(form, R.id.tv_submit);

        // Only the entry for user 5002 is matched, and only its content is compared; the contact
        // typed is not checked.
        waitFor("the appeal", () -> SERVER.store().account.appeals.stream().anyMatch(a -> a.get("userId").getAsLong() == 5002L));
        JsonObject appeal = SERVER.store().account.appeals.stream().filter(a -> a.get("userId").getAsLong() == 5002L).findFirst().get();
        assertEquals("My comment was removed by mistake.", appeal.get("content").getAsString());
    }

    @Test
    public void anEmptyAppealIsNotSent() {
        // A different user id from the previous test, so the negative check below looks only at
        // this user's entries.
        Activity main = startMain(5003);
        FeedBackActivity.Companion.start(main, "Appeal", 0L, 0);
        FeedBackActivity form = follow(main, FeedBackActivity.class);
        click(form, R.id.tv_submit);
        // There is nothing to wait for on a request that should not happen, so the main looper is
        // idled to run pending work before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(SERVER.store().account.appeals.stream().noneMatch(a -> a.get("userId").getAsLong() == 5003L));
    }
}
