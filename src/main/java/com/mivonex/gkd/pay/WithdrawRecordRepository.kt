/*
 * Wraps three PayApi withdrawal calls in requestNoException: a paged record list filtered by
 * state, a total for a state, and a retry of a withdrawal.
 */
package com.mivonex.gkd.pay

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.money.PostReWithdrawBean
import com.mivonex.gkd.bean.money.WithdrawBean

class WithdrawRecordRepository : BaseHttpRepository<PayApi>() {

    /**
     * Page, page size and state are passed to the API as strings, unchanged.
     */
    suspend fun getWithdrawRecord(page: String, per_page: String, state: String): BaseResponse<WithdrawBean> =
        requestNoException { apiService.fetchWithdrawRecords(page, per_page, state) }

    suspend fun withdrawTotal(state: String): BaseResponse<String> =
        requestNoException { apiService.fetchWithdrawTotal(state) }

    suspend fun reWithdraw(bean: PostReWithdrawBean): BaseResponse<String> =
        requestNoException { apiService.retryWithdraw(bean) }
}
