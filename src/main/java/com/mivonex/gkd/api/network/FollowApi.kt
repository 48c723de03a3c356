package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.bean.PullBlackResult;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.login.VisitorTokenBean;
import com.mivonex.gkd.bean.param.PullBlackParam;
import com.mivonex.gkd.bean.param.ReportParamBean;
import com.mivonex.gkd.bean.report.ReportReasonBean;
import com.mivonex.gkd.bean.user.PostFollowBean;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Follow 关注下的 API Server
 */
public interface FollowApi extends com.quatanix.basic.ServiceMarker {

    /**
     * 登录后去获取token
     *
     */
    @GET("major-api/user/v1/token/")
    Object fetchUserToken(Continuation<? super BaseResponse<UserBean>> $completion);

    /**
     * 拉黑
     *
     */
    @POST("major-api/follow/v1/blacklist")
    Object addToBlacklist(@Body PullBlackParam pullBlackParam, Continuation<? super BaseResponse<PullBlackResult>> $completion);


    /**
     * 举报
     *
     */
    @POST("major-api/report/v1")
    Object reportContent(@Body ReportParamBean reportParamBean, Continuation<? super BaseResponse<Object>> $completion);


    /**
     * 关注post作者
     *
     */
    @POST("major-api/follow/v1/follow")
    Object followUser(@Body PostFollowBean postFollowBean, Continuation<? super BaseResponse<FollowStatusBean>> $completion);

    /**
     * 获取关注状态
     *
     */
    @GET("major-api/follow/v1/follow/status")
    Object fetchFollowStatus(@Query("fromUserId") String loginId, @Query("toUserId") String loginId2, Continuation<? super BaseResponse<FollowStatusBean>> $completion);


    /**
     * 取消关注
     *
     */
    @DELETE("major-api/follow/v1/follow")
    Object unfollowUser(@Query("toUserId") Long userId, Continuation<? super BaseResponse<FollowStatusBean>> $completion);

    /**
     * 获取举报原因列表
     *
     */
    @GET("major-api/member/v1/credit/sub/config/listByType")
    Object fetchReportReasons(@Query("type") String type, Continuation<? super BaseResponse<List<ReportReasonBean>>> $completion);

    /**
     * 移除拉黑
     *
     */
    @DELETE("major-api/follow/v1/blacklist")
    Object removeFromBlacklist(@Query("toUserId") String userId, Continuation<? super BaseResponse<PullBlackResult>> $completion);

    /**
     * 游客登录获取token
     *
     */
    @POST("major-api/user/v1/visitor/token")
    Object createVisitorToken(Continuation<? super BaseResponse<VisitorTokenBean>> $completion);

}
