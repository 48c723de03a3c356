/*
 * Declares the Retrofit service behind topic lists, single topics, topic categories, share targets
 * and topic follows, each answer wrapped in BaseResponse. Most list calls return a TopicBean page,
 * so one page type serves several lists. Follow and unfollow share a path and both answer with a
 * FollowStatusBean. Retrofit leaves a null @Query value out of the URL, but rejects a null @Path
 * value with an exception before sending.
 */
package com.mivonex.gkd.topic

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicBean
import com.mivonex.gkd.bean.home.TopicChosenBean
import com.mivonex.gkd.bean.home.TopicSortBean
import com.mivonex.gkd.bean.share.ShareUserBean
import com.mivonex.gkd.bean.user.PostFollowBean

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method is a suspending request.
 * List calls page by timeline and count.
 */
interface TopicApi : ServiceMarker {
    /**
     * timeline is the paging cursor; count falls back to 10 when the caller leaves it out.
     */
    @GET("major-api/topic/v1/topic")
    suspend fun getTopic(@Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicBean>

    /**
     * Recommended topics, with the same cursor and page type as getTopic.
     */
    @GET("major-api/topic/v1/topic/recommend")
    suspend fun getTopicRecommend(@Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicBean>

    /**
     * Same path and query as getTopic, so the two send identical requests.
     */
    @GET("major-api/topic/v1/topic")
    suspend fun getAllTopic(@Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicBean>

    /**
     * Answers with TopicChosenBean rather than TopicBean, so callers read a different page type.
     */
    @GET("major-api/topic/v1/topicRec/timeline")
    suspend fun getChosenTopic(@Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicChosenBean>

    /**
     * count has a default but sits before nickName, so Kotlin callers that skip count must pass
     * nickName by name; a null nickName drops that query parameter.
     */
    @GET("major-api/follow/v1/follow/share")
    suspend fun getShareUser(@Query("shareTargetId") shareTargetId: Long, @Query("timeline") timeline: Long, @Query("count") count: Int = 10, @Query("nickName") nickName: String?): BaseResponse<ShareUserBean>

    /**
     * Same path as unfollowTopic; only the HTTP method and the way the topic is passed differ.
     */
    @POST("major-api/follow/v1/follow")
    suspend fun followTopic(@Body body: PostFollowBean): BaseResponse<FollowStatusBean>

    /**
     * Unlike follow, which sends a body, unfollow passes the topic only as a query parameter.
     */
    @DELETE("major-api/follow/v1/follow")
    suspend fun unfollowTopic(@Query("topicId") topicId: Long?): BaseResponse<FollowStatusBean>

    /**
     * userId goes into the path, so a null id fails before any request.
     */
    @GET("major-api/follow/v1/follow/topic/{userId}")
    suspend fun getFollowTopic(@Path("userId") userId: Long?, @Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicBean>

    /**
     * A null topicCategoryId leaves the parameter out of the query.
     */
    @GET("major-api/topic/v1/topic/selectTopicVoByTimeline")
    suspend fun getTopicByCategoryId(@Query("topicCategoryId") topicCategoryId: Long?, @Query("timeline") timeline: Long, @Query("count") count: Int = 10): BaseResponse<TopicBean>

    /**
     * Returns one Topic, not a page; a null id fails like getFollowTopic.
     */
    @GET("major-api/topic/v1/topic/{id}")
    suspend fun getTopicById(@Path("id") id: Long?): BaseResponse<Topic>

    /**
     * Takes no cursor: the whole category list comes in one call.
     */
    @GET("major-api/topic/v1/topicCategory/all")
    suspend fun getTopicSort(): BaseResponse<TopicSortBean>
}
