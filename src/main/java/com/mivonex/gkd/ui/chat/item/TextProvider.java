/*
 * Shows a text message. It reads the text from TextContent, tries to decrypt it with DesUtils and
 * shows the decrypted result when that is non-empty, otherwise the raw text. The user's own
 * messages are laid out right-to-left with one bubble and a white text colour. Other messages are
 * laid out left-to-right with another bubble and text colour.
 */
package com.mivonex.gkd.ui.chat.item;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.DesUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.chat.bean.ChatMessage;

/**
 * 文本消息
 */
public final class TextProvider extends ChatMessageProvider {
    @Override
    public void convert(BaseViewHolder helper, ChatMessage item) {
        TextView tv = (TextView) helper.getView(R.id.tv_chat_text);

        Message m = item.getMessage();
        MessageContent c = m != null ? m.getContent() : null;
        TextContent tc = c instanceof TextContent ? (TextContent) c : null;

        String dataContent = tc != null ? tc.getText() : null;
        String decrypt = DesUtils.decrypt(dataContent, "YOUR_KEY");

        // If decryption yields null or an empty string, the raw text is shown instead, which may
        // itself be null when the content is not TextContent.
        if (TextUtils.isEmpty(decrypt)) {
            tv.setText(dataContent);
        } else {
            tv.setText(decrypt);
        }
        ViewGroup textRoot = (ViewGroup) helper.getView(R.id.text_root);
        // The row is set to RTL for sent messages and back to LTR for received ones on every bind,
        // because recycled views keep the direction they were given earlier.
        if (item.isSelf()) {
            //发送
            ViewCompat.setLayoutDirection(textRoot, ViewCompat.LAYOUT_DIRECTION_RTL);
            tv.setBackgroundResource(R.drawable.news_message_img_news_message2);
            tv.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        } else {
            //接收
            ViewCompat.setLayoutDirection(textRoot, ViewCompat.LAYOUT_DIRECTION_LTR);
            tv.setBackgroundResource(R.drawable.news_message_img_news_message1);
            tv.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        }
    }

    @Override
    public int getItemViewType() {
        // This must match getMessageType of text messages for the adapter to route them to this
        // provider.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_chat_message_item_text;
    }
}
