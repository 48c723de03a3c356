/*
 * Wraps the two report calls on FollowApi in suspend functions that return a BaseResponse, passing
 * each request through requestNoException.
 */
package com.mivonex.gkd.ui.report

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.FollowApi
import com.mivonex.gkd.bean.param.ReportParamBean
import com.mivonex.gkd.bean.report.ReportReasonBean

/** 举报仓库 */
class ReportRepository : BaseHttpRepository<FollowApi>() {

    /**
     * Fetches the reasons for the given report type, which the dialog shows as its selectable
     * list.
     */
    suspend fun reportReason(reportType: String): BaseResponse<List<ReportReasonBean>> =
        requestNoException{ apiService.fetchReportReasons(reportType)}

    /** 举报接口 */
    suspend fun report(param: ReportParamBean): BaseResponse<Any> =
        requestNoException{ apiService.reportContent(param)}
}
