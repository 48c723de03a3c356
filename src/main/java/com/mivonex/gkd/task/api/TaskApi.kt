package com.mivonex.gkd.task.api;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.bean.task.FansGroupRecordItemBean;
import com.mivonex.gkd.bean.task.FansGroupTaskDetailBean;
import com.mivonex.gkd.bean.task.FansGroupTopItemBean;
import com.mivonex.gkd.ui.task.bean.DailyRecordBean;
import com.mivonex.gkd.ui.task.bean.DailyTaskBean;
import com.mivonex.gkd.ui.task.bean.FanTaskReportBean;
import com.mivonex.gkd.ui.task.bean.TaskReportBean;
import com.mivonex.gkd.ui.task.bean.TaskSignDetailVo;
import com.mivonex.gkd.ui.task.bean.TaskSignStateBean;
import com.mivonex.gkd.ui.task.bean.TaskUser;
import com.mivonex.gkd.ui.task.bean.TaskUserInfo;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Suspend-style Retrofit endpoints. Each method takes a Continuation as its last parameter and
 * returns Object, and the result arrives wrapped in BaseResponse. The paths are relative, so they
 * resolve against the base URL the Retrofit instance was built with.
 */
public interface TaskApi extends ServiceMarker {

    /**
     * 查询签到状态
     */
    @GET("major-api/task/sign/v1/state")
    Object getSignState(
            Continuation<? super BaseResponse<TaskSignStateBean>> completion
    );

    /**
     * 用户签到
     */
    @POST("major-api/task/sign/v1")
    Object signIn(Continuation<? super BaseResponse<Integer>> completion);

    /**
     * 每日任务上报
     */
    @POST("major-api/task/everyday/v1/report/{id}")
    Object reportTask(
            @Path("id") long taskId,
            Continuation<? super BaseResponse<TaskReportBean>> completion
    );

    /**
     * 查询是否已领取奖励
     */
    @GET("major-api/task/everyday/v1/receive/state")
    Object getTaskReceiveState(Continuation<? super BaseResponse<Boolean>> completion);

    /**
     * 领取任务奖励
     */
    @POST("major-api/task/everyday/v1/receive/{taskId}")
    Object receiveTaskReward(
            @Path("taskId") long taskId,
            Continuation<? super BaseResponse<String>> completion
    );

    /**
     * 每日任务记录列表
     */
    @GET("major-api/task/everyday/v1/record")
    Object getTaskRecordEveryDay(
            @Query("timeline") long timeline,
            @Query("count") int count,
            Continuation<? super BaseResponse<TimeLinePage<DailyRecordBean>>> completion
    );

    /**
     * 每日任务
     */
    @GET("major-api/task/everyday/v1/task")
    Object getDailyTasks(Continuation<? super BaseResponse<List<DailyTaskBean>>> completion);

    /**
     * 粉丝任务详情
     */
    @GET("major-api/task/fans/v1/detail")
    Object getFansTaskDetail(
            @Query("upUserId") long upUserId,
            Continuation<? super BaseResponse<FansGroupTaskDetailBean>> completion
    );

    /**
     * 上报粉丝群任务
     */
    @POST("major-api/task/fans/v1/report/{id}")
    Object reportFansTask(
            @Path("id") long taskId,
            Continuation<? super BaseResponse<FanTaskReportBean>> completion
    );

    /**
     * 查询用户签到信息
     */
    @GET("major-api/task/sign/v1/detail")
    Object getSignDetail(Continuation<? super BaseResponse<TaskSignDetailVo>> completion);

    /**
     * Fan-group task records, paged by the same timeline and count cursor as
     * getTaskRecordEveryDay.
     */
    @GET("major-api/task/fans/v1/record")
    Object getFansTaskFanRecord(
            @Query("timeline") long timeline,
            @Query("count") int count,
            Continuation<? super BaseResponse<TimeLinePage<FansGroupRecordItemBean>>> completion
    );

    /**
     * 查询任务用户信息
     */
    @GET("major-api/task/everyday/v1/user/info")
    Object getTaskUserInfo(Continuation<? super BaseResponse<TaskUserInfo>> completion);

    /**
     * Top fans list, paged by timeline and count like the record endpoints.
     */
    @GET("major-api/task/fans/v1/top")
    Object getTaskTopFan(
            @Query("timeline") long timeline,
            @Query("count") int count,
            Continuation<? super BaseResponse<TimeLinePage<FansGroupTopItemBean>>> completion
    );

    /**
     * This path differs from getTaskUserInfo, which ends in user/info, and it returns TaskUser
     * rather than TaskUserInfo.
     */
    @GET("major-api/task/everyday/v1/user")
    Object getTaskUser(Continuation<? super BaseResponse<TaskUser>> completion);

    /**
     * 带默认参数的调用，未传 count 时默认为 10
     */
    final class TaskApiDefaults {
        /**
         * Bit 2 of mask (the count parameter) means the caller left out count, so it becomes 10.
         * For example, mask 2 with count 0 sends count=10. Other mask bits are ignored, and
         * timeline is always passed through unchanged.
         */
        public static Object getTaskRecordEveryDay(TaskApi api, long timeline, int count, Continuation completion, int mask, Object handler) {
            // A non-null handler is always rejected, so these helpers only forward to the given
            // api instance.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTaskRecordEveryDay");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getTaskRecordEveryDay(timeline, count, completion);
            }
        }

        /**
         * Same default rule as getTaskRecordEveryDay: a mask with bit 2 set sends count=10.
         */
        public static Object getFansTaskFanRecord(TaskApi api, long timeline, int count, Continuation completion, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFansTaskFanRecord");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getFansTaskFanRecord(timeline, count, completion);
            }
        }

        /**
         * Same default rule: a mask with bit 2 set sends count=10, and a non-null handler throws.
         */
        public static Object getTaskTopFan(TaskApi api, long timeline, int count, Continuation completion, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTaskTopFan");
            } else {
                if ((mask & 2) != 0) {
                    count = 10;
                }

                return api.getTaskTopFan(timeline, count, completion);
            }
        }
    }

}
