/*
 * Wraps payment HTTP endpoints as suspend functions, each returning a BaseResponse built by
 * requestNoException. Most calls go through rechargeService, a PayApi created lazily from
 * ApiManager's host Retrofit. getTopUp instead uses the apiService inherited from
 * BaseHttpRepository.
 */
package com.mivonex.gkd.ui.money.viewmodel

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.money.FeedBackBean
import com.mivonex.gkd.bean.money.HistoryFeedBackBean
import com.mivonex.gkd.bean.money.PayBean
import com.mivonex.gkd.bean.money.PayRecordBean
import com.mivonex.gkd.bean.money.PostPayBean
import com.mivonex.gkd.bean.money.QuestionBean
import com.mivonex.gkd.ui.money.bean.TopUpEntity

class TopUpRepository : BaseHttpRepository<PayApi>() {

    /**
     * Built on first access; the !! throws if getHostRetrofit returns null at that moment, and
     * that failure happens before requestNoException wraps anything.
     */
    private val rechargeService by lazy { ApiManager.INSTANCE.getHostRetrofit()!!.create(PayApi::class.java) }

    suspend fun pay(bean: PostPayBean): BaseResponse<PayBean> {
        return requestNoException { rechargeService!!.createPayment(bean) }
    }

    suspend fun getTopUp(): BaseResponse<TopUpEntity> {
        return requestNoException { apiService.fetchTopUpSettings() }
    }

    suspend fun getQuestion(): BaseResponse<QuestionBean> {
        return requestNoException { rechargeService!!.fetchPayFaq() }
    }

    suspend fun feedBack(bean: FeedBackBean): BaseResponse<String> {
        return requestNoException { rechargeService!!.submitPayFeedback(bean) }
    }


    /**
     * page and pageSize are forwarded unchanged, so the PayApi endpoint applies any paging rules.
     */
    suspend fun payRecord(page: Int, pageSize: Int, type: String): BaseResponse<PayRecordBean> {
        return requestNoException {
            rechargeService!!.fetchRechargeRecords(page, pageSize, type)
        }
    }

    /**
     * Paged like payRecord, but with no page size argument.
     */
    suspend fun historyFeedBack(
        page: Int,
        type: String
    ): BaseResponse<HistoryFeedBackBean> {
        return requestNoException {
            rechargeService!!.fetchFeedbackHistory(page, type)
        }
    }
}
