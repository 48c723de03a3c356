package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.dataGather.event.AppStartEvent;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * The behaviour-event batch rule, alone in its class: EventBus's background deliveries are shared by the JVM, so an
 * earlier test's app work could hold up the events this test counts.
 */
public class EventBatchTest extends AppTest {

    @Before
    public void freshGatherer() {
        waitFor("the gatherer idle", Gatherer::idle);
        Gatherer.reset();
    }

    /** The rule: after a batch went, events are only kept until there are ten, then all ten go together. */
    @Test
    public void eventsGoToTheServerInBatchesOfTen() {
        Network.reconnect();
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
}
