/*
 * Drives the app's sign-in screens end to end against the stub server, starting each flow from the
 * Me tab's login button and then checking what the app stored in AppPreferences and what the
 * server recorded. Each test types into fields and clicks views by id, then polls with waitFor
 * until the result appears, since server answers arrive after the click has returned. Screens that
 * an activity starts are reached either through the follow helpers or by reading Robolectric's
 * next started intent and opening it. Codes are never guessed: requestCode clears the stored code
 * for a target, asks for one, and reads back what the server sent.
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
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.AreaSelectActivity;
import com.mivonex.gkd.ui.login.CodeActivity;
import com.mivonex.gkd.ui.login.ForgetPasswordActivity;
import com.mivonex.gkd.ui.login.InviteCodeActivity;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.login.RegisterActivity;
import com.mivonex.gkd.ui.login.ResetPasswordActivity;
import com.mivonex.gkd.ui.login.SetPasswordActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.User;

/** Logging in, registering and resetting the password, entered from the Me tab's login button. */
public class LoginTest extends AccountTest {

    /**
     * Clicks the Me tab's login button and returns the LoginActivity that click started, passed
     * through withSim before use.
     */
    private static LoginActivity openLogin(Activity main) {
        meTab(main).findViewById(R.id.tv_my_go_login).performClick();
        return withSim(follow(main, LoginActivity.class));
    }

    /** Asks for a code on the screen and returns the one the server sent to target. */
    private static String requestCode(Activity screen, String target) {
        SERVER.store().account.codes.remove(target);
        click(screen, R.id.tv_get_code);
        waitFor("a code sent to " + target, () -> SERVER.store().account.codeSentTo(target) != null);
        waitFor("the countdown", () -> !screen.findViewById(R.id.tv_get_code).isEnabled());
        return SERVER.store().account.codeSentTo(target);
    }

    @Test
    public void aVisitorLogsInWithPhoneAndPassword() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);

        // The phone is typed without a dialling code; the last assertion shows it stored with the
        // screen's default prefix, as "+86 13800000001".
        type(login, R.id.ed_account, "13800000001");
        type(login, R.id.ed_password, "ava12345");
        click(login, R.id.tv_login);

        waitFor("the login screen to close", login::isFinishing);
        // The app and the server must agree on the account: the stored user bean and the server's
        // record for the stored token both carry id 5001.
        assertTrue(AppPreferences.isVip());
        assertEquals(5001L, AppPreferences.getUserBean().getId().longValue());
        assertEquals(5001L, SERVER.store().userForToken(AppPreferences.getToken()).id);
        assertEquals("+86 13800000001", AppPreferences.getPhone());
    }

    @Test
    public void aUserLogsInWithACodeSentToTheirEmail() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);
        // Switches the screen from password to code login, so the second field becomes the code
        // field.
        click(login, R.id.tv_login_type);
        type(login, R.id.ed_account, "ben@example.com");
        String code = requestCode(login, "ben@example.com");

        type(login, R.id.ed_code, code);
        click(login, R.id.tv_login);

        waitFor("the login screen to close", login::isFinishing);
        assertEquals(5002L, SERVER.store().userForToken(AppPreferences.getToken()).id);
        assertEquals("ben@example.com", AppPreferences.getEmail());
        // A code is single use: after the login the server no longer holds a code for this
        // address.
        assertNull("a used code is spent", SERVER.store().account.codeSentTo("ben@example.com"));
    }

    @Test
    public void aCodeLoginWithANewPhoneGoesOnToSetAPassword() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);
        click(login, R.id.tv_login_type);
        type(login, R.id.ed_account, "13900000011");
        // Phone codes are keyed on the server by dialling code, a space and the number, so this
        // target is "86 13900000011", while the intent below carries "+86 13900000011".
        String code = requestCode(login, "86 13900000011");

        type(login, R.id.ed_code, code);
        click(login, R.id.tv_login);

        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final; the same pattern recurs below.
        Intent[] next = new Intent[1];
        waitFor("the set-password screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(SetPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // The set-password screen receives the phone in "data_two" and the code already used in
        // "data", so it can finish without asking for a code again.
        assertEquals("+86 13900000011", next[0].getStringExtra("data_two"));
        assertEquals(code, next[0].getStringExtra("data"));
    }

    @Test
    public void aNewUserRegistersWithPhoneCodePasswordAndSkipsTheInviteCode() {
        Activity main = startMain(0);
        RegisterActivity register = followClick(openLogin(main), R.id.tv_register, RegisterActivity.class);
        type(register, R.id.ed_account, "13900000022");
        click(register, R.id.tv_next);
        Intent[] next = new Intent[1];
        waitFor("the code screen", () -> (next[0] = shadowOf(register).getNextStartedActivity()) != null);
        CodeActivity codeScreen = (CodeActivity) open(next[0]);

        // The code is read straight from the store once the code screen has started, with no wait
        // of its own; typing the full code into verify_code_view moves on without a further click.
        type(codeScreen, R.id.verify_code_view, SERVER.store().account.codeSentTo("86 13900000022"));
        waitFor("the set-password screen", () -> (next[0] = shadowOf(codeScreen).getNextStartedActivity()) != null);
        SetPasswordActivity setPassword = (SetPasswordActivity) open(next[0]);
        type(setPassword, R.id.ed_password, "fresh123");
        InviteCodeActivity invite = withSim(followClick(setPassword, R.id.tv_submit, InviteCodeActivity.class));
        click(invite, R.id.tv_skip);

        waitFor("registration", invite::isFinishing);
        User user = SERVER.store().userForToken(AppPreferences.getToken());
        assertFalse(user.isVisitor());
        assertEquals("13900000022", user.phone);
        assertEquals("fresh123", user.password);
        assertEquals(user.id, AppPreferences.getUserBean().getId().longValue());
        // Registration must also report a channel beacon whose action is "regist".
        assertTrue(SERVER.store().channelBeacons.stream().anyMatch(b -> "regist".equals(b.get("action").getAsString())));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheUserIsSignedIn() {
        User user = newUser("pass1234");
        Activity main = startMain(0);
        ForgetPasswordActivity forget = followClick(openLogin(main), R.id.tv_forget, ForgetPasswordActivity.class);
        type(forget, R.id.ed_account, user.email);
        // The order matters: the account is typed first, so requestCode sends the code to that
        // address.
        type(forget, R.id.ed_code, requestCode(forget, user.email));
        ResetPasswordActivity reset = withSim(followAfter(forget, R.id.tv_login, ResetPasswordActivity.class));
        type(reset, R.id.ed_password, "chloeNew1");
        type(reset, R.id.ed_password2, "chloeNew1");
        click(reset, R.id.tv_submit);

        // isVip turning true is the sign that the reset screen signed the user in; the password
        // check below reads the same User record the store updated.
        waitFor("the sign-in", () -> AppPreferences.isVip());
        assertEquals("chloeNew1", user.password);
        assertEquals(user.id, SERVER.store().userForToken(AppPreferences.getToken()).id);
    }

    @Test
    public void aDiallingCodePickedFromTheListGoesIntoTheLoginScreen() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);
        AreaSelectActivity area = followClick(login, R.id.ll_district, AreaSelectActivity.class);
        RecyclerView list = area.findViewById(R.id.mRecyclerView);
        waitFor("the regions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        clickItemShowing(list, "852");

        assertTrue(area.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the test
        // delivers the area screen's result code and intent to the login screen's pending request.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertTrue(((android.widget.TextView) login.findViewById(R.id.tv_district)).getText().toString().contains("852"));
    }

    @Test
    public void aCancelledTouchOnTheLetterIndexClosesItsLetterTip() {
        AreaSelectActivity area = followClick(openLogin(startMain(0)), R.id.ll_district, AreaSelectActivity.class);
        View index = area.findViewById(R.id.sb_index);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a press at
        // (1, 1) on the index opens the letter tip dialog.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A cancel, not only a lift, must close the tip; the latest dialog is still the same one,
        // as no new one is shown.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorDialogWhichLeadsToTheForgottenPassword() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);
        type(login, R.id.ed_account, "13800000001");
        type(login, R.id.ed_password, "wrong999");
        click(login, R.id.tv_login);

        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog counts as shown only once it is found by its tag and its view exists, since
        // its message is read from that view.
        waitFor("the login error dialog", () -> (dialog[0] = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("LoginError")) != null && dialog[0].getView() != null);
        assertEquals("wrong account or password",
                ((android.widget.TextView) dialog[0].requireView().findViewById(R.id.tv_message)).getText().toString());
        dialog[0].requireView().findViewById(R.id.tv_confirm).performClick();

        // Confirming the error dialog starts the forgotten-password screen while the login screen
        // stays open underneath.
        follow(login, ForgetPasswordActivity.class);
        assertFalse(login.isFinishing());
        // No registered user is signed in (the home feed's requests may have made a visitor).
        assertFalse(AppPreferences.isVip());
    }

    @Test
    public void anEmptyAccountSendsNoLogin() {
        Activity main = startMain(0);
        LoginActivity login = openLogin(main);
        // Calls are counted before the click so the check below looks only at requests made after
        // it, ignoring those of the home feed.
        int calls = SERVER.calls().size();
        type(login, R.id.ed_password, "ava12345");
        click(login, R.id.tv_login);
        // Runs every task posted to the main looper, so any login the click would have started has
        // had its chance to be sent before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertFalse(SERVER.calls().subList(calls, SERVER.calls().size()).contains("POST major-api/user/v1/login"));
    }
}
