/*
 * Handles the JMessage send result for one ChatMessage. On response code 0 it builds a PostMessage
 * holding the local and server message ids, a receiver id parsed from the target user's name, and
 * a type and content chosen by the chat message type. It then enqueues that PostMessage on
 * PostMessageScheduler. On 898002 it shows a toast and deletes the single conversation with the
 * target user, and other codes are ignored. The ChatMessage is held weakly, so if it has been
 * collected the PostMessage is enqueued with null ids, receiver and content and no type.
 */
package com.mivonex.gkd.ui.chat;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.example.baselibrary.utils.StorageUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.jmessage.ChatManager;
import com.mivonex.gkd.ui.chat.bean.ChatMessage;
import com.mivonex.gkd.ui.chat.bean.ChatPic;
import com.mivonex.gkd.ui.chat.bean.PostMessage;
import com.mivonex.gkd.ui.chat.work.PostMessageScheduler;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

public class MessageCallback extends BasicCallback {
    /**
     * Weak so that a pending send result does not keep the ChatMessage reachable.
     */
    private WeakReference<ChatMessage> messageRef;

    static {
        new Companion();
    }

    public MessageCallback(ChatMessage message) {
        messageRef = new WeakReference<>(message);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        String responseCodeLog = "MessageCallback_responseCode_" + responseCode;
        String responseMessageLog = "MessageCallback_responseMessage_" + responseMessage;
        if (responseCode == 0) {
            ChatMessage messageResult = messageRef != null ? messageRef.get() : null;
            PostMessage postMessage = new PostMessage();
            Message message = messageResult != null ? messageResult.getMessage() : null;
            postMessage.setJpushMessageId(message != null ? message.getId() : null);
            message = messageResult != null ? messageResult.getMessage() : null;
            postMessage.setJpushServerMessageId(message != null ? message.getServerMessageId() : null);
            message = messageResult != null ? messageResult.getMessage() : null;
            Object targetInfo = message != null ? message.getTargetInfo() : null;
            UserInfo userInfo = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
            Long receiveUserId;
            // The receiver id is the user name parsed as a number: "1234" gives 1234, while a
            // non-numeric name gives null.
            if (userInfo != null && userInfo.getUserName() != null) {
                receiveUserId = StringsKt.toLongOrNull(userInfo.getUserName());
            } else {
                receiveUserId = null;
            }

            postMessage.setReceiveUserId(receiveUserId);
            message = messageResult != null ? messageResult.getMessage() : null;
            MessageContent content = message != null ? message.getContent() : null;
            Integer type = messageResult != null ? messageResult.getMessageType() : null;
            // Maps chat message types to post types: 0 to 1 with text content, 1 to 2 with the
            // image's local path, 4 to 3 and 5 to 4 with the custom DATA string, and 8 to 2 with a
            // ChatPic path. Any other type leaves the type unset.
            if (type == null || type != 0) {
                if (type == null || type != 1) {
                    if (type == null || type != 4) {
                        if (type == null || type != 5) {
                            // For type 8 the DATA string extra is parsed as a ChatPic, and content
                            // is null when parsing yields nothing.
                            if (type != null && type == 8) {
                                postMessage.setType(2);
                                if (content instanceof FileContent) {
                                    String extra = content.getStringExtra("DATA");
                                    String picData = extra != null ? extra : "";
                                    ChatPic chatPic = ChatPic.Companion.fromJson(picData);
                                    postMessage.setContent(chatPic != null ? chatPic.getPath() : null);
                                }

                                // messageResult is non-null here because a non-null type came from
                                // it; the temporary picture file is deleted whatever the content
                                // class turned out to be.
                                StorageUtils.deleteFile(messageResult.getTempPicPath());
                            }

                        } else {
                            postMessage.setType(4);
                            if (content instanceof CustomContent) {
                                String stringValue = ((CustomContent) content).getStringValue("DATA");
                                // A missing DATA value is stored as empty content rather than
                                // null.
                                if (stringValue == null) stringValue = "";
                                postMessage.setContent(stringValue);
                            }

                        }
                    } else {
                        postMessage.setType(3);
                        if (content instanceof CustomContent) {
                            String stringValue = ((CustomContent) content).getStringValue("DATA");
                            if (stringValue == null) stringValue = "";
                            postMessage.setContent(stringValue);

                        }
                    }
                } else {
                    postMessage.setType(2);
                    if (content instanceof ImageContent) {
                        postMessage.setContent(((ImageContent) content).getLocalPath());
                    }
                }
            } else {
                postMessage.setType(1);
                if (content instanceof TextContent) {
                    postMessage.setContent(((TextContent) content).getText());
                }
            }

            // Runs for every success, including types that matched no branch.
            PostMessageScheduler.companion.getInstance().enqueue(postMessage);
        } else if (responseCode == 898002) {
            // For 898002 the gkd_message_im_not_open string is shown before the conversation is
            // removed.
            ToastUtils.showShort(AppContext.getContext().getString(R.string.gkd_message_im_not_open));
            ChatMessage chatMessage = messageRef != null ? messageRef.get() : null;
            Message message = chatMessage != null ? chatMessage.getMessage() : null;
            Object targetInfo = message != null ? message.getTargetInfo() : null;
            UserInfo userInfo = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
            // Both the user name and the app key are null when the ChatMessage was collected or
            // its target is not a UserInfo.
            ChatManager.Companion.getManager().deleteSingleConversation(userInfo != null ? userInfo.getUserName() : null, userInfo != null ? userInfo.getAppKey() : null);
        }

    }

    private static final class Companion {
        private Companion(){}
    }
}
