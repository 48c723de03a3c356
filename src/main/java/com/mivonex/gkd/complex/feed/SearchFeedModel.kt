/*
 * Runs post searches page by page on an IO coroutine in the lifecycle scope held by lifecycleRef
 * and passes the results to handleResponse. When type is 1, user and topic blocks come before the
 * posts. page is the cursor: onCreate increments it before searching, onDestroy sets it to 1, and
 * a successful response that carries a page replaces it. type is public and is read when each
 * search starts.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchFeedModel(): BaseTimeLineDataProvider<ComplexBean>() {
    private val postContentRepository by lazy { PostContentRepository() }

    var type = 1

    var page = 1

    // Loads the next page of search results
    override fun onCreate() {
        // Example: with page at 1, this sends page 2; if the response reports page 2 it stays 2,
        // and if no page comes back it also stays 2.
        page++
        search()
    }

    // Reloads from the first page
    override fun onDestroy() {
        page = 1
        search()
    }

    private fun search() {
        lifecycleRef?.get()?.apply {
            coroutineScope.launch(Dispatchers.IO) {
                // A null token is sent as an empty string.
                val result = postContentRepository.requestSearchPost(token ?: "", page, type)
                val data = arrayListOf<ComplexBean>()
                if (result.isSuccess) {
                    // Users and topics are only shown on the first page
                    if (type == 1) {
                        result.data?.list?.let { content ->
                            if (!content.userList.isNullOrEmpty()) {
                                // Each non-empty list becomes a single ComplexBean, users (6)
                                // before topics (7), both ahead of the posts.
                                data.add(ComplexBean(6, searchUsers = content.userList))
                            }
                            if (!content.topicList.isNullOrEmpty()) {
                                data.add(ComplexBean(7, searchTopics = content.topicList))
                            }
                        }
                    }

                    result.data?.list?.postList?.forEach {
                        data.add(ComplexBean(0, it))
                    }

                    result.data?.page?.let {
                        page = it
                    }
                }

                // hasNext becomes 1 only when the response says true, and 0 when it is false or
                // null; timeline is always 0L because this feed pages by page.
                handleResponse(BaseResponse(result.code, result.message, TimeLinePage(hasNext = if (result.data?.hasNext == true) 1 else 0, list = data, timeline = 0L), result.throwable))
            }
        }
    }

    companion object
}
