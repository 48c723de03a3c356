/*
 * Loads one page of pay records through PayRecord90Repository and publishes it to the base class's
 * result holder.
 */
package com.mivonex.gkd.pay.viewmodel

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.PayRecordBean
import com.mivonex.gkd.pay.PayRecord90Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @fileName PayRecord90ViewModel
 */
class PayRecord90ViewModel : BaseViewModel<PayRecordBean>() {
    private val payRecord90Lazy by lazy { PayRecord90Repository() }

    fun getPayRecord90(page: Int,size:Int) {
        launchRequest(false, true) {
            // Switches to the main thread to set the value directly instead of posting it.
            payRecord90Lazy.getPayRecord90(page,size)
                .also { withContext(Dispatchers.Main){_resultLiveData.value = it} }
        }
    }

}
