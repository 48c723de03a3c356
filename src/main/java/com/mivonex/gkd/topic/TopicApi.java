package com.mivonex.gkd.topic;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.bean.home.TopicChosenBean;
import com.mivonex.gkd.bean.home.TopicSortBean;
import com.mivonex.gkd.bean.share.ShareUserBean;
import com.mivonex.gkd.bean.user.PostFollowBean;

import h.b0.d;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method takes a continuation and returns Object, so it is called as a suspending request.
 * List calls page by timeline and count.
 */
public abstract interface TopicApi extends ServiceMarker {
    @GET("major-api/topic/v1/topic")
    Object getTopic(@Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicBean>> continuation);

    @GET("major-api/topic/v1/topic/recommend")
    Object getTopicRecommend(@Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicBean>> continuation);

    /**
     * Same path and query as getTopic, so the two send identical requests.
     */
    @GET("major-api/topic/v1/topic")
    Object getAllTopic(@Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicBean>> continuation);

    @GET("major-api/topic/v1/topicRec/timeline")
    Object getChosenTopic(@Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicChosenBean>> continuation);

    @GET("major-api/follow/v1/follow/share")
    Object getShareUser(@Query("shareTargetId") long shareTargetId, @Query("timeline") long timeline, @Query("count") int count, @Query("nickName") String nickName, d<? super BaseResponse<ShareUserBean>> continuation);

    @POST("major-api/follow/v1/follow")
    Object followTopic(@Body PostFollowBean body, d<? super BaseResponse<FollowStatusBean>> continuation);

    /**
     * Unlike follow, which sends a body, unfollow passes the topic only as a query parameter.
     */
    @DELETE("major-api/follow/v1/follow")
    Object unfollowTopic(@Query("topicId") Long topicId, d<? super BaseResponse<FollowStatusBean>> continuation);

    @GET("major-api/follow/v1/follow/topic/{userId}")
    Object getFollowTopic(@Path("userId") Long userId, @Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicBean>> continuation);

    @GET("major-api/topic/v1/topic/selectTopicVoByTimeline")
    Object getTopicByCategoryId(@Query("topicCategoryId") Long topicCategoryId, @Query("timeline") long timeline, @Query("count") int count, d<? super BaseResponse<TopicBean>> continuation);

    @GET("major-api/topic/v1/topic/{id}")
    Object getTopicById(@Path("id") Long id, d<? super BaseResponse<Topic>> continuation);

    @GET("major-api/topic/v1/topicCategory/all")
    Object getTopicSort(d<? super BaseResponse<TopicSortBean>> continuation);

    // Default-argument bridges: a set bit in mask substitutes the default count of 10.
    public static final class DefaultImpls {
        public static Object getFollowTopicWithDefaults(TopicApi api, Long userId, long timeline, int count, d continuation, int mask, Object superMarker) {
            // Any non-null superMarker always throws, before a request is made.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFollowTopic");
            } else {
                if ((mask & 4) != 0) {
                    count = 10;
                }

                return api.getFollowTopic(userId, timeline, count, continuation);
            }
        }

        public static Object getTopicByCategoryIdWithDefaults(TopicApi api, Long topicCategoryId, long timeline, int count, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicByCategoryId");
            } else {
                if ((mask & 4) != 0) {
                    count = 10;
                }

                return api.getTopicByCategoryId(topicCategoryId, timeline, count, continuation);
            }
        }

        public static Object getTopicWithDefaults(TopicApi api, long timeline, int count, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopic");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getTopic(timeline, count, continuation);
            }
        }

        public static Object getTopicRecommendWithDefaults(TopicApi api, long timeline, int count, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicRecommend");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getTopicRecommend(timeline, count, continuation);
            }
        }

        public static Object getAllTopicWithDefaults(TopicApi api, long timeline, int count, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllTopic");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getAllTopic(timeline, count, continuation);
            }
        }

        public static Object getChosenTopicWithDefaults(TopicApi api, long timeline, int count, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChosenTopic");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getChosenTopic(timeline, count, continuation);
            }
        }

        public static Object getShareUserWithDefaults(TopicApi api, long shareTargetId, long timeline, int count, String nickName, d continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getShareUser");
            } else {
                // count is the third argument here, so bit 4 is used. nickName has no default and
                // is passed as given.
                if ((mask & 4) != 0) {
                    count = 10;
                }

                return api.getShareUser(shareTargetId, timeline, count, nickName, continuation);
            }
        }
    }
}
