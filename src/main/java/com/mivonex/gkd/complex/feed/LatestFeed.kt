/*
 * Requests history posts by timeline alone, with no cursor check, and wraps each returned entry in
 * ComplexBean as it is. The response is rebuilt around a TimeLinePage, so handleResponse receives
 * the list together with the original code, message and throwable. onDestroy sets timeline to 0
 * before loading again.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 最近看过的帖子请求
 */
class LatestFeed : BaseTimeLineDataProvider<ComplexBean>() {

    private val postContentRepository by lazy { PostContentRepository() }

    private fun loadFeed() {
        // If lifecycleRef is null or its lifecycle has been collected, no request is made; the
        // launch uses that lifecycle's coroutineScope, which androidx cancels when the lifecycle
        // is destroyed.
        lifecycleRef?.get()?.apply {
            coroutineScope.launch(Dispatchers.IO) {
                val response = postContentRepository.requestHistoryPost(timeline)
                val list = arrayListOf<ComplexBean>()
                if (response.isSuccess) {
                    response.data?.list?.forEach {
                        list.add(ComplexBean(0, it))
                    }
                }
                val changePage =
                    TimeLinePage(
                        response.data?.hasNext,
                        list,
                        response.data?.timeline
                    )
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
