package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.invites.InviteLinkBean
import com.mivonex.gkd.bean.invites.Invites

/**
 * Each call runs inside requestNoException, and the !! throws NullPointerException if
 * apiService is null.
 */
class AwardsRepository : BaseHttpRepository<UserApi>() {
    suspend fun getInviteLink(): BaseResponse<InviteLinkBean> {
        return requestNoException { apiService!!.getInviteLink() }
    }

    suspend fun getInvite(): BaseResponse<Invites> {
        return requestNoException { apiService!!.getInvites() }
    }
}
