/*
 * Loads the posts returned by requestUserAddEyePost, starting from cursor and the current
 * timeline, and wraps each entry's postVO in ComplexBean. The list is passed to handleResponse as
 * a TimeLinePage inside a rebuilt BaseResponse. onCreate loads with the current timeline, and
 * onDestroy sets timeline to 0 and loads again.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EyePostFeed : BaseTimeLineDataProvider<ComplexBean>() {

    private val postContentRepository by lazy { PostContentRepository() }

    private fun loadFeed() {
        lifecycleRef?.get()?.apply {
            // The cursor is read before launching, so with no cursor nothing is launched and
            // handleResponse is not called.
            val lastEyePostId = cursor ?: return@apply
            coroutineScope.launch(Dispatchers.IO) {
                val response =
                    postContentRepository.requestUserAddEyePost(lastEyePostId, timeline)
                val list = arrayListOf<ComplexBean>()
                if (response.isSuccess) {
                    response.data?.list?.forEach {
                        list.add(ComplexBean(0, it.postVO))
                    }
                }
                val changePage =
                    TimeLinePage(
                        response.data?.hasNext, list, response.data?.timeline
                    )
                // Code, message and throwable are copied unchanged, so a failed request still
                // reaches handleResponse with an empty list.
                val changResponse = BaseResponse(
                    response.code,
                    response.message,
                    changePage,
                    response.throwable
                )
                handleResponse(changResponse)
            }
        }
    }

    override fun onDestroy() {
        timeline = 0
        loadFeed()
    }

    override fun onCreate() {
        loadFeed()
    }
}
