/*
 * Loads recommended dynamic posts page by page and hands them to the base handler as a timeline
 * page. onCreate advances to the next page and reuses the recommended user ids from the previous
 * reply. onDestroy resets the page and timeline so the load starts over. Both callbacks do nothing
 * until canLoad is set, and each load runs on the IO dispatcher in the lifecycle's coroutine
 * scope.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.ui.dynamic.repository.DynamicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DynamicRecommendProvider : BaseTimeLineDataProvider<ComplexBean>() {

    private val dynamicRepository by lazy {
        DynamicRepository()
    }

    var hasMore: Boolean = false
    var canLoad = false
    var hasData = false
    var userIds = ArrayList<String>()
    var recommendUserIds = ArrayList<String>()

    var page = 1

    override fun onCreate() {
        if (canLoad) {
            page++
            timeline++
            if (recommendUserIds.size > 0) {
                userIds = recommendUserIds
            }
            loadRecommends()
        }
    }

    override fun onDestroy() {
        if (canLoad) {
            page = 1
            timeline = 0L
            loadRecommends()
        }
    }

    private fun loadRecommends() {
        lifecycleRef?.get()?.coroutineScope?.launch(Dispatchers.IO) {
            val result = dynamicRepository.getDynamicRecommendPost(userIds, page)
            val complexList = ArrayList<ComplexBean>()
            if (result.isSuccess && result.data != null) {
                result.data?.recommendUserIdList?.let {
                    recommendUserIds = it
                }
                hasData = recommendUserIds.size > 0
                result.data?.pageVO?.list?.forEach {
                    // Each post carries the current hasMore value and whether any recommended
                    // users came back.
                    val temp = ComplexBean(0, it, hasFocusUserData = hasMore, isRecommendList = hasData)
                    complexList.add(temp)
                }
                // The page reported by the server overrides the local counter.
                result.data?.pageVO?.page?.let { page = it }
            }
            // 1 while the returned page does not exceed the page count, else 0
            val more = if (result?.data?.pageVO?.page == null || result?.data?.pageVO?.pages == null) 0 else {
                // For example, page 3 of 3 gives 1, while page 4 of 3 gives 0.
                if (result?.data?.pageVO?.page!! <= result?.data?.pageVO?.pages!!) 1 else 0
            }
            handleResponse(BaseResponse(result.code, result.message, TimeLinePage(more, complexList, timeline), result.throwable))
        }
    }
}
