/*
 * Fetches a page of posts for one feed type on an IO coroutine in the lifecycle scope held by
 * lifecycleRef, wraps each post as a ComplexBean of kind 0 and hands the page to handleResponse.
 * The paging position is the inherited timeline field, which onDestroy sets to 0 before fetching
 * again.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DynamicFeedModel(val feedType: String): BaseTimeLineDataProvider<ComplexBean>() {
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
        // If lifecycleRef is null or its referent is gone, no request runs and handleResponse is
        // never called.
        lifecycleRef?.get()?.apply {
            coroutineScope.launch(Dispatchers.IO) {
                // Only the exact string DYNAMIC selects the dynamic endpoint; every other feedType
                // goes to getPostListByTopic.
                val result = if (feedType == "DYNAMIC") {
                    postContentRepository.getDynamicPostListByTopic(token?.toLong(), timeline, feedType)
                } else {
                    postContentRepository.getPostListByTopic(token?.toLong(), timeline, feedType)
                }
                val data = arrayListOf<ComplexBean>()
                // On failure the list stays empty, but code, message and throwable still reach
                // handleResponse.
                if (result.isSuccess) {
                    result.data?.list?.forEach {
                        data.add(ComplexBean(0, it))
                    }
                }

                handleResponse(BaseResponse(result.code, result.message, TimeLinePage(hasNext = result.data?.hasNext, list = data, result.data?.timeline), result.throwable))
            }
        }
    }

    companion object
}
