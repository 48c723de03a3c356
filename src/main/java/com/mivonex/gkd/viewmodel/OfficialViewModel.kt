/*
 * Supplies the official site address. getBaseUrl reads the stored host with a built-in fallback,
 * and requestOfficialHost refreshes that stored value from HostRepository.
 */
package com.mivonex.gkd.viewmodel

import android.text.TextUtils
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.OfficialHostBean
import com.mivonex.gkd.host.HostRepository
import com.mivonex.gkd.utils.AppPreferences

/**
 * 官方域名ViewModel
 */
class OfficialViewModel : BaseViewModel<OfficialHostBean>() {
    private val hostRepository by lazy { HostRepository() }

    companion object {
        fun getBaseUrl(): String {
            var url = AppPreferences.getOfficialHost()
            // TextUtils.isEmpty is true for null too, so the fallback also keeps the later !! from
            // failing.
            if (TextUtils.isEmpty(url)) {
                url = "https://www.app-home.example/"
            }
            return url!!
        }

    }

    /**
     * 当前官网线路
     */
    fun requestOfficialHost() {
        // Runs without loading or error handling. Only a successful response with a non-empty
        // value overwrites the stored host; otherwise the previous one stays.
        launchRequest(showLoading = false, handleError = false) {
            hostRepository.getOfficialHost().apply {
                if (this.isSuccess) {
                    if (!TextUtils.isEmpty(data?.value)) {
                        data?.value?.let { AppPreferences.setOfficialHost(it) }
                    }
                }
            }
        }
    }


}
