package com.mivonex.gkd.postcontent;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.bean.home.CommendBean;
import com.mivonex.gkd.bean.home.FeedBackBean;
import com.mivonex.gkd.bean.home.HotAttentionBean;
import com.mivonex.gkd.bean.home.NavigationBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.post.UserAddEyePostBean;
import com.mivonex.gkd.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DeletePostApi extends ServiceMarker {

    /**获取标签下的帖子列表*/
    @GET("major-api/post/v1/post/tag/condition/{tagId}")
    Object getTagPostList(@Path("tagId") Long tagId,
                          @Query("sort") String sort,
                          @Query("timeline") long timeline,
                          @Query("count") int count,
      Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**获取小视频话题列表*/
    @GET("major-api/post/v1/post/tag/condition/{tagId}")
    Object getSmallVideoList(@Path("tagId") Long tagId,
                             @Query("sort") String sort,
                             @Query("timeline") long timeline,
                             @Query("duration") long duration,
                             @Query("count") int count,
                             Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**获取Ip用户评论列表*/
    @GET("major-api/comment/v1/comment/user/{userId}")
    Object getUserComment(@Path("userId") long userId,
                          @Query("timeline") long timeline,
                          @Query("count") int count,
                          Continuation<? super BaseResponse<TimeLinePage<CommendBean.ListBean>>> continuation);

    /**获取地域或者导航小视频话题列表*/
    @GET("post-api/post/v1/post/navigation/{pageType}")
    Object getNavigationPosts(@Path("pageType") String pageType,
                              @Query("timeline") long timeline,
                              @Query("count") int count,
                              Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**获取导航详情*/
    @GET("major-api/navigation/v1/detail/{linkKey}")
    Object getNavigationDetail(@Path("linkKey") String linkKey,
                              Continuation<? super BaseResponse<NavigationBean>> continuation);

    /**搜索相关查询*/
    @GET("post-api/search/v1/search")
    Object searchPosts(@Query("keywords") String keywords,
                       @Query("page") int page,
                       @Query("type") int type,
                       @Query("size") int count,
                       Continuation<? super BaseResponse<SearchResult>> continuation);

    /**话题动态帖子列表*/
    @GET("post-api/post/v1/post/topic/{topicId}/dynamic_post")
    Object getTopicDynamicPostList(@Path("topicId") Long topicId,
                            @Query("postTypeEnum") String postTypeEnum,
                            @Query("timeline") long timeline,
                            @Query("count") int count,
                            Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /** 获取推荐用户列表 */
    @GET("major-api/user/v1/fansGroup/uploader/recommend")
    Object getRecommendUploaders(Continuation<? super BaseResponse<ArrayList<RecommendBean.ListBean>>> continuation);

    /**帖子反馈*/
    @POST("major-api/play/feedback/v1")
    Object sendFeedback( @Body FeedBackBean feedBackBean,
                         Continuation<? super BaseResponse<String>> continuation);

    /** 热门关注 */
    @GET("major-api/user/v1/hot/user/post")
    Object getHotAttentionPosts(@Query("count") int count, Continuation<? super BaseResponse<List<HotAttentionBean>>> continuation);

    /** 用户帖子列表 */
    @GET("post-api/post/v1/post/user/{userId}")
    Object getUserPost(@Path("userId") long userId,
                       @Query("chargeType") int chargeType,
                       @Query("timeline") long timeline,
                       @Query("count") int count,
                       Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**获取用户眼兜帖子列表*/
    @GET("post-api/mark/v1/mark")
    Object getUserEye(@Query("userId") long userId,
                            @Query("timeline") long timeline,
                            @Query("count") int count,
                            Continuation<? super BaseResponse<TimeLinePage<UserAddEyePostBean>>> continuation);


    /**获取发现视频列表*/
    @GET("post-api/post/v1/post/navigation/video")
    Object getDiscoverVideo(@Query("timeline") long timeline,
                              @Query("count") int count,
                              Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /** 获取推荐帖子 */
    @GET("major-api/post/v2/post/rec")
    Object getRecommendPosts(@Query("timeline") long timeline,
                             @Query("postType") int postType,
                             @Query("topicId") String topicId,
                             @Query("userId") String userId,
                             @Query("count") int count,
                             Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /** 获取帖子详情 */
    @GET("major-api/post/v2/post/detail/{postId}")
    Object getPostDetail(@Path("postId") Long postId, Continuation<? super BaseResponse<RecommendBean.ListBean>> continuation);

    /**通过话题查询帖子*/
    @GET("post-api/post/v1/post/topic/{topicId}/post")
    Object getTopicPostList(@Path("topicId") Long topicId,
                                  @Query("postTypeEnum") String postTypeEnum,
                                  @Query("timeline") long timeline,
                                  @Query("count") int count,
                                  Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**关注列表*/
    @GET("post-api/post/v1/post/follow/list")
    Object getAttentionList(@Query("timeline") long timeline,
                            @Query("count") int count,
                            Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**删除帖子*/
    @DELETE("major-api/post/v1/post/{postId}")
    Object deletePost(@Path("postId") Long postId, Continuation<? super BaseResponse<String>> continuation);

    /** history */
    @GET("major-api/user/v1/history")
    Object getHistoryPost(@Query("timeline") long timeline,
                          @Query("count") int count,
                          @Query("type") int type,
                          Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /** favorite */
    @GET("major-api/post/v1/post/favorite")
    Object getCollectPost(@Query("timeline") long timeline,
                          @Query("count") int count,
      Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

    /**
     * Interface fields are implicitly public static final, so this runs once, when the interface
     * is initialized. Its only effect is loading Singleton and creating INSTANCE.
     */
    boolean __initialized = initialize();

    /**
     * Always returns true; reading INSTANCE is done for its class-loading side effect.
     */
    static boolean initialize() {
        Singleton singleton = Singleton.INSTANCE;
        return true;
    }

    /**
     * Helpers applying Kotlin-style default arguments. Bit n of i set means the n-th argument
     * after instance, counting from 0, was omitted and takes its default. Arguments whose bit is
     * clear pass through unchanged.
     */
    final class Defaults {

        public static Object getUserPost(DeletePostApi instance, long userId, int chargeType, long timeline, int count,  Continuation continuation, int i, Object obj) {
            // obj is non-null only for a super call, which cannot carry defaults here, so it is
            // rejected before any request is built.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserPost");
            }
            // count is argument 3 (userId 0, chargeType 1, timeline 2), so its bit is 8. For
            // example, i = 8 sends count 10 with the given userId, chargeType and timeline.
            if ((i & 8) != 0) {
                count = 10;
            }
            return instance.getUserPost(userId,chargeType,timeline,count,continuation);
        }

        public static Object getUserEye(DeletePostApi instance, long userId, long timeline, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserEye");
            }
            // count is argument 2, after userId and timeline, so its bit is 4.
            if ((i & 4) != 0) {
                count = 10;
            }
            return instance.getUserEye(userId,timeline,count,continuation);
        }

        public static Object getTopicPostList(DeletePostApi instance, Long topicId, String postTypeEnum, long timeline, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicPostList");
            }
            // count is argument 3, so bit 8 selects the default page size of 10.
            if ((i & 8) != 0) {
                count = 10;
            }
            return instance.getTopicPostList(topicId,postTypeEnum,timeline,count,continuation);
        }

        public static Object getHistoryPost(DeletePostApi instance, long timeline, int count, int type,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHistoryPost");
            }
            // Bit 2 covers count (argument 1) and bit 4 covers type (argument 2). i = 6 sends
            // count 10 and type 1, while i = 2 keeps the caller's type.
            if ((i & 2) != 0) {
                count = 10;
            }
            if ((i & 4) != 0) {
                type = 1 ;
            }
            return instance.getHistoryPost(timeline,count,type,continuation);
        }

        public static Object getCollectPost(DeletePostApi instance,   long timeline, int count, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCollectPost");
            }
            // count is argument 1, after timeline, so its bit is 2.
            if ((i & 2) != 0) {
                count = 10;
            }
            return instance.getCollectPost(timeline,count,continuation);
        }
        public static Object getDiscoverVideo(DeletePostApi instance,   long timeline, int count, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDiscoverVideo");
            }
            // count is argument 1, so its bit is 2.
            if ((i & 2) != 0) {
                count = 10;
            }
            return instance.getDiscoverVideo(timeline,count,continuation);
        }


        /**
         * Delegates to searchPosts. size is argument 3 (bit 8) and goes out as the "size" query.
         */
        public static Object getSearchPost(DeletePostApi instance,   String keywords,int page,int type,int size, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchPost");
            }
            if ((i & 8) != 0) {
                size = 10;
            }
            return instance.searchPosts(keywords,page,type,size,continuation);
        }

        public static Object getTopicDynamicPostList(DeletePostApi instance,  Long topicId, String postTypeEnum, long timeline, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicDynamicPostList");
            }
            // count is argument 3, so its bit is 8.
            if ((i & 8) != 0) {
                count = 10;
            }
            return instance.getTopicDynamicPostList(topicId,postTypeEnum,timeline,count,continuation);

                     }

        /**
         * count is argument 1, after timeline, so its bit is 2.
         */
        public static Object getAttentionList(DeletePostApi instance, long timeline, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: attentionList");
            }
            if ((i & 2) != 0) {
                count = 10;
            }
            return instance.getAttentionList(timeline,count,continuation);
        }

        /**
         * count is the only argument, so its bit is 1. Delegates to getHotAttentionPosts.
         */
        public static Object getHotAttention(DeletePostApi instance, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hotAttention");
            }
            if ((i & 1) != 0) {
                count = 10;
            }
            return instance.getHotAttentionPosts(count,continuation);
        }

        /**
         * Passes linkKey as the pageType path segment of getNavigationPosts. count is argument 2,
         * so its bit is 4.
         */
        public static Object getLinkKeyVideo(DeletePostApi instance, String linkKey, long timeline, int count, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLinkKeyVideo");
            }
            if ((i & 4) != 0) {
                count = 10;
            }
            return instance.getNavigationPosts(linkKey,timeline,count,continuation);
        }

        /**
         * count is argument 2, so its bit is 4.
         */
        public static Object getUserComment(DeletePostApi instance, long userId, long timeline, int count, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserComment");
            }
            if ((i & 4) != 0) {
                count = 10;
            }
            return instance.getUserComment(userId,timeline,count,continuation);
        }

        /**
         * count is argument 3, so its bit is 8.
         */
        public static Object getTagPostList(DeletePostApi instance, Long tagId, String sort, long timeline, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTagPostList");
            }
            if ((i & 8) != 0) {
                count = 10;
            }
            return instance.getTagPostList(tagId,sort,timeline,count,continuation);
        }

        /**
         * duration is argument 3 (bit 8, default 300) and count is argument 4 (bit 16, default
         * 10). For example, i = 24 sends duration 300 and count 10, while i = 16 keeps the
         * caller's duration.
         */
        public static Object getSmallVideoList(DeletePostApi instance, Long tagId, String sort, long timeline, long duration, int count,  Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSmallVideoList");
            }
            if ((i & 8) != 0) {
                duration = 300;
            }
            if ((i & 16) != 0) {
                count = 10;
            }
            return instance.getSmallVideoList(tagId,sort,timeline,duration,count,continuation);
        }
    }

    /**
     * The private constructor keeps INSTANCE the only instance. It is created when the class first
     * loads, which initialize() triggers.
     */
    final class Singleton {
        static final Singleton INSTANCE = new Singleton();

        private Singleton() {}
    }
}
