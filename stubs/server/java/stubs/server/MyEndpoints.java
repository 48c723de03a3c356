/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Profile and settings ("my" area): editing the profile (UserApi2.updateUser), who a user follows and a user's
 * fans (UserApi2.getFollow / getFans, cursor paging: timeline = how many rows were already sent), the logged-in
 * devices (UserApi2.getLoginDevices), the six notification switches (UserApi.fetch/updateNoticeAuthority) and
 * the about page (UserApi.fetchAbout), my favourites, my watch history, a user's posts and a user's comments
 * (DeletePostApi.getCollectPost / getHistoryPost / getUserPost / getUserComment).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MyEndpoints {
    static final String[] NOTICE_FLAGS = {"followUpdate", "comment", "dig", "follow", "at", "mark"};

    private MyEndpoints() {
    }

    static void register(StubServer server) {
        // PUT user/v1/{id} PostEditBean -> the updated UserBean; only the owner may edit, a blank nickname is refused.
        server.userRoute("PUT", "major-api/user/v1/{id}", req -> {
            long id;
            try {
                id = req.paramLong("id");
            } catch (NumberFormatException e) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            if (!req.isRegistered() || req.user.id != id) {
                return Reply.error(Reply.LOGIN_REQUIRED, "you can only edit your own profile");
            }
            String nickName = req.bodyString("nickName");
            if (nickName != null && nickName.trim().isEmpty()) {
                return Reply.error(Reply.FAILED, "the nickname cannot be empty");
            }
            User u = req.user;
            if (nickName != null) {
                u.nickName = nickName.trim();
            }
            if (req.bodyString("avatar") != null) {
                u.avatar = req.bodyString("avatar");
            }
            if (req.bodyString("bio") != null) {
                u.bio = req.bodyString("bio");
            }
            if (req.bodyLong("sex") != null) {
                u.sex = req.bodyLong("sex").intValue();
            }
            if (req.bodyLong("birthday") != null) {
                u.birthday = req.bodyLong("birthday");
            } else if (req.bodyString("birthday") != null && !req.bodyString("birthday").isEmpty()) {
                // PostEditBean sends the birthday as "yyyy-MM-dd"
                u.birthday = java.time.LocalDate.parse(req.bodyString("birthday")).atStartOfDay(req.store.clock.getZone()).toInstant().toEpochMilli();
            }
            if (req.json().has("hideColumns") && req.json().get("hideColumns").isJsonArray()) {
                u.hideColumns.clear();
                for (JsonElement column : req.json().getAsJsonArray("hideColumns")) {
                    u.hideColumns.add(column.getAsString());
                }
            }
            if (req.bodyString("province") != null) {
                u.province = req.bodyString("province");
            }
            if (req.bodyString("city") != null) {
                u.city = req.bodyString("city");
            }
            return Reply.ok(u.toJson(req.store, u));
        });

        // GET follow/v1/follow/{userId}?count=&timeline= -> FollowUserBean {hasNext, list, timeline}.
        server.userRoute("GET", "major-api/follow/v1/follow/{userId}", req -> {
            User owner = owner(req);
            if (owner == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            return Reply.ok(page(req, owner, new ArrayList<>(req.store.followingOf(owner.id)), false));
        });

        // GET follow/v1/fans/{userId}?count=&timeline= -> FansBean {hasNext, list, timeline}.
        server.userRoute("GET", "major-api/follow/v1/fans/{userId}", req -> {
            User owner = owner(req);
            if (owner == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            return Reply.ok(page(req, owner, new ArrayList<>(req.store.fansOf(owner.id)), true));
        });

        // GET user/v1/login/device -> [DeviceBean] of the caller's logins (Store.logins), newest first.
        server.userRoute("GET", "major-api/user/v1/login/device", req -> {
            JsonArray list = new JsonArray();
            for (int i = req.store.logins.size() - 1; i >= 0; i--) {
                JsonObject login = req.store.logins.get(i);
                if (login.get("userId").getAsLong() == req.user.id) {
                    JsonObject d = new JsonObject();
                    for (String f : new String[]{"brand", "model", "version", "way"}) {
                        d.addProperty(f, login.has(f) ? login.get(f).getAsString() : "");
                    }
                    d.addProperty("browser", "");
                    d.add("createdAt", login.get("createdAt"));
                    list.add(d);
                }
            }
            return Reply.ok(list);
        });

        // GET notice/v1/authority -> InformBean of the caller (all on until changed).
        server.userRoute("GET", "major-api/notice/v1/authority", req -> Reply.ok(notice(req)));

        // PUT notice/v1/authority NoticeAuthorityDTO -> stores the six switches.
        server.userRoute("PUT", "major-api/notice/v1/authority", req -> {
            JsonObject flags = notice(req);
            JsonObject body = req.json();
            for (String f : NOTICE_FLAGS) {
                JsonElement e = body.get(f);
                if (e != null && !e.isJsonNull()) {
                    flags.addProperty(f, e.getAsBoolean());
                }
            }
            return Reply.ok("");
        });

        // GET post/v1/post/favorite?timeline=&count= -> TimeLinePage of the posts the caller has favourited.
        server.userRoute("GET", "major-api/post/v1/post/favorite", req -> {
            List<PostState.Post> rows = new ArrayList<>();
            for (PostState.Post p : req.store.posts.posts.values()) {
                if (!p.deleted && p.favoredBy.contains(req.user.id)) {
                    rows.add(p);
                }
            }
            return Reply.ok(postPage(req, rows));
        });

        // GET post/v1/post/user/{userId}?chargeType=&timeline=&count= -> TimeLinePage of that user's posts (the
        // homepage's tabs): chargeType 0 all, 1 free, 2 paid.
        server.route("GET", "post-api/post/v1/post/user/{userId}", req -> {
            User owner = owner(req);
            if (owner == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            int chargeType = req.queryInt("chargeType", 0);
            List<PostState.Post> rows = new ArrayList<>();
            for (PostState.Post p : req.store.posts.posts.values()) {
                if (!p.deleted && p.userId == owner.id && (chargeType == 0 || p.chargeType == chargeType)) {
                    rows.add(p);
                }
            }
            return Reply.ok(postPage(req, rows));
        });

        // GET comment/v1/comment/user/{userId}?timeline=&count= -> TimeLinePage of CommendBean rows, newest first: the
        // user's comments (commentInfo, cellType 2) and replies (replyInfo, cellType 3), each with its post (item).
        server.route("GET", "major-api/comment/v1/comment/user/{userId}", req -> {
            User owner = owner(req);
            if (owner == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            List<PostState.Comment> mine = new ArrayList<>();
            for (PostState.Comment c : req.store.posts.comments.values()) {
                if (c.userId == owner.id && !c.deleted && PostEndpoints.post(req, c.postId) != null) {
                    mine.add(0, c);
                }
            }
            int from = (int) Math.max(0, req.queryLong("timeline", 0));
            int end = Math.min(mine.size(), from + Math.max(1, req.queryInt("count", 10)));
            JsonArray list = new JsonArray();
            for (int i = from; i < end; i++) {
                PostState.Comment c = mine.get(i);
                JsonObject info = PostEndpoints.commentJson(req, c);
                info.add("item", PostEndpoints.postJson(req, PostEndpoints.post(req, c.postId)));
                JsonObject row = new JsonObject();
                row.addProperty("cellId", c.id);
                row.addProperty("cellIdStr", String.valueOf(c.id));
                row.addProperty("cellType", c.isReply() ? 3 : 2);
                row.add(c.isReply() ? "replyInfo" : "commentInfo", info);
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", end < mine.size() ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", end);
            return Reply.ok(o);
        });

        // GET user/v1/history?timeline=&count=&type= -> TimeLinePage of the posts the caller has viewed, of every kind
        // (PostState holds the feed videos too).
        server.userRoute("GET", "major-api/user/v1/history", req -> {
            List<PostState.Post> rows = new ArrayList<>();
            for (Long id : req.store.posts.browsed.getOrDefault(req.user.id, java.util.Set.of())) {
                PostState.Post p = PostEndpoints.post(req, id);
                if (p != null) {
                    rows.add(p);
                }
            }
            return Reply.ok(postPage(req, rows));
        });

        // GET platform/v1/about -> AboutBean; the main page is the official site the store knows.
        server.route("GET", "major-api/platform/v1/about", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("company", req.store.companyName);
            o.addProperty("mailAddress", req.store.companyMail);
            o.addProperty("mainPage", req.store.officialSite == null ? "" : req.store.officialSite);
            return Reply.ok(o);
        });
    }

    private static User owner(Request req) {
        try {
            return req.store.user(req.paramLong("userId"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject notice(Request req) {
        return req.store.noticeAuthority.computeIfAbsent(req.user.id, k -> {
            JsonObject o = new JsonObject();
            for (String f : NOTICE_FLAGS) {
                o.addProperty(f, true);
            }
            return o;
        });
    }

    /** One page of posts (cursor paging: timeline = how many rows were already sent). */
    private static JsonObject postPage(Request req, List<PostState.Post> posts) {
        return req.offsetPage(posts, p -> PostEndpoints.postJson(req, p));
    }

    /** One page of follow rows: fans put the other user in fromUser, follows in toUser; relation as the caller sees it. */
    private static JsonObject page(Request req, User owner, List<Long> ids, boolean fans) {
        int count = req.queryInt("count", 20);
        int from = (int) Math.max(0, req.queryLong("timeline", 0));
        JsonArray list = new JsonArray();
        int end = Math.min(ids.size(), from + Math.max(1, count));
        for (int i = from; i < end; i++) {
            User other = req.store.user(ids.get(i));
            if (other == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", other.id);
            row.addProperty("fromUserId", fans ? other.id : owner.id);
            row.addProperty("toUserId", fans ? owner.id : other.id);
            row.add(fans ? "fromUser" : "toUser", other.toJson(req.store, req.user));
            row.addProperty("relation", req.store.relation(req.user, other));
            row.addProperty("isFollow", req.store.follows(req.user.id, other.id));
            row.addProperty("isMutual", req.store.follows(owner.id, other.id) && req.store.follows(other.id, owner.id));
            row.addProperty("fansCount", req.store.fansOf(other.id).size());
            row.addProperty("updatedAt", req.store.formatTime(req.store.now()));
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNext", end < ids.size() ? 1 : 0);
        o.add("list", list);
        o.addProperty("timeline", end);
        return o;
    }
}
