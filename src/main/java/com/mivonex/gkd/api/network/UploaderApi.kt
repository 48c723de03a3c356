package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.bean.my.ProfitAllBean;
import com.mivonex.gkd.bean.my.ProfitMonthDetailBean;
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean;
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean;
import com.mivonex.gkd.bean.upper.FansGroupMemberItemBean;
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsBean;
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean;
import com.mivonex.gkd.bean.upper.UpperStatusBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method is a suspend function as seen from Java. The result arrives through the
 * continuation, so the returned Object is not the response body.
 */
public interface UploaderApi extends ServiceMarker {

    @GET("major-api/user/v1/uploader/auth/status")
    Object getUploaderAuthStatus(Continuation<? super BaseResponse<UpperStatusBean>> continuation);

    /**
     * Paging uses a timeline cursor plus a page size. If count is omitted, DefaultImpls sets it to
     * 10.
     */
    @GET("major-api/user/v1/fansGroups")
    Object getMineJoinedFansGroupInfo(
            @Query("timeline") long timeline,
            @Query("count") int count,
            Continuation<? super BaseResponse<MineJoinedFansGroupsBean>> continuation);

    /**
     * This uses the same timeline and count paging as the joined-groups call, and count also
     * defaults to 10 when omitted.
     */
    @GET("major-api/user/v1/uploader/info")
    Object getFansGroupMemberList(
            @Query("upLoaderId") long upLoaderId,
            @Query("timeline") long timeline,
            @Query("count") int count,
            Continuation<? super BaseResponse<TimeLinePage<FansGroupMemberItemBean>>> continuation);

    @POST("major-api/user/v1/auth/apply")
    Object applyUpper(
            @Body UpperApplyPostV2Bean upperApplyPostV2Bean,
            Continuation<? super BaseResponse<String>> continuation);


    /**
     * startDate and endDate are sent as raw query strings, and their format is not checked here.
     */
    @GET("pay-api/order/v1/monthDailyProfit")
    Object getMonthDailyProfit(
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            Continuation<? super BaseResponse<ProfitMonthDetailBean>> continuation);

    @GET("pay-api/order/v1/totalProfit")
    Object getTotalProfit(Continuation<? super BaseResponse<ProfitAllBean>> continuation);



    /**
     * The lookup by id is a POST with a body, not a query parameter.
     */
    @POST("major-api/user/v1/uploader/info/byId")
    Object getUploaderInfoById(
            @Body FansGroupCheckBodyBean fansGroupCheckBodyBean,
            Continuation<? super BaseResponse<FansGroupCheckResultBean>> continuation);

    final class DefaultImpls {

        /**
         * Bit 2 of mask marks count as omitted, so it becomes 10. timeline has no default. A
         * non-null handler always throws.
         */
        public static /* synthetic */ Object getMineJoinedFansGroupInfo$default(UploaderApi uploaderApi, long timeline, int count, Continuation continuation,
                int mask, Object handler) {
            if (handler == null) {
                if ((mask & 2) != 0) {
                    count = 10;
                }
                return uploaderApi.getMineJoinedFansGroupInfo(timeline, count, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMineJoinedFansGroupInfo");
        }

        /**
         * Here count is the third parameter, so bit 4 marks it as omitted; for example, mask 4
         * gives count 10.
         */
        public static /* synthetic */ Object getFansGroupMemberList$default(UploaderApi uploaderApi, long upLoaderId, long timeline, int count, Continuation continuation,
                int mask, Object handler) {
            if (handler == null) {
                if ((mask & 4) != 0) {
                    count = 10;
                }
                return uploaderApi.getFansGroupMemberList(upLoaderId, timeline, count, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFansGroupMemberList");
        }
    }
}
