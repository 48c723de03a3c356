package com.mivonex.gkd.host;

import com.quatanix.basic.ServiceMarker;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.bean.OfficialHostBean;
import com.mivonex.gkd.bean.host.HostBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface HostApi extends ServiceMarker {
    /**
     * The path doubles as the header name HeadHostInterceptor checks, but this call sets no such
     * header.
     */
    @GET("management-admin")
    Object fetchManagementAdmin(Continuation<? super BaseResponse<Object>> continuation);

    @GET("major-api/platform/v1/official_website")
    Object fetchOfficialWebsite(Continuation<? super BaseResponse<OfficialHostBean>> continuation);

    /**
     * HeadHostInterceptor swaps the URL for the header value, so the "BLOG_DOMAIN" path is never
     * requested.
     */
    @GET("BLOG_DOMAIN")
    Object fetchBlogDomain(@Header("BLOG_DOMAIN") String blogDomain, Continuation<? super String> continuation);

    @GET("major-api/domain/v2/valids/array")
    Object fetchValidHosts(Continuation<? super BaseResponse<HostBean>> continuation);
}
