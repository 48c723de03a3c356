/*
 * Loads and reports the user's sign-in and task data through a TaskRepository, and hands each
 * server response to observers through LiveData. Each public method starts a request with the
 * inherited launchRequest and makes one repository call. It then switches to the main dispatcher
 * to store the response, and returns that response from the block. Each response goes to its own
 * holder, except the daily task record, which goes to the inherited _resultLiveData typed by the
 * TimeLinePage<DailyRecordBean> argument. The methods share the repository and the holders, and
 * they can be called in any order.
 */
package com.mivonex.gkd.task.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.task.FansGroupRecordItemBean
import com.mivonex.gkd.bean.task.FansGroupTaskDetailBean
import com.mivonex.gkd.bean.task.FansGroupTopItemBean
import com.mivonex.gkd.ui.task.bean.DailyRecordBean
import com.mivonex.gkd.ui.task.bean.DailyTaskBean
import com.mivonex.gkd.ui.task.bean.FanTaskReportBean
import com.mivonex.gkd.ui.task.bean.TaskConfigBean
import com.mivonex.gkd.ui.task.bean.TaskReportBean
import com.mivonex.gkd.ui.task.bean.TaskSignDetailVo
import com.mivonex.gkd.ui.task.bean.TaskSignStateBean
import com.mivonex.gkd.ui.task.bean.TaskUser
import com.mivonex.gkd.ui.task.bean.TaskUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The type argument sets the page type of the inherited result holder, which only
 * getTaskRecordEveryDay fills here.
 */
class TaskViewModel : BaseViewModel<TimeLinePage<DailyRecordBean>>() {

    /**
     * Created on the first request and then shared by all request methods.
     */
    private val taskRepository by lazy { TaskRepository() }

    //签到结果
    private val _signResultLiveData by lazy { MutableLiveData<BaseResponse<Int>>() }
    /**
     * Each public view is assigned while the ViewModel is built. That reads the lazy backing field
     * at once, so the holder exists from construction and the view and the backing field are the
     * same object. Observers get read-only access, and only this class sets values.
     */
    val signResultLiveData: LiveData<BaseResponse<Int>> = _signResultLiveData

    //签到详情
    private val _signDetailResultLiveData by lazy { MutableLiveData<BaseResponse<TaskSignDetailVo>>() }
    val signDetailLiveData: LiveData<BaseResponse<TaskSignDetailVo>> = _signDetailResultLiveData

    //每日任务状态
    private val _taskEveryDayLiveData by lazy { MutableLiveData<BaseResponse<List<DailyTaskBean>>>() }
    val taskEveryDayLiveData: LiveData<BaseResponse<List<DailyTaskBean>>> = _taskEveryDayLiveData

    //任务用户
    private val _taskUserLiveData by lazy { MutableLiveData<BaseResponse<TaskUser>>() }
    val taskUserLiveData: LiveData<BaseResponse<TaskUser>> = _taskUserLiveData

    //领取任务奖励结果
    private val _receiveTaskAwardLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Holds the list position passed by the caller rather than a response, and is set only after a
     * successful claim.
     */
    val receiveAwardLiveData: LiveData<Int> = _receiveTaskAwardLiveData

    //任务用户信息
    private val _taskUserInfoLiveData by lazy { MutableLiveData<BaseResponse<TaskUserInfo>>() }
    val taskUserInfoLiveData: LiveData<BaseResponse<TaskUserInfo>> = _taskUserInfoLiveData

    //领取奖励状态
    private val _taskAwardReceiveStateLiveData by lazy { MutableLiveData<BaseResponse<Boolean>>() }
    val awardReceiveStateLiveData: LiveData<BaseResponse<Boolean>> = _taskAwardReceiveStateLiveData

    //任务配置
    private val _taskConfigLiveData by lazy { MutableLiveData<BaseResponse<List<TaskConfigBean>>>() }
    val taskConfigLiveData: LiveData<BaseResponse<List<TaskConfigBean>>> = _taskConfigLiveData

    //每日任务上报结果
    private val _reportTaskDailyLiveData by lazy { MutableLiveData<BaseResponse<TaskReportBean>>() }
    val reportTaskDailyLiveData: LiveData<BaseResponse<TaskReportBean>> = _reportTaskDailyLiveData

    //粉丝任务上报结果
    private val _reportTaskFanLiveData by lazy { MutableLiveData<BaseResponse<FanTaskReportBean>>() }
    val reportTaskFanLiveData: LiveData<BaseResponse<FanTaskReportBean>> = _reportTaskFanLiveData

    //签到状态
    private val _signStateLiveData by lazy { MutableLiveData<BaseResponse<TaskSignStateBean>>() }
    val signStateLiveData: LiveData<BaseResponse<TaskSignStateBean>> = _signStateLiveData

    //粉丝团任务记录
    val mFansTaskRecordDetailLiveData by lazy { MutableLiveData<BaseResponse<TimeLinePage<FansGroupRecordItemBean>>>() }

    //粉丝团任务详情
    val mFansTaskDetailLiveData by lazy { MutableLiveData<BaseResponse<FansGroupTaskDetailBean>>() }

    //粉丝团任务榜单
    val mFansGroupTaskListLiveData by lazy { MutableLiveData<BaseResponse<TimeLinePage<FansGroupTopItemBean>>>() }

    fun getTaskEveryDay() {
        launchRequest(false, true) {
            val result = taskRepository.getTaskEveryDay()
            // LiveData.setValue must run on the main thread, so the result is stored only after
            // switching dispatchers. The block then returns the same result to launchRequest.
            withContext(Dispatchers.Main) {
                _taskEveryDayLiveData.value = result
            }
            result
        }
    }

    fun getTaskUser() {
        launchRequest(false, true) {
            val result = taskRepository.getTaskUser()
            withContext(Dispatchers.Main) {
                _taskUserLiveData.value = result
            }
            result
        }
    }

    //任务用户信息
    fun getTaskUserInfo() {
        launchRequest(false, true) {
            val result = taskRepository.getTaskUserInfo()
            withContext(Dispatchers.Main) {
                _taskUserInfoLiveData.value = result
            }
            result
        }
    }

    //签到
    fun sign() {
        // Unlike every other method here, this passes true as the first launchRequest argument.
        launchRequest(true, true) {
            val result = taskRepository.sign()
            withContext(Dispatchers.Main) {
                _signResultLiveData.value = result
            }
            result
        }
    }

    //领取任务奖励
    fun receiveTaskAwardEveryDay(taskType: Long, position: Int) {
        launchRequest(false, true) {
            // The caller's taskType is sent to the repository as taskId.
            val result = taskRepository.receiveTaskAwardEveryDay(
                taskId = taskType
            )
            withContext(Dispatchers.Main) {
                // On failure nothing is set, so observers only hear of successful claims. For
                // example, a successful claim from position 3 sets 3. A later success at position
                // 3 notifies observers again, because setValue dispatches even when the value is
                // unchanged.
                if (result.isSuccess) {
                    _receiveTaskAwardLiveData.value = position
                }
            }
            result
        }
    }

    // 粉丝团任务详情
    fun getTaskFanDetail(taskId: Long) {
        launchRequest(false, true) {
            val result = taskRepository.getTaskFanDetail(
                taskId = taskId
            )
            withContext(Dispatchers.Main) {
                mFansTaskDetailLiveData.value = result
            }
            result
        }
    }

    // 每日任务记录
    fun getTaskRecordEveryDay(taskType: Long) {
        launchRequest(false, true) {
            val result = taskRepository.getTaskRecordEveryDay(taskType)
            withContext(Dispatchers.Main) {
                // Writes to the inherited _resultLiveData, not a holder declared in this class, so
                // observers of the base result receive the daily record page.
                _resultLiveData.value = result
            }
            result
        }
    }

    // 签到明细
    fun getSignDetail() {
        launchRequest(false, true) {
            val result = taskRepository.getSignDetail()
            withContext(Dispatchers.Main) {
                _signDetailResultLiveData.value = result
            }
            result
        }
    }

    // 签到状态
    fun getSignState() {
        launchRequest(false, true) {
            val result = taskRepository.getSignState()
            withContext(Dispatchers.Main) {
                _signStateLiveData.value = result
            }
            result
        }
    }

    fun getTaskAwardReceiveState() {
        launchRequest(false, true) {
            val result = taskRepository.getTaskAwardReceiveState()
            withContext(Dispatchers.Main) {
                _taskAwardReceiveStateLiveData.value = result
            }
            result
        }
    }

    //粉丝团任务记录
    fun getFansTaskFanRecord(taskId: Long) {
        launchRequest(false, true) {
            val result = taskRepository.getFansTaskFanRecord(taskId)
            withContext(Dispatchers.Main) {
                // The fan task record page goes straight into a public mutable holder, which
                // callers outside this class can also write.
                mFansTaskRecordDetailLiveData.value = result
            }
            result
        }
    }

    //粉丝团任务榜单
    fun getTaskTopFan(taskId: Long) {
        launchRequest(false, true) {
            val result = taskRepository.getTaskTopFan(taskId)
            withContext(Dispatchers.Main) {
                // The ranking page likewise goes into a public mutable holder rather than a
                // read-only view.
                mFansGroupTaskListLiveData.value = result
            }
            result
        }
    }

    //完成任务 上报结果
    fun reportTaskEveryDay(taskType: Long) {
        launchRequest(false, true) {
            val result = taskRepository.reportTaskEveryDay(taskType)
            withContext(Dispatchers.Main) {
                // Daily task reports and fan task reports use separate holders, so an observer of
                // one never receives the other's response.
                _reportTaskDailyLiveData.value = result
            }
            result
        }
    }

    //粉丝团任务 上报结果
    fun reportTaskFan(taskId: Long) {
        launchRequest(false, true) {
            val result = taskRepository.reportTaskFan(taskId)
            withContext(Dispatchers.Main) {
                _reportTaskFanLiveData.value = result
            }
            result
        }
    }
}
