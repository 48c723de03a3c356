/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Search: the hot list, suggestions while typing, search results and the banners the search screen
 * shows. Every search counts its keyword, so the hot list follows what users search.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class SearchEndpoints {
    private static final int SUGGESTION_LIMIT = 10;

    private SearchEndpoints() {
    }

    static void register(StubServer server) {
        // api2.UserApi.getHotSearch -> List<FilmV2>, the searched keywords by count (most searched first).
        server.route("GET", "major-api/search/v1/hot/search", req -> {
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(req.store.searchCounts.entrySet());
            entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
            JsonArray a = new JsonArray();
            int index = 0;
            for (Map.Entry<String, Integer> e : entries) {
                JsonObject film = new JsonObject();
                film.addProperty("id", String.valueOf(++index));
                film.addProperty("name", e.getKey());
                film.addProperty("content", "");
                film.addProperty("image", "");
                film.addProperty("type", 0);
                film.addProperty("logoIsEnable", false);
                a.add(film);
            }
            return Reply.ok(a);
        });

        // api2.UserApi.getSearchSuggestions -> List<String>: searched keywords and user nick names containing
        // the typed text, at most ten.
        server.route("GET", "major-api/search/v1/suggestion/{keywords}", req -> {
            String typed = req.param("keywords").toLowerCase(Locale.ROOT);
            Set<String> found = new LinkedHashSet<>();
            for (String keyword : req.store.searchCounts.keySet()) {
                if (keyword.toLowerCase(Locale.ROOT).contains(typed)) {
                    found.add(keyword);
                }
            }
            for (User u : req.store.users.values()) {
                if (!u.isVisitor() && u.nickName != null && u.nickName.toLowerCase(Locale.ROOT).contains(typed)) {
                    found.add(u.nickName);
                }
            }
            JsonArray a = new JsonArray();
            for (String s : found) {
                if (a.size() == SUGGESTION_LIMIT) {
                    break;
                }
                a.add(s);
            }
            return Reply.ok(a);
        });

        // api2.UserApi.searchPosts(keywords, page, size, type) -> SearchResult {page, hasNext, list: SearchBean}.
        // Posts are found by title and text: type 3 video posts, type 4 text and picture posts, type 1 all posts plus,
        // on its first page, the users and topics found; type 5 searches users by nick name, type 6 topics by name.
        server.route("GET", "post-api/search/v1/search", req -> {
            String keywords = req.query("keywords", "").trim();
            if (keywords.isEmpty()) {
                return Reply.error(Reply.FAILED, "keywords is required");
            }
            int page = Math.max(1, req.queryInt("page", 1));
            int size = Math.max(1, req.queryInt("size", 10));
            int type = req.queryInt("type", 1);
            req.store.searchCounts.merge(keywords, 1, Integer::sum);
            String lower = keywords.toLowerCase(Locale.ROOT);

            JsonArray posts = new JsonArray();
            boolean hasNext = false;
            if (type == 1 || type == 3 || type == 4) {
                List<JsonObject> matches = new ArrayList<>();
                for (JsonObject p : searchablePosts(req)) {
                    boolean video = p.get("type").getAsInt() == VideoState.TYPE_VIDEO;
                    if ((type == 1 || video == (type == 3)) && (has(p, "title", lower) || has(p, "content", lower))) {
                        matches.add(p);
                    }
                }
                hasNext = page(matches, page, size, posts, p -> p);
            }
            JsonArray users = new JsonArray();
            if (type == 5 || type == 1 && page == 1) {
                List<User> matches = new ArrayList<>();
                for (User u : req.store.users.values()) {
                    if (!u.isVisitor() && u.nickName != null && u.nickName.toLowerCase(Locale.ROOT).contains(lower)) {
                        matches.add(u);
                    }
                }
                boolean more = page(matches, page, size, users, u -> u.toJson(req.store, req.user));
                hasNext |= type == 5 && more;
            }
            JsonArray topics = new JsonArray();
            if (type == 6 || type == 1 && page == 1) {
                List<TopicData> matches = new ArrayList<>();
                for (TopicData t : req.store.topics.values()) {
                    if (t.name != null && t.name.toLowerCase(Locale.ROOT).contains(lower)) {
                        matches.add(t);
                    }
                }
                boolean more = page(matches, page, size, topics, t -> TopicEndpoints.topicJson(t, req.user));
                hasNext |= type == 6 && more;
            }
            JsonObject list = new JsonObject();
            list.add("postList", posts);
            list.add("userList", users);
            list.add("topicList", topics);
            JsonObject result = new JsonObject();
            result.addProperty("page", page);
            result.addProperty("hasNext", hasNext);
            result.add("list", list);
            return Reply.ok(result);
        });

        // api2.UserApi.getBanners(pageType) -> List<BannerEntity> for that page.
        server.route("GET", "major-api/banner/v1/bannerByApp", req -> {
            int pageType = req.queryInt("pageType", 0);
            JsonArray a = new JsonArray();
            for (JsonObject b : req.store.banners) {
                if (b.get("pageType").getAsInt() == pageType) {
                    JsonObject entity = b.deepCopy();
                    entity.remove("pageType");
                    a.add(entity);
                }
            }
            return Reply.ok(a);
        });
    }

    /** Every live post as the caller sees it, newest first (the posts' store holds every kind, feed videos too). */
    private static List<JsonObject> searchablePosts(Request req) {
        List<JsonObject> all = new ArrayList<>();
        for (PostState.Post p : req.store.posts.posts.values()) {
            if (!p.deleted) {
                all.add(PostEndpoints.postJson(req, p));
            }
        }
        all.sort(Comparator.comparingLong(p -> -p.get("createdAt").getAsLong()));
        return all;
    }

    /** Whether the post's field holds the lower-cased words. */
    private static boolean has(JsonObject post, String field, String lower) {
        return post.has(field) && !post.get(field).isJsonNull()
                && post.get(field).getAsString().toLowerCase(Locale.ROOT).contains(lower);
    }

    /** Adds the page's matches (pages of size, from 1) to the array; true when a later page has more. */
    private static <T> boolean page(List<T> matches, int page, int size, JsonArray into, Function<T, JsonElement> json) {
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(matches.size(), from + size); i++) {
            into.add(json.apply(matches.get(i)));
        }
        return matches.size() > from + size;
    }
}
