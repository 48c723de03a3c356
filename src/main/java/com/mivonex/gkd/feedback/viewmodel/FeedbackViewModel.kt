/*
 * Each method runs through launchRequest, calls the repository, sets the response on a LiveData on
 * the main dispatcher and returns it from the block: record pages go to the inherited
 * _resultLiveData, submissions to feedbackResult, details to feedbackDetail.
 */
package com.mivonex.gkd.feedback.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.feedback.repository.FeedbackRepository
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean
import com.mivonex.gkd.ui.feedback.bean.FeedbackReportBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel : BaseViewModel<TimeLinePage<FeedbackRecordBean>>() {

    /**
     * The repository is created by the first request that needs it.
     */
    private val feedbackRepository by lazy { FeedbackRepository() }

    val feedbackResult by lazy { MutableLiveData<BaseResponse<Any>>() }

    val feedbackDetail by lazy { MutableLiveData<BaseResponse<FeedbackRecordBean>>() }

    fun loadRecords(id:Long,pageSize:Int=10){
        launchRequest(false, true){
            val data= feedbackRepository.getUserFeedBackRecord(id,pageSize)
            // LiveData.value may only be set on the main thread, hence the switch.
            withContext(Dispatchers.Main){
                _resultLiveData.value=data
            }
            // The response is also the block's result for launchRequest.
            data
        }
    }

    fun postFeedback(bean: FeedbackReportBean){
        launchRequest(true, true){
            val data= feedbackRepository.postUserFeedBack(bean)
            withContext(Dispatchers.Main){
                feedbackResult.value=data
            }
            data
        }
    }

    fun loadDetail(id:Long){
        launchRequest(false, true){
            val data= feedbackRepository.getUserFeedBackDetail(id)
            withContext(Dispatchers.Main){
                feedbackDetail.value=data
            }
            data
        }
    }

}
