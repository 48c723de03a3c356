package com.mivonex.gkd.ui.reward;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.ui.reward.bean.PostRewardBean;
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean;
import com.mivonex.gkd.ui.reward.bean.RewardRecordBean;

import h.b0.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for reward purchases, feed orders and reward amounts. Each method takes a
 * Continuation, which makes it a suspending call.
 */
public interface RewardApi extends ServiceMarker {
    @POST("pay-api/buy/v1/feed")
    Object buyReward(@Body PostRewardBean body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * startOfDay and endOfDay receive the activity's beginDay and endDay strings unchanged.
     */
    @GET("pay-api/order/v1/feed")
    Object getFeedOrder(@Query("startOfDay") String startOfDay, @Query("endOfDay") String endOfDay, @Query("page") Integer page, @Query("size") Integer size, Continuation<? super BaseResponse<RewardRecordBean>> continuation);

    @GET("pay-api/biz/v1/feed/amounts")
    Object getRewardAmounts(Continuation<? super BaseResponse<RewardAmountsBean>> continuation);

    public static final class DefaultImpls {
        /**
         * Only size has a default, 10. A non-null marker means a super call, which throws.
         */
        public static Object getFeedOrder$default(RewardApi rewardApi, String startOfDay, String endOfDay, Integer page, Integer size, Continuation continuation, int mask, Object marker) {
            if (marker == null) {
                // Bit 8 of the mask marks a missing size argument.
                if ((mask & 8) != 0) {
                    size = 10;
                }
                return rewardApi.getFeedOrder(startOfDay, endOfDay, page, size, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFeedOrder");
        }
    }
}
