package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start event with the device, the "active" channel beacon (the batch rule: EventBatchTest). */
public class DataGatherTest extends AppTest {

    /** The gatherer is a JVM-wide singleton: an upload of an earlier test ends first, then it starts as on a fresh install. */
    @Before
    public void freshGatherer() {
        waitFor("the gatherer idle", Gatherer::idle);
        Gatherer.reset();
    }

    /** Job 1 (and 5): the app's start is reported at once, as nothing was sent in the last 60 s, with the device's id. */
    @Test
    public void startingTheAppReportsTheStartEventWithTheDevice() {
        AppPreferences.setFirstLaunch(false);
        Network.reconnect();
        int logs = SERVER.store().actionLogs.size();
        startApp(MainActivity.class);

        waitFor("the start event", () -> SERVER.store().actionLogs.stream().skip(logs)
                .anyMatch(e -> "start".equals(e.get("eventCode").getAsString())));
        JsonObject start = SERVER.store().actionLogs.stream().skip(logs)
                .filter(e -> "start".equals(e.get("eventCode").getAsString())).findFirst().get();
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), start.get("deviceId").getAsString());
    }

    /** Job 4: once a host is picked the app reports the "active" channel beacon with its version. */
    @Test
    public void theActiveBeaconIsReportedOnceTheServerIsPicked() {
        int beacons = SERVER.store().channelBeacons.size();
        Hosts.pickAgain();
        Network.reconnect();
        waitFor("the active beacon", () -> SERVER.store().channelBeacons.stream().skip(beacons)
                .anyMatch(b -> "active".equals(b.get("action").getAsString())));
        JsonObject beacon = SERVER.store().channelBeacons.stream().skip(beacons)
                .filter(b -> "active".equals(b.get("action").getAsString())).findFirst().get();
        assertEquals("android", beacon.get("source").getAsString());
        assertEquals(DeviceInfoHelper.getVersionName(RuntimeEnvironment.getApplication()), beacon.get("version").getAsString());
        assertTrue(beacon.get("createdAt").getAsLong() > 0);
    }
}
