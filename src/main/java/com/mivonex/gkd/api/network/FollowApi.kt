package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.PullBlackResult
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VisitorTokenBean
import com.mivonex.gkd.bean.param.PullBlackParam
import com.mivonex.gkd.bean.param.ReportParamBean
import com.mivonex.gkd.bean.report.ReportReasonBean
import com.mivonex.gkd.bean.user.PostFollowBean

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Follow 关注下的 API Server
 */
interface FollowApi : com.quatanix.basic.ServiceMarker {

    /**
     * 登录后去获取token
     *
     */
    @GET("major-api/user/v1/token/")
    suspend fun fetchUserToken(): BaseResponse<UserBean>

    /**
     * 拉黑
     *
     */
    @POST("major-api/follow/v1/blacklist")
    suspend fun addToBlacklist(@Body pullBlackParam: PullBlackParam): BaseResponse<PullBlackResult>


    /**
     * 举报
     *
     */
    @POST("major-api/report/v1")
    suspend fun reportContent(@Body reportParamBean: ReportParamBean): BaseResponse<Any>


    /**
     * 关注post作者
     *
     */
    @POST("major-api/follow/v1/follow")
    suspend fun followUser(@Body postFollowBean: PostFollowBean): BaseResponse<FollowStatusBean>

    /**
     * 获取关注状态
     *
     */
    @GET("major-api/follow/v1/follow/status")
    suspend fun fetchFollowStatus(@Query("fromUserId") loginId: String, @Query("toUserId") loginId2: String): BaseResponse<FollowStatusBean>


    /**
     * 取消关注
     *
     */
    @DELETE("major-api/follow/v1/follow")
    suspend fun unfollowUser(@Query("toUserId") userId: Long?): BaseResponse<FollowStatusBean>

    /**
     * 获取举报原因列表
     *
     */
    @GET("major-api/member/v1/credit/sub/config/listByType")
    suspend fun fetchReportReasons(@Query("type") type: String): BaseResponse<List<ReportReasonBean>>

    /**
     * 移除拉黑
     *
     */
    @DELETE("major-api/follow/v1/blacklist")
    suspend fun removeFromBlacklist(@Query("toUserId") userId: String): BaseResponse<PullBlackResult>

    /**
     * 游客登录获取token
     *
     */
    @POST("major-api/user/v1/visitor/token")
    suspend fun createVisitorToken(): BaseResponse<VisitorTokenBean>

}
