/*
 * Loads comments and replies through PostContentRepository on the IO dispatcher, keeps only
 * entries whose target type is 1, sets a cell type on each and wraps it in ComplexBean. The
 * filtered list goes into a TimeLinePage inside a new BaseResponse that keeps the original code,
 * message and throwable, and then to handleResponse. onCreate loads with the current timeline,
 * while onDestroy sets timeline to 0 and then loads again.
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
 * 评论的信息
 */
class CommentFeed : BaseTimeLineDataProvider<ComplexBean>() {

    private val postContentRepository by lazy { PostContentRepository() }

    private fun loadFeed() {

        lifecycleRef?.get()?.apply {
            coroutineScope.launch(Dispatchers.IO) {
                // With no cursor the coroutine ends before handleResponse is reached, so no page
                // is delivered.
                cursor ?: return@launch
                val response = postContentRepository.getUserComment(cursor!!, timeline)
                val list = arrayListOf<ComplexBean>()
                if (response.isSuccess) {
                    response.data?.list?.forEach {
                        val commentInfoBean = it.commentInfo
                        // A present commentInfo wins: if its targetType is not 1 the entry is
                        // dropped and replyInfo is never checked.
                        if (commentInfoBean != null) {
                            if (1 == commentInfoBean.targetType) {
                                //评论
                                commentInfoBean.cellType = 2
                                list.add(ComplexBean(0, it.commentInfo))
                            }
                        } else if (it.replyInfo != null) {
                            val replyInfoBean = it.replyInfo
                            if (replyInfoBean != null && 1 == replyInfoBean.targetType) {
                                //回复
                                replyInfoBean.cellType = 3
                                list.add(ComplexBean(0, it.replyInfo))
                            }
                        }
                    }
                }
                // On failure the list stays empty but a page is still sent, with hasNext and
                // timeline null when data is null.
                val changePage =
                    TimeLinePage(
                        response.data?.hasNext, list, response.data?.timeline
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
