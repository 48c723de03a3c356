package com.mivonex.gkd.follow

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.FollowApi
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.utils.AppPreferences

/**
 * Visitor sign-in: a visitor token is asked for and stored, then the user it stands for is fetched
 * with it.
 */
class VisitorRepository : BaseHttpRepository<FollowApi>() {

    suspend fun fetchVisitor(): BaseResponse<UserBean> {
        return requestNoException {
            val tokenResponse = apiService.createVisitorToken()
            val visitorToken = tokenResponse.data?.visitorToken
            if (!tokenResponse.isSuccess || visitorToken == null) {
                // No token: the failure is handed on with the token response's code and message.
                BaseResponse(tokenResponse.code, tokenResponse.message, null, tokenResponse.throwable)
            } else {
                AppPreferences.setToken(visitorToken)
                apiService.fetchUserToken()
            }
        }
    }
}
