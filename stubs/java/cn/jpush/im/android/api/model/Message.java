// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.model.Message: one message as stored in one user's conversation. The
// sender's copy has direct send; the recipient gets its own copy (direct receive) when the message is sent.
package cn.jpush.im.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /** User whose store holds this copy. */
    final String owner;
    /** The other side of the conversation this copy is stored in. */
    final String targetUserName;
    final String targetAppKey;
    final int id;
    final long createTime;
    final MessageContent content;
    final MessageDirect direct;
    final UserInfo fromUser;
    volatile MessageStatus status;
    volatile Long serverMessageId;
    volatile boolean haveRead;
    /** What the recipient's notification shows (from the sender's MessageSendingOptions). */
    String notificationTitle;
    String notificationText;

    transient volatile BasicCallback sendCompleteCallback;
    transient volatile ProgressUpdateCallback uploadProgressCallback;
    transient volatile ProgressUpdateCallback downloadProgressCallback;

    Message(String owner, String targetUserName, String targetAppKey, int id, long createTime,
            MessageContent content, MessageDirect direct, MessageStatus status, UserInfo fromUser) {
        this.owner = owner;
        this.targetUserName = targetUserName;
        this.targetAppKey = targetAppKey;
        this.id = id;
        this.createTime = createTime;
        this.content = content;
        this.direct = direct;
        this.status = status;
        this.fromUser = fromUser;
        this.haveRead = direct == MessageDirect.send;
    }

    public int getId() {
        return id;
    }

    public Long getServerMessageId() {
        return serverMessageId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content != null ? content.getContentType() : null;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getFromAppKey() {
        return fromUser != null ? fromUser.getAppKey() : null;
    }

    /** The other side of the conversation, as its profile is now. */
    public Object getTargetInfo() {
        return ImStore.get().userInfoOf(targetUserName, targetAppKey);
    }

    public String getTargetName() {
        UserInfo target = ImStore.get().userInfoOf(targetUserName, targetAppKey);
        String nickname = target.getNickname();
        return nickname != null && !nickname.isEmpty() ? nickname : target.getUserName();
    }

    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    public boolean haveRead() {
        return haveRead;
    }

    public void setHaveRead(BasicCallback callback) {
        ImStore.get().markRead(this, callback);
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        this.uploadProgressCallback = callback;
    }

    public void setOnContentDownloadProgressCallback(ProgressUpdateCallback callback) {
        this.downloadProgressCallback = callback;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", id);
            json.put("server_message_id", serverMessageId);
            json.put("create_time", createTime);
            json.put("direct", direct.name());
            json.put("status", status.name());
            json.put("from_id", fromUser != null ? fromUser.getUserName() : null);
            json.put("from_appkey", getFromAppKey());
            json.put("target_id", targetUserName);
            json.put("target_appkey", targetAppKey);
            json.put("target_type", ConversationType.single.name());
            json.put("content_type", content != null ? content.getContentType().name() : null);
            if (content != null) {
                JSONObject body = new JSONObject();
                if (content instanceof TextContent) {
                    body.put("text", ((TextContent) content).getText());
                } else if (content instanceof CustomContent) {
                    body.put("values", new JSONObject(((CustomContent) content).getAllStringValues()));
                } else if (content instanceof MediaContent) {
                    body.put("local_path", ((MediaContent) content).getLocalPath());
                    if (content instanceof FileContent) {
                        body.put("fname", ((FileContent) content).getFileName());
                    }
                }
                Map<String, String> extras = content.getStringExtras();
                JSONObject extrasJson = new JSONObject(extras);
                for (Map.Entry<String, Number> e : content.getNumberExtras().entrySet()) {
                    extrasJson.put(e.getKey(), e.getValue());
                }
                body.put("extras", extrasJson);
                json.put("content", body);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
