/*
 * Sends a post deletion through DeletePostApi inside requestNoException, passing the nullable id
 * through unchanged.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository

class DeletePostRepository : BaseHttpRepository<DeletePostApi>(){

    suspend fun deleteMyPost(id: Long?): BaseResponse<String> {
        return requestNoException { apiService.deletePost(id) }
    }
}
