/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Playback: the view and download allowance checks and records (permission.PermissionApi) and the playback
 * problem report (postcontent.DeletePostApi.sendFeedback), kept in Store.player.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Set;

final class PlayerEndpoints {
    private PlayerEndpoints() {
    }

    static void register(StubServer server) {
        // GET vipConfig/v1/checkBrowser?postId&type -> PermissionResult for the caller and that post, nothing recorded.
        server.userRoute("GET", "major-api/vipConfig/v1/checkBrowser", req ->
                Reply.ok(viewResult(req, req.queryLong("postId", 0L), false)));

        // POST vipConfig/v1/addBrowserRecord {postId, type}: spends one of today's free views on the post unless
        // the caller is VIP or has already opened it today; privilege false when nothing is left.
        server.userRoute("POST", "major-api/vipConfig/v1/addBrowserRecord", req -> {
            Long postId = req.bodyLong("postId");
            if (postId == null) {
                return Reply.error(Reply.FAILED, "postId is required");
            }
            // The post goes into the caller's watch history (user/v1/history) and counts one more view.
            req.store.posts.browsed.computeIfAbsent(req.user.id, k -> new java.util.LinkedHashSet<>()).add(postId);
            PostState.Post post = PostEndpoints.post(req, postId);
            if (post != null) {
                post.watchCount++;
            }
            return Reply.ok(viewResult(req, postId, true));
        });

        // GET vipConfig/v1/checkDownload?postId&type -> PermissionResult of the caller's download allowance.
        server.userRoute("GET", "major-api/vipConfig/v1/checkDownload", req ->
                Reply.ok(downloadResult(req, req.queryLong("postId", 0L), false)));

        // POST vipConfig/v1/addDownloadRecord {postId, type}: spends one of a VIP's daily downloads on the post.
        server.userRoute("POST", "major-api/vipConfig/v1/addDownloadRecord", req -> {
            Long postId = req.bodyLong("postId");
            if (postId == null) {
                return Reply.error(Reply.FAILED, "postId is required");
            }
            return Reply.ok(downloadResult(req, postId, true));
        });

        // POST play/feedback/v1 FeedBackBean -> "" ; the report is kept with the reporter's id. A report needs
        // its content (the chosen problem).
        server.userRoute("POST", "major-api/play/feedback/v1", req -> {
            JsonObject body = req.json();
            String content = req.bodyString("content");
            if (body == null || content == null || content.isEmpty()) {
                return Reply.error(Reply.FAILED, "content is required");
            }
            JsonObject saved = body.deepCopy();
            saved.addProperty("userId", req.user.id);
            saved.addProperty("createdAt", req.store.now());
            req.store.player.feedbacks.add(saved);
            return Reply.ok("");
        });
    }

    private static JsonObject viewResult(Request req, long postId, boolean record) {
        LocalDate today = req.store.today();
        Set<Long> seen = req.store.player.viewsOn(req.user.id, today);
        boolean vip = req.user.vip;
        boolean viewed = seen.contains(postId);
        int left = Math.max(0, PlayerState.DAILY_FREE_VIEWS - seen.size());
        boolean privilege = vip || viewed || left > 0;
        if (record && privilege && !vip && !viewed) {
            seen.add(postId);
            left--;
            viewed = true;
        }
        return result(vip, viewed, privilege, vip ? -1L : left);
    }

    private static JsonObject downloadResult(Request req, long postId, boolean record) {
        LocalDate today = req.store.today();
        Set<Long> done = req.store.player.downloadsOn(req.user.id, today);
        boolean vip = req.user.vip;
        boolean already = done.contains(postId);
        int left = vip ? Math.max(0, PlayerState.DAILY_VIP_DOWNLOADS - done.size()) : 0;
        boolean privilege = already || left > 0;
        if (record && privilege && !already) {
            done.add(postId);
            left--;
            already = true;
        }
        return result(vip, already, privilege, left);
    }

    private static JsonObject result(boolean vip, boolean viewed, boolean privilege, long leftTimes) {
        JsonObject o = new JsonObject();
        o.addProperty("isVip", vip);
        o.addProperty("isViewed", viewed);
        o.addProperty("privilege", privilege);
        o.addProperty("leftTimes", leftTimes);
        return o;
    }
}
