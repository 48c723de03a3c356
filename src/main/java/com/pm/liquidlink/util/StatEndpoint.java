/*
 * Holds the statistics host name, joined from two literals at compile time.
 */
package com.pm.liquidlink.util;

public class StatEndpoint {

    public static final String host = "stat." + "liquidlink.cn";
}
