/*
 * Submits a ShieldBean to UserApi's submitShield inside requestNoException and returns its String
 * response.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.home.ShieldBean

class PostMoreRepository : BaseHttpRepository<UserApi>() {
    suspend fun shield(bean: ShieldBean): BaseResponse<String> = requestNoException {
        apiService!!.submitShield(bean)
    }
}
