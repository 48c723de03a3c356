/*
 * Leveled logging helpers gated by the shared static enabled flag.
 */
package com.pm.liquidlink.util;

public class DebugLog {

    public static boolean enabled = false;

    public static void logVerbose(String format, Object... args) {
        // While enabled is false each method returns before formatting, so the arguments never
        // reach String.format.
        if (!enabled) return;
        // When enabled, a format string that does not match its arguments makes String.format
        // throw an IllegalFormatException to the caller.
        String message = String.format(format, args);

    }

    public static void logDebug(String format, Object... args) {
        if (!enabled) return;
        String message = String.format(format, args);

    }

    public static void logInfo(String format, Object... args) {
        if (!enabled) return;
        String message = String.format(format, args);

    }

    public static void logWarn(String format, Object... args) {
        if (!enabled) return;
        String message = String.format(format, args);

    }

}
