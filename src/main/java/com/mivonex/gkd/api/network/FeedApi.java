package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.home.FeedBackBean;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.home.HotAttentionBean;
import com.mivonex.gkd.bean.home.PostEyeBean;
import com.mivonex.gkd.bean.home.PostShareBean;
import com.mivonex.gkd.bean.home.PostUserZanBean;
import com.mivonex.gkd.bean.home.ShareBean;
import com.mivonex.gkd.bean.home.ShieldBean;
import com.mivonex.gkd.bean.home.UsersDigBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页推荐流请求api
 */
public interface FeedApi {

    /**
     * 用户分享
     */
    @POST("major-api/share/v1/share/post")
    Observable<BaseBean<ShareBean>> sharePost(
            @Body PostShareBean bean
    );

    /**
     * 推荐流之用户点赞信息
     */
    @POST("major-api/dig/v1/dig/users")
    Observable<BaseBean<UsersDigBean>> digUsers(
            @Body PostUserZanBean bean
    );

    /**
     * 屏蔽该条内容
     */
    @POST("major-api/recommend/screen/v1")
    Observable<BaseBean<String>> screenRecommend(
            @Body ShieldBean bean
    );

    /**
     * 获取关注状态
     */
    @GET("major-api/follow/v1/follow/status")
    Observable<BaseBean<FollowStatusBean>> fetchFollowState(
            @Query("fromUserId") String fromId,
            @Query("toUserId") String userId
    );

    /**
     * 标记“看了这个”
     */
    @POST("major-api/mark/v1/mark")
    Observable<BaseBean<String>> markPost(
            @Body PostEyeBean bean
    );

    /**
     * 取消“看了这个”
     */
    @POST("major-api/mark/v1/unmark")
    Observable<BaseBean<String>> unmarkPost(
            @Body PostEyeBean bean
    );

    /**
     * 提交播放反馈
     */
    @POST("major-api/play/feedback/v1")
    Observable<BaseBean<String>> submitPlayFeedback(@Body FeedBackBean body);

    /**
     * 获取热门关注用户
     */
    @GET("major-api/user/v1/hot/user/post")
    Observable<BaseBean<List<HotAttentionBean>>> fetchHotAttentionUsers(@Query("count") int count);
}
