/*
 * Gathers device facts for the app. Brand, model, Android ID and version name are each computed by
 * a supplier singleton inside a Kotlin lazy, so every call after the first returns the cached
 * string, even an empty one. Location and carrier name are read fresh on each call and depend on
 * runtime permissions, falling back to a zero location or an empty string.
 */
package com.mivonex.gkd.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.quatanix.basic.AppContext;
import com.mivonex.gkd.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DeviceInfo {

    /**
     * Kotlin's lazy(initializer) is synchronized, so concurrent first callers still compute each
     * value once.
     */
    private static final Lazy<String> versionNameLazy = LazyKt.lazy(VersionNameSupplier.INSTANCE);

    private static final Lazy<String> brandLazy = LazyKt.lazy(BrandSupplier.INSTANCE);

    private static final Lazy<String> modelLazy = LazyKt.lazy(ModelSupplier.INSTANCE);

    private static final Lazy<String> androidIdLazy = LazyKt.lazy(AndroidIdSupplier.INSTANCE);

    @SuppressLint("MissingPermission")
    public static final LocationBean getLastLocation() {
        ArrayList<String> locationList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 未授权
            locationList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 未授权
            locationList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The list holds only denied permissions, so fewer than two entries means fine or coarse
        // access is granted; with both denied the method goes straight to the zero fallback.
        if (locationList.size() < 2) {
            Object systemService = AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
            LocationManager manager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
            if (manager != null) {
                // Only enabled providers are asked, and the first one with a cached fix wins, so
                // the result follows provider order and no new fix is requested.
                List<String> providers = manager.getProviders(true);
                if (providers != null) {
                    for (String provider : providers) {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null) {
                            // LocationBean takes longitude before latitude.
                            return new LocationBean(location.getLongitude(), location.getLatitude());
                        }
                    }
                }
            }
        }
        // Reached when both permissions are denied, the service is missing, or no enabled provider
        // has a cached fix.
        return new LocationBean(0.0, 0.0);
    }

    public static final String getCarrierName() {
        // Without READ_PHONE_STATE the manager is never queried and an empty string comes back.
        if (ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // 有READ_PHONE_STATE权限
            Object systemService = AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager manager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
            if (manager != null) {
                return manager.getNetworkOperatorName();
            }
        }
        return "";
    }

    public static final String getAndroidId() {
        return androidIdLazy.getValue();
    }

    public static final String getMobileBrand() {
        return brandLazy.getValue();
    }

    public static final String getMobileModel() {
        return modelLazy.getValue();
    }

    public static final String getVersionName() {
        return versionNameLazy.getValue();
    }
}
