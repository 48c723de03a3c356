// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.model.Conversation: a one-to-one conversation in one user's store: its
// messages (oldest first), and how many received ones are unread.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

public class Conversation {
    final String owner;
    final String targetUserName;
    final String targetAppKey;
    final String id;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;
    final long createTime;

    Conversation(String owner, String targetUserName, String targetAppKey, String id, long createTime) {
        this.owner = owner;
        this.targetUserName = targetUserName;
        this.targetAppKey = targetAppKey;
        this.id = id;
        this.createTime = createTime;
    }

    /** The logged-in user's conversation with userName, made if there is none yet; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImStore.get().createSingleConversation(userName, appKey);
    }

    public String getId() {
        return id;
    }

    public Object getTargetInfo() {
        return ImStore.get().userInfoOf(targetUserName, targetAppKey);
    }

    public int getUnReadMsgCnt() {
        synchronized (ImStore.get()) {
            return unreadCount;
        }
    }

    public boolean resetUnreadCount() {
        return setUnReadMessageCnt(0);
    }

    public boolean setUnReadMessageCnt(int count) {
        if (count < 0) {
            return false;
        }
        synchronized (ImStore.get()) {
            unreadCount = count;
        }
        return true;
    }

    public Message getLatestMessage() {
        synchronized (ImStore.get()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Messages from the offset-th newest on, at most limit of them, newest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> page = new ArrayList<>();
        synchronized (ImStore.get()) {
            for (int i = messages.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
                page.add(messages.get(i));
            }
        }
        return page;
    }

    /** All messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (ImStore.get()) {
            return new ArrayList<>(messages);
        }
    }

    public boolean deleteMessage(int messageId) {
        synchronized (ImStore.get()) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).id == messageId) {
                    messages.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return createSendMessage(new ImageContent(imageFile));
    }

    public Message createSendCustomMessage(Map<String, String> valuesMap) {
        CustomContent content = new CustomContent();
        content.setAllValues(valuesMap);
        return createSendMessage(content);
    }

    /** Stores a new outgoing message in this conversation; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        return ImStore.get().createOutgoing(this, content);
    }
}
