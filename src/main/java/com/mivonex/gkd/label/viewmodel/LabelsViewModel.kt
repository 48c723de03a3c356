/*
 * Loads a tag's detail and a page of its video feed, each through its own repository inside
 * launchRequest, and puts each response into a lazily created LiveData on the main dispatcher.
 * Callers observe the LiveData from the getters, then call the matching load method, and each load
 * replaces the previous value.
 */
package com.mivonex.gkd.label.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.TagVO
import com.mivonex.gkd.label.repository.LabelsRepository
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LabelsViewModel : BaseViewModel<TagVO>() {

    private val upperRepository by lazy { LabelsRepository() }
    private val mLabelDetailLiveData by lazy { MutableLiveData<BaseResponse<TagVO>>() }

    private val smallVideoRepository by lazy { PostContentRepository() }
    private val mSmallVideDetailLiveData by lazy { MutableLiveData<BaseResponse<TimeLinePage<RecommendBean.ListBean>>>() }

    fun getLabelDetail(tabId: Long){
        launchRequest(false, true) {
            val baseResponse = upperRepository.getLabelDetail(tabId)
            // LiveData.value may only be set on the main thread, so the assignment switches
            // dispatchers instead of using postValue.
            withContext(Dispatchers.Main){
                mLabelDetailLiveData.value = baseResponse
            }
            // The response is also returned as the result of the launchRequest block.
            baseResponse
        }
    }

    fun getLabelDetailLiveData(): MutableLiveData<BaseResponse<TagVO>>{
        return mLabelDetailLiveData
    }


    //获取视频流
    fun getSmallVideoList(id : Long, sort : String, lastId : Long){
        launchRequest(false, true) {
            // lastId is passed straight through, so the caller keeps track of the paging position.
            val baseResponse = smallVideoRepository.getSmallVideoList(id, sort, lastId)
            withContext(Dispatchers.Main){
                mSmallVideDetailLiveData.value = baseResponse
            }
            baseResponse
        }
    }

    fun getSmallVideoListLiveData(): MutableLiveData<BaseResponse<TimeLinePage<RecommendBean.ListBean>>>{
        return mSmallVideDetailLiveData
    }

}
