/*
 * Retrofit service of suspend calls for post lists, post details, search, feedback and post
 * deletion, each decoded into a BaseResponse. Most list calls page by a timeline cursor plus a
 * count that defaults to 10 and return a TimeLinePage. Search pages by page number and size
 * instead. getRecommendPosts has no default count, and getHotAttentionPosts takes only a count.
 * getTagPostList and getSmallVideoList share one tag-condition path, and the small-video call also
 * sends a duration that defaults to 300. The companion object only ties the Singleton object's
 * initialization to the companion's own first use.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.CommendBean
import com.mivonex.gkd.bean.home.FeedBackBean
import com.mivonex.gkd.bean.home.HotAttentionBean
import com.mivonex.gkd.bean.home.NavigationBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.post.UserAddEyePostBean
import com.mivonex.gkd.search.SearchResult

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DeletePostApi : ServiceMarker {

    /**获取标签下的帖子列表*/
    @GET("major-api/post/v1/post/tag/condition/{tagId}")
    suspend fun getTagPostList(@Path("tagId") tagId: Long?,
                          @Query("sort") sort: String,
                          @Query("timeline") timeline: Long,
                          @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**获取小视频话题列表*/
    @GET("major-api/post/v1/post/tag/condition/{tagId}")
    suspend fun getSmallVideoList(@Path("tagId") tagId: Long?,
                             @Query("sort") sort: String,
                             @Query("timeline") timeline: Long,
                             @Query("duration") duration: Long = 300,
                             @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**获取Ip用户评论列表*/
    @GET("major-api/comment/v1/comment/user/{userId}")
    suspend fun getUserComment(@Path("userId") userId: Long,
                          @Query("timeline") timeline: Long,
                          @Query("count") count: Int = 10): BaseResponse<TimeLinePage<CommendBean.ListBean>>

    /**获取地域或者导航小视频话题列表*/
    @GET("post-api/post/v1/post/navigation/{pageType}")
    suspend fun getNavigationPosts(@Path("pageType") pageType: String,
                              @Query("timeline") timeline: Long,
                              @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**获取导航详情*/
    @GET("major-api/navigation/v1/detail/{linkKey}")
    suspend fun getNavigationDetail(@Path("linkKey") linkKey: String): BaseResponse<NavigationBean>

    /**搜索相关查询*/
    @GET("post-api/search/v1/search")
    suspend fun searchPosts(@Query("keywords") keywords: String,
                       @Query("page") page: Int,
                       @Query("type") type: Int,
                       @Query("size") count: Int = 10): BaseResponse<SearchResult>

    /**话题动态帖子列表*/
    @GET("post-api/post/v1/post/topic/{topicId}/dynamic_post")
    suspend fun getTopicDynamicPostList(@Path("topicId") topicId: Long?,
                            @Query("postTypeEnum") postTypeEnum: String,
                            @Query("timeline") timeline: Long,
                            @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /** 获取推荐用户列表 */
    @GET("major-api/user/v1/fansGroup/uploader/recommend")
    suspend fun getRecommendUploaders(): BaseResponse<ArrayList<RecommendBean.ListBean>>

    /**帖子反馈*/
    @POST("major-api/play/feedback/v1")
    suspend fun sendFeedback( @Body feedBackBean: FeedBackBean): BaseResponse<String>

    /** 热门关注 */
    @GET("major-api/user/v1/hot/user/post")
    suspend fun getHotAttentionPosts(@Query("count") count: Int = 10): BaseResponse<List<HotAttentionBean>>

    /** 用户帖子列表 */
    @GET("post-api/post/v1/post/user/{userId}")
    suspend fun getUserPost(@Path("userId") userId: Long,
                       @Query("chargeType") chargeType: Int,
                       @Query("timeline") timeline: Long,
                       @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**获取用户眼兜帖子列表*/
    @GET("post-api/mark/v1/mark")
    suspend fun getUserEye(@Query("userId") userId: Long,
                            @Query("timeline") timeline: Long,
                            @Query("count") count: Int = 10): BaseResponse<TimeLinePage<UserAddEyePostBean>>


    /**获取发现视频列表*/
    @GET("post-api/post/v1/post/navigation/video")
    suspend fun getDiscoverVideo(@Query("timeline") timeline: Long,
                              @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /** 获取推荐帖子 */
    @GET("major-api/post/v2/post/rec")
    suspend fun getRecommendPosts(@Query("timeline") timeline: Long,
                             @Query("postType") postType: Int,
                             @Query("topicId") topicId: String,
                             @Query("userId") userId: String,
                             @Query("count") count: Int): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /** 获取帖子详情 */
    @GET("major-api/post/v2/post/detail/{postId}")
    suspend fun getPostDetail(@Path("postId") postId: Long?): BaseResponse<RecommendBean.ListBean>

    /**通过话题查询帖子*/
    @GET("post-api/post/v1/post/topic/{topicId}/post")
    suspend fun getTopicPostList(@Path("topicId") topicId: Long?,
                                  @Query("postTypeEnum") postTypeEnum: String,
                                  @Query("timeline") timeline: Long,
                                  @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**关注列表*/
    @GET("post-api/post/v1/post/follow/list")
    suspend fun getAttentionList(@Query("timeline") timeline: Long,
                            @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**删除帖子*/
    @DELETE("major-api/post/v1/post/{postId}")
    suspend fun deletePost(@Path("postId") postId: Long?): BaseResponse<String>

    /** history */
    @GET("major-api/user/v1/history")
    suspend fun getHistoryPost(@Query("timeline") timeline: Long,
                          @Query("count") count: Int = 10,
                          @Query("type") type: Int = 1): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /** favorite */
    @GET("major-api/post/v1/post/favorite")
    suspend fun getCollectPost(@Query("timeline") timeline: Long,
                          @Query("count") count: Int = 10): BaseResponse<TimeLinePage<RecommendBean.ListBean>>

    /**
     * None of the HTTP methods above read __initialized or Singleton. The companion only makes
     * sure Singleton is set up once the companion itself has been touched.
     */
    companion object {
        /**
         * Interface fields are implicitly public static final, so this runs once, when the interface
         * is initialized. Its only effect is loading Singleton and creating INSTANCE.
         */
        val __initialized: Boolean = initialize()

        /**
         * Always returns true; reading INSTANCE is done for its class-loading side effect.
         */
        fun initialize(): Boolean {
            // Naming the object initializes Singleton the first time this runs. Later calls find
            // it already set up, and the method simply returns true.
            val singleton = Singleton
            return true
        }
    }

    /**
     * The private constructor keeps INSTANCE the only instance. It is created when the class first
     * loads, which initialize() triggers.
     */
    object Singleton
}
