/*
 * Groups the login-flow network calls. Each suspend method sends its request bean through one
 * RegisterApi call and returns the result as a BaseResponse via requestNoException. The class
 * keeps no state of its own. Every method uses the apiService supplied by BaseHttpRepository,
 * which must be non-null when a call runs because each call uses !!. No order of calls is enforced
 * here.
 */
package com.mivonex.gkd.ui.login.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.RegisterApi
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.InvitedCodeBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.PostForgetPasswordBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean

/**
 * @describe 登陆请求层
 */
class LoginRepository:BaseHttpRepository<RegisterApi>(){

    /**
     * 注册
     */
    suspend fun register(loginBean: LoginBean): BaseResponse<UserBean> = requestNoException {
        // register and login take the same LoginBean and both return a UserBean. They differ only
        // in the endpoint they call.
        apiService!!.register(loginBean)
    }
    /**
     * 登录
     */
    suspend fun login(loginBean: LoginBean): BaseResponse<UserBean> = requestNoException {
        apiService!!.login(loginBean)
    }
    /**
     * 获取游客信息
     */
    suspend fun getVisitorCode(postVisitorCodeBean: PostVisitorCodeBean): BaseResponse<CodeBean> = requestNoException {
        // Returns a CodeBean, while verVisitorCode below checks a code and returns only a String
        // body.
        apiService!!.requestVisitorCode(postVisitorCodeBean)
    }
    /**
     * 上报渠道号
     */
    suspend fun postChannel(postChannelBean: PostChannelBean): BaseResponse<String> = requestNoException {
        // Like invite, verVisitorCode and forgetPassword, this returns a plain String payload.
        apiService!!.reportChannelBeacon(postChannelBean)
    }

    /**
     * 邀请码
     */
    suspend fun invite(bean: InvitedCodeBean): BaseResponse<String> = requestNoException {
        apiService!!.verifyInviteCode(bean)
    }

    /**
     * 校验游客码
     */
    suspend fun verVisitorCode(postVisitorCodeBean: VerVisitorCodeBean): BaseResponse<String> = requestNoException {
        apiService!!.checkVisitorCode(postVisitorCodeBean)
    }

    /**
     * 忘记密码
     */
    suspend fun forgetPassword(bean: PostForgetPasswordBean): BaseResponse<String> = requestNoException {
        apiService!!.forgetPassword(bean)
    }



}
