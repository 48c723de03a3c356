/*
 * Picks a reachable core host for the app's requests and publishes the outcome. Each network-up
 * event from NetConnectManager runs getBuiltInHost, which works on the IO dispatcher under a
 * mutex. It first re-probes the saved core host, then walks the built-in list, turning blog-type
 * entries into a real host by fetching and DES-decrypting a string. A host counts as reachable
 * when fetchManagementAdmin returns a successful response. The winner is saved to HostConfig,
 * passed to HostManager and posted to the LiveData with the failed entries, while network loss
 * posts a default result and clears available.
 */
package com.mivonex.gkd.host

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.DesUtils
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 *@Description: 管理内置域名
 */
class HostBuiltInManager {

    companion object {
        val instance: HostBuiltInManager
            get() = HostBuiltInManagerHolder.instance
    }

    private object HostBuiltInManagerHolder {
        val instance: HostBuiltInManager = HostBuiltInManager()
    }

    /**
     * Gets every probe outcome; postValue is used because results come from IO threads.
     */
    val hostDomainPingResultLiveData: MutableLiveData<HostDomainPingResult> by lazy { MutableLiveData<HostDomainPingResult>() }

    @Volatile
    var baseUrl = "https://core.host.example/" // 请求核心域名

    @Volatile
    var available = false

    private val hostCheckMutex = Mutex()

    init {
        // observeForever keeps this observer for the singleton's lifetime, and every true emission
        // starts a new check.
        NetConnectManager.instance.networkState.observeForever {
            if (it) {
                getBuiltInHost()
            } else {
                hostDomainPingResultLiveData.postValue(HostDomainPingResult())
                available = false
            }
        }
    }

    /**
     * Returns false for a null or empty host before Retrofit's baseUrl can throw; any request
     * exception also counts as unreachable.
     */
    private suspend fun isCoreHostAvailable(coreHost: String?): Boolean {
        if (coreHost.isNullOrEmpty()) {
            return false
        }
        val retrofit2 = Retrofit.Builder()
            .baseUrl(coreHost)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createHttpClient(0))
            .build()
        return try {
            val response = retrofit2.create(HostApi::class.java).fetchManagementAdmin()
            response.isSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取的域名是排在最前面的域名
     */
    @Synchronized
    fun getBuiltInHost() {
        GlobalScope.launch {
            hostCheckMutex.withLock {
            withContext(Dispatchers.IO) {

                // When the install time has changed, the stored core host is dropped so the search
                // starts again from the built-in list.
                if (AppPreferences.isInstallTimeChanged) {
                    AppPreferences.recordInstallTime()
                    (HostConfig.Companion).instance.clearCoreHost()
                }

                val lastCoreHost = (HostConfig.Companion).instance.coreHost
                // Shortcut: a stored host that still answers is reused with result code 0, and the
                // list is skipped.
                if (lastCoreHost.isNullOrEmpty().not() && isCoreHostAvailable(lastCoreHost)) {
                    HostManager.getInstance().updateHost(lastCoreHost)
                    available = true
                    hostDomainPingResultLiveData.postValue(
                        HostDomainPingResult(
                            0,
                            HostDomain(lastCoreHost, false)
                        )
                    )
                    return@withContext
                }
                val hostConfig = (HostConfig.Companion).instance.builtInHostList
                val result2 = getAvailableHostDomain(hostConfig)
                val hostDomain = result2.domain
                if (result2.isSuccess() && hostDomain != null) {
                    val coreHost: String = hostDomain.href
                    (HostConfig.Companion).instance.coreHost = coreHost
                    HostManager.getInstance().updateHost(coreHost)
                    available = true
                    hostDomainPingResultLiveData.postValue(result2)
                } else {
                    available = false
                    hostDomainPingResultLiveData.postValue(result2)
                }
            }
            }
        }
    }

    /**
     * Returns the first reachable entry, and errorList holds the entries tried before it. For
     * example, [A blog fetch fails, B unreachable, C ok] gives domain C with errorList [A, B]; if
     * all fail, only errorList is set.
     */
    private suspend fun getAvailableHostDomain(hostConfig: List<HostDomain>): HostDomainPingResult {
        val failedDomainList = arrayListOf<HostDomain>()
        for (hostDomain in hostConfig) {
            var url = hostDomain.href
            // 获取博客域名
            if (hostDomain.isBlogDomain) {
                // 获取失败，不管
                val blogDomain = getBlogDomain(hostDomain.href)
                if (blogDomain.isNullOrEmpty()) {
                    failedDomainList.add(hostDomain)
                    continue
                }
                // The decrypted host overwrites href and clears isBlogDomain on the list entry
                // itself, so the entry is changed in place.
                url = DesUtils.decrypt(blogDomain, "YOUR_DES_KEY").also {
                    hostDomain.href = it
                    hostDomain.isBlogDomain = false
                    Log.d("HostCoreManager", "getBlogDomainDecode_$it")
                }
            }

            if (isCoreHostAvailable(url)) {
                return HostDomainPingResult(
                    0,
                    domain = hostDomain,
                    errorList = failedDomainList
                )
            } else {
                failedDomainList.add(hostDomain)
            }
        }
        return HostDomainPingResult(errorList = failedDomainList)
    }


    private fun createHttpClient(
        headerHost: Int
    ): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        // Three-second timeouts keep each probe short while the list is walked one entry at a
        // time.
        builder.connectTimeout(3L, TimeUnit.SECONDS)
        builder.readTimeout(3L, TimeUnit.SECONDS)
        builder.writeTimeout(3L, TimeUnit.SECONDS)
        builder.pingInterval(3L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true) // 设置是否重新连接

        // HeadHostInterceptor拦截器
        if (headerHost != 0) {
            builder.addInterceptor(HeadHostInterceptor())
        }
        return builder.build()
    }

    private suspend fun getBlogDomain(blogDomain: String): String? {
        val url = if (blogDomain.endsWith("/")) blogDomain else "$blogDomain/"
        val retrofit2 = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(createHttpClient(1))
            .build()
        return try {
            retrofit2.create(HostApi::class.java).fetchBlogDomain(url)
        } catch (e: Exception) {
            // A null here makes the caller record the entry as failed.
            null
        }
    }


}
