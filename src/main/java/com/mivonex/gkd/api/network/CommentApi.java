/*
 * Retrofit RxJava interface for post comments: it reads one post's comments page by page, and it
 * posts either a top-level comment or a reply. Both posting calls send a PostCommentBean body and
 * get a CommentBackBean back.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.comment.CommentBackBean;
import com.mivonex.gkd.bean.comment.CommentListBean;
import com.mivonex.gkd.bean.comment.PostCommentBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method returns a cold Observable, so no request is sent until someone subscribes. Retrofit
 * rejects a null postId before it builds the path.
 */
public interface CommentApi {

    /**
     * 回复评论
     */
    @POST("major-api/comment/v1/reply")
    Observable<BaseBean<CommentBackBean>> replyComment(
            @Body PostCommentBean body
    );

    /**
     * 全部获取评论
     */
    @GET("post-api/post/v1/post/{postId}/comment")
    Observable<BaseBean<CommentListBean>> fetchPostComments(
            @Path("postId") Long postId,
            @Query("count") int count,
            @Query("page") int page
    );

    /**
     * 评论
     */
    @POST("major-api/comment/v1/comment")
    Observable<BaseBean<CommentBackBean>> postComment(
        @Body PostCommentBean body
    );

}
