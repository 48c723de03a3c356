/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Creators recommended to follow: FeedApi.fetchHotAttentionUsers (the "all recommended" screen) and
 * RecommendApi.getDynamicRecommendUser (MoreFocusActivity). Candidates are the UP users the caller does not
 * follow yet (not the caller, not blocked either way), most fans first.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class RecommendUserEndpoints {
    private RecommendUserEndpoints() {
    }

    static void register(StubServer server) {
        // GET user/v1/hot/user/post?count= -> [HotAttentionBean {list, userCreatorVO, hotTitle}]; list = the creator's posts.
        server.userRoute("GET", "major-api/user/v1/hot/user/post", req -> {
            JsonArray rows = new JsonArray();
            for (User u : candidates(req, req.queryInt("count", 10))) {
                JsonObject row = new JsonObject();
                JsonArray posts = new JsonArray();
                for (JsonObject post : req.store.release.posts) {
                    if (post.has("userId") && post.get("userId").getAsLong() == u.id) {
                        posts.add(post);
                    }
                }
                row.add("list", posts);
                row.add("userCreatorVO", u.toJson(req.store, req.user));
                row.addProperty("hotTitle", u.nickName);
                rows.add(row);
            }
            return Reply.ok(rows);
        });

        // GET recommendedUser/v1/user?count= -> [UserBean].
        server.userRoute("GET", "major-api/recommendedUser/v1/user", req -> {
            JsonArray rows = new JsonArray();
            for (User u : candidates(req, req.queryInt("count", 10))) {
                rows.add(u.toJson(req.store, req.user));
            }
            return Reply.ok(rows);
        });
    }

    private static List<User> candidates(Request req, int count) {
        List<User> users = new ArrayList<>();
        for (User u : req.store.users.values()) {
            if (u.upUser && !u.isVisitor() && u.id != req.user.id && !req.store.follows(req.user.id, u.id)
                    && !req.store.blocks(req.user.id, u.id) && !req.store.blocks(u.id, req.user.id)) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((User u) -> req.store.fansOf(u.id).size()).reversed());
        return users.subList(0, Math.min(Math.max(count, 0), users.size()));
    }
}
