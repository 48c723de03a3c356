/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A tag's detail (api.network.TagApi.fetchTag -> TagVO): a tag of the publishing list (ReleaseState), else one the
 * stored video posts carry; postCount counts the video posts under it. Registered after ProfileEndpoints, whose
 * tag/v1/tag/all must match first.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TagEndpoints {
    private TagEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GET", "major-api/tag/v1/tag/{id}", req -> {
            long id;
            try {
                id = req.paramLong("id");
            } catch (NumberFormatException e) {
                return Reply.error(Reply.NOT_FOUND, "tag does not exist");
            }
            ReleaseState.Tag known = req.store.release.tags.get(id);
            String name = known == null || known.deleted ? null : known.name;
            long posts = 0;
            for (JsonObject p : req.store.video.posts) {
                for (JsonElement t : p.getAsJsonArray("tags")) {
                    if (t.getAsJsonObject().get("id").getAsLong() == id) {
                        posts++;
                        name = name == null ? t.getAsJsonObject().get("name").getAsString() : name;
                    }
                }
            }
            if (name == null) {
                return Reply.error(Reply.NOT_FOUND, "tag does not exist");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("description", known == null ? "" : known.description);
            o.addProperty("cover", "");
            o.addProperty("logo", "");
            o.addProperty("createdAt", "");
            o.addProperty("classifyId", 0);
            o.addProperty("classifyName", "");
            o.addProperty("isEnable", true);
            o.addProperty("orderNumber", 0);
            o.addProperty("postCount", posts);
            o.addProperty("interactCount", 0);
            o.add("tagNewestScrollPostVOList", new JsonArray());
            o.add("tagTopThreeWatchedList", new JsonArray());
            o.add("topicVOList", new JsonArray());
            return Reply.ok(o);
        });
    }
}
