/*
 * Retrofit interface for account operations: verification codes, binding an email or phone,
 * reading the logged-in user, region codes, visitor code checks, password reset, QR-code login
 * verification and confirmation, the about page, and notice settings. Most methods return RxJava
 * Observables, which send only once subscribed. Two methods return a plain Retrofit Call instead,
 * which callers run with execute() or enqueue(). fetchCurrentUserCall and fetchCurrentUser hit the
 * same token endpoint and differ only in that return type.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.login.AreaBean;
import com.mivonex.gkd.bean.login.BandBean;
import com.mivonex.gkd.bean.login.CodeBean;
import com.mivonex.gkd.bean.login.PostCodeBean;
import com.mivonex.gkd.bean.login.PostEmailBean;
import com.mivonex.gkd.bean.login.PostPhoneBean;
import com.mivonex.gkd.bean.login.PostResetPasswordBean;
import com.mivonex.gkd.bean.login.PostVisitorCodeBean;
import com.mivonex.gkd.bean.login.QRCodeBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.login.VerVisitorCodeBean;
import com.mivonex.gkd.bean.login.VisitorTokenBean;
import com.mivonex.gkd.bean.user.AboutBean;
import com.mivonex.gkd.bean.user.InformBean;
import com.mivonex.gkd.bean.user.NoticeAuthorityDTO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * The converter configured on the Retrofit instance serializes request bodies. Notice settings use
 * one path for both directions: they are read with GET as an InformBean and written with PUT as a
 * NoticeAuthorityDTO.
 */
public interface UserApi {

    /**
     *
     *
     * 登录相关接口
     */

    /**
     * 获取验证码
     */
    @POST("major-api/user/v1/verifycode")
    Observable<BaseBean<CodeBean>> requestVerifyCode(
            @Body PostCodeBean bean
    );


    /**
     * 绑定邮箱
     */
    @PUT("major-api/user/v1/email")
    Observable<BaseBean<BandBean>> bindEmail(
            @Body PostEmailBean bean
    );

    /**
     * 查询当前登录账号
     */
    @GET("major-api/user/v1/token/")
    Call<BaseBean<UserBean>> fetchCurrentUserCall();

    /**
     * 查询当前登录账号
     */
    @GET("major-api/user/v1/token/")
    Observable<BaseBean<UserBean>> fetchCurrentUser();

    /**
     * 绑定手机号
     */
    @PUT("major-api/user/v1/phone")
    Observable<BaseBean<BandBean>> bindPhone(
        @Body PostPhoneBean bean
    );

    /**
     * ************************** Area（地区码接口） **********************
     */

    /**
     * 地区码
     *
     */
    @GET("major-api/user/v1/region/code")
    Observable<BaseBean<List<AreaBean>>> fetchRegionCodes();

    /**
     * ************************** Area（地区码接口） **********************
     */


    /**
     *
     *
     * 游客 - 登录注册接口
     */

    /**
     * 游客验证码获取
     */
    @POST("major-api/user/v1/verifycode/visitor")
    Observable<BaseBean<CodeBean>> requestVisitorVerifyCode(
        @Body PostVisitorCodeBean bean
    );

    /**
     * 游客 - 验证码验证
     */
    @POST("major-api/user/v1/verifycode/verification")
    Observable<BaseBean<String>> verifyVisitorCode(
        @Body VerVisitorCodeBean bean
    );

    /**
     * 游客 - 重设密码
     */
    @PUT("major-api/user/v1/password")
    Observable<BaseBean<String>> resetPassword(
        @Body PostResetPasswordBean bean
    );

    /**
     * Creates a visitor token and returns it as a Call. execute() blocks the calling thread until
     * the Response arrives, so on Android it must not run on the main thread. enqueue() delivers
     * the result asynchronously through a callback.
     */
    @POST("major-api/user/v1/visitor/token")
    Call<BaseBean<VisitorTokenBean>> createVisitorTokenCall();


    /**
     * 二维码 - 扫码验证
     *
     */
    @POST("major-api/user/v1/login/qrcode/verification")
    Observable<BaseBean<String>> verifyQrLogin(
            @Body QRCodeBean bean
    );

    /**
     * 二维码 - PC确认
     *
     */
    @POST("major-api/user/v1/login/qrcode/confirm")
    Observable<BaseBean<String>> confirmQrLogin(
            @Body QRCodeBean bean
    );

    /**
     * 关于我们
     *
     */
    @GET("major-api/platform/v1/about")
    Observable<BaseBean<AboutBean>> fetchAbout();

    /**
     * 获取用户通知配置
     *
     */
    @GET("major-api/notice/v1/authority")
    Observable<BaseBean<InformBean>> fetchNoticeAuthority();
    /**
     * 修改通知配置
     *
     */
    @PUT("major-api/notice/v1/authority")
    Observable<BaseBean<String>> updateNoticeAuthority(@Body NoticeAuthorityDTO bean);
}
