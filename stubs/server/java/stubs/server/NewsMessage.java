/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One entry of a user's message centre (bean.message.MessageBean): a system notice, a comment, a like or a new
 * fan, with who sent it and whether the receiver has read it yet; a comment or like carries the post it is on.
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
    /** A comment's or like's post. */
    public long targetId;
    /** A like's target: 2 the post, else the comment (commentId) or reply (replyId) on it. */
    public int targetType;
    /** A comment: the comment made, or the one a reply (replyId) answers. */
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

    /** The MessageBean the receiver (the caller) sees; followRelation is the receiver's relation to the sender. A like
     * is dated by its sendAt; a like of a post lists everyone who likes the post, newest first. */
    JsonObject toJson(Request req) {
        Store store = req.store;
        User viewer = req.user;
        PostState.Post post = type == COMMENT || type == DIG ? PostEndpoints.post(req, targetId) : null;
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
        o.addProperty("sendLevelIcon", sender == null ? "" : User.levelIcon(sender.userLevel));
        o.addProperty("followRelation", sender == null ? 2 : store.relation(viewer, sender));
        if (post != null) {
            o.add("targetContentJson", PostEndpoints.postJson(req, post));
        }
        JsonArray diggers = new JsonArray();
        if (type == DIG && targetType == 2 && post != null) {
            for (long id : MessageEndpoints.likers(post)) {
                User u = store.user(id);
                JsonObject d = new JsonObject();
                d.addProperty("avatar", u.avatar == null ? "" : u.avatar);
                d.addProperty("nickName", u.nickName);
                d.addProperty("userId", u.id);
                diggers.add(d);
            }
        }
        o.add("digUserList", diggers);
        o.addProperty("digCount", diggers.size());
        o.addProperty("newestDigCreateTime", type == DIG ? sendAt : 0);
        o.addProperty("postEnable", true);
        o.addProperty("commentEnable", true);
        o.addProperty("replyEnable", true);
        o.addProperty("isFollowLoading", false);
        return o;
    }
}
