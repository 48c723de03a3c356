/*
 * Wraps a JMessage message together with the current user's VIP and IM settings. getMessageType
 * turns the SDK content type, and for custom or file content a "TYPE" extra, into one of the
 * CHAT_TYPE codes. createNewMessage uses that code to rebuild a new message of the same kind
 * through ChatManager, reading the payload from the content's "DATA" JSON. The user fields are
 * read from AppPreferences when an instance is built and again whenever updateStatus is called.
 * For S3 picture messages, upload progress listeners are attached in ChatUploadManager under the
 * picture's id.
 */
package com.mivonex.gkd.ui.chat.bean

import android.text.TextUtils
import androidx.annotation.Keep
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.enums.MessageDirect
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import com.example.baselibrary.utils.DesUtils
import com.example.baselibrary.utils.StorageUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.quatanix.basic.AppContext
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.ui.chat.transfer.ChatUploadManager
import com.mivonex.gkd.utils.AppPreferences
import java.io.File

/**
 * The init block runs after the constructor's property initializers, so any isVip, isImEnable or
 * imLiftTime passed in here is overwritten from the stored user bean.
 */
@Keep
data class ChatMessage @JvmOverloads constructor(var message: Message? = null,
                       var tempPicPath: String? = null,
                       var isVip: Boolean? = null,
                       var relation: Int = -1,
                       var isImEnable: Boolean? = null,
                       var imLiftTime: Long? = null) {

    /**
     * Codes returned by getMessageType and switched on by createNewMessage.
     */
    companion object {

        const val CHAT_TYPE_TEXT = 0

        const val CHAT_TYPE_PHOTO = 1

        const val CHAT_TYPE_SOUND = 2

        const val CHAT_TYPE_VIDEO = 3

        const val CHAT_TYPE_TOPIC = 4

        const val CHAT_TYPE_TAG = 5

        const val CHAT_TYPE_SYSTEM = 6

        const val CHAT_TYPE_PHOTO_S3 = 7

        const val CHAT_TYPE_ENCRYPT_PHOTO = 8

    }

    init {
        updateStatus()
    }



    /**
     * Returns null for sound and system types, for types with no branch here, and when a needed
     * image file is missing. The missing-file cases also show a toast.
     */
    suspend fun createNewMessage(conversation: Conversation? = null): ChatMessage? {
        when (getMessageType()) {
            CHAT_TYPE_TEXT -> {
                val contentValue = (message?.content as? TextContent)?.text ?: ""
                // The stored text is decrypted first, and createEncryptedTextMessage receives the
                // plain text.
                val decryptContent = DesUtils.decrypt(contentValue, "YOUR_KEY")
                return ChatManager.getManager().createEncryptedTextMessage(conversation, decryptContent)
            }
            CHAT_TYPE_PHOTO -> {
                val file = File((message?.content as? ImageContent)?.localPath ?: "")
                // If the image file is missing, a toast is shown and control falls through to the
                // final return null.
                if (file.exists() && file.isFile) {
                    return ChatManager.getManager().createImageMessage(conversation, file)
                } else {
                    ToastUtils.showShort(AppContext.getContext().getString(R.string.gkd_chat_pic_file_not_exist))
                }
            }
            CHAT_TYPE_TOPIC -> {
                // The custom content's "DATA" string holds JSON that ChatTopic parses; the tag and
                // S3 picture branches below do the same with their own types.
                val contentValue = (message?.content as? CustomContent)?.getStringValue("DATA") ?: ""
                val chatTopic = ChatTopic.jsonToChatTopic(contentValue)
                return ChatManager.getManager().createTopicMessage(conversation, null, chatTopic)
            }
            CHAT_TYPE_TAG -> {
                val contentValue = (message?.content as? CustomContent)?.getStringValue("DATA") ?: ""
                val chatTag = ChatTag.jsonToChatTag(contentValue)
                return ChatManager.getManager().createTagMessage(conversation, null, chatTag)
            }
            CHAT_TYPE_PHOTO_S3 -> {
                val contentValue = (message?.content as? CustomContent)?.getStringValue("DATA") ?: ""
                val chatPic = ChatPic.jsonToChatPic(contentValue)
                // The parsed path may be null when the JSON does not yield a ChatPic.
                return ChatManager.getManager().createLocalPictureMessage(conversation, chatPic?.path)
            }
            CHAT_TYPE_ENCRYPT_PHOTO -> {
                val fileContent = message?.content as? FileContent
                val contentValue = fileContent?.getStringExtra("DATA") ?: ""
                val picCustom = ChatPic.jsonToChatPic(contentValue)
                var msg: ChatMessage? = null
                val picPath = picCustom?.path ?: ""
                // An empty path skips creation silently, with no toast.
                if (!TextUtils.isEmpty(picPath)) {
                    val file = File(picPath)
                    if (file.exists() && file.isFile) {
                        msg = ChatManager.getManager().createEncryptedPicMessage(conversation, file)
                    } else {
                        ToastUtils.showShort(AppContext.getContext().getString(R.string.gkd_chat_pic_file_not_exist))
                    }
                }
                // Deletes the old file content's local copy in every outcome of this branch,
                // whether or not a new message was created.
                StorageUtils.deleteFile(fileContent?.localPath)
                return msg
            }
        }
        return null
    }

    /**
     * Example: a custom message whose "TYPE" is "TAG_TYPE" gives 5. A custom TYPE that is not
     * listed gives CHAT_TYPE_SYSTEM. Any file message gives CHAT_TYPE_ENCRYPT_PHOTO, and a null
     * message or an unlisted content type gives CHAT_TYPE_TEXT.
     */
    fun getMessageType(): Int {
        when (message?.contentType) {
            ContentType.text -> return CHAT_TYPE_TEXT
            ContentType.voice -> return CHAT_TYPE_SOUND
            ContentType.image -> return CHAT_TYPE_PHOTO
            ContentType.custom -> {
                val customType = (message?.content as? CustomContent)?.getStringValue("TYPE")
                when (customType) {
                    "TOPIC_TYPE" -> return CHAT_TYPE_TOPIC
                    "TAG_TYPE" -> return CHAT_TYPE_TAG
                    "SYSTEM_TYPE" -> return CHAT_TYPE_SYSTEM
                    "S3_PIC_TYPE" -> return CHAT_TYPE_PHOTO_S3

                }
                return CHAT_TYPE_SYSTEM
            }
            ContentType.file -> {
                val customType = (message?.content as? FileContent)?.getStringExtra("TYPE")
                when (customType) {
                    "ENCRYPT_PIC_TYPE" -> return CHAT_TYPE_ENCRYPT_PHOTO

                }
                return CHAT_TYPE_ENCRYPT_PHOTO
            }
            else -> {}
        }
        return CHAT_TYPE_TEXT
    }

    /**
     * A null message counts as not sent by the user.
     */
    fun isSelf(): Boolean {
        return message?.direct == MessageDirect.send
    }

    /**
     * Only S3 picture messages take part. A null callback unregisters and any other callback
     * registers, both keyed by the picture id from "DATA". No id means nothing happens.
     */
    fun setOnUploadStatusListener(callback: ProgressListener?) {
        if (getMessageType() == CHAT_TYPE_PHOTO_S3) {
            val chatPicCustom = (message?.content as? CustomContent)?.getStringValue("DATA") ?: ""
            val picCustom = ChatPic.jsonToChatPic(chatPicCustom)
            if (callback == null) {
                picCustom?.id?.let {
                    ChatUploadManager.getInstance().unregisterCallback(it)
                }
            } else {
                picCustom?.id?.let {
                    ChatUploadManager.getInstance().registerCallback(it, callback)
                }
            }
        }
    }

    /**
     * With no stored user bean, isVip becomes false while isImEnable and imLiftTime become null.
     */
    fun updateStatus() {
        val userBean = AppPreferences.getUserBean()
        isVip = userBean?.isVip ?: false
        isImEnable = userBean?.isImEnable
        imLiftTime = userBean?.imLiftTime
    }

}
