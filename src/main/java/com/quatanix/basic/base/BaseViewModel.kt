/*
 * Runs suspend requests in viewModelScope and reports them through LiveData: an optional loading
 * status around each request, and an error record for failed responses when the caller asks for
 * one.
 */
package com.quatanix.basic.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatanix.basic.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class BaseViewModel<T> : ViewModel() {
    private val _loadingLiveData by lazy { MutableLiveData<LoadingStatus>() }
    /**
     * Reading the lazy backing field here creates it as soon as the ViewModel is constructed.
     */
    val loadingLiveData: LiveData<LoadingStatus> = _loadingLiveData
    private val _errorLiveData by lazy { MutableLiveData<ErrorBean>() }
    val errorLiveData: LiveData<ErrorBean> = _errorLiveData
    protected val _resultLiveData by lazy { MutableLiveData<BaseResponse<T>>() }
    val resultLiveData: LiveData<BaseResponse<T>> = _resultLiveData

    // Posts an error only for unsuccessful responses
    private fun BaseResponse<*>.handleFail(errorCode: Int = 1) {
        if (!isSuccess) {
            _errorLiveData.postValue(ErrorBean(code, message, throwable, errorCode))
        }
    }

    fun <R> launchRequest(
        showLoading: Boolean = false,
        handleError: Boolean = false,
        errorCode: Int = 1,
        loadingMessage: String? = null,
        request: suspend () -> BaseResponse<R>,
    ) {
        // flowOn moves the request and the onStart/onCompletion hooks to the IO dispatcher, hence
        // postValue; collection stays on the scope's dispatcher.
        viewModelScope.launch {
            flow {
                emit(request())
            }.onStart {
                if (showLoading) {
                    _loadingLiveData.postValue(LoadingStatus(true, loadingMessage))
                }
            }.onCompletion {
                // onCompletion also runs when the request throws or is cancelled, so the loading
                // flag is cleared in those cases too.
                if (showLoading) {
                    _loadingLiveData.postValue(LoadingStatus(false, null))
                }
            }.flowOn(Dispatchers.IO)
                .collect {
                    // The emitted response is only checked here for failure, and errorCode is
                    // carried into the posted ErrorBean.
                    if (handleError) {
                        it.handleFail( errorCode)
                    }
                }

        }
    }

}
