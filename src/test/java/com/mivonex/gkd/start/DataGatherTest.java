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
