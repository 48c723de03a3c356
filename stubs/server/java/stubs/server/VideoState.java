/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Video posts (VideoEndpoints): the posts the short-video feed, post detail, recommendations and a tag's
 * small-video grid read, kept as RecommendBean.ListBean JSON without the viewer-dependent fields. Each is in
 * PostState too, under the same id, which holds what is done with it (comments, likes, favourites, deletion).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VideoState {
    /** Post types as the app tells them apart (2 picture post, 3 video post). */
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_VIDEO = 3;

    /** The posts, oldest first. */
    public final List<JsonObject> posts = new ArrayList<>();

    /** userId -> posts and authors that user said they are not interested in (kept out of their feeds). */
    private final Map<Long, Set<Long>> screened = new HashMap<>();

    public Set<Long> screenedBy(long userId) {
        return screened.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public JsonObject post(long id) {
        for (JsonObject p : posts) {
            if (p.get("id").getAsLong() == id) {
                return p;
            }
        }
        return null;
    }

    /** Adds a post by creatorId of the given type and charge type, with its tags (id, name pairs), to this store and
     * to PostState; returns it. */
    public JsonObject add(Store store, long creatorId, int type, int chargeType, int feeAmount, String content,
                          String media, long durationSeconds, Object... tags) {
        PostState.Post stored = store.posts.addPost(store, creatorId, type, content, content);
        stored.chargeType = chargeType;
        stored.feeAmount = feeAmount;
        JsonObject p = new JsonObject();
        p.addProperty("id", stored.id);
        p.addProperty("type", type);
        p.addProperty("chargeType", chargeType);
        p.addProperty("feeAmount", feeAmount);
        p.addProperty("content", content);
        p.addProperty("intro", content);
        p.addProperty("title", content);
        p.addProperty("creatorId", String.valueOf(creatorId));
        p.addProperty("createdAt", store.now());
        p.addProperty("watchCount", 0);
        p.addProperty("duration", durationSeconds);
        if (type == TYPE_VIDEO) {
            p.addProperty("addrVideo", media);
        } else {
            p.addProperty("addrImg", media);
        }
        JsonArray tagArray = new JsonArray();
        for (int i = 0; i + 1 < tags.length; i += 2) {
            JsonObject t = new JsonObject();
            t.addProperty("id", ((Number) tags[i]).longValue());
            t.addProperty("name", (String) tags[i + 1]);
            tagArray.add(t);
        }
        p.add("tags", tagArray);
        posts.add(p);
        return p;
    }

    static boolean hasTag(JsonObject post, long tagId) {
        for (JsonElement t : post.getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("id").getAsLong() == tagId) {
                return true;
            }
        }
        return false;
    }
}
