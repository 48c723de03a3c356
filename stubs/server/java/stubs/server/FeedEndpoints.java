/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The home feeds (postcontent.DeletePostApi and api.recommend.RecommendApi): the follow feed (posts of
 * the creators the caller follows), a channel's posts (postcontent's navigation feeds: "recommend" holds every post,
 * any other channel the posts with a tag of the channel's name) and the dynamic feed (posts of the followed
 * creators, or of recommended creators when the caller follows none), read from Store.video's posts; and a topic's
 * dynamic posts (the posts published into it, as MessageEndpoints serves the topic's posts). Each leaves out what the
 * caller screened or whose author they screened or blocked (VideoEndpoints.shown).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FeedEndpoints {
    private FeedEndpoints() {
    }

    static void register(StubServer server) {
        // GET post-api/post/v1/post/follow/list?timeline&count -> TimeLinePage of the followed creators' posts.
        server.userRoute("GET", "post-api/post/v1/post/follow/list", req -> {
            Set<Long> followed = req.store.followingOf(req.user.id);
            return Reply.ok(VideoEndpoints.page(req, p -> followed.contains(creator(p))));
        });

        // GET post-api/post/v1/post/navigation/{pageType}?timeline&count -> TimeLinePage of the channel's posts.
        server.route("GET", "post-api/post/v1/post/navigation/{pageType}", req -> {
            NavigationLabel label = label(req, req.param("pageType"));
            if (label == null) {
                return Reply.error(Reply.NOT_FOUND, "no such channel");
            }
            return Reply.ok(VideoEndpoints.page(req, p -> inChannel(p, label)));
        });

        // GET post-api/post/v1/post/topic/{topicId}/dynamic_post?postTypeEnum&timeline&count -> TimeLinePage of the
        // posts published into the topic, newest first (timeline = how many were given so far).
        server.userRoute("GET", "post-api/post/v1/post/topic/{topicId}/dynamic_post", req -> {
            List<JsonObject> posts = MessageEndpoints.topicPosts(req.store, req.paramLong("topicId"));
            posts.removeIf(p -> !VideoEndpoints.shown(req, p.get("id").getAsLong(), p.get("userId").getAsLong()));
            return Reply.ok(req.offsetPage(posts, p -> p));
        });

        // GET major-api/recommendedUser/v1/post?userIds&page&size -> DynamicRecPostBean {isRecommendList, pageVO:
        // NumPage, recommendUserIdList}: the followed creators' posts, or the recommended creators' posts (their ids
        // in recommendUserIdList) when the caller follows none.
        server.userRoute("GET", "major-api/recommendedUser/v1/post", req -> {
            Set<Long> creators = new LinkedHashSet<>(req.store.followingOf(req.user.id));
            boolean recommended = creators.isEmpty();
            JsonArray recommendIds = new JsonArray();
            if (recommended) {
                for (User u : req.store.users.values()) {
                    if (u.upUser && !u.isVisitor() && u.id != req.user.id && !req.store.blocks(req.user.id, u.id)) {
                        creators.add(u.id);
                        recommendIds.add(String.valueOf(u.id));
                    }
                }
            }
            List<JsonObject> newestFirst = new ArrayList<>();
            for (JsonObject p : req.store.video.posts) {
                if (creators.contains(creator(p)) && VideoEndpoints.shown(req, p.get("id").getAsLong(), creator(p))) {
                    newestFirst.add(0, p);
                }
            }
            int page = Math.max(1, req.queryInt("page", 1));
            int size = Math.max(1, req.queryInt("size", 10));
            int pages = (newestFirst.size() + size - 1) / size;
            int from = (page - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(newestFirst.size(), from + size); i++) {
                list.add(VideoEndpoints.view(req, newestFirst.get(i)));
            }
            JsonObject pageVO = new JsonObject();
            pageVO.addProperty("hasNext", page < pages);
            pageVO.add("list", list);
            pageVO.addProperty("page", page);
            pageVO.addProperty("pages", pages);
            pageVO.addProperty("size", size);
            pageVO.addProperty("total", newestFirst.size());
            JsonObject o = new JsonObject();
            o.addProperty("isRecommendList", recommended);
            o.add("pageVO", pageVO);
            o.add("recommendUserIdList", recommendIds);
            return Reply.ok(o);
        });
    }

    private static long creator(JsonObject post) {
        return Long.parseLong(post.get("creatorId").getAsString());
    }

    /** The channel whose linkKey is given, or null. */
    static NavigationLabel label(Request req, String linkKey) {
        NavigationLabel label = null;
        for (NavigationLabel l : req.store.labels) {
            if (l.linkKey.equals(linkKey)) {
                label = l;
            }
        }
        return label;
    }

    /** Whether a channel holds the post: "recommend" every post, another channel the posts with a tag of its name. */
    static boolean inChannel(JsonObject post, NavigationLabel label) {
        if (label.linkKey.equals("recommend")) {
            return true;
        }
        for (JsonElement t : post.getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(label.name)) {
                return true;
            }
        }
        return false;
    }
}
