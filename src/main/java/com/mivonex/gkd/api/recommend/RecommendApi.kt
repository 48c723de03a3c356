package com.mivonex.gkd.api.recommend;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.FollowUserBean;
import com.mivonex.gkd.ui.dynamic.bean.DynamicRecPostBean;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each endpoint takes a Continuation as its last argument and returns Object, which is the shape
 * of a suspending call; the parsed BaseResponse reaches the caller through the continuation.
 */
public interface RecommendApi extends ServiceMarker {

    /**
     * 获取推荐用户列表
     */
    @GET("major-api/recommendedUser/v1/user")
    Object getDynamicRecommendUser(@Query("count") int num, Continuation<? super BaseResponse<List<UserBean>>> continuation);

    /**
     *  获取用户的关注列表
     */
    @GET("major-api/follow/v1/follow/{userId}")
    Object getDynamicFollowUser(@Path("userId") long userId, @Query("timeline") long timeline, @Query("count") int count, Continuation<? super BaseResponse<FollowUserBean>> continuation);

    /**
     * 获取推荐动态
     */
    @GET("major-api/recommendedUser/v1/post")
    Object getDynamicRecommendPost(@Query("userIds") ArrayList<String> userIds, @Query("page") int page, @Query("size") int pageSize, Continuation<? super BaseResponse<DynamicRecPostBean>> continuation);


    // 默认参数：mask 第 3 位置位时，最后一个 int 参数取 10
    final class RecommendApiDefaultImpls {

        /**
         * Only the bit with value 4 is read. For example, mask 4 sends size=10 whatever pageSize
         * holds, while mask 0 sends pageSize unchanged. A non-null superHandler always throws.
         */
        public static Object getDynamicRecommendPost(RecommendApi recommendApi, ArrayList userIds, int page, int pageSize, Continuation continuation, int mask, Object superHandler) {
            if (superHandler == null) {
                return recommendApi.getDynamicRecommendPost(userIds, page, (mask & 4) != 0 ? 10 : pageSize, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicRecommendPost");
        }


        /**
         * Here the same mask bit replaces count with 10. userId and timeline are always passed
         * through as given.
         */
        public static Object getDynamicFollowUser(RecommendApi recommendApi, long userId, long timeline, int count, Continuation continuation, int mask, Object superHandler) {
            if (superHandler == null) {
                return recommendApi.getDynamicFollowUser(userId, timeline, (mask & 4) != 0 ? 10 : count, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicFollowUser");
        }
    }
}
