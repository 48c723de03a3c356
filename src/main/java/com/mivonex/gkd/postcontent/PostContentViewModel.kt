/*
 * Loads a page of recommended posts and a single post's detail through PostContentRepository,
 * publishing each response to its own LiveData on the main thread and also returning it from the
 * launchRequest block.
 */
package com.mivonex.gkd.postcontent

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.RecommendBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostContentViewModel : BaseViewModel<TimeLinePage<RecommendBean.ListBean>>() {


    private val postRepository by lazy { PostContentRepository() }

    val postContentLiveData by lazy { MutableLiveData<BaseResponse<TimeLinePage<RecommendBean.ListBean>>>() }

    /**
     * The five arguments pass to the repository unchanged, and no loading indicator is requested,
     * unlike getPostDetail.
     */
    fun getRec(id: Long, flag: Int, topicId: String, userId: String, offset: Int) {
        launchRequest(showLoading = false, handleError = true) {
            val result = postRepository.getRec(id, flag, topicId, userId, offset)
            withContext(Dispatchers.Main) {
                // postValue still defers the update to a later main-loop pass even on the main
                // thread, whereas getPostDetail sets value immediately.
                postContentLiveData.postValue(result)
            }
            result
        }
    }

    val postDetailLiveData by lazy { MutableLiveData<BaseResponse<RecommendBean.ListBean>>() }

    fun getPostDetail(id: Long) {
        launchRequest(showLoading = true, handleError = true) {
            val result = postRepository.getPostDetail(id)
            withContext(Dispatchers.Main) {
                postDetailLiveData.value = result
            }
            result
        }
    }
}
