/*
 * Covers the settings and account screens reached from the Me tab: a local switch, log-out, the
 * language choice, notification switches kept on the server, the about page, changing email and
 * password by code, and the list of logged-in devices. Helpers chain the screens: openSettings
 * clicks the Me tab's settings row, and openAccount goes on from there to the account screen. Each
 * test starts the main screen for a user made in the stub store, acts on views by id, waits for
 * the server or the next started activity, then checks the store, AppPreferences or the started
 * intent.
 */
package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.utils.ThemeUtils;
import com.google.gson.JsonObject;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.ChangePasswordActivity;
import com.mivonex.gkd.ui.login.ChangePhoneActivity;
import com.mivonex.gkd.ui.login.ChangePhoneCodeActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.activity.DeviceActivity;
import com.mivonex.gkd.ui.settion.AboutActivity;
import com.mivonex.gkd.ui.settion.AccountActivity;
import com.mivonex.gkd.ui.settion.InformActivity;
import com.mivonex.gkd.ui.settion.LanguageSettingActivity;
import com.mivonex.gkd.ui.settion.SetActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import java.util.Locale;

import stubs.server.User;

/** Settings, language, notifications, about, account security and devices, from the Me tab. */
public class SettingsTest extends AccountTest {

    private static SetActivity openSettings(Activity main) {
        meTab(main).findViewById(R.id.ll_my_set).performClick();
        return follow(main, SetActivity.class);
    }

    /**
     * Reaches the account screen by way of the settings screen, so it needs both navigations to
     * succeed.
     */
    private static AccountActivity openAccount(Activity main) {
        return followClick(openSettings(main), R.id.rl_account, AccountActivity.class);
    }

    /** Asks for a code with the screen's tv_code and returns the one the server sent to target. */
    private static String requestCode(Activity screen, String target) {
        SERVER.store().account.codes.remove(target);
        click(screen, R.id.tv_code);
        waitFor("a code sent to " + target, () -> SERVER.store().account.codeSentTo(target) != null);
        return SERVER.store().account.codeSentTo(target);
    }

    @Test
    public void settingsSwitchAutoplayAndLogOutToAVisitorSession() {
        Activity main = startMain(newUser("pass1234").id);
        SetActivity settings = openSettings(main);
        CompoundButton noWifi = settings.findViewById(R.id.sw_no_wifi);
        boolean before = AppPreferences.isVideoNotWifi();
        // Flipping from the current value makes the test hold whatever the default is; the
        // preference must change at once, with no wait.
        noWifi.setChecked(!before);
        assertEquals(!before, AppPreferences.isVideoNotWifi());

        click(settings, R.id.tv_log_out);

        waitFor("the log-out", settings::isFinishing);
        // After log-out the stored token belongs to a visitor, and the stored user bean is that
        // visitor's, not the user who logged out.
        User now = SERVER.store().userForToken(AppPreferences.getToken());
        assertTrue(now.isVisitor());
        assertFalse(AppPreferences.isVip());
        assertEquals(now.id, AppPreferences.getUserBean().getId().longValue());
    }

    @Test
    public void aChosenLanguageIsStoredAndTheMainScreenRestarts() {
        Activity main = startMain(5001);
        LanguageSettingActivity language = followClick(openSettings(main), R.id.rl_language, LanguageSettingActivity.class);
        RecyclerView list = language.findViewById(R.id.mRecyclerView);
        // Three rows are expected; the one at index 1 selects traditional Chinese, which the
        // precondition checks is not already in use.
        waitFor("the languages", () -> list.getChildCount() == 3);
        assertNotEquals(Locale.TRADITIONAL_CHINESE, ThemeUtils.getLocale());

        list.getChildAt(1).performClick();

        Intent[] next = new Intent[1];
        // Picking a language starts the main screen again, and the locale is read back from
        // ThemeUtils after that.
        waitFor("the main screen", () -> (next[0] = shadowOf(language).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(Locale.TRADITIONAL_CHINESE, ThemeUtils.getLocale());
    }

    @Test
    public void aNotificationSwitchIsSavedOnTheServer() {
        User user = newUser("pass1234");
        Activity main = startMain(user.id);
        InformActivity inform = followClick(openSettings(main), R.id.rl_inform, InformActivity.class);
        // The screen first loads its switches; idling the main looper afterwards lets the loaded
        // values be applied before the comment switch is read.
        waitFor("the switches", () -> SERVER.calls().contains("GET major-api/notice/v1/authority"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CompoundButton comment = inform.findViewById(R.id.sw_comment);
        waitFor("the loaded switches", comment::isChecked);

        // Turning off one switch must leave the others: the stored record's comment becomes false
        // while dig stays true.
        comment.setChecked(false);

        waitFor("the update", () -> SERVER.store().noticeAuthority.containsKey(user.id)
                && !SERVER.store().noticeAuthority.get(user.id).get("comment").getAsBoolean());
        assertTrue(SERVER.store().noticeAuthority.get(user.id).get("dig").getAsBoolean());
    }

    @Test
    public void aboutShowsTheCompanyAndOpensTheOfficialSite() {
        Activity main = startMain(5001);
        meTab(main).findViewById(R.id.ll_my_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        TextView company = about.findViewById(R.id.tv_company_name);
        waitFor("the company", () -> company.getText().toString().contains(SERVER.store().companyName));

        click(about, R.id.tv_website_client);

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The check searches the extras' text for the site address rather than reading a named
        // key.
        assertTrue(next.getExtras().toString().contains(SERVER.store().officialSite));
    }

    @Test
    public void theEmailIsChangedAfterTheOldOneIsChecked() {
        User user = newUser("pass1234");
        Activity main = startMain(user.id);
        // The email row opens ChangePhoneActivity, which checks a code sent to the current email
        // before moving on.
        ChangePhoneActivity check = followClick(openAccount(main), R.id.tv_email, ChangePhoneActivity.class);
        type(check, R.id.ed_code, requestCode(check, user.email));
        ChangePhoneCodeActivity change = followAfter(check, R.id.btn_next, ChangePhoneCodeActivity.class);
        type(change, R.id.ed_phone, "new" + user.id + "@example.com");
        type(change, R.id.ed_code, requestCode(change, "new" + user.id + "@example.com"));
        click(change, R.id.btn_next);

        // The change has reached the server once the store's User holds the new address; the app
        // must then return to the account screen and store the new email.
        waitFor("the change", () -> ("new" + user.id + "@example.com").equals(user.email));
        waitFor("the account screen", () -> {
            Intent next = shadowOf(change).getNextStartedActivity();
            return next != null && AccountActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("new" + user.id + "@example.com", AppPreferences.getUserBean().getEmail());
    }

    @Test
    public void thePasswordIsChangedByCodeThenAVisitorSessionOpensMain() {
        User user = newUser("pass1234");
        Activity main = startMain(user.id);
        ChangePasswordActivity change = followClick(openAccount(main), R.id.tv_alter_password, ChangePasswordActivity.class);
        // Phone codes are keyed as "86 " followed by the number, so for the phone 13900000000 the
        // target is "86 13900000000".
        type(change, R.id.ed_code, requestCode(change, "86 " + user.phone));
        type(change, R.id.ed_password, "benNew123");
        click(change, R.id.tv_release);

        waitFor("the new password", () -> "benNew123".equals(user.password));
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(change).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // After a password change the app drops the session: the main screen is started and the
        // stored token is now a visitor's.
        assertTrue(SERVER.store().userForToken(AppPreferences.getToken()).isVisitor());
    }

    @Test
    public void theLoggedInDevicesAreListed() {
        User user = newUser("pass1234");
        // Each array is brand, model and login way; both login records are added for the user
        // before the screen opens.
        for (String[] device : new String[][]{{"Pixel", "7", "password"}, {"Huawei", "Mate 60", "verifyCode"}}) {
            JsonObject login = new JsonObject();
            login.addProperty("userId", user.id);
            login.addProperty("brand", device[0]);
            login.addProperty("model", device[1]);
            login.addProperty("way", device[2]);
            login.addProperty("createdAt", SERVER.store().now());
            SERVER.store().logins.add(login);
        }
        Activity main = startMain(user.id);
        DeviceActivity devices = followClick(openAccount(main), R.id.layout_current_device, DeviceActivity.class);
        RecyclerView list = devices.findViewById(R.id.mRecyclerView);
        waitFor("the device list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 must show the second record added, its brand and model joined by a space,
        // with its way "verifyCode" shown as the SMS label string.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Huawei Mate 60", ((TextView) newest.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(devices.getString(R.string.gkd_login_gkd_sms), ((TextView) newest.findViewById(R.id.tv_device_way)).getText().toString());
    }

    @Test
    public void aWrongCodeChangesNoPassword() {
        User user = newUser("pass1234");
        Activity main = startMain(user.id);
        ChangePasswordActivity change = followClick(openAccount(main), R.id.tv_alter_password, ChangePasswordActivity.class);
        String code = requestCode(change, "86 " + user.phone);
        // The typed code always differs from the real one: if the server sent "000000" the test
        // types "111111", otherwise "000000".
        type(change, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        type(change, R.id.ed_password, "benNew123");
        click(change, R.id.tv_release);

        // Waiting for the verification call, then idling the main looper, lets the app handle the
        // refusal; password and session must both be unchanged.
        waitFor("the check", () -> SERVER.calls().contains("POST major-api/user/v1/verifycode/verification"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("pass1234", user.password);
        assertEquals(user.id, SERVER.store().userForToken(AppPreferences.getToken()).id);
    }
}
