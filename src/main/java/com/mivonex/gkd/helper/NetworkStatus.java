/*
 * Exposes one eagerly built shared instance whose single query combines the connection manager's
 * state with a stored preference.
 */
package com.mivonex.gkd.helper;

import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.utils.AppPreferences;

public final class NetworkStatus {

    public static final NetworkStatus INSTANCE;

    private NetworkStatus(){
    }

    static{
        NetworkStatus instance = new NetworkStatus();
        INSTANCE = instance;
    }

    // connected, not on wifi, and the preference is set
    public final boolean isOnline() {
        // The checks short-circuit, so the preference is read only when the device is connected
        // and not on wifi.
        return NetConnectManager.Companion.getInstance().getNetworkConnected() && !NetConnectManager.Companion.getInstance().getWifiModel() && AppPreferences.isVideoNotWifi();
    }
}
