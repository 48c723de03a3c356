/*
 * Retrofit RxJava interface that loads one post's detail by id. It puts postId into the path and
 * emits the post as a RecommendBean.ListBean inside BaseBean.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.home.RecommendBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PostDetailApi {

    /**
     * 帖子详情拉取
     *
     * 获得post详情
     */
    @GET("major-api/post/v2/post/detail/{postId}")
    Observable<BaseBean<RecommendBean.ListBean>> fetchPostDetail(
            @Path("postId") Long postId
    );
}
