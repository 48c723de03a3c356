/*
 * Sends upper-status, application, fans-group and profit requests through UpperRepository and
 * publishes each BaseResponse to the LiveData kept for that call. Every public method runs the
 * same steps inside the base class's launchRequest. It calls the repository, switches to
 * Dispatchers.Main to set its LiveData, and then returns the same response as the block's result.
 * The repository and every LiveData are created lazily on first access. After that, one instance
 * of each is shared by all later calls on this ViewModel.
 */
package com.mivonex.gkd.ui.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.my.ProfitAllBean
import com.mivonex.gkd.bean.my.ProfitMonthDetailBean
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean
import com.mivonex.gkd.bean.upper.FansGroupMemberItemBean
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsBean
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.bean.upper.UpperStatusBean
import com.mivonex.gkd.ui.my.repository.UpperRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpperViewModel : BaseViewModel<UpperStatusBean>() {
    /**
     * Built on the first request and then reused by every method below.
     */
    private val upperRepository by lazy { UpperRepository() }

    /**
     * Holds only the latest response, because each getUpperStatus call replaces the previous value
     * rather than queuing it.
     */
    val mUpperStatusLiveData by lazy {
        MutableLiveData<BaseResponse<UpperStatusBean>>()
    }

    /**
     * Written only by postUpperApply, so observers can tie any value here to an application
     * submission.
     */
    val mResultLiveData by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    /**
     * Holds a single page at a time, because each getFansGroupMemberList call overwrites it.
     * Observers that show a growing list have to merge the pages themselves.
     */
    val mFansGroupMemberLiveData by lazy {
        MutableLiveData<BaseResponse<TimeLinePage<FansGroupMemberItemBean>>>()
    }

    val mFansGroupInfoLiveData by lazy {
        MutableLiveData<BaseResponse<FansGroupCheckResultBean>>()
    }

    val mMineJoinedFansGroupInfoLiveData by lazy {
        MutableLiveData<BaseResponse<MineJoinedFansGroupsBean>>()
    }

    val mProfitMonthDetailLiveData by lazy {
        MutableLiveData<BaseResponse<ProfitMonthDetailBean>>()
    }

    val mProfitAllLiveData by lazy {
        MutableLiveData<BaseResponse<ProfitAllBean>>()
    }

    fun getProfitAll() {
        launchRequest(true, true) {
            val getProfitAll = upperRepository.getProfitAll()
            // LiveData.value may only be set on the main thread, so the response is assigned
            // inside Dispatchers.Main before the block finishes.
            withContext(Dispatchers.Main) {
                mProfitAllLiveData.value = getProfitAll
            }
            // Returning the response also hands it to launchRequest, so the base class gets the
            // same object that observers receive.
            getProfitAll
        }
    }

    fun getUpperStatus() {
        launchRequest(true, true) {
            val upperStatus = upperRepository.getUpperStatus()
            withContext(Dispatchers.Main) {
                mUpperStatusLiveData.value = upperStatus
            }
            upperStatus
        }
    }

    fun postUpperApply(postUpperApplyPostBean: UpperApplyPostV2Bean) {
        launchRequest(true, true) {
            val baseResponse = upperRepository.postUpperApply(postUpperApplyPostBean)
            withContext(Dispatchers.Main) {
                mResultLiveData.value = baseResponse
            }
            baseResponse
        }
    }

    fun getFansGroupMemberList(groupId: Long, pageNum: Long) {
        // The first launchRequest flag is false here and in getMineJoinedFansGroupInfo, while the
        // other methods pass true.
        launchRequest(false, true) {
            val fansGroupMemberList =
                upperRepository.getFansGroupMemberList(groupId, pageNum)
            withContext(Dispatchers.Main) {
                mFansGroupMemberLiveData.value = fansGroupMemberList
            }
            fansGroupMemberList
        }
    }

    fun postFansGroupInfo(postFansGroupCheckBodyBean: FansGroupCheckBodyBean) {
        launchRequest(true, true) {
            val baseResponse = upperRepository.postFansGroupInfo(postFansGroupCheckBodyBean)
            withContext(Dispatchers.Main) {
                mFansGroupInfoLiveData.value = baseResponse
            }
            baseResponse
        }
    }

    fun getMineJoinedFansGroupInfo(groupId: Long) {
        launchRequest(false, true) {
            val mineJoinedFansGroupInfo = upperRepository.getMineJoinedFansGroupInfo(groupId)
            withContext(Dispatchers.Main) {
                mMineJoinedFansGroupInfoLiveData.value = mineJoinedFansGroupInfo
            }
            mineJoinedFansGroupInfo
        }
    }

    /**
     * sData and eData go to the repository unchanged, with no format or range check in this
     * method.
     */
    fun getProfitMonthDetail(sData: String, eData: String) {
        launchRequest(true, true) {
            val profitMonthDetail = upperRepository.getProfitMonthDetail(sData, eData)
            withContext(Dispatchers.Main) {
                mProfitMonthDetailLiveData.value = profitMonthDetail
            }
            profitMonthDetail
        }
    }
}
