/*
 * Holds a chat system notice: an integer type compared against the companion constants, optional
 * text, and a mutable optional time; jsonToChatSystem rebuilds one through JsonUtils and may
 * return null.
 */
package com.mivonex.gkd.ui.chat.bean

import androidx.annotation.Keep
import com.mivonex.gkd.utils.JsonUtils
import java.io.Serializable

@Keep
data class ChatSystem @JvmOverloads constructor(val type: Int, val content: String = "", var imLiftTime: Long? = null) : Serializable {

    companion object{
        @JvmStatic
        fun jsonToChatSystem(json: String): ChatSystem? {
            return JsonUtils.fromJson(json, ChatSystem::class.java)

        }

        const val BLOCK_TYPE = 1
        const val BE_BLOCK_TYPE = 2
        const val VIP_TYPE = 3
        const val BAN_TYPE = 4
    }
}
