package com.pm.liquidlink.util;

/** Log tag built from a class name, cut to 23 characters. */
public class LogTag {

    @SuppressWarnings({"UnusedDeclaration"})
    public static LogTag forClass(Class klass) {
        String name = klass.getSimpleName();
        if (name.length() > 23) {
            name = name.substring(0, 23);
        }
        return new LogTag(name);
    }

    private LogTag(String tag) {
    }
}
