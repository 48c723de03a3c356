/*
 * Retrofit calls used to locate servers. fetchBlogDomain puts its argument in the BLOG_DOMAIN
 * header, which HeadHostInterceptor turns into the request URL. It returns the raw body as a
 * String instead of a BaseResponse.
 */
package com.mivonex.gkd.host

import com.quatanix.basic.ServiceMarker
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.OfficialHostBean
import com.mivonex.gkd.bean.host.HostBean

import retrofit2.http.GET
import retrofit2.http.Header

interface HostApi : ServiceMarker {
    @GET("management-admin")
    suspend fun fetchManagementAdmin(): BaseResponse<Any>

    @GET("major-api/platform/v1/official_website")
    suspend fun fetchOfficialWebsite(): BaseResponse<OfficialHostBean>

    @GET("BLOG_DOMAIN")
    suspend fun fetchBlogDomain(@Header("BLOG_DOMAIN") blogDomain: String): String

    @GET("major-api/domain/v2/valids/array")
    suspend fun fetchValidHosts(): BaseResponse<HostBean>
}
