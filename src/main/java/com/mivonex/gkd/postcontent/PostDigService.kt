/*
 * Retrofit suspend endpoints that bury, dig or undig a post; each sends a PostZanBean as the
 * request body and returns a ZanBean wrapped in BaseResponse.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.ZanBean

import retrofit2.http.Body
import retrofit2.http.POST

interface PostDigService : ServiceMarker {

    /**  踩帖子 */
    @POST("major-api/dig/v1/bury")
    suspend fun buryPost(@Body postZanBean: PostZanBean): BaseResponse<ZanBean>

    /**  点赞 */
    @POST("major-api/dig/v1/dig")
    suspend fun digPost(@Body body: PostZanBean): BaseResponse<ZanBean>
    /**
     * Undig takes the same body as dig and differs only in its path.
     */
    @POST("major-api/dig/v1/undig")
    suspend fun undigPost(@Body body: PostZanBean): BaseResponse<ZanBean>
}
