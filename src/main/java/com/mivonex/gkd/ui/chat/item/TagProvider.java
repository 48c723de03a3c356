/*
 * Renders a tag card message. It reads the JSON in the custom content's "DATA" field and parses it
 * into a ChatTag, then fills the logo, the name and a formatted count line. A missing message,
 * content that is not CustomContent or an absent field falls back to an empty string. When no tag
 * is parsed, the text and logo are bound with null and both counts are 0. Whether the message is
 * the user's own decides the status text, the layout direction and the card background.
 */
package com.mivonex.gkd.ui.chat.item;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.chat.bean.ChatMessage;
import com.mivonex.gkd.ui.chat.bean.ChatTag;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

/**
 * tag标签
 */
public final class TagProvider extends ChatMessageProvider {
    @Override
    public void convert(BaseViewHolder helper, ChatMessage item) {
        // The post content line is hidden on every tag card.
        helper.setGone(R.id.tv_post_content, true);

        Message m = item.getMessage();
        MessageContent c = m != null ? m.getContent() : null;
        CustomContent cc = c instanceof CustomContent ? (CustomContent) c : null;

        String value = cc != null ? cc.getStringValue("DATA") : null;
        if (value == null) {
            value = "";
        }
        ChatTag tag = ChatTag.jsonToChatTag(value);

        ShapeableImageView ivIcon = (ShapeableImageView) helper.getView(R.id.iv_post_img);
        ImageUtil.loadImageSized(ivIcon, tag != null ? tag.getLogo() : null, 0, 0);

        // Counts default to 0 when no tag was parsed, so the count line can still be formatted.
        long interactCount = tag != null ? tag.getInteractCount() : 0L;
        long postCount = tag != null ? tag.getPostCount() : 0L;
        helper.setText(R.id.tv_post_title, tag != null ? tag.getName() : null)
                .setText(R.id.tv_post_num, getContext().getString(R.string.gkd_label_content, NumberUtils.formatCount(interactCount), NumberUtils.formatCount(postCount)));

        ViewGroup vContainer = (ViewGroup) helper.getView(R.id.rl_topic);
        ViewGroup textRoot = (ViewGroup) helper.getView(R.id.text_root);
        TextView tvStatus = (TextView) helper.getView(R.id.tv_post_share);

        if (item.isSelf()) {
            //发送
            tvStatus.setText(getContext().getString(R.string.gkd_send_tag_send));
            // RTL direction lays the row out from the other side, so sent cards are placed
            // opposite to received ones.
            ViewCompat.setLayoutDirection(textRoot, ViewCompat.LAYOUT_DIRECTION_RTL);
            vContainer.setBackgroundResource(R.drawable.news_message_img_news_message3);
        } else {
            //接收
            tvStatus.setText(getContext().getString(R.string.gkd_send_tag_receive));
            ViewCompat.setLayoutDirection(textRoot, ViewCompat.LAYOUT_DIRECTION_LTR);
            vContainer.setBackgroundResource(R.drawable.news_message_img_news_message1);
        }
    }

    @Override
    public int getItemViewType() {
        // This must equal the getMessageType value of tag messages, since the adapter routes rows
        // by that value.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_chat_message_item_tag;
    }
}
