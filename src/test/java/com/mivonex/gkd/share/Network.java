package com.mivonex.gkd.share;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

/** The device's network coming up, as the system reports it (Robolectric sends no connectivity broadcast itself). */
final class Network {
    private Network() {
    }

    static void up() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, manager.getActiveNetworkInfo());
        RuntimeEnvironment.getApplication().sendBroadcast(connected);
    }
}
