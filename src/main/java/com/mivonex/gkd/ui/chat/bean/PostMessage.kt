/*
 * Carries a chat message payload: content, two push message ids, the receiving user id and a type,
 * all nullable and mutable.
 */
package com.mivonex.gkd.ui.chat.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PostMessage(var content: String? = null, var jpushMessageId: Int? = null, var jpushServerMessageId: Long? = null, var receiveUserId: Long? = null, var type: Int? = null) : Serializable {

    companion object{
        /**
         * These are the expected values for the type field.
         */
        const val TEXT = 1
        const val IMAGE = 2
        const val TOPIC = 3
        const val TAG = 4
    }

}
