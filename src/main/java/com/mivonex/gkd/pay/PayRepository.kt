/*
 * Wraps the app's payment server calls: item, fan-group and VIP purchases, pay-phone and YY
 * bind-phone SMS flows, pay-password checks and setup, and bank card listing, adding and deleting.
 * Each suspend method passes its arguments unchanged to one apiService method, typed as PayApi
 * through BaseHttpRepository's type parameter. It runs that call inside requestNoException and
 * returns the resulting BaseResponse. The class keeps no state of its own and enforces no order
 * between calls. Sequencing such as requesting an SMS code before verifying it is not handled
 * here.
 */
package com.mivonex.gkd.pay

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.PayApi
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.money.Banks
import com.mivonex.gkd.bean.money.BuyBean
import com.mivonex.gkd.bean.money.DeleteCardBean
import com.mivonex.gkd.bean.money.InquireCardBean
import com.mivonex.gkd.bean.money.VerifyCardBean
import com.mivonex.gkd.ui.money.bean.PayPhoneBean
import com.mivonex.gkd.ui.money.bean.SupportBanksBean

class PayRepository : BaseHttpRepository<PayApi>() {

    /**
     * This is the generic purchase call; payFansGroups and payVip take the same BuyBean type and
     * differ only in which PayApi endpoint they call.
     */
    suspend fun pay(bean: BuyBean): BaseResponse<String> {
        return requestNoException {
            apiService.buyItem(bean)
        }
    }

    /**
     * 购买粉丝团
     */
    suspend fun payFansGroups(bean: BuyBean): BaseResponse<String> {
        return requestNoException {
            apiService.createFansGroupCard(bean)
        }
    }

    /**
     * 购买vip
     */
    suspend fun payVip(bean: BuyBean): BaseResponse<String> {
        return requestNoException {
            apiService.rechargeVip(bean)
        }
    }

    /**
     * 发送支付手机号验证短信
     */
    suspend fun sendPayPhoneSMS(bean: PayPhoneBean): BaseResponse<String> {
        return requestNoException {
            apiService.requestPayPhoneCode(bean)
        }
    }

    /**
     * Submits the YY bind-phone verification; its code-request counterpart is getYyVerifyCode,
     * which takes the same PayPhoneBean type.
     */
    suspend fun yyBindPhone(bean: PayPhoneBean): BaseResponse<String> {
        return requestNoException {
            apiService.verifyYyBindPhone(bean)
        }
    }




    /**
     * 判断是否设置过
     */
    suspend fun isSetPassword(): BaseResponse<Boolean> {
        return requestNoException {
            apiService.isPayPasswordSet()
        }
    }

    /**
     * 获取银行卡
     */
    suspend fun optionCard(): BaseResponse<Banks> {
        return requestNoException { apiService.fetchBankOptions() }
    }

    /**
     * 增加绑定银行卡
     */
    suspend fun addBankOrAlipay(bean: VerifyCardBean): BaseResponse<String> {
        return requestNoException {
            apiService.addBankCard(bean)
        }
    }

    /**
     * 获取银行卡列表
     */
    suspend fun getMyCard(pageSize: String, pageNo: String): BaseResponse<InquireCardBean> {
        // Paging values arrive as strings and are forwarded in the same order, page size before
        // page number, with no parsing or range check in this layer.
        return requestNoException {
            apiService.fetchBankCards(pageSize, pageNo)
        }
    }

    /**
     * 提交支付手机号
     */
    suspend fun payPhone(bean: PayPhoneBean): BaseResponse<String> {
        return requestNoException {
            apiService.bindPayPhone(bean)
        }
    }

    /**
     * 获取支持提现的银行卡
     */
    suspend fun getSupportBanks(): BaseResponse<List<SupportBanksBean>> {
        return requestNoException {
            apiService.fetchSupportBanks()
        }
    }

    /**
     * 获取YY绑定手机号验证码
     */
    suspend fun getYyVerifyCode(bean: PayPhoneBean): BaseResponse<String> {
        return requestNoException {
            apiService.requestYyBindPhoneCode(bean)
        }
    }

    /**
     * 删除银行卡
     */
    suspend fun deleteCard(bean: DeleteCardBean): BaseResponse<String> {
        return requestNoException {
            apiService.deleteBankCard(bean)
        }
    }

    /**
     * 校验支付密码是否 正确
     */
    suspend fun checkPassword(password: String): BaseResponse<Boolean> {
        // The password string is forwarded exactly as given, with no hashing or trimming here.
        return requestNoException {
            apiService.checkPayPassword(password)
        }
    }

    /**
     * 获取验证码
     */
    suspend fun getSmsCode(bean: PostCodeBean): BaseResponse<String> {
        return requestNoException {
            apiService.requestPayVerifyCode(bean)
        }
    }

    /**
     * 校验短信验证码
     * @param phone
     * @param verificationCode
     */
    suspend fun checkSmsCode(phone: String, verificationCode: String): BaseResponse<String> {
        return requestNoException {
            apiService.verifyPayPasswordCode(phone, verificationCode)
        }
    }

    /**
     * 修改支付密码
     * @param phone
     * @param smsCode
     * @param payPwd 支付密码
     */
   suspend fun setPassword(
        phone: String,
        smsCode: String,
        payPwd: String
    ): BaseResponse<String> {
        return requestNoException {
            // The three values are forwarded positionally as phone, smsCode, payPwd; this method
            // does not call checkSmsCode first.
            apiService.setPayPassword(phone, smsCode, payPwd)
        }
    }

    /**
     * 检查是否绑定了支付手机号
     */
    suspend fun checkPayPhone(bean: PayPhoneBean): BaseResponse<Boolean> {
        // This takes the same PayPhoneBean type as payPhone and sendPayPhoneSMS but yields a
        // Boolean flag instead of a String.
        return requestNoException {
            apiService.checkPayPhone(bean)
        }
    }

}
