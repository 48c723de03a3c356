/*
 * Retrofit service for uploader status, fan-group listings, uploader applications and profit
 * reports, where every call suspends and returns the BaseResponse wrapper. Two listings take a
 * timeline value plus a count, and the profit calls use the pay-api path prefix instead of
 * major-api.
 */
package com.mivonex.gkd.api.network

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.my.ProfitAllBean
import com.mivonex.gkd.bean.my.ProfitMonthDetailBean
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean
import com.mivonex.gkd.bean.upper.FansGroupMemberItemBean
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsBean
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.bean.upper.UpperStatusBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UploaderApi : ServiceMarker {

    @GET("major-api/user/v1/uploader/auth/status")
    suspend fun getUploaderAuthStatus(): BaseResponse<UpperStatusBean>

    /**
     * Kotlin callers can omit count, which then sends 10, but timeline has no default and must be
     * passed every time.
     */
    @GET("major-api/user/v1/fansGroups")
    suspend fun getMineJoinedFansGroupInfo(
            @Query("timeline") timeline: Long,
            @Query("count") count: Int = 10): BaseResponse<MineJoinedFansGroupsBean>

    /**
     * This hits the uploader info path using upLoaderId, and the reply is a TimeLinePage of
     * FansGroupMemberItemBean items.
     */
    @GET("major-api/user/v1/uploader/info")
    suspend fun getFansGroupMemberList(
            @Query("upLoaderId") upLoaderId: Long,
            @Query("timeline") timeline: Long,
            @Query("count") count: Int = 10): BaseResponse<TimeLinePage<FansGroupMemberItemBean>>

    @POST("major-api/user/v1/auth/apply")
    suspend fun applyUpper(
            @Body upperApplyPostV2Bean: UpperApplyPostV2Bean): BaseResponse<String>


    /**
     * Both dates are sent as plain strings, so their format must be whatever the server accepts,
     * and nothing here checks them.
     */
    @GET("pay-api/order/v1/monthDailyProfit")
    suspend fun getMonthDailyProfit(
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String): BaseResponse<ProfitMonthDetailBean>

    @GET("pay-api/order/v1/totalProfit")
    suspend fun getTotalProfit(): BaseResponse<ProfitAllBean>



    /**
     * The lookup key travels in a POST body rather than a query, and the reply type is
     * FansGroupCheckResultBean.
     */
    @POST("major-api/user/v1/uploader/info/byId")
    suspend fun getUploaderInfoById(
            @Body fansGroupCheckBodyBean: FansGroupCheckBodyBean): BaseResponse<FansGroupCheckResultBean>
}
