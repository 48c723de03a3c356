/*
 * Routes three UserApi calls through the base class's requestNoException wrapper: submitting a
 * report, fetching a page of records by id and page size, and fetching one record.
 */
package com.mivonex.gkd.feedback.repository

import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.ui.feedback.bean.FeedbackReportBean

class FeedbackRepository : BaseHttpRepository<UserApi>() {

    suspend fun postUserFeedBack(bean: FeedbackReportBean)=requestNoException {
        apiService!!.submitFeedback(bean)
    }

    suspend fun getUserFeedBackRecord(id:Long,pageSize:Int)=requestNoException {
        apiService!!.getFeedbackTimeline(id,pageSize)
    }

    suspend fun getUserFeedBackDetail(id:Long)=requestNoException {
        apiService!!.getFeedbackRecord(id)
    }
}
