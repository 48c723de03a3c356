package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.bean.login.PostCodeBean;
import com.mivonex.gkd.bean.money.AccountBean;
import com.mivonex.gkd.bean.money.Banks;
import com.mivonex.gkd.bean.money.BuyBean;
import com.mivonex.gkd.bean.money.DeleteCardBean;
import com.mivonex.gkd.bean.money.DepositBean;
import com.mivonex.gkd.bean.money.FeedBackBean;
import com.mivonex.gkd.bean.money.HistoryFeedBackBean;
import com.mivonex.gkd.bean.money.InquireCardBean;
import com.mivonex.gkd.bean.money.PayBean;
import com.mivonex.gkd.bean.money.PayRecordBean;
import com.mivonex.gkd.bean.money.PostDepositBean;
import com.mivonex.gkd.bean.money.PostPayBean;
import com.mivonex.gkd.bean.money.PostReWithdrawBean;
import com.mivonex.gkd.bean.money.QuestionBean;
import com.mivonex.gkd.bean.money.VerifyCardBean;
import com.mivonex.gkd.bean.money.WithdrawBean;
import com.mivonex.gkd.bean.payment.OrderTotalInfoBean;
import com.mivonex.gkd.bean.payment.PaymentBeanV2;
import com.mivonex.gkd.ui.money.bean.PayPhoneBean;
import com.mivonex.gkd.ui.money.bean.SupportBanksBean;
import com.mivonex.gkd.ui.money.bean.TopUpEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi extends com.quatanix.basic.ServiceMarker {
    /**
     * 获取账户信息
     */
    @GET("pay-api/account/v1/account")
    Object fetchAccount(Continuation<? super BaseResponse<AccountBean>> $completion);

    /**
     * 获取充值记录
     */
    @GET("pay-api/order/v1/order/recharge")
    Object fetchRechargeRecords(@Query("page") int page, @Query("size") int size, @Query("month") String month, Continuation<? super BaseResponse<PayRecordBean>> $completion);
    /**
     * 获取FAQ
     */
    @GET("pay-api/biz/v1/faq")
    Object fetchPayFaq(Continuation<? super BaseResponse<QuestionBean>> $completion);

    /**
     * 获取银行选项
     */
    @GET("pay-api/account/v2/account/bank/option")
    Object fetchBankOptions(Continuation<? super BaseResponse<Banks>> $completion);

    /**
     * 提交反馈
     */
    @POST("pay-api/biz/v1/feedback")
    Object submitPayFeedback(@Body FeedBackBean bean, Continuation<? super BaseResponse<String>> $completion);
    /**
     * 历史反馈拉取
     */
    @GET("pay-api/biz/v1/feedback/timeline")
    Object fetchFeedbackHistory(@Query("count") int count, @Query("timeline") String timeline, Continuation<? super BaseResponse<HistoryFeedBackBean>> $completion);

    /**
     * 充值-支付
     */
    @POST("pay-api/pay/v1")
    Object createPayment(@Body PostPayBean bean, Continuation<? super BaseResponse<PayBean>> $completion);

    /**
     * 获取充值支持的支付方式
     */
    @GET("pay-api/recharge/v1/settings-payMethods")
    Object fetchTopUpSettings(Continuation<? super BaseResponse<TopUpEntity>> $completion);

    /**
     * A variant of fetchRechargeRecords with no month filter, paged by page and size only. The
     * recent90 path segment is its only range selector.
     */
    @GET("pay-api/order/v1/order/recharge/recent90")
    Object fetchRechargeRecordsRecent90(@Query("page") int page, @Query("size") int size, Continuation<? super BaseResponse<PayRecordBean>> $completion);

    /**
     * 获取订单列表
     */
    @GET("pay-api/order/v1/order2")
    Object fetchOrders(
            @Query("direction") Integer direction,
            @Query("states") String states,
            @Query("startOfDay") String startDate,
            @Query("endOfDay") String endDate,
            @Query("size") Integer size,
            @Query("page") Integer page,
            Continuation<? super BaseResponse<PaymentBeanV2>> $completion);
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
    Object checkPayPassword(@Query("password") String password, Continuation<? super BaseResponse<Boolean>> $completion);

    /**
     * 判断是否设置交易密码
     */
    @GET("pay-api/account/v1/pay-password/is-exist/")
    Object isPayPasswordSet(Continuation<? super BaseResponse<Boolean>> $completion);

    /**
     * 设置/修改支付密码
     */
    @POST("pay-api/account/v1/pay-password/setting")
    Object setPayPassword(@Query("password") String password, @Query("type") String type, @Query("verifyCode") String verifyCode,
                                          Continuation<? super BaseResponse<String>> $completion);

    /**
     * 账户 - 验证码发送
     */
    @POST("major-api/user/v1/verifycode/pay")
    Object requestPayVerifyCode(@Body PostCodeBean bean, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 验证码验证
     */
    @POST("pay-api/account/v1/pay-password/check/verify-code")
    Object verifyPayPasswordCode(@Query("type") String type, @Query("verifyCode") String verifyCode, Continuation<? super BaseResponse<String>> $completion);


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
    Object rechargeVip(@Body BuyBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 取款 提现
     */
    @POST("pay-api/withdraw/v1/withdraw")
    Object withdrawDeposit(@Body PostDepositBean bean, Continuation<? super BaseResponse<Double>> $completion);

    /**
     * 解绑当前银行卡
     */
    @HTTP(method = "DELETE", path = "pay-api/account/v2/bank", hasBody = true)
    Object deleteBankCard(@Body DeleteCardBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 查询绑定的银行卡
     */
    @GET("pay-api/account/v2/account/bank")
    Object fetchBankCards(@Query("page") String page, @Query("size") String size, Continuation<? super BaseResponse<InquireCardBean>> $completion);

    /**
     * 绑定银行卡
     */
    @POST("pay-api/account/v2/bank")
    Object addBankCard(@Body VerifyCardBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 查询提现记录
     */
    @GET("pay-api/withdraw/v1/withdraw")
    Object fetchWithdrawRecords(@Query("count") String count, @Query("dateTime") String dateTime, @Query("timeline") String timeline, Continuation<? super BaseResponse<WithdrawBean>> $completion);

    /**
     * 查询提现总额
     */
    @GET("pay-api/withdraw/v1/withdraw/total")
    Object fetchWithdrawTotal(@Query("dateTime") String date, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 获取提现配置
     */
    @GET("pay-api/biz/v1/setting/withDraw")
    Object fetchWithdrawSettings(Continuation<? super BaseResponse<DepositBean>> $completion);

    /**
     * 重新提现
     */
    @POST("pay-api/withdraw/v1/reWithdraw")
    Object retryWithdraw(@Body PostReWithdrawBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 购买
     */
    @POST("pay-api/buy/v1/buy")
    Object buyItem(@Body BuyBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 获取订单总金额
     */
    @GET("pay-api/order/v1/order/amount")
    Object fetchOrderAmount(
            @Query("direction") Integer direction,
            @Query("startOfDay") String startDate,
            @Query("endOfDay") String endDate,
            @Query("states") String states,
            Continuation<? super BaseResponse<OrderTotalInfoBean>> $completion);

    /**
     * 获取支持的银行列表
     */
    @GET("pay-api/account/v2/bank/supportBanks")
    Object fetchSupportBanks(Continuation<? super BaseResponse<List<SupportBanksBean>>> $completion);

    /**
     * 绑定钱包手机号
     */
    @POST("pay-api/account/v1/account/payPhone")
    Object bindPayPhone(@Body PayPhoneBean body, Continuation<? super BaseResponse<String>> $completion);

    /**
     * 请求钱包手机号验证码
     */
    @POST("major-api/user/v1/verifycode/payPhone")
    Object requestPayPhoneCode(@Body PayPhoneBean body, Continuation<? super BaseResponse<String>> $completion);
    /**
     * Checks the code sent by requestYyBindPhoneCode, so that call must come first. It uses the
     * same PayPhoneBean body as bindPayPhone and checkPayPhone.
     */
    @POST("major-api/user/v1/verifycode/verification/yyBindPhone")
    Object verifyYyBindPhone(@Body PayPhoneBean body, Continuation<? super BaseResponse<String>> $completion);
    /**
     * Sends the code that verifyYyBindPhone checks. Like the other code requests, it goes to
     * major-api rather than pay-api.
     */
    @POST("major-api/user/v1/verifycode/yyBindPhone")
    Object requestYyBindPhoneCode(@Body PayPhoneBean body, Continuation<? super BaseResponse<String>> $completion);
    /**
     * 校验钱包手机号
     */
    @POST("pay-api/account/v1/account/checkPayPhone")
    Object checkPayPhone(@Body PayPhoneBean body, Continuation<? super BaseResponse<Boolean>> $completion);

    /**
     * 创建粉丝组卡片
     */
    @POST("pay-api/buy/v1/fansGroups/card")
    Object createFansGroupCard(@Body BuyBean body, Continuation<? super BaseResponse<String>> $completion);

}
