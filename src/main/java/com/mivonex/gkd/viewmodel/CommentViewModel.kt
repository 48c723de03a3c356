/*
 * Loads a comment's detail, a paged comment list and a paged reply list through CommentRepository,
 * and publishes each result to its own LiveData. Both list loaders share one highlight rule. The
 * highlighted item is taken out of whatever page arrives. On page 1 only, it is fetched on its
 * own, flagged and put first, and highlightLiveData signals that it was placed.
 */
package com.mivonex.gkd.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.comment.CommentListBean
import com.mivonex.gkd.repository.CommentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 评论
 */
class CommentViewModel : BaseViewModel<CommentList>() {
    private val appRepository by lazy { CommentRepository() }
    val resultRePlyListLiveData by lazy {
        MutableLiveData<BaseResponse<CommentListBean>>()
    }
    val resultCommentListLiveData by lazy {
        MutableLiveData<BaseResponse<CommentListBean>>()
    }
    /**
     * Only ever posted true, and only when a highlighted item was put at the top of page 1;
     * nothing here resets it.
     */
    val highlightLiveData by lazy { MutableLiveData<Boolean>() }


    /**
     * 获取评论详情
     */
    fun getCommentDetail(id: Long?) {
        launchRequest(showLoading = true, handleError = true) {
            appRepository.getCommentDetail(id).apply {
                // The detail response goes unchanged to the base class's LiveData, not to either
                // list LiveData.
                _resultLiveData.postValue(this)
            }
        }
    }

    fun getCommentList(id: Long?, pageSize: Int, page: Int, highlightId: Long? = null) {
        launchRequest(showLoading = true, handleError = true) {
            appRepository.getCommentList(id, pageSize, page).apply {
                // A null or non-positive id skips all highlight work, so the page is published as
                // fetched.
                if (highlightId != null && highlightId > 0) {
                    if (isSuccess) {
                        val list = data?.list
                        if (list != null && list.isNotEmpty()) {
                            // Only the first match is removed, and the break ends the loop right
                            // after the list changes. The item is removed on every page, so it
                            // cannot show twice after page 1 has put it on top.
                            for (item in list) {
                                if (item.id == highlightId) {
                                    list.remove(item)
                                    break
                                }
                            }
                        }
                    }
                    // Example: page 1 returns [5, 7, 9] with highlightId 7. After removal it is
                    // [5, 9], and inserting the separately fetched 7 gives [7, 5, 9].
                    if (page == 1) {
                        val comment = appRepository.getCommentDetailById(highlightId)
                        if (comment.isSuccess && comment.data != null) {
                            comment.data?.isHighlight = true
                            // If the list request failed or has no list, the fetched item is
                            // dropped and no highlight signal is sent.
                            if (isSuccess && data?.list != null) {
                                comment.data?.let { data?.list?.add(0, it) }
                                highlightLiveData.postValue(true)
                            }
                        }
                    }
                }
                // Set on the main thread whether or not the request succeeded, so observers also
                // receive failures.
                withContext(Dispatchers.Main) {
                    resultCommentListLiveData.value = this@apply
                }
            }
        }
    }

    /**
     * Same highlight handling as getCommentList, but it uses the reply endpoints and delivers to
     * resultRePlyListLiveData.
     */
    fun getRePlyList(id: Long?, pageSize: Int, page: Int, highlightId: Long? = null) {
        launchRequest(showLoading = true, handleError = true) {
            appRepository.getRePlyList(id, pageSize, page).apply {
                if (highlightId != null && highlightId > 0) {
                    if (isSuccess) {
                        val list = data?.list
                        if (list != null && list.isNotEmpty()) {
                            for (item in list) {
                                if (item.id == highlightId) {
                                    list.remove(item)
                                    break
                                }
                            }
                        }
                    }
                    if (page == 1) {
                        val comment = appRepository.getReplyById(highlightId)
                        if (comment.isSuccess && comment.data != null) {
                            comment.data?.isHighlight = true
                            if (isSuccess && data?.list != null) {
                                comment.data?.let { data?.list?.add(0, it) }
                                highlightLiveData.postValue(true)
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    resultRePlyListLiveData.value = this@apply
                }
            }
        }
    }
}
