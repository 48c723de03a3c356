/*
 * Retrofit service for the reward endpoints, each a suspend call whose result comes wrapped in
 * BaseResponse. It has three calls: a POST that submits a reward purchase body, a paged GET of
 * reward orders between two day bounds, and a GET of the reward amounts.
 */
package com.mivonex.gkd.ui.reward

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.ui.reward.bean.PostRewardBean
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean
import com.mivonex.gkd.ui.reward.bean.RewardRecordBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RewardApi : ServiceMarker {
    @POST("pay-api/buy/v1/feed")
    suspend fun buyReward(@Body body: PostRewardBean): BaseResponse<Any>

    @GET("pay-api/order/v1/feed")
    suspend fun getFeedOrder(@Query("startOfDay") startOfDay: String, @Query("endOfDay") endOfDay: String, @Query("page") page: Int?, @Query("size") size: Int? = 10): BaseResponse<RewardRecordBean>

    @GET("pay-api/biz/v1/feed/amounts")
    suspend fun getRewardAmounts(): BaseResponse<RewardAmountsBean>
}
