/*
 * Posts a PostMessage through ImApi.sendMessage inside the base repository's requestNoException
 * helper and returns the resulting BaseResponse.
 */
package com.mivonex.gkd.ui.chat.conversation

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.ImApi
import com.mivonex.gkd.ui.chat.bean.PostMessage

class ChatRepository : BaseHttpRepository<ImApi>() {

    suspend fun postAddMessage(message: PostMessage): BaseResponse<Any?> {
        return requestNoException {
            apiService.sendMessage(message)
        }
    }
}
