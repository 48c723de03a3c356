package com.mivonex.gkd.api2;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.bean.BannerEntity;
import com.mivonex.gkd.bean.VipUpIconBean;
import com.mivonex.gkd.bean.av.FilmV2;
import com.mivonex.gkd.bean.channel.PostChannelBean;
import com.mivonex.gkd.bean.comment.CommentList;
import com.mivonex.gkd.bean.comment.CommentListBean;
import com.mivonex.gkd.bean.home.AppVersionUpdateBean;
import com.mivonex.gkd.bean.home.PostShareBean;
import com.mivonex.gkd.bean.home.ShareBean;
import com.mivonex.gkd.bean.home.ShieldBean;
import com.mivonex.gkd.bean.invites.InviteLinkBean;
import com.mivonex.gkd.bean.invites.Invites;
import com.mivonex.gkd.bean.issue.ReleaseBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.policy.PolicyBean;
import com.mivonex.gkd.release.ReleasePostBean;
import com.mivonex.gkd.search.SearchResult;
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean;
import com.mivonex.gkd.ui.feedback.bean.FeedbackReportBean;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each call is a suspend function; the Continuation parameter must stay last.
 */
public interface UserApi extends ServiceMarker {
    @GET("major-api/version/v2/version")
    Object getAppVersion(@Query("platformType") int platformType, @Query("channelCode") String channelCode, Continuation<? super BaseResponse<AppVersionUpdateBean>> continuation);

    @GET("major-api/vipConfig/v1/vip/icon")
    Object getVipIcon(Continuation<? super BaseResponse<VipUpIconBean>> continuation);

    @POST("major-api/channel/v1/channel/beacon")
    Object postChannelBeacon(@Body PostChannelBean postChannelBean,
                             Continuation<? super BaseResponse<String>> continuation);

    @POST("major-api/share/v1/share/post")
    Object postShare(@Body PostShareBean postShareBean,
                     Continuation<? super BaseResponse<ShareBean>> continuation);

    @POST("major-api/recommend/screen/v1")
    Object submitShield(@Body ShieldBean shieldBean,
                        Continuation<? super BaseResponse<String>> continuation);

    /**
     * A null postId makes Retrofit throw, since path values may not be null.
     */
    @GET("post-api/post/v1/post/{postId}/comment")
    Object getPostComments(@Path("postId") Long postId, @Query("count") int count, @Query("page") int page,
                           Continuation<? super BaseResponse<CommentListBean>> continuation);

    /**
     * Boxed Integer parameters: Retrofit leaves a query parameter out when its value is null.
     */
    @GET("major-api/comment/v1/reply")
    Object getReplies(@Query("commentId") Long commentId, @Query("count") Integer count, @Query("page") Integer page,
                      Continuation<? super BaseResponse<CommentListBean>> continuation);

    @GET("major-api/banner/v1/bannerByApp")
    Object getBanners(@Query("pageType") int pageType, Continuation<? super BaseResponse<ArrayList<BannerEntity>>> continuation);

    @POST("post-api/post/v1/post")
    Object createPost(@Body ReleasePostBean releasePostBean,
                      Continuation<? super BaseResponse<ReleaseBean>> continuation);

    @POST("major-api/user/v1/feedback")
    Object submitFeedback(@Body FeedbackReportBean feedbackReportBean,
                          Continuation<? super BaseResponse<Object>> continuation);

    @GET("major-api/user/v1/feedback/{id}")
    Object getFeedbackRecord(@Path("id") long id,
                             Continuation<? super BaseResponse<FeedbackRecordBean>> continuation);

    /**
     * The response is a timeline page; timeline and count are passed straight through as query
     * values.
     */
    @GET("major-api/user/v1/feedback/timeline")
    Object getFeedbackTimeline(@Query("timeline") long timeline, @Query("count") int count,
                               Continuation<? super BaseResponse<TimeLinePage<FeedbackRecordBean>>> continuation);

    @POST("major-api/share/v1/share/movie")
    Object shareMovie(@Body PostShareBean postShareBean,
                      Continuation<? super BaseResponse<ShareBean>> continuation);

    /**
     * The path contains "//" and is sent exactly as written.
     */
    @POST("major-api/user/v1//credit/real/online")
    Object submitRealNameCredit(Continuation<? super BaseResponse<Object>> continuation);

    @POST("major-api/user/v1/credit/today/login")
    Object signInCredit(Continuation<? super BaseResponse<Object>> continuation);

    @GET("major-api/promote/v1/invite")
    Object getInvites(Continuation<? super BaseResponse<Invites>> continuation);

    @GET("major-api/promote/v1/invite/link")
    Object getInviteLink(Continuation<? super BaseResponse<InviteLinkBean>> continuation);

    /**
     * Same endpoint and result type as getCommentById.
     */
    @GET("major-api/comment/v1/comment/{commentId}")
    Object getCommentDetail(@Path("commentId") Long commentId,
                            Continuation<? super BaseResponse<CommentList>> continuation);

    /**
     * type, page and size are sent together with the keywords, which Retrofit URL-encodes.
     */
    @GET("post-api/search/v1/search")
    Object searchPosts(@Query("keywords") String keywords, @Query("page") int page, @Query("size") int size,
                       @Query("type") int type, Continuation<? super BaseResponse<SearchResult>> continuation);

    /**
     * The path contains "//" and is sent exactly as written.
     */
    @POST("major-api//share/v1/share/post/insert")
    Object insertPostShare(@Body PostShareBean postShareBean,
                           Continuation<? super BaseResponse<ShareBean>> continuation);

    @GET("major-api/user/v1/homepage/{id}")
    Object getUserHomepage(@Path("id") long id, Continuation<? super BaseResponse<UserBean>> continuation);

    /**
     * Same endpoint and result type as getCommentDetail.
     */
    @GET("major-api/comment/v1/comment/{commentId}")
    Object getCommentById(@Path("commentId") Long commentId, Continuation<? super BaseResponse<CommentList>> continuation);

    @GET("major-api/reply/v1/reply/{replyId}")
    Object getReplyById(@Path("replyId") Long replyId, Continuation<? super BaseResponse<CommentList>> continuation);

    @GET("major-api/platform/v1/agreement")
    Object getAgreement(@Query("key") String key, Continuation<? super BaseResponse<PolicyBean>> continuation);

    /**
     * Keywords go into the path, so Retrofit encodes characters such as "/" rather than letting
     * them split segments.
     */
    @GET("major-api/search/v1/suggestion/{keywords}")
    Object getSearchSuggestions(@Path("keywords") String keywords,
                                Continuation<? super BaseResponse<List<String>>> continuation);

    @GET("major-api/search/v1/hot/search")
    Object getHotSearch(Continuation<? super BaseResponse<List<FilmV2>>> continuation);
}
