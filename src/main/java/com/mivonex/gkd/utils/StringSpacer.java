/*
 * Appends a space after every full run of four characters: "123456789" becomes "1234 5678 9".
 */
package com.mivonex.gkd.utils;

public class StringSpacer {
    public static String groupByFour(String source) {
        return source.replaceAll("(.{4})", "$1 ");
    }
}
