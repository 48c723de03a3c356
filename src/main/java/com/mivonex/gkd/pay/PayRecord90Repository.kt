/*
 * Requests one page of recharge records from PayApi, passing page and per_page unchanged through
 * requestNoException.
 */
package com.mivonex.gkd.pay

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.money.PayRecordBean

class PayRecord90Repository : BaseHttpRepository<PayApi>() {

    suspend fun getPayRecord90(page: Int, per_page: Int): BaseResponse<PayRecordBean> =
        requestNoException { apiService.fetchRechargeRecordsRecent90(page, per_page) }

}
