/*
 * Retrofit service with a single suspending GET that fetches VIP categories wrapped in
 * BaseResponse.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.user.VipCategoriesBean

import retrofit2.http.GET

interface VipApi : ServiceMarker {
    @GET("major-api/vipConfig/v1/vip/categories")
    suspend fun getVipCategories(): BaseResponse<VipCategoriesBean>
}
