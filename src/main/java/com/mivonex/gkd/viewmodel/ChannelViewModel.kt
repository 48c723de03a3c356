/*
 * Holds lazily created LiveData for the token refresh, today-login report and user-info refresh
 * responses; postTodayLogin runs the today-login report through launchRequest and posts its
 * response to postTodayLoginLiveData.
 */
package com.mivonex.gkd.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VisitorTokenBean
import com.mivonex.gkd.repository.ChannelRepository

class ChannelViewModel : BaseViewModel<String>() {

    private val appRepository: ChannelRepository by lazy {
        ChannelRepository()
    }

    /**
     * 刷新 token 返回
     */
    val getRefreshTokenLiveData by lazy {
        MutableLiveData<BaseResponse<VisitorTokenBean>>()
    }

    /**
     * 上报今日登录返回
     */
    val postTodayLoginLiveData by lazy {
        MutableLiveData<BaseResponse<Any>>()
    }

    /**
     * 刷新用户信息返回
     */
    val getRefreshUserMessageLiveData by lazy {
        MutableLiveData<BaseResponse<UserBean>>()
    }


    fun postTodayLogin() {
        // The response is posted for observers and also returned as the block's result for
        // launchRequest.
        launchRequest(false, false, request = {
            val result = appRepository.postTodayLogin()
            postTodayLoginLiveData.postValue(result)
            result
        })
    }
}
