/*
 * Wraps three RewardApi calls, which fetch amounts, buy a reward and fetch a paged order list,
 * each inside requestNoException, and returns the BaseResponse it gives without change.
 */
package com.mivonex.gkd.ui.reward

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.ui.reward.bean.PostRewardBean
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean
import com.mivonex.gkd.ui.reward.bean.RewardRecordBean

class RewardRepository : BaseHttpRepository<RewardApi>() {

    suspend fun getFeedAmounts(): BaseResponse<RewardAmountsBean> {
        return requestNoException {
            apiService.getRewardAmounts()
        }
    }

    suspend fun postFeed(bean: PostRewardBean): BaseResponse<Any> {
        return requestNoException {
            apiService.buyReward(bean)
        }
    }

    /**
     * All three arguments pass unchanged to the API, and page is not checked here, so callers
     * choose its range.
     */
    suspend fun getFeedOrder(
        feedId: String, orderType: String, page: Int
    ): BaseResponse<RewardRecordBean> {
        return requestNoException {
            apiService.getFeedOrder(feedId, orderType, page)
        }
    }

}
