/*
 * Loads a video feed page, a single post's detail and a feedback submission through a lazily
 * created repository, posting each result to LiveData on the main thread. Each request runs inside
 * the base class's launchRequest. Feed pages go to the inherited _resultLiveData, while detail and
 * feedback results have their own LiveData. The loading flag is raised before a feed request and
 * lowered only after its result has been posted.
 */
package com.mivonex.gkd.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.FeedBackBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoViewModel : BaseViewModel<TimeLinePage<RecommendBean.ListBean>>() {
    //上拉加载标志
    var loading = false

    private val postContentRepository: PostContentRepository by lazy {
        PostContentRepository()
    }

    private val _postDetailLiveData: MutableLiveData<BaseResponse<RecommendBean.ListBean>> by lazy {
        MutableLiveData()
    }

    private val _feedbackLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData()
    }

    /**
     * Observers get read-only views, and only this class writes the backing MutableLiveData.
     */
    val feedbackResult: LiveData<BaseResponse<String>> = _feedbackLiveData

    val postDetailResult: LiveData<BaseResponse<RecommendBean.ListBean>> = _postDetailLiveData

    fun getVideoList(id: Long) {
        loading = true
        launchRequest(false, true) {
            //网络请求
            val result = postContentRepository.getDiscoverVideo(id)
            //下面这句话指定在主线程中执行LiveData
            withContext(Dispatchers.Main) {
                //将值赋给LiveData
                _resultLiveData.value = result

                // Cleared after the value is set, so a caller checking loading sees false only
                // once the new page is on _resultLiveData.
                loading = false
            }
            // The block's value is also handed back to launchRequest.
            result
        }
    }

    fun getPostDetail(pid: Long) {
        launchRequest(true, true) {
            //网络请求
            val result = postContentRepository.getPostDetail(pid)
            //下面这句话指定在主线程中执行LiveData
            withContext(Dispatchers.Main) {
                //将值赋给LiveData
                _postDetailLiveData.value = result

            }
            result
        }
    }

    fun feedback(bean: FeedBackBean) {
        launchRequest(true, true) {
            //网络请求
            val result = postContentRepository.feedback(bean)
            //下面这句话指定在主线程中执行LiveData
            withContext(Dispatchers.Main) {
                //将值赋给LiveData
                _feedbackLiveData.value = result

            }
            result
        }
    }


}
