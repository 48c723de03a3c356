/*
 * Checks and records a user's rights to view or download posts through PermissionRepository, with
 * each call running inside BaseViewModel's launchRequest. Screens observe three LiveData fields
 * for the results. A successful view check also updates the cached user's VIP flag. A successful
 * charged browse record updates the stored free-view count and posts a FreeCountChangeEvent on
 * EventBus so other screens can refresh it.
 */
package com.mivonex.gkd.permission

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.PermissionPostBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.FreeCountChangeEvent
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class PermissionViewModel : BaseViewModel<String>() {

    /**
     * Both checkPostCanView and checkVideoPostCanView feed this, but only the former attaches
     * postBean, so observers must allow a null postBean after video checks.
     */
    val viewPermissionLiveData: MutableLiveData<BaseResponse<PermissionResult>> by lazy {
        MutableLiveData<BaseResponse<PermissionResult>>()
    }

    val downloadPermissionLiveData: MutableLiveData<BaseResponse<PermissionResult>> by lazy {
        MutableLiveData<BaseResponse<PermissionResult>>()
    }

    val deductViewLiveData: MutableLiveData<BaseResponse<PermissionResult>> by lazy {
        MutableLiveData<BaseResponse<PermissionResult>>()
    }

    /**
     * Only checkPostCanView sets this, before its request starts, so it holds the last post asked
     * about even if that request fails.
     */
    var currentPost: RecommendBean.ListBean? = null
        private set
    private val permissionRepository: PermissionRepository by lazy {
        PermissionRepository()
    }

    /**
     * 帖子查看权限
     */
    fun checkPostCanView(bean: RecommendBean.ListBean) {
        currentPost = bean
        launchRequest(true, true, request = {
            val response = permissionRepository.checkPostCanView(bean.id, bean.type)
            if (response.isSuccess && response.data != null) {//更新用户的vip状态
                // Copies the server's VIP flag into the cached user; if no user is stored, the
                // safe call skips the update.
                AppPreferences.getUserBean()?.isVip = response.data!!.isVip
            }
            withContext(Dispatchers.Main) {
                // Setting the post on the main thread before publishing lets observers tell which
                // post this answer belongs to.
                response.data?.postBean = bean
                viewPermissionLiveData.value = response
            }
            response
        })
    }

    fun checkVideoPostCanView(id: Long, showLoading: Boolean = false, showError: Boolean = false) {
        launchRequest(showLoading, showError, request = {
            val response = permissionRepository.checkPostCanView(id, 3)
            if (response.isSuccess && response.data != null) {//更新用户的vip状态
                AppPreferences.getUserBean()?.isVip = response.data!!.isVip
            }
            withContext(Dispatchers.Main) {
                viewPermissionLiveData.value = response
            }
            response
        })
    }

    /**
     * 添加浏览记录
     */
    fun addBrowserRecord(bean: RecommendBean.ListBean) {
        // Only charged posts for a known non-VIP user are recorded; with no stored user the check
        // yields null, not false, so nothing is sent.
        if (bean.chargeType == 1 && AppPreferences.getUserBean()?.isVip == false) {//判断是否需要扣费
            // The response is later published with postValue from the request's thread even when
            // it failed, so deductViewLiveData observers must check isSuccess.
            launchRequest(false, true, request = {
                val response = permissionRepository.addBrowserRecord(PermissionPostBean(bean.id, bean.type))
                if (response.isSuccess && response.data != null) {
                    //更改当前帖子浏览状态
                    bean.hasDeductView = true
                    //更改用户的剩余浏览次数
                    if (AppPreferences.getUserBean() != null) {
                        // The server's leftTimes replaces the local count and is also the value
                        // carried by the event below.
                        AppPreferences.getUserBean()?.freeWatchTimes = response.data!!.leftTimes
                    }
                    //发出扣款事件
                    EventBus.getDefault().post(FreeCountChangeEvent(response.data!!.leftTimes))
                }
                deductViewLiveData.postValue(response)
                response
            })
        }
    }

    /**
     * 检测某个帖子是否可以下载
     */
    fun checkPostCanDownload(bean: RecommendBean.ListBean) {
        launchRequest(true, true, request = {
            val response = permissionRepository.checkPostCanDownload(bean.id, bean.type)
            withContext(Dispatchers.Main) {
                response.data?.postBean = bean
                downloadPermissionLiveData.value = response
            }
            response
        })
    }

    /**
     * 增加图片下载记录
     */
    fun addDownloadRecordForPicture(id: Long) {
        // Sends the fixed type 2, while the video record methods below send 3.
        launchRequest(false, true, request = {
            permissionRepository.addDownloadRecord(PermissionPostBean(id, 2))
        })
    }

    /**
     * Unlike addBrowserRecord, this makes no charge check and publishes no result; the response
     * only returns to launchRequest.
     */
    fun addVideoBrowserRecord(id: Long, showLoading: Boolean = false, showError: Boolean = false) {
        launchRequest(showLoading, showError, request = {
            permissionRepository.addBrowserRecord(PermissionPostBean(id, 3))
        })
    }

    /**
     * 增加下载记录
     */
    fun addDownloadRecord(id: Long) {
        launchRequest(false, true, request = {
            permissionRepository.addDownloadRecord(PermissionPostBean(id, 3))
        })
    }
}
