/*
 * Drives a login that starts from the Me tab of the main screen and checks what the server records
 * for it. The test opens MainActivity, clicks the Me tab and waits for its fragment, then follows
 * the login button's intent into LoginActivity. On that screen it plants a SIM operator name and a
 * last known GPS fix in the system services, fills in the account and password, and clicks login.
 * It then reads the server's new login entry and compares the user id, operator, coordinates and
 * headers with what the app's own helpers report, before waiting for the login screen to finish.
 */
package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A login sends the device's SIM operator and location, and every request the device headers. */
public class LoginDeviceTest extends AppTest {

    @Test
    public void aLoginSendsTheSimOperatorTheLocationAndTheDeviceHeaders() {
        AppPreferences.setFirstLaunch(false);
        Network.reconnect();
        Activity main = startApp(MainActivity.class);

        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_ME).performClick();
        // A one-element array lets the lambda passed to waitFor keep the fragment it finds,
        // because a lambda can only capture effectively final locals.
        Fragment[] me = new Fragment[1];
        // The Me tab's fragment is found by its tag "main_tab_4". It is usable only once its view
        // exists, so the wait checks both.
        waitFor("the Me tab", () -> (me[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4")) != null
                && me[0].getView() != null);
        me[0].requireView().findViewById(R.id.tv_my_go_login).performClick();
        // Under Robolectric the click only records the start on the activity's shadow, so the
        // intent is taken from it and opened by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = open(next);
        // the device's SIM and last known location, as the login screen's system services report them
        shadowOf(login.getSystemService(TelephonyManager.class)).setSimOperatorName("Test Mobile");
        LocationManager locations = login.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setAccuracy(20);
        // The provider is both enabled and given its last location on the shadow, so a lookup of
        // the enabled GPS provider returns the 30.25, 120.17 fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((TextView) login.findViewById(R.id.ed_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ed_password)).setText("ava12345");
        // The count before the click marks where the new login will land. With 3 earlier logins,
        // the wait ends at 4 and get(3) reads this one.
        int logins = SERVER.store().logins.size();
        login.findViewById(R.id.tv_login).performClick();

        waitFor("the login", () -> SERVER.store().logins.size() > logins);
        JsonObject device = SERVER.store().logins.get(logins);
        // The server's record must carry user id 5001 for the account typed above.
        assertEquals(5001L, device.get("userId").getAsLong());
        assertEquals("Test Mobile", device.get("operator").getAsString());
        assertEquals(30.25, device.get("lat").getAsDouble(), 1e-9);
        assertEquals(120.17, device.get("lng").getAsDouble(), 1e-9);
        JsonObject headers = device.getAsJsonObject("headers");
        assertNotNull(headers);
        assertEquals("android", headers.get("driver").getAsString());
        // Each expected header value comes from the same helper the app uses, so the checks follow
        // whatever device id, version name and OS version the test environment gives.
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), headers.get("device-id").getAsString());
        assertEquals(DeviceInfoHelper.getVersionName(RuntimeEnvironment.getApplication()), headers.get("app-version").getAsString());
        assertEquals(DeviceInfoHelper.getSystemVersion(), headers.get("osVersion").getAsString());
        // The login screen finishing is taken as the end of a successful login.
        waitFor("the login screen to close", login::isFinishing);
    }
}
