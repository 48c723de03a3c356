/*
 * Tests how invite attribution reaches the app and the server. The first test has the server
 * report an install channel and a payload with user 5002's invite code, and waits until the app
 * stores the code. It then walks sign-up from the profile tab through the phone, code, password
 * and invite screens. It checks the new user's inviter, the register report, a sign-up beacon for
 * the channel, and the channel header on each major-api call made after startup. The second test
 * opens the app through a launch intent whose URL carries channel and data parameters, and checks
 * that both are stored.
 */
package com.mivonex.gkd.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.CodeActivity;
import com.mivonex.gkd.ui.login.InviteCodeActivity;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.login.RegisterActivity;
import com.mivonex.gkd.ui.login.SetPasswordActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.User;

/** The install's attribution (LiquidLink) gives the invite channel and code; sign-up reports it. */
public class LinkTest extends Steps {

    /** The stat server LiquidLink asks is the stand-in's "liquidlink" part. */
    @BeforeClass
    public static void statServerIsUp() {
        // Set once for the class, before any app starts, so stat requests go to a path on the test
        // server.
        System.setProperty("gkd.stat.host", SERVER.baseUrl() + "liquidlink");
    }

    private static <T extends Activity> T withSim(T activity) {
        // Gives this activity's telephony service a SIM operator name; it is applied to the login
        // and invite screens.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName("Test Mobile");
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anAttributedInstallSendsItsChannelAndSignsUpWithTheInviteCode() {
        String invite = SERVER.store().tasks.inviteCodeOf(5002);
        SERVER.store().web.installChannel = "promo-7";
        SERVER.store().web.installData = "{\"invite\":\"" + invite + "\"}";
        // Also set on the application's telephony service before the main screen starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("Test Mobile");
        Activity main = startMain();
        waitFor("the stored invite code", () -> invite.equals(AppPreferences.getInviteCode()));
        // Marks how many calls startup made; the header check at the end covers only the calls
        // from here on.
        int from = SERVER.calls().size();

        clickBottomTab(main, 4);
        // Runs pending main-looper work so the profile tab's view is in place before its login
        // link is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_go_login).performClick();
        LoginActivity login = withSim(follow(main, LoginActivity.class));
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.ed_account, "13900000077");
        register.findViewById(R.id.tv_next).performClick();
        CodeActivity codeScreen = follow(register, CodeActivity.class);
        // The code is the one the server recorded as sent to this number, prefixed with its
        // country code.
        type(codeScreen, R.id.verify_code_view, SERVER.store().account.codeSentTo("86 13900000077"));
        SetPasswordActivity setPassword = follow(codeScreen, SetPasswordActivity.class);
        type(setPassword, R.id.ed_password, "fresh123");
        setPassword.findViewById(R.id.tv_submit).performClick();
        InviteCodeActivity inviteScreen = withSim(follow(setPassword, InviteCodeActivity.class));
        // The test types no code, so the button's becoming enabled shows that the attributed code
        // was filled in.
        waitFor("the attributed invite code", () -> inviteScreen.findViewById(R.id.tv_login).isEnabled());
        inviteScreen.findViewById(R.id.tv_login).performClick();

        waitFor("registration", inviteScreen::isFinishing);
        User user = SERVER.store().userForToken(AppPreferences.getToken());
        assertEquals("13900000077", user.phone);
        // 5002 is the user whose invite code the install carried.
        assertEquals(Long.valueOf(5002), SERVER.store().tasks.invitedBy.get(user.id));
        waitFor("the register report", () -> !SERVER.store().web.registerReports.isEmpty());
        waitFor("the sign-up beacon of the channel", () -> SERVER.store().channelBeacons.stream().anyMatch(b ->
                "regist".equals(b.get("action").getAsString()) && "promo-7".equals(b.get("code").getAsString())));
        List<String> calls = SERVER.calls();
        List<String> channels = SERVER.store().web.channelHeaders;
        // Calls and channel headers are read at the same index, so the two server lists must grow
        // in step, one entry per call.
        for (int i = from; i < calls.size(); i++) {
            if (calls.get(i).contains(" major-api/")) {
                assertEquals(calls.get(i), "promo-7", channels.get(i));
            }
        }
    }

    // --- rules ---

    @Test
    public void anAppOpenedByALinkStoresTheLinksChannelAndInviteCode() {
        // Cleared so this launch is not treated as a first launch.
        AppPreferences.setFirstLaunch(false);
        String invite = SERVER.store().tasks.inviteCodeOf(5002);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setData(Uri.parse("https://link.example/open?channel=friend-share&data=" + Uri.encode("{\"invite\":\"" + invite + "\"}")));

        Network.up();
        open(launch);

        // The channel comes from the link's channel parameter, and the code from the invite field
        // of its URL-encoded data JSON.
        waitFor("the link's channel", () -> "friend-share".equals(AppPreferences.getInviteChannel()));
        assertEquals(invite, AppPreferences.getInviteCode());
    }
}
