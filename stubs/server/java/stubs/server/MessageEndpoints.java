/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The message centre (message.api.MessageApi): unread counts per type and the message lists, which mark what
 * they return as read; who liked a post; and the server copy of a sent IM message (api2.ImApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void register(StubServer server) {
        // MessageApi.getMessagePreview -> MessageUnread {noticeCount, commentCount, digCount, followCount, topicCount}.
        server.userRoute("GET", "major-api/message/v1/message/preview", req -> {
            int[] unread = new int[4];
            for (NewsMessage m : req.store.newsMessages) {
                if (m.toUserId == req.user.id && !m.read) {
                    unread[m.type]++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("noticeCount", unread[NewsMessage.NOTICE]);
            o.addProperty("commentCount", unread[NewsMessage.COMMENT]);
            o.addProperty("digCount", unread[NewsMessage.DIG]);
            o.addProperty("followCount", unread[NewsMessage.FOLLOW]);
            // posts in the followed topics newer than the caller's last read of that list
            long readAt = req.store.topicUpdatesReadAt.getOrDefault(req.user.id, 0L);
            int topicCount = 0;
            for (TopicData topic : req.store.topics.values()) {
                if (topic.followers.contains(req.user.id)) {
                    for (JsonObject post : topicPosts(req.store, topic.id)) {
                        topicCount += post.get("createdAt").getAsLong() > readAt ? 1 : 0;
                    }
                }
            }
            o.addProperty("topicCount", topicCount);
            return Reply.ok(o);
        });

        // MessageApi.getMessageList(type, timeline, count) -> NewsMessageData {hasNext, list, timeline}: the caller's
        // messages of that type, newest first, older than the timeline cursor (0 = from the newest); what is
        // returned counts as read.
        server.userRoute("GET", "major-api/message/v2/message", req -> {
            int type = req.queryInt("type", -1);
            if (type < NewsMessage.NOTICE || type > NewsMessage.FOLLOW) {
                return Reply.error(Reply.FAILED, "unknown message type");
            }
            long timeline = req.queryLong("timeline", 0);
            int count = Math.max(1, req.queryInt("count", 10));
            List<NewsMessage> matching = new ArrayList<>();
            for (int i = req.store.newsMessages.size() - 1; i >= 0; i--) {
                NewsMessage m = req.store.newsMessages.get(i);
                if (m.toUserId == req.user.id && m.type == type && (timeline == 0 || m.id < timeline)) {
                    matching.add(m);
                }
            }
            List<NewsMessage> page = matching.subList(0, Math.min(count, matching.size()));
            JsonArray list = new JsonArray();
            for (NewsMessage m : page) {
                list.add(m.toJson(req));
                m.read = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", matching.size() > page.size() ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", page.isEmpty() ? timeline : page.get(page.size() - 1).id);
            return Reply.ok(o);
        });

        // MessageApi.getAllZanUser(targetId, timeline, count) -> TimeLinePage<NewsZanUser {id, user}>: who likes the post,
        // newest first, as the caller sees them; timeline is the offset.
        server.userRoute("GET", "major-api/dig/v1/dig/user/timeline", req -> {
            PostState.Post post = PostEndpoints.post(req, req.queryLong("targetId", -1));
            if (post == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            return Reply.ok(req.offsetPage(likers(post), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("user", req.store.user(id).toJson(req.store, req.user));
                return o;
            }));
        });

        // ImApi.sendMessage(PostMessage {content, jpushMessageId, jpushServerMessageId, receiveUserId, type}): the
        // server keeps a copy of each IM message the app sent, with its sender.
        server.userRoute("POST", "major-api/message/v1/im/message", req -> {
            JsonObject copy = req.json().deepCopy();
            if (!copy.has("receiveUserId") || copy.get("receiveUserId").isJsonNull()) {
                return Reply.error(Reply.FAILED, "receiveUserId is required");
            }
            if (req.store.user(copy.get("receiveUserId").getAsLong()) == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            copy.addProperty("sendUserId", req.user.id);
            copy.addProperty("receivedAt", req.store.now());
            req.store.imMessages.add(copy);
            return Reply.ok(null);
        });

        // MessageApi.getSubscribeUpdate(timeline, count) -> NewsSubscribeData {hasNext, timeline, list}: the topics the
        // caller follows that have posts, each with its newest posts (NewsSubscribeBean); timeline is the offset. The
        // caller has read them now.
        server.userRoute("GET", "major-api/message/v1/message/topic", req -> {
            req.store.topicUpdatesReadAt.put(req.user.id, req.store.now());
            List<JsonObject> rows = new ArrayList<>();
            for (TopicData topic : req.store.topics.values()) {
                if (!topic.followers.contains(req.user.id)) {
                    continue;
                }
                List<JsonObject> posts = topicPosts(req.store, topic.id);
                if (posts.isEmpty()) {
                    continue;
                }
                JsonArray postList = new JsonArray();
                for (JsonObject post : posts.subList(0, Math.min(4, posts.size()))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("postId", post.get("id").getAsLong());
                    p.addProperty("createdAt", post.get("createdAt").getAsLong());
                    p.addProperty("type", post.has("type") ? post.get("type").getAsInt() : 0);
                    p.addProperty("cover", cover(post));
                    postList.add(p);
                }
                JsonObject o = new JsonObject();
                o.addProperty("topicId", topic.id);
                o.addProperty("name", topic.name);
                o.addProperty("addrImg", topic.addrImg);
                o.addProperty("newCount", posts.size());
                o.addProperty("newestPostCreateTime", posts.get(0).get("createdAt").getAsLong());
                o.add("postList", postList);
                rows.add(o);
            }
            return Reply.ok(req.offsetPage(rows, r -> r));
        });

        // MessageApi.deleteSubscribe(topicId, timeline, postTypeEnum, count), really the topic's posts:
        // TimeLinePage {hasNext, list, timeline} of the topic's posts (postTypeEnum VIDEO or IMAGE: of that type),
        // newest first; timeline is the offset.
        server.userRoute("GET", "post-api/post/v1/post/topic/{topicId}/post", req -> {
            List<JsonObject> posts = topicPosts(req.store, req.paramLong("topicId"));
            int type = "VIDEO".equals(req.query("postTypeEnum")) ? 3 : "IMAGE".equals(req.query("postTypeEnum")) ? 2 : 0;
            posts.removeIf(p -> type != 0 && (!p.has("type") || p.get("type").getAsInt() != type));
            return Reply.ok(req.offsetPage(posts, p -> p));
        });
    }

    /** Who likes the post, newest first. */
    static List<Long> likers(PostState.Post post) {
        List<Long> ids = new ArrayList<>(post.diggers);
        Collections.reverse(ids);
        return ids;
    }

    /** The posts published into the topic, newest first. */
    static List<JsonObject> topicPosts(Store store, long topicId) {
        List<JsonObject> posts = new ArrayList<>();
        for (int i = store.release.posts.size() - 1; i >= 0; i--) {
            JsonObject post = store.release.posts.get(i);
            if (post.has("topicId") && !post.get("topicId").isJsonNull() && post.get("topicId").getAsLong() == topicId) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** A post's cover: its first image, else its video. */
    private static String cover(JsonObject post) {
        if (post.has("addrImages") && post.get("addrImages").isJsonArray() && post.getAsJsonArray("addrImages").size() > 0) {
            return post.getAsJsonArray("addrImages").get(0).getAsString();
        }
        return post.has("addrVideo") && !post.get("addrVideo").isJsonNull() ? post.get("addrVideo").getAsString() : "";
    }
}
