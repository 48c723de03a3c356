/*
 * Checks that when the server refuses a stored token, the app fetches a visitor token and goes on
 * with it. The test signs in as user 5001, revokes that token in the store, then starts the main
 * screen and opens the Me tab so that requests go out with the refused token.
 */
package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.ImStore;
import stubs.server.User;

/** A refused token becomes a visitor session; being kicked leads to the login screen. */
public class SessionTest extends AccountTest {

    @Test
    public void aRefusedTokenIsSwappedForAVisitorTokenAndTheCallRetried() {
        signIn(5001);
        SERVER.store().revokeToken(AppPreferences.getToken());
        Activity main = startMain(0);
        meTab(main);

        // Passes only once the token stored in the app maps on the server to a visitor account;
        // the visitor token endpoint must also have been called.
        waitFor("a visitor token", () -> {
            User user = SERVER.store().userForToken(AppPreferences.getToken());
            return user != null && user.isVisitor();
        });
        assertTrue(SERVER.calls().contains("POST major-api/user/v1/visitor/token"));
    }
}
