/*
 * Fetches the splash-screen advert through AdvertApi and wraps the result in a BaseResponse via
 * requestNoException.
 */
package com.mivonex.gkd.ui.login.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.AdvertApi
import com.mivonex.gkd.bean.user.AdvertBean

class AdvertRepository : BaseHttpRepository<AdvertApi>() {

    /**
    广告开屏图
     */
    suspend fun requestSplashAdvert(): BaseResponse<AdvertBean> = requestNoException {
        // apiService must be set, or !! throws.
        apiService!!.fetchDriveStartPage()
    }
}
