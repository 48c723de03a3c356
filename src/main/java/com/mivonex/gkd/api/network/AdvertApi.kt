/*
 * Retrofit coroutine service that GETs the startup-page advert and returns it as a BaseResponse of
 * AdvertBean.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.user.AdvertBean

import retrofit2.http.GET

interface AdvertApi : com.quatanix.basic.ServiceMarker {

    /**
     * 获取启动页广告
     *
     */
    @GET("major-api/home/v1/start/page/drive")
    suspend fun fetchDriveStartPage(): BaseResponse<AdvertBean>
}
