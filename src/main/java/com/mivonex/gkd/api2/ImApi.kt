/*
 * Retrofit service that sends a chat PostMessage as the request body and returns a BaseResponse
 * whose data may be null.
 */
package com.mivonex.gkd.api2

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.ui.chat.bean.PostMessage

import retrofit2.http.Body
import retrofit2.http.POST

interface ImApi : ServiceMarker {
    @POST("major-api/message/v1/im/message")
    suspend fun sendMessage(@Body postMessage: PostMessage): BaseResponse<Any?>
}
