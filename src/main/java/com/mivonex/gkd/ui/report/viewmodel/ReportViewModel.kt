/*
 * Fetches report reasons for a type and submits reports, each through launchRequest with both
 * flags set to true. Reasons are posted to their own LiveData, while the submit response goes to
 * the inherited _resultLiveData.
 */
package com.mivonex.gkd.ui.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.param.ReportParamBean
import com.mivonex.gkd.bean.report.ReportReasonBean
import com.mivonex.gkd.ui.report.ReportRepository

class ReportViewModel : BaseViewModel<Any>() {

    private val reportRepository: ReportRepository by lazy { ReportRepository() }
    private val _reportReasonLiveData: MutableLiveData<BaseResponse<List<ReportReasonBean>>> by lazy { MutableLiveData<BaseResponse<List<ReportReasonBean>>>() }
    /**
     * Reading the lazy field here creates it at construction, and observers get only this
     * read-only view of it.
     */
    val reportReasonLiveData: LiveData<BaseResponse<List<ReportReasonBean>>> = _reportReasonLiveData

    fun reportReason(type: String) {
        launchRequest(true, true) {
            reportRepository.reportReason(type).also {
                // postValue works from whatever thread the request block runs on.
                _reportReasonLiveData.postValue(it)
            }
        }
    }

    fun launchReport(param: ReportParamBean) {
        launchRequest(true, true) {
            reportRepository.report(param).also {
                _resultLiveData.postValue(it)
            }
        }
    }

}
