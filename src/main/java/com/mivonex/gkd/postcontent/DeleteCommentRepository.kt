/*
 * Wraps the two deletion endpoints of CommentApi2, one for a comment and one for a reply, passing
 * the nullable id straight to apiService inside requestNoException.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.CommentApi2

class DeleteCommentRepository : BaseHttpRepository<CommentApi2>() {

    suspend fun deleteComment(id: Long?): BaseResponse<Long> {
        return requestNoException { apiService.deleteComment(id) }
    }

    suspend fun deleteReply(id: Long?): BaseResponse<Long> {
        return requestNoException { apiService.deleteReply(id) }
    }


}
