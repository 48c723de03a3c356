/*
 * Fetches user info, VIP and uploader icons and policy data through a lazily created
 * UserRepository, wrapping each call in the base class's launchRequest. Each result is either
 * cached in AppPreferences or set on the main thread into LiveData. User info goes to the base
 * class's _resultLiveData, and policy data goes to policyResult.
 */
package com.mivonex.gkd.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.policy.PolicyBean
import com.mivonex.gkd.repository.UserRepository
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoViewModel : BaseViewModel<UserBean>() {

    private val appRepository: UserRepository by lazy { UserRepository() }

    private val _getPolicyLiveData by lazy {
        MutableLiveData<BaseResponse<PolicyBean?>>()
    }

    val policyResult: LiveData<BaseResponse<PolicyBean?>> = _getPolicyLiveData

    /**
     * Caches the user in AppPreferences only when the call succeeds with data; nothing is set on
     * LiveData here, so observers get no result from this call.
     */
    fun getUserInfoNoError(userId: Long) {
        launchRequest(false, false) {
            val response = appRepository.getUserInfo(userId)
            if (response.isSuccess && response.data != null) {
                AppPreferences.setUserBean(response.data)
            }
            return@launchRequest response
        }
    }

    fun getUserInfo(userId: Long) {
        launchRequest(false, true) {
            val response = appRepository.getUserInfo(userId)
            // LiveData.value may only be set on the main thread, hence the context switch.
            withContext(Dispatchers.Main) {
                _resultLiveData.value = response
            }
            return@launchRequest response
        }
    }

    fun getVipUpIcon() {
        launchRequest(false, true) {
            val response = appRepository.getVipUpIcon()
            withContext(Dispatchers.Main) {
                if (response.isSuccess && response.data != null) {
                    // Both icons are stored together, and only on success with non-null data.
                    AppPreferences.setVipIcon(response.data?.vipIcon)
                    AppPreferences.setUpIcon(response.data?.uploaderIcon)
                }
            }
            return@launchRequest response
        }
    }

    fun getPolicy(policy: String) {
        launchRequest(false, true) {
            val response = appRepository.getPolicy(policy)
            withContext(Dispatchers.Main) {
                _getPolicyLiveData.value = response
            }
            return@launchRequest response
        }
    }

}
