/*
 * Wraps three PayApi calls (account, a paged order list and order totals), each run inside
 * requestNoException and returned as a BaseResponse. The order list and the totals take the same
 * four filter arguments, so one filter can be passed to both.
 */
package com.mivonex.gkd.ui.money.viewmodel

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.money.AccountBean
import com.mivonex.gkd.bean.payment.OrderTotalInfoBean
import com.mivonex.gkd.bean.payment.PaymentBeanV2

class MyMoneyRepository : BaseHttpRepository<PayApi>() {

    suspend fun getAccount(): BaseResponse<AccountBean> {
        return requestNoException {
            // The !! throws NullPointerException if apiService is null.
            apiService!!.fetchAccount()
        }
    }

    suspend fun getOrderListV2(
        payTypeType: Int?,
        startTime: String?,
        endTime: String?,
        keyword: String?,
        currentPage: Int?,
        pageNum: Int?
    ): BaseResponse<PaymentBeanV2> {
        return requestNoException {
            apiService!!.fetchOrders(
                payTypeType,
                startTime,
                endTime,
                keyword,
                currentPage,
                pageNum
            )
        }
    }

    /**
     * Same filters as getOrderListV2 but without the two paging arguments.
     */
    suspend fun getOrderListInfo(
        payTypeType: Int?,
        startTime: String?,
        endTime: String?,
        keyword: String?
    ): BaseResponse<OrderTotalInfoBean> {
        return requestNoException {
            apiService!!.fetchOrderAmount(payTypeType, startTime, endTime, keyword)
        }
    }

}
