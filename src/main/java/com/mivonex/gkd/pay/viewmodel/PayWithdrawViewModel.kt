/*
 * Submits withdrawal requests and loads withdrawal data through a lazily created repository, each
 * call wrapped in the inherited launchRequest. A submit result goes to the inherited
 * _resultLiveData after its error message is cleaned, while fetched data goes to withdrawLiveData.
 */
package com.mivonex.gkd.pay.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.DepositBean
import com.mivonex.gkd.bean.money.PostDepositBean
import com.mivonex.gkd.pay.PayWithdrawRepository

class PayWithdrawViewModel : BaseViewModel<Double>() {


    private val payWithdrawRepository by lazy { PayWithdrawRepository() }

    val withdrawLiveData: MutableLiveData<BaseResponse<DepositBean>> by lazy { MutableLiveData() }

    fun submitWithdraw(bean: PostDepositBean) {
        launchRequest(true, true) {
            payWithdrawRepository.withdraw(bean)
                .also {
                    // Only failed responses are rewritten; for example "withdrawAmount:too small"
                    // becomes "too small", while successful responses pass through untouched.
                    if(!it.isSuccess){
                        // Strip the field-name prefixes from the server's error message
                        it.message?.let { message ->
                            it.message = message.replace("withdrawAmount:","").replace("accountId:","").replace("bankId:","").replace("password:","")
                        }
                    }
                    // Posted on success and failure alike, so observers must check isSuccess
                    // themselves.
                    _resultLiveData.postValue(it)
                }
        }
    }

    fun fetchWithdraw() {
        launchRequest(false, true) {
            payWithdrawRepository.getWithdraw()
                .also {
                    // postValue hands the value to the main thread, whichever thread the request
                    // block runs on.
                    withdrawLiveData.postValue(it)
                }
        }
    }

}
