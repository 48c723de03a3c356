/*
 * Each public method runs one MyMoneyRepository call inside launchRequest and posts the resulting
 * BaseResponse to a LiveData. Account data goes to the base class's _resultLiveData, whose type is
 * fixed by the AccountBean argument. Order pages and order totals each have their own LiveData, so
 * observers of one never receive the other. postValue may be called from any thread, unlike
 * setValue.
 */
package com.mivonex.gkd.ui.money.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.money.AccountBean
import com.mivonex.gkd.bean.payment.OrderTotalInfoBean
import com.mivonex.gkd.bean.payment.PaymentBeanV2

class MyMoneyViewModel : BaseViewModel<AccountBean>() {

    // 我的钱包
    private val myMoneyRepository by lazy { MyMoneyRepository() }

    val mOrderListV2ResultLiveData by lazy { MutableLiveData<BaseResponse<PaymentBeanV2>>() }
    val mOrderListInfoResultLiveData by lazy { MutableLiveData<BaseResponse<OrderTotalInfoBean>>() }

    fun getMyMoneyInfo() {
        // This is the only call here that passes true as the first launchRequest flag; both order
        // calls pass false.
        launchRequest(
            true,
            true
        ) {
            myMoneyRepository.getAccount().apply {
                _resultLiveData.postValue(this)
            }
        }
    }

    fun getOrderListV2(
        payTypeType: Int?, startTime: String?, endTime: String?, keyword: String?, currentPage: Int?, pageNum: Int?
    ) {
        launchRequest(false, true) {
            myMoneyRepository.getOrderListV2(
                payTypeType,
                startTime,
                endTime,
                keyword,
                currentPage,
                pageNum
            ).apply {
                mOrderListV2ResultLiveData.postValue(this)
            }
        }
    }

    fun getOrderListInfo(
        payTypeType: Int?, startTime: String?, endTime: String?, keyword: String?
    ) {
        launchRequest(false, true) {
            myMoneyRepository.getOrderListInfo(
                payTypeType,
                startTime,
                endTime,
                keyword
            ).apply {
                mOrderListInfoResultLiveData.postValue(this)
            }
        }
    }

}
