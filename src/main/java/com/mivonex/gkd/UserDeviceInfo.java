/*
 * Takes a snapshot of device and network details when it is constructed: Android ID, brand, model,
 * carrier, connection type, last location and app version, stamped with the creation time in
 * milliseconds. Every field except cityCode is final, and the constructor does not assign
 * cityCode.
 */
package com.mivonex.gkd;

import androidx.annotation.Keep;

import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.utils.DeviceInfo;

@Keep
public final class UserDeviceInfo {
    private String cityCode;
    private final String equipmentId;
    private final String equipmentOS;
    private final String mobileBrandStr;
    private final String mobileModelStr;
    private final String operator;
    private final String networkType;
    private final String locationPoint;
    private final long timestamp;
    private final String version;

    public UserDeviceInfo() {
        this.equipmentId = DeviceInfo.getAndroidId();
        this.equipmentOS = "Android";
        this.mobileBrandStr = DeviceInfo.getMobileBrand();
        this.mobileModelStr = DeviceInfo.getMobileModel();
        this.operator = DeviceInfo.getCarrierName();
        // Whenever getWifiModel is false, the connection is recorded as "4G".
        this.networkType = NetConnectManager.Companion.getInstance().getWifiModel() ? "WIFI" : "4G";
        this.locationPoint = DeviceInfo.getLastLocation().toString();
        this.timestamp = System.currentTimeMillis();
        this.version = DeviceInfo.getVersionName();
    }

}
