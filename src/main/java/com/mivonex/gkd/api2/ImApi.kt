package com.mivonex.gkd.api2;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.ui.chat.bean.PostMessage;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ImApi extends ServiceMarker {
    /**
     * The reply body is left as a plain Object; callers get no typed result.
     */
    @POST("major-api/message/v1/im/message")
    Object sendMessage(@Body PostMessage postMessage, Continuation<? super BaseResponse<Object>> continuation);
}
