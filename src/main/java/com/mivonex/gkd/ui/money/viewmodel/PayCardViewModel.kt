/*
 * Payment-card and phone-payment screen state, kept in LiveData. Each public method runs one
 * PayRepository call inside BaseViewModel.launchRequest, posts the response to a private
 * MutableLiveData and returns the same response as the block's last expression. Screens observe
 * the read-only LiveData views. The private holders and the repository are built through lazy
 * delegates backed by the private factory objects at the end of the class. fetchMyCard posts to
 * the inherited _resultLiveData, and checkPassword rewraps its response with the bank id before
 * posting.
 */
package com.mivonex.gkd.ui.money.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.Banks
import com.mivonex.gkd.bean.money.DeleteCardBean
import com.mivonex.gkd.bean.money.InquireCardBean
import com.mivonex.gkd.bean.money.VerifyCardBean
import com.mivonex.gkd.pay.PayRepository
import com.mivonex.gkd.ui.money.bean.CardPassResult
import com.mivonex.gkd.ui.money.bean.PayPhoneBean
import com.mivonex.gkd.ui.money.bean.SupportBanksBean

class PayCardViewModel : BaseViewModel<InquireCardBean>() {

    /**
     * Built on the first request that runs, not at construction, and then shared by every call
     * made through this ViewModel.
     */
    private val payRepository: PayRepository by lazy(PayRepositoryFactory)

    /**
     * Each holder uses a lazy delegate whose initializer is a singleton Function0 object. Kotlin's
     * default lazy mode is synchronized, so one holder is created per ViewModel instance.
     */
    private val addBankOrAlipayData: MutableLiveData<BaseResponse<String>> by lazy(AddBankOrAlipayFactory)
    private val bankListData: MutableLiveData<BaseResponse<List<SupportBanksBean>>> by lazy(
        SupportBanksFactory
    )
     private val optionCardData: MutableLiveData<BaseResponse<Banks>> by lazy(OptionCardFactory)
    private val deleteCardData: MutableLiveData<BaseResponse<String>> by lazy(DeleteCardFactory)
    private val cardPassData: MutableLiveData<BaseResponse<CardPassResult>> by lazy(CardPassFactory)
    private val sendPayPhoneSmsData: MutableLiveData<BaseResponse<String>> by lazy(SendPayPhoneSmsFactory)
    private val checkPasswordData: MutableLiveData<BaseResponse<Boolean>> by lazy(CheckPasswordFactory)
    private val payPhoneData: MutableLiveData<BaseResponse<String>> by lazy(PayPhoneFactory)
    private val yyVerifyCodeData: MutableLiveData<BaseResponse<String>> by lazy(YyVerifyCodeFactory)
    private val yyBindPhoneData: MutableLiveData<BaseResponse<String>> by lazy(YyBindPhoneFactory)

    /**
     * Reading the private holder here forces its lazy initializer during construction. The
     * delegate declarations must therefore stay above these views; if one moved below, it would
     * still be uninitialized when read here.
     */
    val getAddBankOrAlipayLiveData: LiveData<BaseResponse<String>> = addBankOrAlipayData

    val getSupportBanksLiveData: LiveData<BaseResponse<List<SupportBanksBean>>> = bankListData

    val getCardPassLiveData: LiveData<BaseResponse<CardPassResult>> = cardPassData

    val getCheckPasswordLiveData: LiveData<BaseResponse<Boolean>> = checkPasswordData
    val getDeleteCardLiveData: LiveData<BaseResponse<String >> = deleteCardData
    val getYyVerifyCodeLiveData: LiveData<BaseResponse<String>> = yyVerifyCodeData
    val getOptionCardLiveData: LiveData<BaseResponse<Banks>> = optionCardData

    val getPayPhoneLiveData: LiveData<BaseResponse<String>> = payPhoneData

    val getSendPayPhoneSmsLiveData: LiveData<BaseResponse<String>> = sendPayPhoneSmsData
    val getYyBindPhoneLiveData: LiveData<BaseResponse<String>> = yyBindPhoneData

    /**
     * postValue can be called off the main thread. If several posts land before the main thread
     * dispatches them, observers see only the latest value.
     */
    fun fetchSupportBanks() {
        launchRequest(true, true) {
            val result = payRepository.getSupportBanks()
            bankListData.postValue(result)
            result
        }
    }

    fun fetchOptionCard() {
        // This is the only call that passes false as the first launchRequest flag; every other
        // method passes true twice.
        launchRequest(false, true) {
            val result = payRepository.optionCard()
            optionCardData.postValue(result)
            result
        }
    }

    /**
     *
     * 添加银行卡或者支付宝
     */
    fun addBankOrAlipay(bean: VerifyCardBean) {
        launchRequest(true, true) {
            val result = payRepository.addBankOrAlipay(bean)
            addBankOrAlipayData.postValue(result)
            result
        }
    }

    /**
     * 获取我的银行卡
     */
    fun fetchMyCard(page: String, size: String) {
        launchRequest(true, true) {
            val result = payRepository.getMyCard(page, size)
            // Posts to the inherited holder rather than a holder of this class, so the list result
            // reaches observers of BaseViewModel's result LiveData. The page and size strings go
            // to the repository unchanged.
            _resultLiveData.postValue(result)
            result
        }
    }

    fun payPhone(bean: PayPhoneBean) {
        launchRequest(true, true) {
            val result = payRepository.payPhone(bean)
            payPhoneData.postValue(result)
            result
        }
    }

    fun sendPayPhoneSms(bean: PayPhoneBean) {
        launchRequest(true, true) {
            val result = payRepository.sendPayPhoneSMS(bean)
            sendPayPhoneSmsData.postValue(result)
            result
        }
    }

    fun yyBindPhone(bean: PayPhoneBean) {
        launchRequest(true, true) {
            val result = payRepository.yyBindPhone(bean)
            yyBindPhoneData.postValue(result)
            result
        }
    }

    fun deleteCard(bean: DeleteCardBean) {
        launchRequest(true, true) {
            val result = payRepository.deleteCard(bean)
            deleteCardData.postValue(result)
            result
        }
    }

    fun fetchYyVerifyCode(bean: PayPhoneBean) {
        launchRequest(true, true) {
            val result = payRepository.getYyVerifyCode(bean)
            yyVerifyCodeData.postValue(result)
            result
        }
    }

    /**
     * 校验银行卡密码
     */
    fun checkPassword(bankId: String, password: String) {
        launchRequest(true, true) {
            // Only the password reaches the repository. The bankId stays local and tags the posted
            // result so observers know which card was checked.
            val result = payRepository.checkPassword(password)
            // The response data becomes the second CardPassResult argument. When data is null, the
            // fallback below is used instead.
            val cardPassResult = result?.data?.let { CardPassResult(bankId, it) }
            // Keeps the response's code and message and replaces its data. For example, bankId
            // "12" with null data posts CardPassResult("12", false); with data true it posts
            // CardPassResult("12", true).
            cardPassData.postValue(
                BaseResponse(
                    result.code,
                    result.message,
                    if (cardPassResult!= null)cardPassResult else com.mivonex.gkd.ui.money.bean.CardPassResult(bankId, false)
                )
            )
            result
        }
    }

    /**
     * 验证支付手机号
     */
    fun checkPayPhone(bean: PayPhoneBean) {
        launchRequest(true, true) {
            val result = payRepository.checkPayPhone(bean)
            // The phone check posts into the holder behind getCheckPasswordLiveData, so that view
            // emits this method's result.
            checkPasswordData.postValue(result)
            result
        }
    }


    /*****工厂类******/
    private object SupportBanksFactory :
        Function0<MutableLiveData<BaseResponse<List<SupportBanksBean>>>> {
        /**
         * Each factory returns a new empty MutableLiveData on every invoke. Because lazy calls it
         * only once per delegate, every ViewModel instance still gets its own holder.
         */
        override fun invoke(): MutableLiveData<BaseResponse<List<SupportBanksBean>>> {
            return MutableLiveData()
        }
    }
    private object CheckPasswordFactory :
        Function0<MutableLiveData<BaseResponse<Boolean>>> {
        override fun invoke(): MutableLiveData<BaseResponse<Boolean>> {
            return MutableLiveData()
        }
    }
    private object YyBindPhoneFactory :
        Function0<MutableLiveData<BaseResponse<String>>> {
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
            return MutableLiveData()
        }
    }
    private object CardPassFactory :
        Function0<MutableLiveData<BaseResponse<CardPassResult>>> {
        override fun invoke(): MutableLiveData<BaseResponse<CardPassResult>> {
            return MutableLiveData()
        }
    }
    private object DeleteCardFactory: Function0<MutableLiveData<BaseResponse<String>>>{
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
            return MutableLiveData()
        }
    }

    private object SendPayPhoneSmsFactory :
        Function0<MutableLiveData<BaseResponse<String>>> {
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
            return MutableLiveData()
        }
    }

    private object YyVerifyCodeFactory :
        Function0<MutableLiveData<BaseResponse<String>>> {
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
            return MutableLiveData()
        }
    }

    private object AddBankOrAlipayFactory :
        Function0<MutableLiveData<BaseResponse<String>>> {
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
            return MutableLiveData()
        }
    }

    private object PayPhoneFactory:Function0<MutableLiveData<BaseResponse<String>>>{
        override fun invoke(): MutableLiveData<BaseResponse<String>> {
           return MutableLiveData()
        }

    }

    /**
     * Creates a fresh PayRepository for each ViewModel instance, called once through the lazy
     * delegate on payRepository.
     */
    private object PayRepositoryFactory : Function0<PayRepository> {
        override fun invoke(): PayRepository {
            return PayRepository()
        }
    }


    private object OptionCardFactory : Function0<MutableLiveData<BaseResponse<Banks>>> {
        override fun invoke(): MutableLiveData<BaseResponse<Banks>> {
            return MutableLiveData()
        }
    }
}
