/*
 * Declares Retrofit endpoints, as suspend functions, for recommended users, a user's follow list
 * and recommended posts; each returns its payload inside a BaseResponse.
 */
package com.mivonex.gkd.api.recommend

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.FollowUserBean
import com.mivonex.gkd.ui.dynamic.bean.DynamicRecPostBean

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The count and size parameters default to 10. A null userIds list is left out of the query, and a
 * non-null list adds one userIds parameter per element.
 */
interface RecommendApi : ServiceMarker {

    /**
     * 获取推荐用户列表
     */
    @GET("major-api/recommendedUser/v1/user")
    suspend fun getDynamicRecommendUser(@Query("count") num: Int): BaseResponse<List<UserBean>>

    /**
     *  获取用户的关注列表
     */
    @GET("major-api/follow/v1/follow/{userId}")
    suspend fun getDynamicFollowUser(@Path("userId") userId: Long, @Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<FollowUserBean>

    /**
     * 获取推荐动态
     */
    @GET("major-api/recommendedUser/v1/post")
    suspend fun getDynamicRecommendPost(@Query("userIds") userIds: ArrayList<String>?, @Query("page") page: Int, @Query("size") pageSize: Int = 10): BaseResponse<DynamicRecPostBean>
}
