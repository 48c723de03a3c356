/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Follows and the blacklist (api.network.FollowApi): follow, unfollow, follow status, block and unblock.
 * Answers carry the relation afterwards as Store.relation gives it (5 = the caller blocked the user,
 * 6 = the user blocked the caller).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class FollowEndpoints {
    private FollowEndpoints() {
    }

    static void register(StubServer server) {
        // POST follow/v1/follow {toUserId} -> FollowStatusBean {relation}; visitors must log in first.
        server.userRoute("POST", "major-api/follow/v1/follow", req -> {
            if (req.bodyLong("toUserId") == null && req.bodyLong("topicId") != null) {
                return TopicEndpoints.FOLLOW_TOPIC.handle(req);
            }
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            User target = target(req, req.bodyLong("toUserId"));
            if (target == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            if (target.id == req.user.id) {
                return Reply.error(Reply.FAILED, "you cannot follow yourself");
            }
            if (req.store.blocks(target.id, req.user.id)) {
                return Reply.error(Reply.FAILED, "this user has blocked you");
            }
            req.store.unblock(req.user.id, target.id);
            req.store.follow(req.user.id, target.id);
            return Reply.ok(relation(req, target));
        });

        // DELETE follow/v1/follow?toUserId= -> FollowStatusBean {relation}.
        server.userRoute("DELETE", "major-api/follow/v1/follow", req -> {
            if (req.queryLong("toUserId", -1) == -1 && req.queryLong("topicId", -1) != -1) {
                return TopicEndpoints.UNFOLLOW_TOPIC.handle(req);
            }
            User target = target(req, req.queryLong("toUserId", -1));
            if (target == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            req.store.unfollow(req.user.id, target.id);
            return Reply.ok(relation(req, target));
        });

        // GET follow/v1/follow/status?fromUserId=&toUserId= -> FollowStatusBean {relation} of toUserId as fromUserId sees it.
        server.route("GET", "major-api/follow/v1/follow/status", req -> {
            User from = target(req, req.queryLong("fromUserId", -1));
            User to = target(req, req.queryLong("toUserId", -1));
            if (from == null || to == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            JsonObject o = new JsonObject();
            o.addProperty("relation", req.store.relation(from, to));
            return Reply.ok(o);
        });

        // POST follow/v1/blacklist {toUserId} -> PullBlackResult {relation}: blocking also ends both follows.
        server.userRoute("POST", "major-api/follow/v1/blacklist", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            User target = target(req, req.bodyLong("toUserId"));
            if (target == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            if (target.id == req.user.id) {
                return Reply.error(Reply.FAILED, "you cannot block yourself");
            }
            req.store.block(req.user.id, target.id);
            req.store.unfollow(req.user.id, target.id);
            req.store.unfollow(target.id, req.user.id);
            return Reply.ok(relation(req, target));
        });

        // DELETE follow/v1/blacklist?toUserId= -> PullBlackResult {relation}.
        server.userRoute("DELETE", "major-api/follow/v1/blacklist", req -> {
            User target = target(req, req.queryLong("toUserId", -1));
            if (target == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            req.store.unblock(req.user.id, target.id);
            return Reply.ok(relation(req, target));
        });
    }

    private static User target(Request req, Long id) {
        return id == null ? null : req.store.user(id);
    }

    private static JsonObject relation(Request req, User target) {
        JsonObject o = new JsonObject();
        o.addProperty("relation", req.store.relation(req.user, target));
        return o;
    }
}
