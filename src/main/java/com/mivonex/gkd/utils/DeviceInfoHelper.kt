/*
 * Collects device and app facts from Android system services: manifest meta-data, the app version
 * name, the SIM operator name, the OS release, the most accurate last-known location, and the
 * country for a location. The functions share no state and can be called in any order. A Location
 * from getLastKnownLocation can be passed straight to getCountryFromLocation, and when it is null
 * the caller gets the fixed fallback text.
 */
package com.mivonex.gkd.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

object DeviceInfoHelper {

    /**
     * 读取清单文件中配置的meta-data
     *
     * @param metaKey 是在清单文件中配置的
     * @return 没有meta-data时返回null
     * @throws PackageManager.NameNotFoundException
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaData(c: Context, metaKey: String): String? {
        var metaKeyValue: String? = null
        // Returns null when the application has no meta-data bundle, and an empty string when the
        // bundle exists but lacks the key.
        val ai = c.packageManager?.getApplicationInfo(
            c.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = ai?.metaData
        if (bundle != null) {
            metaKeyValue = bundle.getString(metaKey, "")
        }
        return metaKeyValue
    }

    /**
     * 获取当前应用的版本名称
     *
     * @param context 上下文
     * @return 应用的版本名称
     */
    @JvmStatic
    fun getVersionName(context: Context?): String {
        val packageManager: PackageManager? = context?.packageManager
        val packageInfo: PackageInfo? = try {
            // A NameNotFoundException is caught and leaves packageInfo null.
            context?.packageName?.let {
                packageManager?.getPackageInfo(
                    it, 0
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo!!.versionName!!
    }

    @JvmStatic
    fun getSimOperatorName(context: Context): String {
        val tm =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        return tm.simOperatorName
    }

    @JvmStatic
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }


    /**
     * 获取最后的定位信息，取精度最高的一个
     */
    fun getLastKnownLocation(context: Context): Location? {
        //获取地理位置管理器
        val mLocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取所有可用的位置提供器
        val providers: List<String> = mLocationManager.getProviders(true)
        var bestLocation: Location? = null
        // Only enabled providers are listed; the fine-location permission is checked for each one,
        // and without it every provider is skipped and null is returned.
        for (provider in providers) {
            val l = if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mLocationManager.getLastKnownLocation(provider)
            } else {
                continue
            } ?: // 没获取到位置的时候返回值为空
            continue
            // A lower accuracy value means a smaller error radius; with fixes of 30 m and 10 m the
            // 10 m one is kept, and because the comparison is strict, equal values keep the
            // earlier provider.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                // 如果没有获取到位置或者新获取到的位置的accuracy比之前获取到的位置
                // 的accuracy小时，则把较小accuracy的位置保存起来
                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * 通过经纬度获取国家名称
     */
    fun getCountryFromLocation(location: Location?, context: Context): String {
        //判断位置信息是否为空
        val countryName = "无法获取地理信息"
        if (location != null) {
            try {
                //创建Geocoder对象
                val geocoder = Geocoder(context)
                // Asks for up to five addresses, but only the first is used; a lookup failure is
                // caught below.
                var addList: List<Address?>? =
                    geocoder.getFromLocation(location.latitude, location.longitude, 5)
                //通过经纬度获取地址信息，最后一个参数表示返回的地址信息的最大数目

                //判断地址信息是否为空
                if (addList != null && !addList.isEmpty()) {
                    var addStr: StringBuilder = StringBuilder()
                    addStr.append("国家：").append(addList[0]!!.countryName).toString()
                    addStr.append("编码：").append(addList[0]!!.countryCode).toString()
                    addStr.append("详细地址：").append(addList[0]!!.getAddressLine(0)).toString()
                    // The result is the first address's country name.
                    return addList[0]!!.countryName!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return countryName
    }
}
