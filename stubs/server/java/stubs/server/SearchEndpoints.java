/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Search (JOBS.md §13): the hot list, suggestions while typing, search results and the banners the search screen
 * shows. Every search counts its keyword, so the hot list follows what users search.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
        // Type 5 searches users by nick name, type 6 topics by name; the server keeps no posts yet, so that list is empty.
        server.route("GET", "post-api/search/v1/search", req -> {
            String keywords = req.query("keywords", "").trim();
            if (keywords.isEmpty()) {
                return Reply.error(Reply.FAILED, "keywords is required");
            }
            int page = Math.max(1, req.queryInt("page", 1));
            int size = Math.max(1, req.queryInt("size", 10));
            int type = req.queryInt("type", 1);
            req.store.searchCounts.merge(keywords, 1, Integer::sum);

            JsonArray users = new JsonArray();
            boolean hasNext = false;
            if (type == 5) {
                String lower = keywords.toLowerCase(Locale.ROOT);
                List<User> matches = new ArrayList<>();
                for (User u : req.store.users.values()) {
                    if (!u.isVisitor() && u.nickName != null && u.nickName.toLowerCase(Locale.ROOT).contains(lower)) {
                        matches.add(u);
                    }
                }
                int from = (page - 1) * size;
                for (int i = from; i < Math.min(matches.size(), from + size); i++) {
                    users.add(matches.get(i).toJson(req.store, req.user));
                }
                hasNext = matches.size() > from + size;
            }
            JsonArray topics = new JsonArray();
            if (type == 6) {
                String lower = keywords.toLowerCase(Locale.ROOT);
                List<TopicData> matches = new ArrayList<>();
                for (TopicData t : req.store.topics.values()) {
                    if (t.name != null && t.name.toLowerCase(Locale.ROOT).contains(lower)) {
                        matches.add(t);
                    }
                }
                int from = (page - 1) * size;
                for (int i = from; i < Math.min(matches.size(), from + size); i++) {
                    topics.add(TopicEndpoints.topicJson(matches.get(i), req.user));
                }
                hasNext = matches.size() > from + size;
            }
            JsonObject list = new JsonObject();
            list.add("postList", new JsonArray());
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
}
