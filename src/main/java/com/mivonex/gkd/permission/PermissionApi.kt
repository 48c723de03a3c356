/*
 * Declares four Retrofit suspend endpoints under the vipConfig path. Two GET checks are keyed by
 * postId and a type value. Two POSTs send a PermissionPostBean as the request body to record a
 * download or a browse.
 */
package com.mivonex.gkd.permission

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.PermissionPostBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PermissionApi : ServiceMarker {
    /**
     * The isDownType argument is sent under the query key type. Every method here answers with
     * PermissionResult inside BaseResponse.
     */
    @GET("major-api/vipConfig/v1/checkDownload")
    suspend fun checkDownload(@Query("postId") postId: Long,
                         @Query("type") isDownType: Int): BaseResponse<PermissionResult>
    @GET("major-api/vipConfig/v1/checkBrowser")
    suspend fun checkBrowser(@Query("postId") postId: Long,
                         @Query("type") isDownType: Int): BaseResponse<PermissionResult>
    @POST("major-api/vipConfig/v1/addDownloadRecord")
    suspend fun addDownloadRecord(@Body postBean: PermissionPostBean): BaseResponse<PermissionResult>
    @POST("major-api/vipConfig/v1/addBrowserRecord")
    suspend fun addBrowserRecord(@Body postBean: PermissionPostBean): BaseResponse<PermissionResult>
}
