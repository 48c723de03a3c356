/*
 * Fetches a page of user posts on an IO coroutine and passes it to the base provider's
 * handleResponse as ComplexBean items. Both onCreate and onDestroy trigger loadPages, which reads
 * the cursor and timeline from the base class.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimelinePageLoader(val pageType: Int) : BaseTimeLineDataProvider<ComplexBean>() {

    companion object

    private val postContentRepository: PostContentRepository by lazy {
        PostContentRepository()
    }

    override fun onCreate() {
        loadPages()
    }

    override fun onDestroy() {
        // Resetting timeline first means the reload below is requested with timeline 0.
        timeline = 0L
        loadPages()
    }

    private fun loadPages() {
        // Nothing is loaded when the lifecycle reference, its owner or the cursor is null; the
        // coroutine runs in that owner's lifecycle scope.
        getLifecycleRef()?.get()?.run {
            getCursor()?.let {
                coroutineScope.launch(Dispatchers.IO) {
                    val response = postContentRepository.requestUserPost(it.toLong(), pageType, timeline)
                    // Wrap each post in a ComplexBean, keeping the paging info of the original response
                    val list = ArrayList<ComplexBean>()
                    if (response.isSuccess) {
                        if (response.data?.list != null) {
                            response.data?.list?.forEach { bean ->
                                list.add(ComplexBean(0, bean))
                            }
                        }
                    }
                    // A page is always built, with an empty list when the request fails or data is
                    // null, so handleResponse still gets the code, message and throwable.
                    val page = TimeLinePage(response.data?.hasNext, list, response.data?.timeline)
                    handleResponse(BaseResponse(response.code, response.message, page, response.throwable))
                }
            }
        }
    }
}
