/*
 * Sends a PostChannelBean to UserApi's postChannelBeacon and posts a daily login, each call
 * wrapped in requestNoException.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.channel.PostChannelBean

class ChannelRepository : BaseHttpRepository<UserApi>() {

    suspend fun postChannel(bean: PostChannelBean): BaseResponse<String> {
        return requestNoException { apiService!!.postChannelBeacon(bean) }
    }

    /**
     * The today-login request takes no arguments and goes to the signInCredit endpoint.
     */
    suspend fun postTodayLogin(): BaseResponse<Any> {
        return requestNoException {
            apiService!!.signInCredit()
        }
    }
}
