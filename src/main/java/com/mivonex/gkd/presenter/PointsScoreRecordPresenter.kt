/*
 * Fetches paged task score records from the shop API and delivers them to
 * PointsScoreRecordActivity, which must be the attached view.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.task.TagRecordBean
import com.mivonex.gkd.ui.task.activity.PointsScoreRecordActivity

/**
 * 积分记录 Presenter
 */
class PointsScoreRecordPresenter : BasePresenter() {
    /**
     * page and size are forwarded unchanged to fetchTaskScoreRecords. The TagRecordBean reaches
     * showRecords and throws at !! if null.
     */
    fun loadPointsRecords(page: Int, size: Int) {
        ApiManager.getShopApi().fetchTaskScoreRecords(page, size)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<TagRecordBean?>() {
                override fun onSuccess(bean: TagRecordBean?) {
                    (mView as PointsScoreRecordActivity).showRecords(bean!!)
                }
            })
    }
}
