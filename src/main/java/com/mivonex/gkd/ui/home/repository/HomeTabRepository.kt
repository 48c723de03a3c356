/*
 * Fetches the home tab labels from the navigation API. One suspend call returns the label list's
 * change time as a String, and the other returns the labels; both go through requestNoException.
 */
package com.mivonex.gkd.ui.home.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.NavigationApi
import com.mivonex.gkd.bean.home.HomeLabelInfo

class HomeTabRepository : BaseHttpRepository<NavigationApi>() {

    /**
     * 获取标签列表变换时间
     */
    suspend  fun getTagListChangeTime(): BaseResponse<String> = requestNoException {
        apiService!!.fetchNavigationUpdateTimes()
    }
    /**
     * 获取标签列表
     */
    suspend fun getTagList(): BaseResponse<MutableList<HomeLabelInfo>>  = requestNoException {
        apiService!!.fetchNavigationLabels()
    }


}
