/*
 * Wraps two PayApi calls, one that submits a withdrawal and one that fetches withdrawal settings,
 * each run through requestNoException and returned as a BaseResponse.
 */
package com.mivonex.gkd.pay

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.money.DepositBean
import com.mivonex.gkd.bean.money.PostDepositBean

class PayWithdrawRepository : BaseHttpRepository<PayApi>() {

    suspend fun withdraw(bean: PostDepositBean): BaseResponse<Double> =
        requestNoException { apiService.withdrawDeposit(bean) }

    suspend fun getWithdraw(): BaseResponse<DepositBean> =
        requestNoException { apiService.fetchWithdrawSettings() }

}
