package com.mivonex.gkd.storage;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface TokenService extends ServiceMarker {
    /**
     * Seen from Java, this Kotlin suspend function takes a Continuation and returns Object. The
     * result is either the response or the suspension marker.
     */
    @GET("major-api/token/v1/lovenbyun/token")
    Object getToken(Continuation<? super BaseResponse<S3UploadConfig>> continuation);
}
