/*
 * Merges a successful timeline page into the inherited item list and publishes it on the main
 * thread. A failed or empty response is posted as an error instead.
 */
package com.mivonex.gkd.complex.feed

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.ErrorBean
import com.mivonex.gkd.base.TimeLinePage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseTimeLineDataProvider<T> : TimelineViewModel<T>() {

    var timeline = 0L
    suspend fun handleResponse(response: BaseResponse<TimeLinePage<T>>) {
        if (response.isSuccess && response.data != null) {
            // A zero timeline means a fresh load, so the previous items are dropped
            if (timeline == 0L) items.clear()
            response.data?.list?.let { items.addAll(it) }
            // If the page carries no timeline value, the current cursor is kept.
            timeline = response.data?.timeline ?: timeline
            withContext(Dispatchers.Main) {
                responseLiveData.value = response.data
            }
        } else {
            errorLiveData.postValue(ErrorBean(response.code, response.message, response.throwable))
        }
    }
}
