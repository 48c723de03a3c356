/*
 * Draws a chat message that shares a topic. It reads the JSON stored under the custom content's
 * "DATA" key and parses it into a ChatTopic. The topic then fills the image, title, counts and
 * description views. Whether the message came from the current user decides the action text, the
 * layout direction and the bubble background. The adapter routes messages of view type 4 here,
 * using this provider's own layout.
 */
package com.mivonex.gkd.ui.chat.item

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import cn.jpush.im.android.api.content.CustomContent
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatTopic
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils

class TopicMessageProvider : ChatMessageProvider() {

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        val customContent = item.message?.content as CustomContent
        // A missing key becomes an empty string. If parsing yields null, the views get null text
        // and both counts fall back to 0.
        val data = customContent.getStringValue("DATA") ?: ""
        val chatItem = ChatTopic.jsonToChatTopic(data)
        val imageRight = helper.getView<ShapeableImageView>(R.id.imageRight)
        ImageUtil.loadImageSized(imageRight, chatItem?.addrImg, 0, 0)

        // The description line fills the gkd_label_content template with the formatted interaction
        // count first and the post count second.
        helper.setText(R.id.textTitle, chatItem?.name)
            .setText(
                R.id.textDesc, context.getString(
                    R.string.gkd_label_content,
                    NumberUtils.formatCount(chatItem?.interactCount ?: 0L),
                    NumberUtils.formatCount(chatItem?.postCount ?: 0L),
                )
            )
            .setText(R.id.textLabel, chatItem?.description)
        // TextUtils.isEmpty treats null as empty, so the label is hidden when there is no
        // description or it is blank.
        helper.setGone(R.id.textLabel, TextUtils.isEmpty(chatItem?.description))
        val rootView = helper.getView<ViewGroup>(R.id.rootView)
        val viewContainer = helper.getView<ViewGroup>(R.id.viewContainer)
        val textAction = helper.getView<TextView>(R.id.textAction)
        // Own messages mirror the container to right-to-left and use the third bubble drawable.
        // Received messages stay left-to-right and use the first.
        if (item.isSelf()) {
            textAction.text = context.getString(R.string.gkd_send_topic_send)
            ViewCompat.setLayoutDirection(viewContainer, ViewCompat.LAYOUT_DIRECTION_RTL)
            rootView.setBackgroundResource(R.drawable.news_message_img_news_message3)
        } else {
            textAction.text = context.getString(R.string.gkd_send_topic_receive)
            ViewCompat.setLayoutDirection(viewContainer, ViewCompat.LAYOUT_DIRECTION_LTR)
            rootView.setBackgroundResource(R.drawable.news_message_img_news_message1)
        }
    }

    override val itemViewType: Int = 4

    override val layoutId: Int = R.layout.list_chat_message_item_topic
}
