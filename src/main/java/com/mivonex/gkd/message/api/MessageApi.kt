/*
 * Declares the Retrofit endpoints for messages: an unread preview, message lists filtered by type,
 * topic updates, the users who liked a target, and the post feed of one topic. Each call is a
 * suspend function that returns the shared BaseResponse wrapper, so it must be called from a
 * coroutine. List calls send a timeline query value and a count, and the count defaults to 10 when
 * the caller leaves it out.
 */
package com.mivonex.gkd.message.api

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.MessageUnread
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.message.NewsZanUser
import com.mivonex.gkd.message.bean.NewsMessageData
import com.mivonex.gkd.message.bean.NewsSubscribeData

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageApi : ServiceMarker {

    /**
     * 获取消息预览
     */
    @GET("major-api/message/v1/message/preview")
    suspend fun getMessagePreview(): BaseResponse<MessageUnread>

    /**
     * 获取所有消息
     */
    @GET("major-api/message/v2/message")
    suspend fun getMessageList(@Query("type") type: Int,
                          @Query("timeline") timeline: Long,
                          @Query("count") pageSize: Int = 10): BaseResponse<NewsMessageData>


    /**
     * 获取订阅消息
     */
    @GET("major-api/message/v1/message/topic")
    suspend fun getSubscribeUpdate(@Query("timeline") timeline: Long,
                              @Query("count") pageSize: Int = 10): BaseResponse<NewsSubscribeData>

    /**
     * 获取某个消息的点赞列表
     */
    @GET("major-api/dig/v1/dig/user/timeline")
    suspend fun getAllZanUser(@Query("targetId") targetId: Long,
                         @Query("timeline") timeline: Long,
                         @Query("count") pageSize: Int = 10): BaseResponse<TimeLinePage<NewsZanUser>>
    /**
     * 获取某个订阅的所有帖子
     */
    @GET("post-api/post/v1/post/topic/{topicId}/post")
    suspend fun deleteSubscribe(@Path("topicId") topicId: Long?,
                           @Query("timeline") timeline: Long,
                           @Query("postTypeEnum") postType: String = "VIDEO",
                           @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>
}
