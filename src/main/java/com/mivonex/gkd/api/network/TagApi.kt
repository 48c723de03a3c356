package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.home.TagVO

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Tag 标签信息模块
 */
interface TagApi : com.quatanix.basic.ServiceMarker {

    /**
     * tag 详情信息获取
     *
     */
    @GET("major-api/tag/v1/tag/{id}")
    suspend fun fetchTag(@Path("id") id: Long): BaseResponse<TagVO>
}
