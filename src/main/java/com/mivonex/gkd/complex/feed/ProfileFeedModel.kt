/*
 * Fetches a user's posts by userId through getPostListByTag on an IO coroutine in the lifecycle
 * scope held by lifecycleRef, wraps each post as a ComplexBean of kind 0 and passes the page to
 * handleResponse. The inherited timeline field is the cursor; onDestroy sets it to 0 before
 * fetching again.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFeedModel(private val userId: String): BaseTimeLineDataProvider<ComplexBean>() {
    private val postContentRepository by lazy { PostContentRepository() }

    // Loads the next page
    override fun onCreate() {
        load()
    }

    // Reloads from the start of the timeline
    override fun onDestroy() {
        timeline = 0
        load()
    }

    private fun load() {
        lifecycleRef?.get()?.apply {
            coroutineScope.launch(Dispatchers.IO) {
                // token?.toLong() gives null for a null token and throws NumberFormatException for
                // a non-numeric one.
                val result = postContentRepository.getPostListByTag(token?.toLong(), userId, timeline)
                val data = arrayListOf<ComplexBean>()
                if (result.isSuccess) {
                    result.data?.list?.forEach {
                        data.add(ComplexBean(0, it))
                    }
                }

                // hasNext and timeline are null when the response carries no data.
                handleResponse(BaseResponse(result.code, result.message, TimeLinePage(hasNext = result.data?.hasNext, list = data, result.data?.timeline), result.throwable))
            }
        }
    }

    companion object
}
