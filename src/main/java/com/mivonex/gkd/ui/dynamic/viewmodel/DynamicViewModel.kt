/*
 * Fetches recommended users and followed users through a lazily created DynamicRepository and
 * posts each response to its own LiveData for observers. Both requests run through launchRequest
 * with the same two flags.
 */
package com.mivonex.gkd.ui.dynamic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.FollowUserBean
import com.mivonex.gkd.ui.dynamic.repository.DynamicRepository

class DynamicViewModel : BaseViewModel<UserBean>() {
    private val appRepository: DynamicRepository by lazy { DynamicRepository() }

    val getDynamicRecommendUserLiveData: MutableLiveData<BaseResponse<List<UserBean>>> by lazy { MutableLiveData() }

    val getDynamicFollowUser: MutableLiveData<BaseResponse<FollowUserBean>> by lazy { MutableLiveData() }

    fun getDynamicRecommendUser(pageIndex: Int =12) = launchRequest(false, true) {
        appRepository.getDynamicRecommendUser(pageIndex).apply {
            // postValue can be called from any thread, and it delivers the whole BaseResponse
            // rather than only the list.
            getDynamicRecommendUserLiveData.postValue(this)
        }
    }

    fun getDynamicFollowUser(page: Long,size:Long) = launchRequest(false, true) {
        appRepository.getDynamicFollowUser(page,size).apply {
            getDynamicFollowUser.postValue(this)
        }
    }
}
