package com.mivonex.gkd.message.api;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.bean.MessageUnread;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.message.NewsZanUser;
import com.mivonex.gkd.message.bean.NewsMessageData;
import com.mivonex.gkd.message.bean.NewsSubscribeData;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service in suspend style: each method takes a Continuation and returns Object, so the
 * response arrives through the continuation, not the return value.
 */
public interface MessageApi extends ServiceMarker {

    /**
     * 获取消息预览
     */
    @GET("major-api/message/v1/message/preview")
    Object getMessagePreview(Continuation<? super BaseResponse<MessageUnread>> continuation);

    /**
     * 获取所有消息
     */
    @GET("major-api/message/v2/message")
    Object getMessageList(@Query("type") int type,
                          @Query("timeline") long timeline,
                          @Query("count") int pageSize,
                          Continuation<? super BaseResponse<NewsMessageData>> continuation);

    /**
     * 默认参数的调用入口，未传入的参数由 defaultMask 标记
     */
    final class DefaultImpls {
        /**
         * Entry points for calls that leave out trailing arguments. Bit n of defaultMask marks
         * parameter n (0-based, after the receiver) as left out. Here pageSize is third, so bit 4
         * set sends count=10 whatever pageSize holds.
         */
        public static Object getMessageList$default(MessageApi messageApi, int type, long timeline, int pageSize,
                                                    Continuation continuation, int defaultMask, Object handler) {
            // A non-null handler marks a super call with default arguments; that is always
            // rejected.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMessageList");
            }
            return messageApi.getMessageList(type, timeline, (defaultMask & 4) != 0 ? 10 : pageSize, continuation);
        }

        public static Object getSubscribeUpdate$default(MessageApi messageApi, long timeline, int pageSize,
                                                        Continuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSubscribeUpdate");
            }
            // pageSize is the second parameter here, so its bit is 2, not 4.
            return messageApi.getSubscribeUpdate(timeline, (defaultMask & 2) != 0 ? 10 : pageSize, continuation);
        }

        public static Object getAllZanUser$default(MessageApi messageApi, long targetId, long timeline, int pageSize,
                                                   Continuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllZanUser");
            }
            // pageSize is third again, after targetId and timeline, so it uses bit 4.
            return messageApi.getAllZanUser(targetId, timeline, (defaultMask & 4) != 0 ? 10 : pageSize, continuation);
        }

        public static Object deleteSubscribe$default(MessageApi messageApi, Long topicId, long timeline, String postType,
                                                     int count, Continuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteSubscribe");
            }
            // Bit 4 defaults postType to "VIDEO" and bit 8 defaults count to 10. topicId and
            // timeline have no defaults, so bits 1 and 2 are ignored. For example, mask 12 sends
            // both defaults.
            return messageApi.deleteSubscribe(topicId, timeline, (defaultMask & 4) != 0 ? "VIDEO" : postType,
                    (defaultMask & 8) != 0 ? 10 : count, continuation);
        }
    }

    /**
     * 获取订阅消息
     */
    @GET("major-api/message/v1/message/topic")
    Object getSubscribeUpdate(@Query("timeline") long timeline,
                              @Query("count") int pageSize,
                              Continuation<? super BaseResponse<NewsSubscribeData>> continuation);

    /**
     * 获取某个消息的点赞列表
     */
    @GET("major-api/dig/v1/dig/user/timeline")
    Object getAllZanUser(@Query("targetId") long targetId,
                         @Query("timeline") long timeline,
                         @Query("count") int pageSize,
                         Continuation<? super BaseResponse<TimeLinePage<NewsZanUser>>> continuation);
    /**
     * 获取某个订阅的所有帖子
     */
    @GET("post-api/post/v1/post/topic/{topicId}/post")
    Object deleteSubscribe(@Path("topicId") Long topicId,
                           @Query("timeline") long timeline,
                           @Query("postTypeEnum") String postType,
                           @Query("count") int count,
                           Continuation<? super BaseResponse<TimeLinePage<RecommendBean.ListBean>>> continuation);

}
