package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.bean.channel.PostChannelBean;
import com.mivonex.gkd.bean.login.CodeBean;
import com.mivonex.gkd.bean.login.InvitedCodeBean;
import com.mivonex.gkd.bean.login.LoginBean;
import com.mivonex.gkd.bean.login.PostForgetPasswordBean;
import com.mivonex.gkd.bean.login.PostVisitorCodeBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.login.VerVisitorCodeBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Endpoints are suspend functions, and their results are wrapped in BaseResponse rather than the
 * BaseResponse-free BaseBean used by the Rx interfaces. login and register send the same LoginBean
 * body to different paths, so any field added to LoginBean is sent by both. The visitor code
 * request shares its path with UserApi.requestVisitorVerifyCode.
 */
public interface RegisterApi extends com.quatanix.basic.ServiceMarker {

    /**
     * 登录
     */
    @POST("major-api/user/v1/login/")
    Object login(@Body LoginBean bean, Continuation<? super BaseResponse<UserBean>> $completion);

    /**
     * 上报推广渠道
     */
    @POST("major-api/channel/v1/channel/beacon")
    Object reportChannelBeacon(@Body PostChannelBean bean, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 邀请码验证
     */
    @POST("major-api/user/v1/bind/invite/verification")
    Object verifyInviteCode(@Body InvitedCodeBean bean, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 注册
     */
    @POST("major-api/user/v1/register")
    Object register(@Body LoginBean bean, Continuation<? super BaseResponse<UserBean>> $completion);

    /**
     * 忘记密码
     */
    @PUT("major-api/user/v1/password/forget")
    Object forgetPassword(@Body PostForgetPasswordBean bean, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 游客 - 获取验证码
     */
    @POST("major-api/user/v1/verifycode/visitor")
    Object requestVisitorCode(@Body PostVisitorCodeBean bean, Continuation<? super BaseResponse<CodeBean>> $completion);

    /**
     * 游客 - 验证码验证
     */
    @POST("major-api/user/v1/verifycode/verification/visitor")
    Object checkVisitorCode(@Body VerVisitorCodeBean bean, Continuation<? super BaseResponse<String>> $completion);
}
