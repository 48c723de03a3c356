/*
 * Models a topic for chat. It is built either by parsing JSON through JsonUtils or by copying six
 * fields, including the image address and description, from a Topic.
 */
package com.mivonex.gkd.ui.chat.bean

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.utils.JsonUtils
import java.io.Serializable

@Keep
data class ChatTopic(val id: Long, val addrImg: String, val name: String, val interactCount: Long, val postCount: Long, val description: String) : Serializable {

    companion object{
        @JvmStatic
        fun jsonToChatTopic(json: String): ChatTopic? {
            return JsonUtils.fromJson(json, ChatTopic::class.java)

        }
        @JvmStatic
        fun  toChatTopic(topic: Topic?): ChatTopic?{
          // A null Topic yields null. The description is passed by name after the five positional
          // fields.
          return topic?.let {
              ChatTopic(it.id, it.addrImg, it.name,it.interactCount, it.postCount,description = it.description)
         }
        }
    }
}
