/*
 * Deletes a post through DeletePostRepository and publishes the outcome on _resultLiveData,
 * building a new BaseResponse whose data is the requested id, so observers learn which post was
 * targeted.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel

class DeletePostViewModel : BaseViewModel<Long>(){

    private val deletePostRepository: DeletePostRepository by lazy {
        DeletePostRepository()
    }

    fun deleteMyPost(id: Long?) {
        launchRequest(showLoading = true, handleError = true, request = {
            val response = deletePostRepository.deleteMyPost(id)
            val resultBean = BaseResponse(response.code, response.message, id, response.throwable)
            _resultLiveData.postValue(resultBean)
            resultBean
        })
    }
}
