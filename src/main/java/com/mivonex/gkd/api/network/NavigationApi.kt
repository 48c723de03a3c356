/*
 * Retrofit coroutine service with two calls: one loads the list of top-level system navigation
 * labels, and the other returns the latest update time as a plain string.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.home.HomeLabelInfo

import retrofit2.http.GET

interface NavigationApi : com.quatanix.basic.ServiceMarker {
    /**
     * 获取系统一级类目节点
     *
     */
    @GET("major-api/navigation/v1/navigation/system/all ")
    suspend fun fetchNavigationLabels(): BaseResponse<MutableList<HomeLabelInfo>>

    /**
     * 查询最新修改时间
     *
     */
    @GET("major-api/navigation/v1/navigation/update/times")
    suspend fun fetchNavigationUpdateTimes(): BaseResponse<String>
}
