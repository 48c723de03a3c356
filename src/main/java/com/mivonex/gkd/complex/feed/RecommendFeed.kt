/*
 * Builds one page of the recommendation feed as ComplexBean items and passes it to handleResponse
 * from a coroutine on the lifecycle owner's scope. On the first page (timeline 0), a navigation
 * request adds header items in a fixed order: banners, the top-10 list, then one item per
 * recommended area, each only when its list is non-empty. The recommended creators from that
 * response go after the first video, or at the end when there is no second video. Status, hasNext
 * and the next timeline come from the video request.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.NavigationBean
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecommendFeed : BaseTimeLineDataProvider<ComplexBean>() {

    private val postContentRepository by lazy {
        PostContentRepository()
    }

    override fun onCreate() {
        loadFeed()
    }

    override fun onDestroy() {
        timeline = 0
        loadFeed()
    }

    private fun loadFeed() {
        lifecycleRef?.get()?.coroutineScope?.launch(Dispatchers.Main) {
            var recommendUp: NavigationBean.RecommendUp? = null
            val list = ArrayList<ComplexBean>()
            if (timeline == 0L) {
                // A failed navigation request is not reported; the page simply has no header items
                // or creator row.
                val navigationResponse = postContentRepository.getNavigation(token)
                if (navigationResponse.isSuccess && navigationResponse != null) {
                    navigationResponse.data?.apply {
                        bannerList?.apply {
                            if (this.isNotEmpty())
                                list.add(
                                    ComplexBean(
                                        complexType = 3,
                                        bannerList = bannerList,
                                    )
                                )
                        }
                        hotTop10List?.apply {
                            if (this.isNotEmpty())
                                list.add(
                                    ComplexBean(
                                        complexType = 1,
                                        top10 = hotTop10List,
                                    )
                                )
                        }
                        recommendedAreaList?.apply {
                            if (this.isNotEmpty()) {
                                // Each recommended area becomes its own item, so three areas add
                                // three beans.
                                recommendedAreaList?.forEach {
                                    list.add(
                                        ComplexBean(
                                            complexType = 2,
                                            recommendAreas = it,
                                        )
                                    )
                                }
                            }
                        }
                        // recommendUp stays null unless the creator list has at least one entry,
                        // which keeps an empty creator row out of the page.
                        recommendedUp?.apply {
                            if (this.userPlaces?.isNotEmpty() == true) recommendUp =
                                recommendedUp
                        }

                    }
                }
            }
            // Requested for every page, including the first, with the current timeline as the
            // cursor and the same token as the navigation call.
            val response = postContentRepository.getLinkKeyVideo(token, timeline)
            if (response.isSuccess) {
                response.data?.list?.forEachIndexed { index, linkVideo ->
                    // The recommended creators go after the first video
                    if (index == 1 && recommendUp != null) {
                        list.add(
                            ComplexBean(
                                complexType = 5,
                                hotAuthorOnly = recommendUp,
                            )
                        )
                        // Cleared so that the trailing check below does not add the creator row a
                        // second time.
                        recommendUp = null
                    }
                    list.add(
                        ComplexBean(
                            0,
                            linkVideo,
                        )
                    )
                }
            }
            // Reached with a non-null recommendUp when the video request failed or returned fewer
            // than two videos; for example, one video gives the headers, video 0, then the creator
            // row.
            if (recommendUp!=null){
                list.add(
                    ComplexBean(
                        complexType = 5,
                        hotAuthorOnly = recommendUp,
                    )
                )
            }

            // hasNext and timeline are null when the video response carries no data, even if
            // header items were built.
            val page = TimeLinePage(
                hasNext = response.data?.hasNext, list = list, timeline = response.data?.timeline
            )
            val newResponse = BaseResponse<TimeLinePage<ComplexBean>>(
                response.code, response.message, page, response.throwable
            )
            handleResponse(newResponse)
        }
    }
}
