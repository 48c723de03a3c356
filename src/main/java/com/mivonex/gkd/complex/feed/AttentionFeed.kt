/*
 * Builds one page of the followed-posts feed as ComplexBean items and passes it to handleResponse
 * from a coroutine on the lifecycle owner's scope. On the first page (timeline 0) it also fetches
 * hot creators. These are either inserted as one creator row after the first followed post or,
 * when no followed posts come back, listed as recommendations instead. Page status, hasNext and
 * the next timeline always come from the followed-posts request.
 */
package com.mivonex.gkd.complex.feed

import androidx.lifecycle.coroutineScope
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.HotAttentionBean
import com.mivonex.gkd.bean.home.NavigationBean
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.postcontent.PostContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttentionFeed : BaseTimeLineDataProvider<ComplexBean>() {
    private val postContentRepository by lazy {
        PostContentRepository()
    }
    /**
     * Becomes true once any followed post has been added to a page; nothing in this class sets it
     * back to false.
     */
    var loaded = false
    override fun onCreate() {
        loadFeed()
    }

    override fun onDestroy() {
        timeline = 0
        loadFeed()
    }

    private fun loadFeed() {
        // The load runs only when lifecycleRef yields a live owner; otherwise no request is made and
        // handleResponse is never called.
        lifecycleRef?.get()?.coroutineScope?.launch(Dispatchers.Main) {
            val list = ArrayList<ComplexBean>()
            var hotResponse: BaseResponse<List<HotAttentionBean>>? = null
            // Hot creators are fetched only when timeline is 0, so later pages get neither the
            // creator row nor the fallback list.
            if (timeline == 0L) {
                hotResponse = postContentRepository.getHotAttention()
            }
            val response = postContentRepository.getAttentionList(timeline)
            if (response.isSuccess) {
                // Example with three posts and successful hot creators: the list becomes post 0,
                // the creator row, post 1, post 2. With a single post, index 1 never occurs, so no
                // creator row is added, and the fallback below is skipped because the list is not
                // empty.
                response.data?.list?.forEachIndexed { index, attentionBean ->
                    // The recommended creators go after the first followed post
                    if (index == 1 && hotResponse?.isSuccess == true) {
                        // Hot entries without a userCreatorVO are dropped; if none remain, no
                        // creator row is added.
                        hotResponse?.data?.mapNotNull {
                            it?.userCreatorVO
                        }?.apply users@{
                            if (this.isNotEmpty()) {
                                list.add(
                                    ComplexBean(
                                        complexType = 5,
                                        hotAuthorOnly = NavigationBean.RecommendUp().apply {
                                            userPlaces = ArrayList(this@users)
                                        },
                                    )
                                )
                            }

                        }
                        // Clearing it marks the hot data as used, so the fallback below cannot
                        // list it again.
                        hotResponse = null
                    }
                    loaded =true
                    list.add(
                        ComplexBean(
                            0,
                            attentionBean,
                        )
                    )
                }
            }
            //如果关注的人没有发帖, 则使用推荐
            if (list.isEmpty() && hotResponse?.isSuccess == true) {
                // Only the first recommended entry gets the hotTitle; for example, three hot
                // entries give three complexType 4 beans, and only the first is titled.
                var show = true
                hotResponse?.data?.forEach {
                    if (show) {
                        it.hotTitle = "推荐贴主"
                        list.add(
                            ComplexBean(
                                complexType = 4,
                                hotRecommend = it
                            )
                        )
                        show = false
                    } else {
                        list.add(
                            ComplexBean(
                                complexType = 4,
                                hotRecommend = it
                            )
                        )
                    }
                }
            }

            val page =
                TimeLinePage(hasNext = response.data?.hasNext, list = list, timeline = response.data?.timeline)

            // A failed hot-creator request does not change the reported status; it only leaves out
            // the creator items.
            val newResponse = BaseResponse<TimeLinePage<ComplexBean>>(
                response.code, response.message, page, response.throwable
            )
            handleResponse(newResponse)
        }


    }
}
