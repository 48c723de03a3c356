/*
 * Retrofit coroutine service for account entry: login, registration, forgotten-password reset,
 * invite-code verification, promotion-channel reporting, and visitor verification codes. Login and
 * register post the same LoginBean and both return UserBean. requestVisitorCode returns a
 * CodeBean, while checkVisitorCode posts a VerVisitorCodeBean and gets only a string back.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.InvitedCodeBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.PostForgetPasswordBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Each suspend call returns the parsed body directly. In Retrofit, a non-2xx HTTP status throws
 * HttpException instead, so callers must catch it or handle it with a coroutine exception handler.
 */
interface RegisterApi : com.quatanix.basic.ServiceMarker {

    /**
     * 登录
     */
    @POST("major-api/user/v1/login/")
    suspend fun login(@Body bean: LoginBean): BaseResponse<UserBean>

    /**
     * 上报推广渠道
     */
    @POST("major-api/channel/v1/channel/beacon")
    suspend fun reportChannelBeacon(@Body bean: PostChannelBean): BaseResponse<String>

    /**
     * 邀请码验证
     */
    @POST("major-api/user/v1/bind/invite/verification")
    suspend fun verifyInviteCode(@Body bean: InvitedCodeBean): BaseResponse<String>

    /**
     * 注册
     */
    @POST("major-api/user/v1/register")
    suspend fun register(@Body bean: LoginBean): BaseResponse<UserBean>

    /**
     * 忘记密码
     */
    @PUT("major-api/user/v1/password/forget")
    suspend fun forgetPassword(@Body bean: PostForgetPasswordBean): BaseResponse<String>

    /**
     * 游客 - 获取验证码
     */
    @POST("major-api/user/v1/verifycode/visitor")
    suspend fun requestVisitorCode(@Body bean: PostVisitorCodeBean): BaseResponse<CodeBean>

    /**
     * 游客 - 验证码验证
     */
    @POST("major-api/user/v1/verifycode/verification/visitor")
    suspend fun checkVisitorCode(@Body bean: VerVisitorCodeBean): BaseResponse<String>
}
