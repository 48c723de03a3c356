package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.dataGather.event.AppStartEvent;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** JOBS.md §21: behaviour events in batches, creator watch statistics, the channel beacon, the device headers. */
public class DataGatherTest extends AppTest {

    /** Job 1: events are kept and sent in batches, at once after 60 s of quiet, else after 10 events; job 5: with the device id. */
    @Test
    public void eventsGoToTheServerInBatchesOfTen() {
        Network.up();
        waitFor("the stand-in host", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        waitFor("the gatherer idle", Gatherer::idle);
        Gatherer.reset();
        int batches = SERVER.store().actionLogBatches.size();
        int logs = SERVER.store().actionLogs.size();

        // nothing was sent for 60 s, so the first event goes at once, alone
        EventBus.getDefault().post(new AppStartEvent());
        waitFor("the first batch", () -> MMKV.defaultMMKV().decodeLong("latestUploadTime") != 0);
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
        String device = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        for (JsonObject event : sent) {
            assertEquals("start", event.get("eventCode").getAsString());
            assertEquals(device, event.get("deviceId").getAsString());
        }
    }

    /** Job 2: a creator's post seen on the home feed is reported at once, besides its exposure event. */
    @Test
    public void aCreatorsPostSeenIsReportedToTheServer() {
        Network.up();
        waitFor("the stand-in host", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        int watches = SERVER.store().uploaderWatches.size();

        EventBus.getDefault().post(new HomeViewGatherEvent(new GatherEventBean("home", "7001", 1), 5001L, true));

        waitFor("the creator watch", () -> SERVER.store().uploaderWatches.size() > watches);
        JsonObject watch = SERVER.store().uploaderWatches.get(watches);
        assertEquals(5001L, watch.get("uploaderUserId").getAsLong());
        assertEquals(7001L, watch.get("postId").getAsLong());
        waitFor("the exposure event's upload", Gatherer::idle);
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
