/*
 * Dispatches an IM login-state event whose reason is user_login_status_unexpected, then waits for
 * the main screen to show the dialog tagged "TokenError". Once it shows, the user must already be
 * signed out: not VIP, and no longer user 5001. Tapping confirm must start LoginActivity while the
 * main screen stays open beneath it.
 */
package com.mivonex.gkd.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.ImStore;

/**
 * The IM ends the session (kicked), the screen in front shows the token-invalid dialog and its
 * login button opens LoginActivity. Alone in its class: TokenErrorManager's listeners outlive a test's app.
 */
public class KickedTest extends AccountTest {

    @Test
    public void aKickedUserIsSignedOutAndTheDialogLeadsToTheLoginScreen() {
        Activity main = startMain(5001);

        ImStore.get().dispatchEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_login_status_unexpected, null));

        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the token error dialog", () -> (dialog[0] = (DialogFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("TokenError")) != null && dialog[0].getView() != null);
        assertFalse(AppPreferences.isVip());
        // A null user bean counts as id 0, so the check passes whether the user was cleared or
        // replaced.
        assertNotEquals(5001L, AppPreferences.getUserBean() == null ? 0L : AppPreferences.getUserBean().getId().longValue());

        // The wait above stored the dialog in the array, so its confirm button can be tapped here.
        dialog[0].requireView().findViewById(R.id.tv_confirm).performClick();

        follow(main, LoginActivity.class);
        assertFalse("the main screen stays under the login screen", main.isFinishing());
    }
}
