/*
 * Loads top-up options, payment results, questions, pay records and feedback for the UI. Each
 * public method hands a block to launchRequest; the block calls the shared TopUpRepository, stores
 * the response in the matching LiveData, and returns it to launchRequest. The UI reads results
 * only by observing these LiveData fields, and each field holds the latest response it was given.
 */
package com.mivonex.gkd.ui.money.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.FeedBackBean
import com.mivonex.gkd.bean.money.HistoryFeedBackBean
import com.mivonex.gkd.bean.money.PayBean
import com.mivonex.gkd.bean.money.PayRecordBean
import com.mivonex.gkd.bean.money.PostPayBean
import com.mivonex.gkd.bean.money.QuestionBean
import com.mivonex.gkd.ui.money.bean.TopUpEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TopUpViewModel : BaseViewModel<TopUpEntity>() {

    /**
     * Created on first use and then reused by every request from this instance.
     */
    private val appRepository: TopUpRepository by lazy {
        TopUpRepository()
    }
    /**
     * Only pay writes here; getTopUp writes the inherited _resultLiveData, so top-up and pay
     * results reach observers through different fields.
     */
    val mResultLiveData by lazy { MutableLiveData<BaseResponse<PayBean>>() }
    val mQuestionResultLiveData by lazy { MutableLiveData<BaseResponse<QuestionBean>>() }
    val mPayRecordResultLiveData by lazy { MutableLiveData<BaseResponse<PayRecordBean>>() }
    val mHistoryFeedbackResultLiveData by lazy { MutableLiveData<BaseResponse<HistoryFeedBackBean>>() }
    val mFeedbackResultLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    // Each request runs the repository call in the request scope, then posts the result on the main thread.
    fun getQuestion() {
        launchRequest(false, true) {
            val res = appRepository.getQuestion()
            // Assigning value must happen on the main thread, so the switch is made before the
            // assignment.
            withContext(Dispatchers.Main) {
                mQuestionResultLiveData.value = res
            }
            // The block ends with the response, so launchRequest receives it as the block's
            // result.
            res
        }
    }

    fun getTopUp() {
        // getTopUp and pay pass true as the first launchRequest flag, while every other request
        // here passes false.
        launchRequest(true, true) {
            val res = appRepository.getTopUp()
            withContext(Dispatchers.Main) {
                _resultLiveData.value = res
            }
            res
        }
    }

    fun pay(bean: PostPayBean) {
        launchRequest(true, true) {
            val res = appRepository.pay(bean)
            withContext(Dispatchers.Main) {
                mResultLiveData.value = res
            }
            res
        }
    }

    fun feedBack(bean: FeedBackBean) {
        launchRequest(false, true) {
            val res = appRepository.feedBack(bean)
            withContext(Dispatchers.Main) {
                mFeedbackResultLiveData.value = res
            }
            res
        }
    }

    /**
     * page, pageSize and month go to the repository unchanged, with no checks here.
     */
    fun payRecord(page: Int, pageSize: Int, month: String) {
        launchRequest(false, true) {
            val res = appRepository.payRecord(page, pageSize, month)
            withContext(Dispatchers.Main) {
                mPayRecordResultLiveData.value = res
            }
            res
        }
    }

    fun historyFeedBack(id: Int, timeline: String) {
        launchRequest(false, true) {
            val res = appRepository.historyFeedBack(id, timeline)
            withContext(Dispatchers.Main) {
                mHistoryFeedbackResultLiveData.value = res
            }
            res
        }
    }

}
