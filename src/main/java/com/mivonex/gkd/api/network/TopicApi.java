/*
 * Retrofit RxJava interface that returns hot topics and the upload configuration held in
 * S3UploadConfig.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.storage.S3UploadConfig;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * fetchTopics sends count and the long timeline as query values. Both Observables are cold and
 * fire their GET only on subscription.
 */
public interface TopicApi {

    /**
     * 热搜话题 (拉去热搜)
     */
    @GET("major-api/topic/v1/topic")
    Observable<BaseBean<TopicBean>> fetchTopics(
            @Query("count") int count,
            @Query("timeline") long timeline
    );

    /**
     * 获取上传配置信息
     */
    @GET("major-api/token/v1/lovenbyun/token")
    Observable<BaseBean<S3UploadConfig>> fetchS3UploadConfig();
}
