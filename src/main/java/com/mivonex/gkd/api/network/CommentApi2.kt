package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;

import kotlin.coroutines.Continuation;

import retrofit2.http.DELETE;
import retrofit2.http.Path;

/**
 * Retrofit rejects a null path value before sending, so commentId and replyId must not be null.
 */
public interface CommentApi2 extends ServiceMarker {

    @DELETE("major-api/comment/v1/comment/{commentId}")
    Object deleteComment(
            @Path("commentId") Long commentId,
            Continuation<? super BaseResponse<Long>> continuation);

    @DELETE("major-api/comment/v1/reply/{replyId}")
    Object deleteReply(
            @Path("replyId") Long replyId,
            Continuation<? super BaseResponse<Long>> continuation);
}
