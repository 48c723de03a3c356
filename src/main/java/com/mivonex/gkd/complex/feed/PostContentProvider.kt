/*
 * Loads paid fans-group posts as one unpaged list and passes them to the base handler. Both
 * lifecycle callbacks run the same load. onDestroy first resets the timeline, so the handler
 * clears the existing items before adding the new ones.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PostContentProvider : BaseTimeLineDataProvider<ComplexBean>() {

    private val postContentRepository by lazy {
        PostContentRepository()
    }

    override fun onCreate() {
        loadPosts()
    }

    override fun onDestroy() {
        timeline = 0L
        loadPosts()
    }

    private fun loadPosts() {
        lifecycleRef?.get()?.coroutineScope?.launch(Dispatchers.IO) {
            val result = postContentRepository.getFansGroupPostPay()
            val temp = ArrayList<ComplexBean>()

            if (result.isSuccess && result.data != null) {
                // Each returned item is wrapped in a ComplexBean. On failure the list stays empty
                // and only the error is reported.
                val t = result.data as ArrayList<RecommendBean.ListBean>?
                t?.forEach {
                    temp.add(ComplexBean(0, it))
                }
            }

            // The page always reports no more data. Passing 0L as its timeline also resets the
            // cursor, so every later load replaces the items instead of appending to them.
            handleResponse(
                BaseResponse(
                    result.code, result.message,
                    TimeLinePage(0, temp, 0L), result.throwable
                )
            )
        }
    }
}
