/*
 * Retrofit service with two suspending DELETE calls, one removing a comment and one a reply, each
 * keyed by an id in the URL path and answered with a Long.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker

import retrofit2.http.DELETE
import retrofit2.http.Path

interface CommentApi2 : ServiceMarker {

    @DELETE("major-api/comment/v1/comment/{commentId}")
    suspend fun deleteComment(
            @Path("commentId") commentId: Long?): BaseResponse<Long>

    @DELETE("major-api/comment/v1/reply/{replyId}")
    suspend fun deleteReply(
            @Path("replyId") replyId: Long?): BaseResponse<Long>
}
