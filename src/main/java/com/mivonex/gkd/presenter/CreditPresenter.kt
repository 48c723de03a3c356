/*
 * Fetches credit data from the shop API for two screens. loadCreditScore delivers the summary to
 * CreditScoreActivity.showCredit, and loadCreditRecords delivers a record list for a given date to
 * CreditsScoreRecordActivity.showRecords. Each method casts mView to its own activity, so it only
 * works while that activity is attached.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.task.CreditBean
import com.mivonex.gkd.bean.task.CreditRecord
import com.mivonex.gkd.ui.task.activity.CreditScoreActivity
import com.mivonex.gkd.ui.task.activity.CreditsScoreRecordActivity

/**
 * 信用积分相关 Presenter —— 信用首页 + 信用记录
 *  - [CreditScoreActivity]               : loadCreditScore
 *  - [CreditsScoreRecordActivity]        : loadCreditRecords
 */
class CreditPresenter : BasePresenter() {

    /** 信用积分首页 */
    fun loadCreditScore() {
        ApiManager.getShopApi().fetchCreditSummary()
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<CreditBean?>() {
                override fun onSuccess(creditBean: CreditBean?) {
                    (mView as CreditScoreActivity).showCredit(creditBean!!)
                }
            })
    }

    /**
     * time is sent as-is to fetchCreditRecordsByDate. The third transformer argument is true here
     * but false in loadCreditScore. Entries of the returned list may be null.
     */
    fun loadCreditRecords(time: String) {
        ApiManager.getShopApi().fetchCreditRecordsByDate(time)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<List<CreditRecord?>?>() {
                override fun onSuccess(creditRecordBeans: List<CreditRecord?>?) {
                    (mView as CreditsScoreRecordActivity).showRecords(creditRecordBeans!!)
                }
            })
    }
}
