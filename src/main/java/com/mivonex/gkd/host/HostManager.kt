/*
 * Finds a working set of server hosts at runtime and applies them to image URLs, the API client
 * and later URL lookups. updateHost asks a core URL for a HostBean and probes its service hosts in
 * list order, keeping the first that answers. If that fails, it tries the core URLs cached from an
 * earlier success. A usable bean is stored in hostBean, pushed into ImageUrls and ApiManager, and
 * cached as JSON; if none is found, the saved download URL is posted to downloadTipsLiveData.
 * resolveUrl then answers host lookups from the stored bean by type code.
 */
package com.mivonex.gkd.host

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.ImageUrls
import com.quatanix.basic.AppContext
import com.quatanix.basic.PathUtils
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.api.CryptoInterceptor
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.host.HostBean
import com.mivonex.gkd.manager.HomeTabManager
import com.mivonex.gkd.repository.ChannelRepository
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.DeviceInfo
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceUtils
import com.mivonex.gkd.utils.JsonUtils

import cn.jzvd.sign.UrlSigner

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HostManager private constructor() {
    companion object {
        /**
         * The holder object is initialized by the JVM on first access, so every caller gets the
         * same instance, created lazily.
         */
        fun getInstance(): HostManager {
            return SingletonHolder.holder
        }

        /**
         * Called once from MyApp.onCreate, on the main thread, after the network listener is
         * registered. Creating HostBuiltInManager starts its network observer: on every
         * "connected" it probes the cached and built-in hosts and then calls updateHost.
         */
        fun init() {
            HostBuiltInManager.instance
        }
    }

    private object SingletonHolder {
        val holder = HostManager()
    }

    /**
     * Null until updateHost finds a usable host. Until then, resolveUrl returns null for types 0,
     * 1, 2, 4 and 6.
     */
    private var hostBean: HostBean? = null

    /**
     * True while an attempt is running, so an overlapping call returns at once instead of starting
     * a second round of requests.
     */
    @Volatile
    private var isUpdateHosting = false

    /**
     * Set after any finished attempt, successful or not, and never reset here, so later calls do
     * nothing. It is not set when the attempt stops because the network is down, which lets a
     * later call retry.
     */
    private var hadUpdateHost = false

    /**
     * Only the first download URL seen is kept, because saveDownloadUrl writes it only while it is
     * empty.
     */
    private var webUrl: String? = null

    private val downloadTipsLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Type 0 gives 3-second timeouts with no interceptor, for quick service probes. Type 1 gives
     * 15 seconds plus CryptoInterceptor, for the core host request. Any other value gives 15
     * seconds with no interceptor.
     */
    private fun buildOkHttpClient(type: Int): OkHttpClient {
        // 设置默认超时时间
        val timeout = if (type == 0) 3L else 15L
        val builder = OkHttpClient.Builder()
        builder.callTimeout(timeout, TimeUnit.SECONDS)
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        if (type == 1) {
            builder.addInterceptor(
                CryptoInterceptor()
            )
        }
        return builder.build()
    }

    /**
     * Copies the first entry of each image host list into ImageUrls: tempUrl to tempHost, oldTtVO
     * to imageHost and newTtVO to imageV2Host. A null or empty list leaves the current value in
     * place. The API rebuild, channel report and tab refresh happen only when a pingService was
     * chosen.
     */
    private fun userHost() {
        hostBean?.let { bean ->
            val imageHosts = bean.tempUrl
            if (imageHosts != null && imageHosts.isNotEmpty()) {
                ImageUrls.tempHost = imageHosts[0]
            }
            val v2ImageHosts = bean.oldTtVO?.imageUrl
            if (v2ImageHosts != null && v2ImageHosts.isNotEmpty()) {
                ImageUrls.imageHost = v2ImageHosts[0]
            }
            val bbtImageHosts = bean.newTtVO?.imageUrl
            if (bbtImageHosts != null && bbtImageHosts.isNotEmpty()) {
                ImageUrls.imageV2Host = bbtImageHosts[0]
            }
            val pingService = bean.pingService
            if (!TextUtils.isEmpty(pingService)) {
                ApiManager.INSTANCE.createRetrofit(pingService!!)
                val tag = "----userHost----"
                val log1 = "$tag" + "pingService:$pingService"
                // 上报激活渠道
                GlobalScope.launch(Dispatchers.IO) {
                    // The report runs in GlobalScope on IO, so it is tied to no lifecycle and
                    // updateHost does not wait for it or see its result.
                    val channelRepository = ChannelRepository()
                    val channelBean = PostChannelBean(
                        "active",
                        AppPreferences.getInviteChannel(),
                        System.currentTimeMillis(),
                        null,
                        DeviceInfoHelper.getVersionName(
                            AppContext.getContext()
                        ),
                        DeviceUtils.getDeviceId(AppContext.getContext()),
                        DeviceInfo.getMobileModel(),
                        "android"
                    )
                    channelRepository.postChannel(channelBean)
                }
                // Runs right after the API client is rebuilt with the new service host, without
                // waiting for the channel report.
                val manager = HomeTabManager.getInstance()
                manager.forceUpdate()
            }
        }
    }

    /**
     * The bean is cached only when it has at least one core URL, since requestHostByOldCore reads
     * back only that list. A bean without core entries leaves the previous cache untouched.
     */
    private fun cacheCoreHosts() {
        val bundleHostBean = hostBean
        val coreArray = bundleHostBean?.core
        if (bundleHostBean != null && coreArray != null && coreArray.isNotEmpty()) {
            val coreStr = JsonUtils.toJson(bundleHostBean)
            AppPreferences.setAppCoreHost(coreStr)
        }
    }

    /**
     * Posts webUrl, which is null if no response carried a download list. postValue allows this
     * call from the IO coroutine.
     */
    private fun showDownloadTips() {
        val tag = "showDownloadTips_"
        val log = "${tag}webUrl$webUrl"
        downloadTipsLiveData.postValue(webUrl)
    }

    private fun saveDownloadUrl(hostBean: HostBean?) {
        val hm_download = hostBean?.download
        if (hostBean != null && TextUtils.isEmpty(webUrl) && hm_download != null && hm_download.isNotEmpty()) {
            webUrl = hm_download[0]
        }
    }

    @Synchronized
    suspend fun updateHost(coreUrl: String?) {
        if (isUpdateHosting || hadUpdateHost) {
            return
        }
        val tag = "coreUrl_"
        val log = "$tag$coreUrl"
        isUpdateHosting = true
        // 网络未连接
        if (!NetConnectManager.instance.networkConnected) {
            isUpdateHosting = false
            return
        }
        // Tries the given core URL first and falls back to cached core URLs only when it yields
        // nothing.
        var usableHostBean = requestHost(coreUrl)
        if (usableHostBean == null) {
            // 最新核心域名地址都不可以时，使用旧核心域名
            usableHostBean = requestHostByOldCore()
        }
        if (usableHostBean != null) {
            hostBean = usableHostBean
            userHost()
            cacheCoreHosts()
        } else {
            showDownloadTips()
        }
        val tag1 = "----updateHost---"
        val log1 = "$tag1" + "usableHostBean:${JsonUtils.toJson(hostBean)}"
        // Marked done even when no host was found, so a failed lookup is not retried by later
        // calls.
        hadUpdateHost = true
        isUpdateHosting = false
    }

    /**
     * Returns null for an empty core URL, a failed or empty response, or when no service host
     * answers. Any exception, such as a timeout or parse error, also returns null, so the caller
     * can move on to the next core URL.
     */
    internal suspend fun requestHost(coreUrl: String?): HostBean? {
        if (TextUtils.isEmpty(coreUrl)) {
            return null
        }
        val retrofit = Retrofit.Builder()
            .baseUrl(coreUrl!!)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(buildOkHttpClient(1))
            .build()
        try {
            val hostApi = retrofit.create(HostApi::class.java)
            val httpResponse = hostApi.fetchValidHosts()
            if (httpResponse == null || !httpResponse.isSuccess) {
                return null
            }
            // 保存接口返回的 cipher
            UrlSigner.signKey = httpResponse.data?.cipher
            // Runs before probing, so a download URL is available even if every service host then
            // fails.
            saveDownloadUrl(httpResponse.data)
            if (httpResponse.data == null) {
                return null
            }
            val hostBean = httpResponse.data!!
            val serviceHostArray = hostBean.service
            if (serviceHostArray == null || serviceHostArray.isEmpty()) {
                return null
            }
            // Probes run one after another in list order. For example, with service [a, b], if a
            // times out after 3 seconds and b answers, pingService becomes b.
            for (i in serviceHostArray.indices) {
                val serviceHostUrl = serviceHostArray[i]
                if (isCoreHostAvailable(serviceHostUrl)) {
                    hostBean.pingService = serviceHostUrl
                    return hostBean
                }
            }
            // service都不可以使用，返回null，再遍历下一个core地址
            return null
        } catch (e: Exception) {
            val tag = "----"
            val log = "${tag}Exception---requestHost:${e.message}"
        }
        return null
    }

    /**
     * Receives service host URLs from requestHost and uses the 3-second client. It returns true
     * only for a response whose isSuccess is true; a blank URL or any exception gives false.
     */
    private suspend fun isCoreHostAvailable(coreHost: String?): Boolean {
        if (coreHost == null || TextUtils.isEmpty(coreHost)) {
            return false
        }
        val tag = "coreHostRequest_"
        val log = "$tag$coreHost"
        val retrofit = Retrofit.Builder()
            .baseUrl(coreHost)
            .addConverterFactory(GsonConverterFactory.create())
            .client(buildOkHttpClient(0))
            .build()
        try {
            val hostApi = retrofit.create(HostApi::class.java)
            val coreHostResponse = hostApi.fetchManagementAdmin()
            val log2 = "getCoreHostResponse_" + coreHostResponse.toString()
            return coreHostResponse.isSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            val log1 = "getCoreHostResponse_error_" + e.message
        }
        return false
    }


    /**
     * Reads the JSON written by cacheCoreHosts and runs requestHost on each cached core URL in
     * order, returning the first usable bean. A missing cache, malformed JSON or any other
     * exception gives null.
     */
    internal suspend fun requestHostByOldCore(): HostBean? {
        try {
            val oldAppCoreHost = AppPreferences.getAppCoreHost()
            if (TextUtils.isEmpty(oldAppCoreHost)) return null
            val oldHostBean = JsonUtils.fromJson(oldAppCoreHost, HostBean::class.java)
            // Keeps the cached download URL as a fallback, so showDownloadTips has a link even
            // when every request fails.
            saveDownloadUrl(oldHostBean)
            if (oldHostBean.core == null) {
                return null
            }

            for (oldCoreHost in oldHostBean.core) {
                val usableHost = requestHost(oldCoreHost)
                if (usableHost != null) {
                    return usableHost
                }
            }

        } catch (e: java.lang.Exception) {
        }
        return null
    }

    /**
     * Types 0, 2, 4 and 6 ignore resolveUrl and return a stored host. Type 1 appends resolveUrl to
     * the first share host, so "h/" with "x" gives "h/x". Types 5 and 7 join resolveUrl onto a
     * video or view host chosen by its parsed version: "v2" uses newTtVO, "temp" uses tempUrl,
     * anything else uses oldTtVO. Type 3 and unknown types return resolveUrl unchanged.
     */
    fun resolveUrl(resolveUrl: String?, type: Int): String? {
        when (type) {
            0 -> return hostBean?.pingService
            1 -> return hostBean?.share?.getOrNull(0)?.let { it + resolveUrl }
            2 -> return hostBean?.pictureUpload?.getOrNull(0)
            4 -> return hostBean?.videoUpload?.getOrNull(0)
            5 -> when (PathUtils.parseVersion(resolveUrl)) {
                "v2" -> return PathUtils.joinPath(hostBean?.newTtVO?.videoUrl?.getOrNull(0), resolveUrl)
                "temp" -> return PathUtils.joinPath(hostBean?.tempUrl?.getOrNull(0), resolveUrl)
                else -> return PathUtils.joinPath(hostBean?.oldTtVO?.videoUrl?.getOrNull(0), resolveUrl)
            }

            // 充值相关接口的host使用
            6 -> return hostBean?.recharge?.getOrNull(0)
            7 -> when (PathUtils.parseVersion(resolveUrl)) {
                "v2" -> return PathUtils.joinPath(hostBean?.newTtVO?.viewUrl?.getOrNull(0), resolveUrl)
                "temp" -> return PathUtils.joinPath(hostBean?.tempUrl?.getOrNull(0), resolveUrl)
                else -> return PathUtils.joinPath(hostBean?.oldTtVO?.viewUrl?.getOrNull(0), resolveUrl)
            }

            else -> return resolveUrl
        }
    }
}
