/*
 * Each method wraps a single FollowApi call in requestNoException and returns that call's
 * BaseResponse unchanged.
 */
package com.mivonex.gkd.follow

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.FollowApi
import com.mivonex.gkd.bean.PullBlackResult
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.param.PullBlackParam
import com.mivonex.gkd.bean.user.PostFollowBean

/**
 * Follow, unfollow, block and unblock requests of UserRelationViewModel, sent to FollowApi.
 */
class UserRelationRepository : BaseHttpRepository<FollowApi>() {

    suspend fun pullBlackUser(id: Long): BaseResponse<PullBlackResult> {
        // The blocked user's id travels as a string inside PullBlackParam, while cancelBlackUser
        // sends the string on its own and cancelFollowUser sends the Long as it is.
        return requestNoException { apiService.addToBlacklist(PullBlackParam(id.toString())) }
    }

    /**
     * The first id is the asking user (fromUserId), the second the user asked about (toUserId).
     */
    suspend fun fetchFollowStatus(toUserId: String, userId: String): BaseResponse<FollowStatusBean> {
        // Both ids are passed through in the order received.
        return requestNoException { apiService.fetchFollowStatus(toUserId, userId) }
    }

    suspend fun follow(bean: PostFollowBean): BaseResponse<FollowStatusBean> {
        return requestNoException { apiService.followUser(bean) }
    }

    suspend fun cancelFollowUser(userId: Long): BaseResponse<FollowStatusBean> {
        return requestNoException { apiService.unfollowUser(userId) }
    }

    suspend fun cancelBlackUser(userId: Long): BaseResponse<PullBlackResult> {
        return requestNoException { apiService.removeFromBlacklist(userId.toString()) }
    }
}
