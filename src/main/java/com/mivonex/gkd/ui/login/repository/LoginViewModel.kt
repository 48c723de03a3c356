/*
 * Drives the login screens' network calls. Each public method runs one LoginRepository request
 * inside launchRequest, switches to the main thread to publish the response on its own LiveData,
 * and returns the response from the block. Login and register also save the returned user into
 * AppPreferences, but only when the response reports success and carries data. Login's response
 * goes to the inherited _resultLiveData rather than to a field of this class.
 */
package com.mivonex.gkd.ui.login.repository

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.InvitedCodeBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.PostForgetPasswordBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 账号
 */
class LoginViewModel : BaseViewModel<UserBean>() {

    /**
     * Built on first use, so the repository is created only once a request is made.
     */
    private val appRepository by lazy { LoginRepository() }
    /**
     * Each LiveData below is created lazily on first read and holds the latest response of one
     * request, failed ones included, since the value is set before any success check.
     */
    val codeResultLiveData by lazy { MutableLiveData<BaseResponse<CodeBean>>() }
    val registerResultLiveData by lazy { MutableLiveData<BaseResponse<UserBean>>() }
    val bindingResultLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val verVisitorResultLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val forgetPasswordResultLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    fun login(bean: LoginBean) {
        launchRequest(true, true) {
            val result = appRepository.login(bean)
            // LiveData.value may only be set on the main thread, hence the switch before
            // publishing.
            withContext(Dispatchers.Main) {
                _resultLiveData.value = result
                // A successful response with null data is still published but stores nothing in
                // AppPreferences.
                if (result.isSuccess) {
                    result.data?.let { user ->
                        // 同步到用户配置
                        AppPreferences.setUserBean(user)
                    }
                }
            }
            // The block's last expression, so launchRequest receives the same response that was
            // published.
            result
        }
    }


    fun register(bean: LoginBean) {
        launchRequest(true, true) {
            val result = appRepository.register(bean)
            withContext(Dispatchers.Main) {
                // Register publishes to its own LiveData, not _resultLiveData, so login observers
                // do not fire on registration.
                registerResultLiveData.value = result
                if (result.isSuccess) {
                    result.data?.let { user ->
                        // 同步到用户配置
                        AppPreferences.setUserBean(user)
                    }
                }
            }
            result
        }
    }

    fun getVisitorCode(bean: PostVisitorCodeBean) {
        launchRequest(true, true) {
            val result = appRepository.getVisitorCode(bean)
            withContext(Dispatchers.Main) {
                codeResultLiveData.value = result
            }
            result
        }
    }

    fun postChannel(postChannelBean: PostChannelBean) {
        launchRequest(true, true) {
            // The response is only returned to launchRequest; no LiveData in this class receives
            // it.
            appRepository.postChannel(postChannelBean)
        }
    }

    fun invite(bean: InvitedCodeBean) {
        launchRequest(true, true) {
            val result = appRepository.invite(bean)
            withContext(Dispatchers.Main) {
                bindingResultLiveData.value = result
            }
            result
        }
    }

    fun verVisitorCode(code: VerVisitorCodeBean) {
        launchRequest(true, true) {
            val result = appRepository.verVisitorCode(code)
            withContext(Dispatchers.Main) {
                verVisitorResultLiveData.value = result
            }
            result
        }
    }

    fun forgetPassword(bean: PostForgetPasswordBean) {
        launchRequest(true, true) {
            val result = appRepository.forgetPassword(bean)
            withContext(Dispatchers.Main) {
                forgetPasswordResultLiveData.value = result
            }
            result
        }
    }
}
