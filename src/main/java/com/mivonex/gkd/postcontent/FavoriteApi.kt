package com.mivonex.gkd.postcontent;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.home.CollectionBean;
import com.mivonex.gkd.bean.home.PostCollectionBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service whose methods are Kotlin suspend functions, so each returns either the decoded
 * BaseResponse or the coroutine suspension marker.
 */
public interface FavoriteApi extends ServiceMarker {

    /** 添加帖子收藏 */
    @POST("major-api/favorite/v1/favorite/post")
    Object addFavoritePost(@Body PostCollectionBean favoritePostx,
      Continuation<? super BaseResponse<CollectionBean>> continuation);

    /**
     * 取消收藏 取消收藏的帖子
     */
    @DELETE("major-api/favorite/v1/favorite/post/{postId}")
    Object removeFavoritePost(@Path("postId") Long postId, Continuation<? super BaseResponse<String>> continuation);

}
