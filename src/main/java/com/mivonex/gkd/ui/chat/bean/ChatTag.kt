/*
 * Models a tag for chat. It is built either by parsing JSON through JsonUtils or by copying the
 * id, logo, name and two counts from a TagVO.
 */
package com.mivonex.gkd.ui.chat.bean

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.TagVO
import com.mivonex.gkd.utils.JsonUtils
import java.io.Serializable

@Keep
data class ChatTag(val id: Long, val logo: String, val name: String, val interactCount: Long, val postCount: Long) : Serializable {
    companion object{
        @JvmStatic
        fun jsonToChatTag(json: String): ChatTag? {
            return JsonUtils.fromJson(json, ChatTag::class.java)
        }

        @JvmStatic
        fun  toChatTog( tagVo: TagVO?): ChatTag?{
            // A null TagVO yields null instead of a tag, so callers must check the result.
            return tagVo?.let {
                ChatTag(it.id, it.logo, it.name,it.interactCount, it.postCount)
             }
        }
    }
}
