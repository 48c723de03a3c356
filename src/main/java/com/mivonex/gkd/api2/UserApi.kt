/*
 * Retrofit service for the app's account and content calls, such as version checks, sharing,
 * comments, posting, feedback, credits, invites and search. Each suspend function maps to one
 * relative path under major-api or post-api and returns the decoded server reply, mostly wrapped
 * in BaseResponse. Path parameters are placed into the URL, query parameters are appended to it,
 * and @Body objects are serialized by the converter the Retrofit instance was built with. Paged
 * lists use page with count or size, except feedback, which uses a timeline value.
 */
package com.mivonex.gkd.api2

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.bean.VipUpIconBean
import com.mivonex.gkd.bean.av.FilmV2
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.comment.CommentListBean
import com.mivonex.gkd.bean.home.AppVersionUpdateBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.bean.home.ShieldBean
import com.mivonex.gkd.bean.invites.InviteLinkBean
import com.mivonex.gkd.bean.invites.Invites
import com.mivonex.gkd.bean.issue.ReleaseBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.policy.PolicyBean
import com.mivonex.gkd.release.ReleasePostBean
import com.mivonex.gkd.search.SearchResult
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean
import com.mivonex.gkd.ui.feedback.bean.FeedbackReportBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi : ServiceMarker {
    @GET("major-api/version/v2/version")
    suspend fun getAppVersion(@Query("platformType") platformType: Int, @Query("channelCode") channelCode: String): BaseResponse<AppVersionUpdateBean?>

    @GET("major-api/vipConfig/v1/vip/icon")
    suspend fun getVipIcon(): BaseResponse<VipUpIconBean?>

    @POST("major-api/channel/v1/channel/beacon")
    suspend fun postChannelBeacon(@Body postChannelBean: PostChannelBean): BaseResponse<String>

    @POST("major-api/share/v1/share/post")
    suspend fun postShare(@Body postShareBean: PostShareBean): BaseResponse<ShareBean?>

    @POST("major-api/recommend/screen/v1")
    suspend fun submitShield(@Body shieldBean: ShieldBean): BaseResponse<String>

    @GET("post-api/post/v1/post/{postId}/comment")
    suspend fun getPostComments(@Path("postId") postId: Long?, @Query("count") count: Int, @Query("page") page: Int): BaseResponse<CommentListBean>

    @GET("major-api/comment/v1/reply")
    suspend fun getReplies(@Query("commentId") commentId: Long?, @Query("count") count: Int?, @Query("page") page: Int?): BaseResponse<CommentListBean>

    @GET("major-api/banner/v1/bannerByApp")
    suspend fun getBanners(@Query("pageType") pageType: Int): BaseResponse<ArrayList<BannerEntity>>

    @POST("post-api/post/v1/post")
    suspend fun createPost(@Body releasePostBean: ReleasePostBean): BaseResponse<ReleaseBean>

    @POST("major-api/user/v1/feedback")
    suspend fun submitFeedback(@Body feedbackReportBean: FeedbackReportBean): BaseResponse<Any>

    @GET("major-api/user/v1/feedback/{id}")
    suspend fun getFeedbackRecord(@Path("id") id: Long): BaseResponse<FeedbackRecordBean>

    @GET("major-api/user/v1/feedback/timeline")
    suspend fun getFeedbackTimeline(@Query("timeline") timeline: Long, @Query("count") count: Int): BaseResponse<TimeLinePage<FeedbackRecordBean>>

    @POST("major-api/share/v1/share/movie")
    suspend fun shareMovie(@Body postShareBean: PostShareBean): BaseResponse<ShareBean?>

    @POST("major-api/user/v1//credit/real/online")
    suspend fun submitRealNameCredit(): BaseResponse<Any?>

    @POST("major-api/user/v1/credit/today/login")
    suspend fun signInCredit(): BaseResponse<Any>

    @GET("major-api/promote/v1/invite")
    suspend fun getInvites(): BaseResponse<Invites>

    @GET("major-api/promote/v1/invite/link")
    suspend fun getInviteLink(): BaseResponse<InviteLinkBean>

    @GET("major-api/comment/v1/comment/{commentId}")
    suspend fun getCommentDetail(@Path("commentId") commentId: Long?): BaseResponse<CommentList>

    @GET("post-api/search/v1/search")
    suspend fun searchPosts(@Query("keywords") keywords: String, @Query("page") page: Int, @Query("size") size: Int,
                       @Query("type") type: Int): BaseResponse<SearchResult?>

    @POST("major-api//share/v1/share/post/insert")
    suspend fun insertPostShare(@Body postShareBean: PostShareBean): BaseResponse<ShareBean?>

    @GET("major-api/user/v1/homepage/{id}")
    suspend fun getUserHomepage(@Path("id") id: Long): BaseResponse<UserBean>

    @GET("major-api/comment/v1/comment/{commentId}")
    suspend fun getCommentById(@Path("commentId") commentId: Long?): BaseResponse<CommentList>

    @GET("major-api/reply/v1/reply/{replyId}")
    suspend fun getReplyById(@Path("replyId") replyId: Long?): BaseResponse<CommentList>

    @GET("major-api/platform/v1/agreement")
    suspend fun getAgreement(@Query("key") key: String): BaseResponse<PolicyBean?>

    @GET("major-api/search/v1/suggestion/{keywords}")
    suspend fun getSearchSuggestions(@Path("keywords") keywords: String): BaseResponse<List<String>?>

    @GET("major-api/search/v1/hot/search")
    suspend fun getHotSearch(): BaseResponse<List<FilmV2>?>
}
