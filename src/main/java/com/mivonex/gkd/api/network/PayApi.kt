/*
 * Declares the wallet and payment calls as Retrofit suspend functions, and each one returns its
 * parsed body wrapped in BaseResponse. Most paths go to pay-api, but the verification-code calls
 * requestPayVerifyCode, requestPayPhoneCode, requestYyBindPhoneCode and verifyYyBindPhone go to
 * major-api. Several calls share one body type, so a field added to that type is sent by all of
 * them. BuyBean is the body of rechargeVip, buyItem and createFansGroupCard. PayPhoneBean is the
 * body of five wallet-phone calls. Nothing in this interface orders the calls, so a sequence such
 * as checking a verification code before setPayPassword is up to callers.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.money.AccountBean
import com.mivonex.gkd.bean.money.Banks
import com.mivonex.gkd.bean.money.BuyBean
import com.mivonex.gkd.bean.money.DeleteCardBean
import com.mivonex.gkd.bean.money.DepositBean
import com.mivonex.gkd.bean.money.FeedBackBean
import com.mivonex.gkd.bean.money.HistoryFeedBackBean
import com.mivonex.gkd.bean.money.InquireCardBean
import com.mivonex.gkd.bean.money.PayBean
import com.mivonex.gkd.bean.money.PayRecordBean
import com.mivonex.gkd.bean.money.PostDepositBean
import com.mivonex.gkd.bean.money.PostPayBean
import com.mivonex.gkd.bean.money.PostReWithdrawBean
import com.mivonex.gkd.bean.money.QuestionBean
import com.mivonex.gkd.bean.money.VerifyCardBean
import com.mivonex.gkd.bean.money.WithdrawBean
import com.mivonex.gkd.bean.payment.OrderTotalInfoBean
import com.mivonex.gkd.bean.payment.PaymentBeanV2
import com.mivonex.gkd.ui.money.bean.PayPhoneBean
import com.mivonex.gkd.ui.money.bean.SupportBanksBean
import com.mivonex.gkd.ui.money.bean.TopUpEntity

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface PayApi : com.quatanix.basic.ServiceMarker {
    /**
     * 获取账户信息
     */
    @GET("pay-api/account/v1/account")
    suspend fun fetchAccount(): BaseResponse<AccountBean>

    /**
     * 获取充值记录
     */
    @GET("pay-api/order/v1/order/recharge")
    suspend fun fetchRechargeRecords(@Query("page") page: Int, @Query("size") size: Int, @Query("month") month: String): BaseResponse<PayRecordBean>
    /**
     * 获取FAQ
     */
    @GET("pay-api/biz/v1/faq")
    suspend fun fetchPayFaq(): BaseResponse<QuestionBean>

    /**
     * 获取银行选项
     */
    @GET("pay-api/account/v2/account/bank/option")
    suspend fun fetchBankOptions(): BaseResponse<Banks>

    /**
     * 提交反馈
     */
    @POST("pay-api/biz/v1/feedback")
    suspend fun submitPayFeedback(@Body bean: FeedBackBean): BaseResponse<String>
    /**
     * 历史反馈拉取
     */
    @GET("pay-api/biz/v1/feedback/timeline")
    suspend fun fetchFeedbackHistory(@Query("count") count: Int, @Query("timeline") timeline: String): BaseResponse<HistoryFeedBackBean>

    /**
     * 充值-支付
     */
    @POST("pay-api/pay/v1")
    suspend fun createPayment(@Body bean: PostPayBean): BaseResponse<PayBean>

    /**
     * 获取充值支持的支付方式
     */
    @GET("pay-api/recharge/v1/settings-payMethods")
    suspend fun fetchTopUpSettings(): BaseResponse<TopUpEntity>

    /**
     * A variant of fetchRechargeRecords with no month filter, paged by page and size only. The
     * recent90 path segment is its only range selector.
     */
    @GET("pay-api/order/v1/order/recharge/recent90")
    suspend fun fetchRechargeRecordsRecent90(@Query("page") page: Int, @Query("size") size: Int): BaseResponse<PayRecordBean>

    /**
     * 获取订单列表
     */
    @GET("pay-api/order/v1/order2")
    suspend fun fetchOrders(
            @Query("direction") direction: Int?,
            @Query("states") states: String?,
            @Query("startOfDay") startDate: String?,
            @Query("endOfDay") endDate: String?,
            @Query("size") size: Int?,
            @Query("page") page: Int?): BaseResponse<PaymentBeanV2>
    /**
     *
     *
     *
     *  账户支付密码管理相关
     */

    /**
     * 验证支付密码
     */
    @GET("pay-api/account/v1/pay-password/check")
    suspend fun checkPayPassword(@Query("password") password: String): BaseResponse<Boolean>

    /**
     * 判断是否设置交易密码
     */
    @GET("pay-api/account/v1/pay-password/is-exist/")
    suspend fun isPayPasswordSet(): BaseResponse<Boolean>

    /**
     * 设置/修改支付密码
     */
    @POST("pay-api/account/v1/pay-password/setting")
    suspend fun setPayPassword(@Query("password") password: String, @Query("type") type: String, @Query("verifyCode") verifyCode: String): BaseResponse<String>

    /**
     * 账户 - 验证码发送
     */
    @POST("major-api/user/v1/verifycode/pay")
    suspend fun requestPayVerifyCode(@Body bean: PostCodeBean): BaseResponse<String>

    /**
     * 验证码验证
     */
    @POST("pay-api/account/v1/pay-password/check/verify-code")
    suspend fun verifyPayPasswordCode(@Query("type") type: String, @Query("verifyCode") verifyCode: String): BaseResponse<String>


    /**
     *
     *
     *
     * 账户银行卡管理相关
     */

    /**
     * 充值VIP
     */
    @POST("pay-api/buy/v1/recharge/vip")
    suspend fun rechargeVip(@Body body: BuyBean): BaseResponse<String>

    /**
     * 取款 提现
     */
    @POST("pay-api/withdraw/v1/withdraw")
    suspend fun withdrawDeposit(@Body bean: PostDepositBean): BaseResponse<Double>

    /**
     * 解绑当前银行卡
     */
    @HTTP(method = "DELETE", path = "pay-api/account/v2/bank", hasBody = true)
    suspend fun deleteBankCard(@Body body: DeleteCardBean): BaseResponse<String>

    /**
     * 查询绑定的银行卡
     */
    @GET("pay-api/account/v2/account/bank")
    suspend fun fetchBankCards(@Query("page") page: String, @Query("size") size: String): BaseResponse<InquireCardBean>

    /**
     * 绑定银行卡
     */
    @POST("pay-api/account/v2/bank")
    suspend fun addBankCard(@Body body: VerifyCardBean): BaseResponse<String>

    /**
     * 查询提现记录
     */
    @GET("pay-api/withdraw/v1/withdraw")
    suspend fun fetchWithdrawRecords(@Query("count") count: String, @Query("dateTime") dateTime: String, @Query("timeline") timeline: String): BaseResponse<WithdrawBean>

    /**
     * 查询提现总额
     */
    @GET("pay-api/withdraw/v1/withdraw/total")
    suspend fun fetchWithdrawTotal(@Query("dateTime") date: String): BaseResponse<String>

    /**
     * 获取提现配置
     */
    @GET("pay-api/biz/v1/setting/withDraw")
    suspend fun fetchWithdrawSettings(): BaseResponse<DepositBean>

    /**
     * 重新提现
     */
    @POST("pay-api/withdraw/v1/reWithdraw")
    suspend fun retryWithdraw(@Body body: PostReWithdrawBean): BaseResponse<String>

    /**
     * 购买
     */
    @POST("pay-api/buy/v1/buy")
    suspend fun buyItem(@Body body: BuyBean): BaseResponse<String>

    /**
     * 获取订单总金额
     */
    @GET("pay-api/order/v1/order/amount")
    suspend fun fetchOrderAmount(
            @Query("direction") direction: Int?,
            @Query("startOfDay") startDate: String?,
            @Query("endOfDay") endDate: String?,
            @Query("states") states: String?): BaseResponse<OrderTotalInfoBean>

    /**
     * 获取支持的银行列表
     */
    @GET("pay-api/account/v2/bank/supportBanks")
    suspend fun fetchSupportBanks(): BaseResponse<List<SupportBanksBean>>

    /**
     * 绑定钱包手机号
     */
    @POST("pay-api/account/v1/account/payPhone")
    suspend fun bindPayPhone(@Body body: PayPhoneBean): BaseResponse<String>

    /**
     * 请求钱包手机号验证码
     */
    @POST("major-api/user/v1/verifycode/payPhone")
    suspend fun requestPayPhoneCode(@Body body: PayPhoneBean): BaseResponse<String>
    /**
     * Checks the code sent by requestYyBindPhoneCode, so that call must come first. It uses the
     * same PayPhoneBean body as bindPayPhone and checkPayPhone.
     */
    @POST("major-api/user/v1/verifycode/verification/yyBindPhone")
    suspend fun verifyYyBindPhone(@Body body: PayPhoneBean): BaseResponse<String>
    /**
     * Sends the code that verifyYyBindPhone checks. Like the other code requests, it goes to
     * major-api rather than pay-api.
     */
    @POST("major-api/user/v1/verifycode/yyBindPhone")
    suspend fun requestYyBindPhoneCode(@Body body: PayPhoneBean): BaseResponse<String>
    /**
     * 校验钱包手机号
     */
    @POST("pay-api/account/v1/account/checkPayPhone")
    suspend fun checkPayPhone(@Body body: PayPhoneBean): BaseResponse<Boolean>

    /**
     * 创建粉丝组卡片
     */
    @POST("pay-api/buy/v1/fansGroups/card")
    suspend fun createFansGroupCard(@Body body: BuyBean): BaseResponse<String>

}
