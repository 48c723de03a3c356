package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.dataGather.event.AppStartEvent;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** JOBS.md §21 jobs 1, 4 and 5: behaviour events in batches, the "active" channel beacon, the device headers. */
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
        Network.up();
        int logs = SERVER.store().actionLogs.size();
        startApp(MainActivity.class);

        waitFor("the start event", () -> SERVER.store().actionLogs.stream().skip(logs)
                .anyMatch(e -> "start".equals(e.get("eventCode").getAsString())));
        JsonObject start = SERVER.store().actionLogs.stream().skip(logs)
                .filter(e -> "start".equals(e.get("eventCode").getAsString())).findFirst().get();
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), start.get("deviceId").getAsString());
    }

    /** The rule of job 1: after a batch went, events are only kept until there are ten, then all ten go together. */
    @Test
    public void eventsGoToTheServerInBatchesOfTen() {
        Network.up();
        waitFor("the stand-in host", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        int batches = SERVER.store().actionLogBatches.size();
        int logs = SERVER.store().actionLogs.size();

        // nothing was sent for 60 s, so the first event goes at once, alone
        EventBus.getDefault().post(new AppStartEvent());
        waitFor("the first batch", () -> MMKV.defaultMMKV().decodeLong("latestUploadTime") != 0 && Gatherer.idle());
        assertEquals(batches + 1, SERVER.store().actionLogBatches.size());
        assertEquals(1, (int) SERVER.store().actionLogBatches.get(batches));

        // nine more are only kept
        for (int i = 0; i < 9; i++) {
            EventBus.getDefault().post(new AppStartEvent());
        }
        waitFor("nine kept events", () -> MMKV.defaultMMKV().decodeInt("latest_index_key") == 9);
        assertEquals(batches + 1, SERVER.store().actionLogBatches.size());

        // the tenth sends all ten
        EventBus.getDefault().post(new AppStartEvent());
        waitFor("the batch of ten", () -> SERVER.store().actionLogBatches.size() == batches + 2);
        assertEquals(10, (int) SERVER.store().actionLogBatches.get(batches + 1));
        List<JsonObject> sent = SERVER.store().actionLogs.subList(logs, logs + 11);
        for (JsonObject event : sent) {
            assertEquals("start", event.get("eventCode").getAsString());
        }
    }

    /** Job 4: once a host is picked the app reports the "active" channel beacon with its version. */
    @Test
    public void theActiveBeaconIsReportedOnceTheServerIsPicked() {
        int beacons = SERVER.store().channelBeacons.size();
        Hosts.pickAgain();
        Network.up();
        waitFor("the active beacon", () -> SERVER.store().channelBeacons.stream().skip(beacons)
                .anyMatch(b -> "active".equals(b.get("action").getAsString())));
        JsonObject beacon = SERVER.store().channelBeacons.stream().skip(beacons)
                .filter(b -> "active".equals(b.get("action").getAsString())).findFirst().get();
        assertEquals("android", beacon.get("source").getAsString());
        assertEquals(DeviceInfoHelper.getVersionName(RuntimeEnvironment.getApplication()), beacon.get("version").getAsString());
        assertTrue(beacon.get("createdAt").getAsLong() > 0);
    }
}
