/*
 * Runs pay requests through a lazily created repository and posts each returned result to the
 * inherited result LiveData. The three buy methods differ only in which repository call they make,
 * and all share one result stream, so an observer cannot tell which call produced a value.
 */
package com.mivonex.gkd.pay.viewmodel

import androidx.annotation.Keep
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.BuyBean
import com.mivonex.gkd.pay.PayRepository

/**
 * pay model
 */
@Keep
class PayModel : BaseViewModel<String>() {

    private val payRepository by lazy { PayRepository() }

    fun buy(bean: BuyBean) {
        launchRequest(true, true) {
            payRepository.pay(bean).apply {
                // postValue can be called from any thread.
                _resultLiveData.postValue(this)
            }
        }
    }

    fun buyFansGroups(bean: BuyBean) {
        launchRequest(true, true) {
            payRepository.payFansGroups(bean).apply {
                _resultLiveData.postValue(this)
            }
        }
    }

    fun buyVip(bean: BuyBean) {
        launchRequest(true, true) {
            payRepository.payVip(bean).apply {
                _resultLiveData.postValue(this)
            }
        }
    }

}
