/*
 * Groups UserApi calls for account data, each wrapped in the inherited requestNoException with the
 * base class's apiService, and returns that BaseResponse with no further handling.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.VipUpIconBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.policy.PolicyBean

class UserRepository : BaseHttpRepository<UserApi>() {

    suspend fun postUserOnline(): BaseResponse<Any?> {
        // Takes no arguments and calls submitRealNameCredit; the response data is typed Any?, so
        // callers get no typed payload.
        return requestNoException { apiService!!.submitRealNameCredit() }
    }

    /**
     * Unlike the other calls here, the UserBean data is declared non-null.
     */
    suspend fun getUserInfo(userId: Long): BaseResponse<UserBean> {
        return requestNoException {
            apiService!!.getUserHomepage(userId)
        }
    }

    suspend fun getVipUpIcon(): BaseResponse<VipUpIconBean?> {
        return requestNoException { apiService!!.getVipIcon() }
    }
    suspend fun getPolicy(key: String): BaseResponse<PolicyBean?> {
        // The key argument is passed straight to getAgreement.
        return requestNoException { apiService!!.getAgreement(key) }
    }
}
