package com.mivonex.gkd.permission;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.PermissionPostBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The check calls ask about a post. The add calls post a record. All four deliver a
 * PermissionResult through the continuation.
 */
public interface PermissionApi extends ServiceMarker {
    /**
     * The isDownType value is sent as the "type" query parameter, in both the download and the
     * browse check.
     */
    @GET("major-api/vipConfig/v1/checkDownload")
    Object checkDownload(@Query("postId") long postId,
                         @Query("type") int isDownType,
                         Continuation<? super BaseResponse<PermissionResult>> continuation);
    @GET("major-api/vipConfig/v1/checkBrowser")
    Object checkBrowser(@Query("postId") long postId,
                         @Query("type") int isDownType,
                         Continuation<? super BaseResponse<PermissionResult>> continuation);
    /**
     * The bean travels as the request body, converted by whichever converter the Retrofit instance
     * uses.
     */
    @POST("major-api/vipConfig/v1/addDownloadRecord")
    Object addDownloadRecord(@Body PermissionPostBean postBean,
                         Continuation<? super BaseResponse<PermissionResult>> continuation);
    @POST("major-api/vipConfig/v1/addBrowserRecord")
    Object addBrowserRecord(@Body PermissionPostBean postBean,
                              Continuation<? super BaseResponse<PermissionResult>> continuation);
}
