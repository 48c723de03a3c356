package com.mivonex.gkd.start;

import com.mivonex.gkd.dataGather.DataGatherManager;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * DataGatherManager lives as long as the test JVM: an upload an earlier test started may still end in this test's
 * store. Once it has ended ({@link #idle}), {@link #reset} gives the gatherer a fresh install's store, as MyApp
 * reads it at start.
 */
final class Gatherer {
    private Gatherer() {
    }

    static void reset() {
        MMKV store = MMKV.defaultMMKV();
        for (String key : store.allKeys()) {
            if (key.startsWith("byGather") || key.equals("latest_index_key") || key.equals("latestUploadTime")) {
                store.removeValueForKey(key);
            }
        }
        DataGatherManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    static boolean idle() {
        try {
            Field field = DataGatherManager.class.getDeclaredField("uploading");
            field.setAccessible(true);
            return !field.getBoolean(DataGatherManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
