/*
 * Retrofit suspend endpoints that manage a post's favorite state: adding sends a
 * PostCollectionBean as the request body and returns a CollectionBean, while removing puts the
 * post id into the URL path and returns a String, both wrapped in BaseResponse.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.home.CollectionBean
import com.mivonex.gkd.bean.home.PostCollectionBean

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface FavoriteApi : ServiceMarker {

    /** 添加帖子收藏 */
    @POST("major-api/favorite/v1/favorite/post")
    suspend fun addFavoritePost(@Body favoritePostx: PostCollectionBean): BaseResponse<CollectionBean>

    /**
     * 取消收藏 取消收藏的帖子
     */
    @DELETE("major-api/favorite/v1/favorite/post/{postId}")
    suspend fun removeFavoritePost(@Path("postId") postId: Long?): BaseResponse<String>

}
