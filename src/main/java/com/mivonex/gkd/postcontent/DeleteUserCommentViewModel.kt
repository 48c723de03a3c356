/*
 * Deletes comments and replies through DeleteCommentRepository, overwriting each response's data
 * with the requested id before posting it. Comment results go to _resultLiveData, reply results to
 * deleteReplyLiveData.
 */
package com.mivonex.gkd.postcontent

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel

class DeleteUserCommentViewModel : BaseViewModel<Long>() {

    private val deleteCommentRepository by lazy { DeleteCommentRepository()  }
    val deleteReplyLiveData by lazy { MutableLiveData<BaseResponse<Long>>() }


    /**
     * The id is posted whatever the response code, so observers must check the response before
     * removing the item.
     */
    fun deleteComment(id: Long?) {
        launchRequest(showLoading = true, handleError = true, request = {
            val response = deleteCommentRepository.deleteComment(id)
            response.data = id
            _resultLiveData.postValue(response)
            response
        })
    }

    fun deleteReply(id: Long?) {
        launchRequest(showLoading = true, handleError = true, request = {
            val response = deleteCommentRepository.deleteReply(id)
            response.data = id
            deleteReplyLiveData.postValue(response)
            response
        })
    }

}
