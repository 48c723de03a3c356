/*
 * Retrofit service for sign-in, daily tasks and fan-group tasks, all under major-api/task. Every
 * call is a suspend function that returns a BaseResponse wrapper. The record and top-list queries
 * page with a timeline cursor and a count that defaults to 10. POSTs with an id in the path report
 * a task or claim its reward.
 */
package com.mivonex.gkd.task.api

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.task.FansGroupRecordItemBean
import com.mivonex.gkd.bean.task.FansGroupTaskDetailBean
import com.mivonex.gkd.bean.task.FansGroupTopItemBean
import com.mivonex.gkd.ui.task.bean.DailyRecordBean
import com.mivonex.gkd.ui.task.bean.DailyTaskBean
import com.mivonex.gkd.ui.task.bean.FanTaskReportBean
import com.mivonex.gkd.ui.task.bean.TaskReportBean
import com.mivonex.gkd.ui.task.bean.TaskSignDetailVo
import com.mivonex.gkd.ui.task.bean.TaskSignStateBean
import com.mivonex.gkd.ui.task.bean.TaskUser
import com.mivonex.gkd.ui.task.bean.TaskUserInfo

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * For suspend Retrofit methods, a non-2xx HTTP status is thrown as an exception instead of being
 * returned, so callers need to catch it as well as check BaseResponse.
 */
interface TaskApi : ServiceMarker {

    /**
     * 查询签到状态
     */
    @GET("major-api/task/sign/v1/state")
    suspend fun getSignState(): BaseResponse<TaskSignStateBean>

    /**
     * 用户签到
     */
    @POST("major-api/task/sign/v1")
    suspend fun signIn(): BaseResponse<Int>

    /**
     * 每日任务上报
     */
    @POST("major-api/task/everyday/v1/report/{id}")
    suspend fun reportTask(
            @Path("id") taskId: Long
    ): BaseResponse<TaskReportBean>

    /**
     * 查询是否已领取奖励
     */
    @GET("major-api/task/everyday/v1/receive/state")
    suspend fun getTaskReceiveState(): BaseResponse<Boolean>

    /**
     * 领取任务奖励
     */
    @POST("major-api/task/everyday/v1/receive/{taskId}")
    suspend fun receiveTaskReward(
            @Path("taskId") taskId: Long
    ): BaseResponse<String>

    /**
     * 每日任务记录列表
     */
    @GET("major-api/task/everyday/v1/record")
    suspend fun getTaskRecordEveryDay(
            @Query("timeline") timeline: Long,
            @Query("count") count: Int = 10
    ): BaseResponse<TimeLinePage<DailyRecordBean>>

    /**
     * 每日任务
     */
    @GET("major-api/task/everyday/v1/task")
    suspend fun getDailyTasks(): BaseResponse<List<DailyTaskBean>>

    /**
     * 粉丝任务详情
     */
    @GET("major-api/task/fans/v1/detail")
    suspend fun getFansTaskDetail(
            @Query("upUserId") upUserId: Long
    ): BaseResponse<FansGroupTaskDetailBean>

    /**
     * 上报粉丝群任务
     */
    @POST("major-api/task/fans/v1/report/{id}")
    suspend fun reportFansTask(
            @Path("id") taskId: Long
    ): BaseResponse<FanTaskReportBean>

    /**
     * 查询用户签到信息
     */
    @GET("major-api/task/sign/v1/detail")
    suspend fun getSignDetail(): BaseResponse<TaskSignDetailVo>

    /**
     * Pages fan-group task records with the same timeline and count scheme as
     * getTaskRecordEveryDay. A Kotlin caller that omits count still sends count=10 in the query,
     * because the default is filled in before Retrofit sees the call.
     */
    @GET("major-api/task/fans/v1/record")
    suspend fun getFansTaskFanRecord(
            @Query("timeline") timeline: Long,
            @Query("count") count: Int = 10
    ): BaseResponse<TimeLinePage<FansGroupRecordItemBean>>

    /**
     * 查询任务用户信息
     */
    @GET("major-api/task/everyday/v1/user/info")
    suspend fun getTaskUserInfo(): BaseResponse<TaskUserInfo>

    /**
     * Pages the fan-group top list with a timeline cursor. Each response is a TimeLinePage whose
     * cursor feeds the next call.
     */
    @GET("major-api/task/fans/v1/top")
    suspend fun getTaskTopFan(
            @Query("timeline") timeline: Long,
            @Query("count") count: Int = 10
    ): BaseResponse<TimeLinePage<FansGroupTopItemBean>>

    /**
     * Fetches a TaskUser from everyday/v1/user, an endpoint separate from the
     * everyday/v1/user/info endpoint that getTaskUserInfo calls.
     */
    @GET("major-api/task/everyday/v1/user")
    suspend fun getTaskUser(): BaseResponse<TaskUser>
}
