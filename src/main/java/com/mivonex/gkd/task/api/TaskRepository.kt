/*
 * Exposes the task and sign-in calls of the TaskApi service as suspend functions. Each method
 * forwards its arguments unchanged to one apiService call inside requestNoException and returns
 * the BaseResponse that the block yields. The class holds no state of its own beyond the
 * apiService it inherits from BaseHttpRepository, and the shown code imposes no order between
 * calls.
 */
package com.mivonex.gkd.task.api

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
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

/**
 * TaskApi as the type argument fixes the type of the inherited apiService that every method below
 * calls.
 */
class TaskRepository : BaseHttpRepository<TaskApi>() {
    suspend fun getSignState(): BaseResponse<TaskSignStateBean> {
        return requestNoException {
            apiService.getSignState()
        }
    }

    /**
     * taskId is passed straight through, and no page cursor or size is sent from here, so callers
     * get whatever single TimeLinePage the service returns.
     */
    suspend fun getTaskRecordEveryDay(taskId: Long): BaseResponse<TimeLinePage<DailyRecordBean>> {
        return requestNoException {
            apiService.getTaskRecordEveryDay(taskId)
        }
    }

    /**
     * Repository and service names differ in several methods; for example, this one calls
     * getDailyTasks and sign calls signIn. When tracing an endpoint, search by the apiService
     * name.
     */
    suspend fun getTaskEveryDay(): BaseResponse<List<DailyTaskBean>> {
        return requestNoException {
            apiService.getDailyTasks()
        }
    }

    suspend fun getTaskUser(): BaseResponse<TaskUser> {
        return requestNoException {
            apiService.getTaskUser()
        }
    }

    suspend fun getTaskUserInfo(): BaseResponse<TaskUserInfo> {
        return requestNoException {
            apiService.getTaskUserInfo()
        }
    }

    /**
     * The Int payload is handed back as the service gives it, and this method does not read it.
     */
    suspend fun sign(): BaseResponse<Int> {
        return requestNoException {
            apiService.signIn()
        }
    }

    suspend fun getSignDetail(): BaseResponse<TaskSignDetailVo> {
        return requestNoException {
            apiService.getSignDetail()
        }
    }

    suspend fun getTaskFanDetail(taskId: Long): BaseResponse<FansGroupTaskDetailBean> {
        return requestNoException {
            apiService.getFansTaskDetail(taskId)
        }
    }

    suspend fun getTaskAwardReceiveState(): BaseResponse<Boolean> {
        return requestNoException {
            apiService.getTaskReceiveState()
        }
    }

    suspend fun getTaskTopFan(taskId: Long): BaseResponse<TimeLinePage<FansGroupTopItemBean>> {
        return requestNoException {
            apiService.getTaskTopFan(taskId)
        }
    }

    /**
     * The String payload from receiveTaskReward is returned without being checked here, as with
     * the report calls below.
     */
    suspend fun receiveTaskAwardEveryDay(taskId: Long): BaseResponse<String> {
        return requestNoException {
            apiService.receiveTaskReward(taskId)
        }
    }

    suspend fun reportTaskEveryDay(taskId: Long): BaseResponse<TaskReportBean>{
        return requestNoException {
            apiService.reportTask(taskId)
        }
    }

    suspend fun reportTaskFan(taskId: Long): BaseResponse<FanTaskReportBean>{
        return requestNoException {
            apiService.reportFansTask(taskId)
        }
    }

    /**
     * Like getTaskTopFan, this takes a taskId and returns a TimeLinePage, but its items are
     * FansGroupRecordItemBean rather than FansGroupTopItemBean.
     */
    suspend fun getFansTaskFanRecord(taskId: Long): BaseResponse<TimeLinePage<FansGroupRecordItemBean>>{
        return requestNoException {
            apiService.getFansTaskFanRecord(taskId)
        }
    }
}
