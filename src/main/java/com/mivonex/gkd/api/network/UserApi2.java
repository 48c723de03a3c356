/*
 * Retrofit service for profile edits, follow and fan lists, feedback, tag preferences, login
 * devices, account cancellation and ban appeals. Every call returns an RxJava Observable of
 * BaseBean rather than suspending, so no request is sent until a caller subscribes.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.login.CancelAccountBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.my.TagBean;
import com.mivonex.gkd.bean.user.AccountCancelLationBean;
import com.mivonex.gkd.bean.user.DeviceBean;
import com.mivonex.gkd.bean.user.FBAppealDTOBean;
import com.mivonex.gkd.bean.user.FansBean;
import com.mivonex.gkd.bean.user.FollowUserBean;
import com.mivonex.gkd.bean.user.PostEditBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi2 extends ServiceMarker {

    /**
     * The id is a boxed Long, and Retrofit rejects a null path value when it builds the request;
     * the edited fields travel in PostEditBean.
     */
    @PUT("major-api/user/v1/{id}")
    Observable<BaseBean<UserBean>> updateUser(@Path("id") Long userId, @Body PostEditBean infoBean);

    /**
     * Here count comes before timeline and neither has a default, so callers must pass both;
     * getFans uses the same order.
     */
    @GET("major-api/follow/v1/follow/{userId}")
    Observable<BaseBean<FollowUserBean>> getFollow(@Path("userId") long userId, @Query("count")int count,  @Query("timeline") long timeline);

    @GET("major-api/follow/v1/fans/{userId}")
    Observable<BaseBean<FansBean>> getFans(@Path("userId") long userId, @Query("count")int count, @Query("timeline") long timeline);

    @POST("major-api/user/v1/feedback")
    Observable<BaseBean<String>> submitFeedback(@Body FBAppealDTOBean fbAppealDTOBean);

    @GET("major-api/tag/v1/tag/all")
    Observable<BaseBean<List<TagBean>>> getAllTags();

    @GET("major-api/tag/v1/preference")
    Observable<BaseBean<List<String>>> getTagPreference();

    @GET("major-api/user/v1/login/device")
    Observable<BaseBean<ArrayList<DeviceBean>>> getLoginDevices();

    /**
     * applyAccountCancellation posts a new request, while this PUTs to that same applying path
     * with the applyId appended.
     */
    @PUT("major-api/user/v1/cancellation/applying/{applyId}")
    Observable<BaseBean<String>> cancelAccountApplying(@Path("applyId") int applyId);

    @POST("major-api/user/v1/cancellation/applying")
    Observable<BaseBean<AccountCancelLationBean>> applyAccountCancellation(@Body CancelAccountBean cancelAccountBean);

    /**
     * The whole list is sent as the body with PUT, on the same path that getTagPreference reads
     * with GET.
     */
    @PUT("major-api/tag/v1/preference")
    Observable<BaseBean<String>> updateTagPreference(@Body List<String> batch);

    /**
     * Shares FBAppealDTOBean with submitFeedback; only the path differs.
     */
    @POST("major-api/user/v1/ban/appeal")
    Observable<BaseBean<String>> appealBan(@Body FBAppealDTOBean cancelAccountBean);
}
