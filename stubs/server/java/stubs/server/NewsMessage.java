/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One entry of a user's message centre (bean.message.MessageBean): a system notice, a comment, a like or a new
 * fan, with who sent it and whether the receiver has read it yet.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class NewsMessage {
    /** The message-centre types (NewsDetailActivity 0..3). */
    public static final int NOTICE = 0;
    public static final int COMMENT = 1;
    public static final int DIG = 2;
    public static final int FOLLOW = 3;

    public final long id;
    public final long toUserId;
    public final int type;
    /** 0 for a system notice. */
    public final long sendUserId;
    public final long sendAt;
    public String title;
    public String content;
    public String comment;
    /** What a notice opens: a web address (targetType 1) or the id of a video (2), topic (3) or feedback (7). */
    public String targetContent;
    public long targetId;
    public int targetType;
    public long commentId;
    public long replyId;
    public boolean read;

    public NewsMessage(long id, long toUserId, int type, long sendUserId, long sendAt) {
        this.id = id;
        this.toUserId = toUserId;
        this.type = type;
        this.sendUserId = sendUserId;
        this.sendAt = sendAt;
    }

    /** The MessageBean the receiver sees; followRelation is the receiver's relation to the sender. */
    JsonObject toJson(Store store, User viewer) {
        User sender = sendUserId == 0 ? null : store.user(sendUserId);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("title", title == null ? "" : title);
        o.addProperty("content", content == null ? "" : content);
        o.addProperty("comment", comment == null ? "" : comment);
        o.addProperty("targetContent", targetContent == null ? "" : targetContent);
        o.addProperty("targetId", targetId);
        o.addProperty("targetType", targetType);
        o.addProperty("commentId", commentId);
        o.addProperty("replyId", replyId);
        o.addProperty("sendAt", sendAt);
        o.addProperty("sendUserId", sendUserId);
        o.addProperty("sendNikeName", sender == null ? "" : sender.nickName);
        o.addProperty("sendAvatar", sender == null || sender.avatar == null ? "" : sender.avatar);
        o.addProperty("sendIsVip", sender != null && sender.vip);
        o.addProperty("sendIsUploader", sender != null && sender.upUser);
        o.addProperty("sendSex", sender == null ? 0 : sender.sex);
        o.addProperty("sendLevel", sender == null ? 0 : sender.userLevel);
        o.addProperty("sendLevelIcon", "");
        o.addProperty("followRelation", sender == null ? 2 : store.relation(viewer, sender));
        o.add("digUserList", new JsonArray());
        o.addProperty("postEnable", true);
        o.addProperty("commentEnable", true);
        o.addProperty("replyEnable", true);
        o.addProperty("isFollowLoading", false);
        return o;
    }
}
