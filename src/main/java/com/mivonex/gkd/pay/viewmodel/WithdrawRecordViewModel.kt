/*
 * Loads withdrawal records and per-status totals, and resubmits withdrawals, through a lazily
 * created repository, each inside the inherited launchRequest with the same flags. Records land in
 * the inherited _resultLiveData, while totals and resubmission results go to their own holders.
 * Those holders stay private and mutable behind read-only LiveData getters.
 */
package com.mivonex.gkd.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.PostReWithdrawBean
import com.mivonex.gkd.bean.money.WithdrawBean
import com.mivonex.gkd.pay.WithdrawRecordRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawRecordViewModel : BaseViewModel<WithdrawBean>() {

    private val withdrawRecordRepository by lazy { WithdrawRecordRepository() }

    private val totalLiveData = MutableLiveData<BaseResponse<String>>()
    /**
     * Read-only view, so only this ViewModel can publish totals.
     */
    val getTotalLiveData: LiveData<BaseResponse<String>> = totalLiveData

    private val reWithdrawLiveData = MutableLiveData<BaseResponse<String>>()
    val getReWithdrawLiveData: LiveData<BaseResponse<String>> = reWithdrawLiveData

    fun getWithdrawRecord(start: String, end: String, status: String) {
        launchRequest(false, true) {
            withdrawRecordRepository.getWithdrawRecord(start, end, status)
                .also {
                    // setValue must run on the main thread, hence the switch; unlike postValue,
                    // the value is set before the request block returns.
                    withContext(Dispatchers.Main) {
                        _resultLiveData.value = it
                    }
                }
        }
    }

    fun withdrawTotal(status: String) {
        launchRequest(false, true) {
            withdrawRecordRepository.withdrawTotal(status)
                .also {
                    totalLiveData.postValue(it)
                }
        }
    }

    fun reWithdraw(bean: PostReWithdrawBean) {
        launchRequest(false, true) {
            withdrawRecordRepository.reWithdraw(bean)
                .also {
                    // Posted unchanged, failures included, so observers must check the response
                    // themselves.
                    reWithdrawLiveData.postValue(it)
                }
        }
    }
}
