/*
 * Drives the pay-password flow: each action method runs a PayRepository call through launchRequest
 * and posts the response to its own MutableLiveData, which observers read through a read-only
 * LiveData accessor. The check for whether a password is set reports through the base class's
 * _resultLiveData instead. Any order of steps, such as requesting a code, checking it, then
 * setting the password, is left to the caller.
 */
package com.mivonex.gkd.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.pay.PayRepository

class PayPasswordViewModel : BaseViewModel<Boolean>() {
    private val payRepository by lazy { PayRepository() }
    /**
     * Each read-only field below reads its lazy holder during construction, so the holders are
     * created together with the view model.
     */
    private val smsCodeLiveDataLazy by lazy { MutableLiveData<BaseResponse<String>>() }

    private val smsCodeLiveData: LiveData<BaseResponse<String>> = smsCodeLiveDataLazy
    private val checkResultLiveDataLazy by lazy { MutableLiveData<BaseResponse<String>>() }
    private val checkResultLiveData: LiveData<BaseResponse<String>> = checkResultLiveDataLazy
    private val setPayPassLiveDataLazy by lazy { MutableLiveData<BaseResponse<String>>() }

    private val setPayPassLiveData: LiveData<BaseResponse<String>> = setPayPassLiveDataLazy
    private val checkPassLiveDataLazy by lazy { MutableLiveData<BaseResponse<Boolean>>() }

    private val checkPassLiveData: LiveData<BaseResponse<Boolean>> = checkPassLiveDataLazy


    fun getSmsCode(bean: PostCodeBean, type: String?) {
        // postValue allows publishing from a background thread; if several values arrive before
        // the main thread runs, observers get only the last.
        launchRequest(true, true) { payRepository.getSmsCode(bean).also { smsCodeLiveDataLazy.postValue(it) } }
    }

    fun checkResultLiveData(): LiveData<BaseResponse<String>> {
        return checkResultLiveData
    }

    fun setPayPassLiveData(): LiveData<BaseResponse<String>> {
        return setPayPassLiveData
    }

    fun smsCodeLiveData(): LiveData<BaseResponse<String>> {
        return smsCodeLiveData
    }

    fun checkSetPassword() {
        // This result goes to the base class's shared holder, not to a dedicated one.
        launchRequest(true, true) { payRepository.isSetPassword().also { _resultLiveData.postValue(it) } }
    }

    fun checkSmsCode(type: String, verifyCode: String) {
        launchRequest(true, true) { payRepository.checkSmsCode(type, verifyCode).also { checkResultLiveDataLazy.postValue(it) } }

    }

    fun setPassword(password: String, verifyCode: String, confirmPassword: String) {
        launchRequest(true, true) { payRepository.setPassword(password, verifyCode, confirmPassword).also { setPayPassLiveDataLazy.postValue(it) } }
    }

    fun checkPassLiveData(): LiveData<BaseResponse<Boolean>> {
        return checkPassLiveData
    }

    fun checkPassword(password: String) {
        launchRequest(true, true) {
            val baseResponse = payRepository.checkPassword(password)
            // Only failed responses are rewritten, and a null message stays null.
            if (!baseResponse.isSuccess) {
                // Strip field-name prefixes from the server's error message
                baseResponse.message?.let {
                    // Prefixes are removed anywhere in the text, so "password:wrong password"
                    // becomes "wrong password".
                    baseResponse.message = it.replace("withdrawAmount:", "")
                        .replace("accountId:", "").replace("bankId:", "")
                        .replace("password:", "")
                }
            }
            // The same object, with any edited message, reaches observers.
            baseResponse.also { checkPassLiveDataLazy.postValue(it) }

        }
    }

}
