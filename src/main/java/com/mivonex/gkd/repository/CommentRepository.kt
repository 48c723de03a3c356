/*
 * Fetches comment data from UserApi. Single items are looked up by post, comment or reply id and
 * come back as CommentList. Paged comment or reply lists come back as CommentListBean.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.comment.CommentListBean

class CommentRepository : BaseHttpRepository<UserApi>() {
    /**
     * The argument is a post id and is passed to getCommentDetail as is, null included.
     */
    suspend fun getCommentDetail(postId: Long?): BaseResponse<CommentList> = requestNoException {
        apiService!!.getCommentDetail(postId)
    }

    suspend fun getCommentDetailById(commentId: Long?): BaseResponse<CommentList> =
        requestNoException {
            apiService!!.getCommentById(commentId)
        }

    suspend fun getReplyById(replyId: Long?): BaseResponse<CommentList> = requestNoException {
        apiService!!.getReplyById(replyId)
    }

    /**
     * replyId, id and size reach getReplies unchanged and in the same order.
     */
    suspend fun getRePlyList(
        replyId: Long?,
        id: Int,
        size: Int
    ): BaseResponse<CommentListBean> = requestNoException {
        apiService!!.getReplies(replyId, id, size)
    }

    suspend fun getCommentList(
        commentId: Long?,
        id: Int,
        size: Int
    ): BaseResponse<CommentListBean> = requestNoException {
        apiService!!.getPostComments(commentId, id, size)
    }
}
