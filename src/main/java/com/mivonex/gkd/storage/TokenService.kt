/*
 * A Retrofit service with one suspend GET that returns the upload configuration wrapped in
 * BaseResponse; it must be called from a coroutine.
 */
package com.mivonex.gkd.storage

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker

import retrofit2.http.GET

interface TokenService : ServiceMarker {
    @GET("major-api/token/v1/lovenbyun/token")
    suspend fun getToken(): BaseResponse<S3UploadConfig>
}
