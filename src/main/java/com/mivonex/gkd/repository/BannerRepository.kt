/*
 * Fetches the banner list for the given type from UserApi's getBanners, wrapping the call in
 * requestNoException.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.BannerEntity

class BannerRepository : BaseHttpRepository<UserApi>() {
    suspend fun banner(type: Int): BaseResponse<ArrayList<BannerEntity>> = requestNoException {
        apiService!!.getBanners(type)
    }
}
