/*
 * Tracks whether the device has a validated connection and whether it is on Wi-Fi, and publishes
 * changes through a LiveData on one shared instance. registerNetworkListener attaches a
 * NetworkCallback on API 21 and above, plus a CONNECTIVITY_ACTION receiver on all versions. Both
 * feed notifyNetworkChange, which records both flags and posts only when one of them changed.
 */
package com.quatanix.basic.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.net.ConnectivityManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// 网络连接状态管理器
class NetConnectManager private constructor() {
    // 网络状态变化的LiveData
    private val networkLiveData by lazy { MutableLiveData<Boolean>() }

    val networkState: LiveData<Boolean> get() = networkLiveData
    // 当前网络状态
    var networkConnected = false
        private set
    var wifiModel = false
        private set
    private var hasNotified = false
    /**
     * Each call adds another callback and receiver. Their overlapping reports post only once,
     * because notifyNetworkChange drops a state equal to the last one.
     */
    fun registerNetworkListener(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 监听网络变化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    // 当网络状态发生变化时通知LiveData数据观察者
                    val hasNetwork = networkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    val wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    // Connected means the network passed validation, so a link without verified
                    // internet access reports false.
                    notifyNetworkChange(hasNetwork, wifi)
                }

                override fun onLost(network: Network) {
                    // If the lost network's capabilities are no longer available, the last known
                    // Wi-Fi flag is kept.
                    val wifi = connectivityManager.getNetworkCapabilities(network)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: wifiModel
                    notifyNetworkChange(false, wifi)
                }
            }
            // 当版本不低于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } else {
                val builder = NetworkRequest.Builder()
                val request = builder.build()
                connectivityManager.registerNetworkCallback(request, networkCallback)
            }

        }
        // 注册ACTION_CONNECTIVITY_CHANGE
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val networkInfo = intent?.let {
                    ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connectivityManager, it)
                }
                networkInfo?.let {
                    notifyNetworkChange(networkInfo.isConnected, networkInfo.type == ConnectivityManager.TYPE_WIFI)
                }
            }
        }, intentFilter)
    }

    private fun notifyNetworkChange(hasConnected: Boolean, isWifi: Boolean) {
        // hasNotified forces the first report through even when it matches the initial false/false
        // state. After that, a report posts only if a flag differs, so (true,true) after
        // (true,false) posts true again.
        if (hasConnected != networkConnected || isWifi != wifiModel || !hasNotified) {
            hasNotified = true
            wifiModel = isWifi
            networkConnected = hasConnected
            // postValue allows calls from the network callback thread. Values posted in quick
            // succession may merge, so observers see only the latest.
            networkLiveData.postValue(networkConnected)
        }
    }

    companion object{
        @JvmStatic
        val instance: NetConnectManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetConnectManager() }
    }


}
