/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Post detail, comments and replies, likes/dislikes, favourites, reports, "not interested" and
 * post deletion (DeletePostApi, CommentApi, CommentApi2, api2.UserApi, PostDigService, FavoriteApi,
 * FollowApi report calls, FeedApi.digUsers), on PostState, which holds every post, whatever its kind (a feed video too:
 * VideoState keeps its feed JSON under the same id).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public final class PostEndpoints {
    /** Report reasons by report type ("1" post, "2" comment, "3" user): id, name; the last is "other". */
    private static final String[] REASONS = {"Spam or advertising", "Offensive content", "Other"};

    private PostEndpoints() {
    }

    static void register(StubServer server) {
        // GET major-api/post/v2/post/detail/{postId}: VideoEndpoints serves it for both stores' posts.
        server.userRoute("DELETE", "major-api/post/v1/post/{postId}", req -> {
            PostState.Post p = post(req, req.paramLong("postId"));
            if (p == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            if (p.userId != req.user.id) {
                return Reply.error(Reply.FAILED, "only the author may delete this post");
            }
            p.deleted = true;
            return Reply.ok(p.id);
        });

        server.route("GET", "post-api/post/v1/post/{postId}/comment", req ->
                page(req, req.store.posts.commentsOf(req.paramLong("postId"))));
        server.route("GET", "major-api/comment/v1/reply", req ->
                page(req, req.store.posts.repliesOf(req.queryLong("commentId", -1))));
        server.route("GET", "major-api/comment/v1/comment/{commentId}", req -> one(req, req.paramLong("commentId")));
        server.route("GET", "major-api/reply/v1/reply/{replyId}", req -> one(req, req.paramLong("replyId")));

        // PostCommentBean: with commentId it answers that comment (replyId: the reply it answers), else it comments on
        // targetId. The app sends its post comments to ".../reply" and its replies to ".../comment", so both paths
        // take both shapes.
        server.userRoute("POST", "major-api/comment/v1/comment", PostEndpoints::comment);
        server.userRoute("POST", "major-api/comment/v1/reply", PostEndpoints::comment);
        server.userRoute("DELETE", "major-api/comment/v1/comment/{commentId}", req -> delete(req, req.paramLong("commentId")));
        server.userRoute("DELETE", "major-api/comment/v1/reply/{replyId}", req -> delete(req, req.paramLong("replyId")));

        server.userRoute("POST", "major-api/dig/v1/dig", req -> zan(req, "dig"));
        server.userRoute("POST", "major-api/dig/v1/undig", req -> zan(req, "undig"));
        server.userRoute("POST", "major-api/dig/v1/bury", req -> zan(req, "bury"));
        server.route("POST", "major-api/dig/v1/dig/users", req -> {
            JsonObject b = req.json();
            long targetId = b.has("targetId") ? b.get("targetId").getAsLong() : -1;
            int type = b.has("type") ? b.get("type").getAsInt() : 1;
            Set<Long> who;
            if (b.has("targetType") && b.get("targetType").getAsInt() == 1) {
                PostState.Post p = post(req, targetId);
                who = p == null ? Set.of() : type == 2 ? p.buriers : p.diggers;
            } else {
                PostState.Comment c = live(req, targetId);
                who = c == null ? Set.of() : type == 2 ? c.buriers : c.diggers;
            }
            int size = b.has("size") && b.get("size").getAsInt() > 0 ? b.get("size").getAsInt() : 20;
            int pageNo = b.has("page") && b.get("page").getAsInt() > 0 ? b.get("page").getAsInt() : 1;
            List<Long> ids = new ArrayList<>(who);
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * size; i < Math.min(ids.size(), pageNo * size); i++) {
                User u = req.store.user(ids.get(i));
                JsonObject d = new JsonObject();
                d.addProperty("avatar", u.avatar);
                d.addProperty("creatorId", u.id);
                d.addProperty("nickName", u.nickName);
                d.addProperty("operateTime", req.store.formatTime(req.store.now()));
                d.addProperty("targetId", targetId);
                list.add(d);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("orders", new JsonArray());
            o.addProperty("page", pageNo);
            o.addProperty("pages", (ids.size() + size - 1) / size);
            o.addProperty("size", size);
            o.addProperty("total", ids.size());
            return Reply.ok(o);
        });

        server.userRoute("POST", "major-api/favorite/v1/favorite/post", req -> {
            PostState.Post p = post(req, req.bodyLong("targetId"));
            if (p == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            p.favoredBy.add(req.user.id);
            return Reply.ok(idJson(p.id));
        });
        server.userRoute("DELETE", "major-api/favorite/v1/favorite/post/{postId}", req -> {
            PostState.Post p = post(req, req.paramLong("postId"));
            if (p == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            p.favoredBy.remove(req.user.id);
            return Reply.ok(String.valueOf(p.id));
        });

        server.route("GET", "major-api/member/v1/credit/sub/config/listByType", req -> {
            String type = req.query("type", "1");
            JsonArray list = new JsonArray();
            for (int i = 0; i < REASONS.length; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("id", type + "0" + (i + 1));
                r.addProperty("isEnable", true);
                r.addProperty("name", REASONS[i]);
                r.addProperty("score", 1);
                r.addProperty("sort", i + 1);
                r.addProperty("timeInterval", 0);
                r.addProperty("type", Integer.parseInt(type));
                list.add(r);
            }
            return Reply.ok(list);
        });
        server.userRoute("POST", "major-api/report/v1", req -> {
            JsonObject r = req.json().deepCopy();
            if (isBlank(req.bodyString("targetId")) && !r.has("jpushServerMessageId")) {
                return Reply.error(Reply.FAILED, "nothing to report");
            }
            r.addProperty("userId", req.user.id);
            r.addProperty("receivedAt", req.store.now());
            req.store.posts.reports.add(r);
            return Reply.ok(null);
        });
        server.userRoute("POST", "major-api/recommend/screen/v1", req -> {
            JsonObject s = req.json().deepCopy();
            s.addProperty("userId", req.user.id);
            req.store.posts.shields.add(s);
            Long targetId = req.bodyLong("targetId");
            if (targetId != null && (post(req, targetId) != null || req.store.user(targetId) != null)) {
                // a post, or an author's posts, are kept out of the caller's feeds from now on (ids are unique
                // across the store)
                req.store.video.screenedBy(req.user.id).add(targetId);
            }
            return Reply.ok("");
        });
    }

    /** A text post with two images by Chloe in the topic "Home cooking", one comment by Ben and Chloe's reply. */
    static void seed(Store store) {
        seedPost(store);
    }

    /** Adds the post seed describes (a new one each call) and returns it. */
    public static PostState.Post seedPost(Store store) {
        synchronized (store) {
            User chloe = store.users.get(5003L);
            PostState.Post p = store.posts.addPost(store, chloe.id, 1, "Dumplings tonight", "Pork and chive, folded by hand.");
            for (int i = 1; i <= 2; i++) {
                String key = "post/" + p.id + "/" + i + ".png";
                store.putFile(key, "image/png", StoredFile.png(120, 90, i == 1 ? 0xFFCC80 : 0xA5D6A7), chloe.id);
                p.images.add(key);
            }
            for (TopicData t : store.topics.values()) {
                if (t.name.equals("Home cooking")) {
                    p.topicId = t.id;
                    p.topicName = t.name;
                }
            }
            ReleaseState.Tag food = store.release.tags.values().stream().filter(t -> t.name.equals("Food")).findFirst().orElseThrow();
            p.tags.put(food.id, food.name);
            PostState.Comment c = store.posts.addComment(store, p.id, 5002L, "These look great!");
            store.posts.addReply(store, c.id, chloe.id, "Thanks, Ben!");
            return p;
        }
    }

    private static Reply comment(Request req) {
        if (!req.isRegistered()) {
            return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
        }
        String content = req.bodyString("content");
        if (isBlank(content) && images(req).isEmpty()) {
            return Reply.error(Reply.FAILED, "the comment is empty");
        }
        PostState.Comment c;
        long notify;
        if (req.bodyLong("commentId") != null) {
            PostState.Comment comment = live(req, req.bodyLong("commentId"));
            if (comment == null || comment.isReply()) {
                return Reply.error(Reply.NOT_FOUND, "comment does not exist");
            }
            c = req.store.posts.addReply(req.store, comment.id, req.user.id, content);
            String replyTo = req.bodyString("replyId");
            if (!isBlank(replyTo) && live(req, Long.parseLong(replyTo)) != null) {
                c.replyTo = Long.parseLong(replyTo);
            }
            notify = comment.userId;
        } else {
            PostState.Post p = post(req, req.bodyLong("targetId"));
            if (p == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            c = req.store.posts.addComment(req.store, p.id, req.user.id, content);
            notify = p.userId;
        }
        c.images.addAll(images(req));
        if (notify != req.user.id) {
            NewsMessage m = req.store.addNewsMessage(notify, NewsMessage.COMMENT, req.user.id);
            m.content = c.content;
            m.targetId = c.postId;
            m.commentId = c.isReply() ? c.commentId : c.id;
            m.replyId = c.isReply() ? c.id : 0;
            m.comment = c.isReply() ? req.store.posts.comments.get(c.commentId).content : null;
        }
        return Reply.ok(idJson(c.id));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> images(Request req) {
        List<String> list = new ArrayList<>();
        JsonElement arr = req.json().get("addrImgArr");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static JsonObject idJson(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    static PostState.Post post(Request req, Long id) {
        PostState.Post p = id == null ? null : req.store.posts.posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    private static PostState.Comment live(Request req, Long id) {
        PostState.Comment c = id == null ? null : req.store.posts.comments.get(id);
        return c == null || c.deleted || post(req, c.postId) == null ? null : c;
    }

    private static Reply one(Request req, long id) {
        PostState.Comment c = live(req, id);
        return c == null ? Reply.error(Reply.NOT_FOUND, "comment does not exist") : Reply.ok(commentJson(req, c));
    }

    private static Reply page(Request req, List<PostState.Comment> all) {
        int count = Math.max(1, req.queryInt("count", 10));
        int pageNo = Math.max(1, req.queryInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * count; i < Math.min(all.size(), pageNo * count); i++) {
            list.add(commentJson(req, all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNext", pageNo * count < all.size());
        o.add("list", list);
        o.addProperty("page", pageNo);
        o.addProperty("size", count);
        o.addProperty("pages", (all.size() + count - 1) / count);
        o.addProperty("total", all.size());
        return Reply.ok(o);
    }

    /** Deletes a comment or reply of the caller's; a deleted comment takes its replies along. */
    private static Reply delete(Request req, long id) {
        PostState.Comment c = live(req, id);
        if (c == null) {
            return Reply.error(Reply.NOT_FOUND, "comment does not exist");
        }
        if (c.userId != req.user.id) {
            return Reply.error(Reply.FAILED, "only the author may delete this comment");
        }
        c.deleted = true;
        return Reply.ok(c.id);
    }

    /** PostZanBean {targetType 1 post / 2 comment / 3 reply, targetId, type 1 like / 2 dislike} -> ZanBean. */
    private static Reply zan(Request req, String action) {
        if (!req.isRegistered()) {
            return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
        }
        JsonObject b = req.json();
        int targetType = b.has("targetType") ? b.get("targetType").getAsInt() : 1;
        long targetId = b.has("targetId") && !b.get("targetId").isJsonNull() ? b.get("targetId").getAsLong() : -1;
        int type = b.has("type") ? b.get("type").getAsInt() : 1;
        Set<Long> diggers;
        Set<Long> buriers;
        if (targetType == 1) {
            PostState.Post p = post(req, targetId);
            if (p == null) {
                return Reply.error(Reply.NOT_FOUND, "post does not exist");
            }
            if (action.equals("dig") && p.userId != req.user.id && !p.diggers.contains(req.user.id)) {
                NewsMessage m = req.store.addNewsMessage(p.userId, NewsMessage.DIG, req.user.id);
                m.targetId = p.id;
                m.targetType = 2;
            }
            diggers = p.diggers;
            buriers = p.buriers;
        } else {
            PostState.Comment c = live(req, targetId);
            if (c == null) {
                return Reply.error(Reply.NOT_FOUND, "comment does not exist");
            }
            diggers = c.diggers;
            buriers = c.buriers;
        }
        long me = req.user.id;
        if (action.equals("dig")) {
            diggers.add(me);
            buriers.remove(me);
        } else if (action.equals("bury")) {
            buriers.add(me);
            diggers.remove(me);
        } else if (type == 2) {
            buriers.remove(me);
        } else {
            diggers.remove(me);
        }
        JsonObject o = new JsonObject();
        o.addProperty("targetType", targetType);
        o.addProperty("targetId", targetId);
        o.addProperty("digCount", diggers.size());
        o.addProperty("buryCount", buriers.size());
        return Reply.ok(o);
    }

    /** A post as the caller sees it; a feed video in its feed shape (VideoEndpoints.view). */
    static JsonObject postJson(Request req, PostState.Post p) {
        JsonObject video = req.store.video.post(p.id);
        if (video != null) {
            return VideoEndpoints.view(req, video);
        }
        User author = req.store.user(p.userId);
        long me = req.user == null ? -1 : req.user.id;
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("createdAt", p.createdAt);
        o.addProperty("creatorId", String.valueOf(p.userId));
        o.add("user", author.toJson(req.store, req.user));
        addActions(req, p, o);
        o.addProperty("shareCount", p.shareCount);
        o.addProperty("watchCount", p.watchCount);
        o.addProperty("chargeType", p.chargeType);
        o.addProperty("feeAmount", p.feeAmount);
        o.addProperty("examineStatus", 1);
        o.addProperty("targetType", 1);
        o.addProperty("privilege", me == p.userId || p.chargeType != 2);
        o.addProperty("topicId", p.topicId);
        o.addProperty("topicName", p.topicName);
        JsonArray imgs = new JsonArray();
        JsonArray vos = new JsonArray();
        for (int i = 0; i < p.images.size(); i++) {
            imgs.add(p.images.get(i));
            JsonObject vo = new JsonObject();
            vo.addProperty("addrImg", p.images.get(i));
            vo.addProperty("fileSize", 0);
            vo.addProperty("id", String.valueOf(p.id * 100 + i));
            vo.addProperty("imageInfo", imageInfo(req, p.images.get(i)).toString());
            vo.addProperty("isPay", 0);
            vo.addProperty("postId", String.valueOf(p.id));
            vo.addProperty("sort", i);
            vos.add(vo);
        }
        if (!p.images.isEmpty()) {
            o.addProperty("addrImg", p.images.get(0));
            o.add("imageInfo", imageInfo(req, p.images.get(0)));
        }
        o.add("addrImgArr", imgs);
        o.add("imagesVo", vos);
        JsonArray tags = new JsonArray();
        p.tags.forEach((id, name) -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", name);
            t.addProperty("isEnable", true);
            tags.add(t);
        });
        o.add("tags", tags);
        return o;
    }

    /** The counts and the caller's marks of what was done with the post: likes, dislikes, favourite, comments. */
    static void addActions(Request req, PostState.Post p, JsonObject o) {
        long me = req.user == null ? -1 : req.user.id;
        o.addProperty("digCount", p.diggers.size());
        o.addProperty("buryCount", p.buriers.size());
        o.addProperty("isDig", p.diggers.contains(me));
        o.addProperty("isBury", p.buriers.contains(me));
        o.addProperty("isFavorite", p.favoredBy.contains(me));
        o.addProperty("commentCount", req.store.posts.commentCount(p.id));
    }

    /** ImageInfo {key, width, height, format} of a stored image, as the feed card reads it. */
    private static JsonObject imageInfo(Request req, String key) {
        JsonObject info = new JsonObject();
        info.addProperty("key", key);
        StoredFile f = req.store.file(key);
        if (f != null) {
            info.addProperty("format", f.contentType.substring(f.contentType.indexOf('/') + 1));
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(f.bytes));
                if (image != null) {
                    info.addProperty("width", image.getWidth());
                    info.addProperty("height", image.getHeight());
                }
            } catch (IOException e) {
                // not an image ImageIO reads: no size
            }
        }
        return info;
    }

    static JsonObject commentJson(Request req, PostState.Comment c) {
        User author = req.store.user(c.userId);
        PostState.Post p = req.store.posts.posts.get(c.postId);
        long me = req.user == null ? -1 : req.user.id;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("commentId", c.commentId);
        o.addProperty("content", c.content);
        o.addProperty("createdAt", c.createdAt);
        o.addProperty("creatorId", c.userId);
        o.add("user", author.toJson(req.store, req.user));
        o.addProperty("digCount", c.diggers.size());
        o.addProperty("buryCount", c.buriers.size());
        o.addProperty("isDig", c.diggers.contains(me));
        o.addProperty("isBury", c.buriers.contains(me));
        o.addProperty("isCreator", p != null && p.userId == c.userId);
        o.addProperty("isDeleted", c.deleted);
        o.addProperty("isEnable", true);
        o.addProperty("examineStatus", 1);
        o.addProperty("replyCount", c.isReply() ? 0 : req.store.posts.repliesOf(c.id).size());
        o.addProperty("targetId", c.postId);
        o.addProperty("targetType", 1);
        o.addProperty("type", c.isReply() ? 2 : 1);
        JsonArray imgs = new JsonArray();
        c.images.forEach(imgs::add);
        o.add("addrImgArr", imgs);
        if (!c.images.isEmpty()) {
            o.addProperty("addrImg", c.images.get(0));
        }
        if (c.replyTo != 0) {
            PostState.Comment to = req.store.posts.comments.get(c.replyTo);
            JsonObject l2 = new JsonObject();
            l2.addProperty("content", to.content);
            l2.addProperty("isDeleted", to.deleted);
            l2.addProperty("nickName", req.store.user(to.userId).nickName);
            l2.addProperty("userId", String.valueOf(to.userId));
            o.add("level2Reply", l2);
        }
        return o;
    }
}
