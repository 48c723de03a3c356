/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Video playback (postcontent.DeletePostApi): the short-video feed, a post's detail, the recommended posts of the
 * detail page and a tag's small-video grid, read from Store.video (a post's detail: any post, through PostState).
 * Each post is given with its creator as the caller sees them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class VideoEndpoints {
    private VideoEndpoints() {
    }

    static void register(StubServer server) {
        // GET post-api/post/v1/post/navigation/video?timeline&count -> TimeLinePage of video posts, newest first.
        server.route("GET", "post-api/post/v1/post/navigation/video", req ->
                Reply.ok(page(req, p -> p.get("type").getAsInt() == VideoState.TYPE_VIDEO)));

        // GET major-api/post/v2/post/detail/{postId} -> the post, or NOT_FOUND.
        server.route("GET", "major-api/post/v2/post/detail/{postId}", req -> {
            PostState.Post p = PostEndpoints.post(req, req.paramLong("postId"));
            return p == null ? Reply.error(Reply.NOT_FOUND, "no such post") : Reply.ok(PostEndpoints.postJson(req, p));
        });

        // GET major-api/post/v2/post/rec?timeline&postType&topicId&userId&count -> other posts of that type.
        server.route("GET", "major-api/post/v2/post/rec", req -> {
            int type = req.queryInt("postType", VideoState.TYPE_VIDEO);
            return Reply.ok(page(req, p -> p.get("type").getAsInt() == type));
        });

        // GET major-api/post/v1/post/tag/condition/{tagId}?sort&timeline[&duration]&count -> the tag's posts
        // (with a duration: only videos no longer than that many seconds).
        server.route("GET", "major-api/post/v1/post/tag/condition/{tagId}", req -> {
            long tagId = req.paramLong("tagId");
            long duration = req.queryLong("duration", -1L);
            return Reply.ok(page(req, p -> VideoState.hasTag(p, tagId) && (duration < 0
                    || p.get("type").getAsInt() == VideoState.TYPE_VIDEO && p.get("duration").getAsLong() <= duration)));
        });

        // POST major-api/recommend/screen/v1 (not interested) is served by PostEndpoints (one route per path).
    }

    /** Three of chloe's videos under the tag "Cooking" (id 701): free, limited (free views) and for her fans group. */
    static void seed(Store store, User chloe) {
        String[] contents = {"Noodles in ten minutes", "Dumplings from scratch", "The fans-only braised pork"};
        int[] chargeTypes = {0, 1, 2};
        for (int i = 0; i < 3; i++) {
            String media = "video/chloe-" + i + ".mp4";
            store.putFile(media, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, chloe.id);
            JsonObject post = store.video.add(store, chloe.id, VideoState.TYPE_VIDEO, chargeTypes[i], i == 2 ? 10 : 0,
                    contents[i], media, 60L * (i + 1), 701L, "Cooking");
            String cover = "video/chloe-" + i + ".png";
            store.putFile(cover, "image/png", StoredFile.png(36, 64, 0xA1887F), chloe.id);
            post.addProperty("addrImg", cover);
        }
    }

    /** The matching posts the caller may be shown (shown) after the one whose id is timeline (all when 0), newest
     * first (most watched first for sort watch_count), at most count. */
    static JsonObject page(Request req, Predicate<JsonObject> filter) {
        long timeline = req.queryLong("timeline", 0L);
        int count = req.queryInt("count", 10);
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject p : req.store.video.posts) {
            if (filter.test(p) && shown(req, p.get("id").getAsLong(), Long.parseLong(p.get("creatorId").getAsString()))) {
                newestFirst.add(0, p);
            }
        }
        if ("watch_count".equals(req.query("sort"))) {
            newestFirst.sort(Comparator.comparingLong(p -> -p.get("watchCount").getAsLong()));
        }
        int start = 0;
        if (timeline > 0) {
            for (int i = 0; i < newestFirst.size(); i++) {
                if (newestFirst.get(i).get("id").getAsLong() == timeline) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(newestFirst.size(), start + Math.max(1, count));
        JsonArray list = new JsonArray();
        for (JsonObject p : newestFirst.subList(start, end)) {
            list.add(view(req, p));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNext", end < newestFirst.size() ? 1 : 0);
        page.addProperty("timeline", end > start ? newestFirst.get(end - 1).get("id").getAsLong() : timeline);
        return page;
    }

    /** Whether a feed may give the caller the post: not deleted, not screened by the caller, and its creator neither
     * screened nor blocked by the caller. */
    static boolean shown(Request req, long postId, long creatorId) {
        PostState.Post p = req.store.posts.posts.get(postId);
        Set<Long> screened = req.user == null ? Set.of() : req.store.video.screenedBy(req.user.id);
        return (p == null || !p.deleted) && !screened.contains(postId) && !screened.contains(creatorId)
                && (req.user == null || !req.store.blocks(req.user.id, creatorId));
    }

    /** The post as the caller sees it: its creator, privilege when the caller made it, whether the caller is in
     * the creator's fan group, the likes, favourite and comments PostState holds for it, and its cover as the
     * player's poster (avInfo.cover). */
    static JsonObject view(Request req, JsonObject post) {
        JsonObject o = post.deepCopy();
        JsonObject avInfo = new JsonObject();
        avInfo.add("cover", post.get("addrImg"));
        o.add("avInfo", avInfo);
        PostState.Post stored = req.store.posts.posts.get(post.get("id").getAsLong());
        if (stored != null) {
            PostEndpoints.addActions(req, stored, o);
        }
        User creator = req.store.user(Long.parseLong(post.get("creatorId").getAsString()));
        if (creator != null) {
            o.add("user", creator.toJson(req.store, req.user));
        }
        // the creator's own posts and free ones (chargeType 0) open for everyone; limited and fans-only ones need
        // the permission check
        o.addProperty("privilege", req.user != null && creator != null && req.user.id == creator.id
                || post.get("chargeType").getAsInt() == 0);
        FanGroupState.Group group = creator == null ? null : req.store.fanGroups.groups.get(creator.id);
        o.addProperty("hasJoinedFansGroup", req.user != null && group != null && group.members.containsKey(req.user.id));
        return o;
    }
}
