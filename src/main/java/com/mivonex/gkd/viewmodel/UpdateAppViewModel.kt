/*
 * Fetches app version update info for a version code and channel, forwarding the caller's loading
 * and error flags to launchRequest.
 */
package com.mivonex.gkd.viewmodel

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.AppVersionUpdateBean
import com.mivonex.gkd.repository.UpdateAppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAppViewModel : BaseViewModel<AppVersionUpdateBean?>() {

    private val appRepository by lazy { UpdateAppRepository() }


    fun getAppVersion(versionCode: Int, channelCode: String, showLoading: Boolean = true, showError: Boolean = true) {
        launchRequest(showLoading, showError) {
            val result = appRepository.getAppVersion(versionCode, channelCode)
            // LiveData.value may only be set on the main thread, so the assignment switches
            // dispatcher, and observers get the result before launchRequest does.
            withContext(Dispatchers.Main) {
                _resultLiveData.value = result
            }
            return@launchRequest result
        }
    }
}
