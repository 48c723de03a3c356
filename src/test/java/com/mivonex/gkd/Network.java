package com.mivonex.gkd;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

/** The device's network coming up, as the system reports it (Robolectric sends no connectivity broadcast itself). */
public final class Network {
    private Network() {
    }

    /** The network up: the active network reported connected (a second call in the same JVM changes nothing). */
    public static void up() {
        report(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo());
    }

    /**
     * The network (re)connecting: the app reports only changes of state, and its manager lives as long as the test
     * JVM, so the loss of the (unconnected) Wi-Fi is reported first and each call is a new "connected" for the app.
     */
    public static void reconnect() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        report(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        report(manager.getActiveNetworkInfo());
    }

    private static void report(NetworkInfo info) {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
    }
}
