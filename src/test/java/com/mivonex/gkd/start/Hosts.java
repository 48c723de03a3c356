package com.mivonex.gkd.start;

import com.mivonex.gkd.host.HostManager;

import java.lang.reflect.Field;

/**
 * The app picks its hosts once per process (HostManager.updateHost); the test JVM is one process for all tests, so a
 * test that watches the pick happen clears that mark first and the next "network connected" picks again.
 */
final class Hosts {
    private Hosts() {
    }

    static void pickAgain() {
        set("hadUpdateHost", false);
        set("webUrl", null);
    }

    static boolean picked() {
        return (Boolean) get("hadUpdateHost");
    }

    static Object get(String name) {
        try {
            return field(name).get(HostManager.Companion.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(String name, Object value) {
        try {
            field(name).set(HostManager.Companion.getInstance(), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = HostManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
