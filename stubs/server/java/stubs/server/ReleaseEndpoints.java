/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Publishing (release, ui.issue, manager.ReleaseUploader): the post tags by type
 * (TagClassifyApi.fetchTagClassify -> List<PostTagType>) and creating a post (api2.UserApi.createPost with a
 * ReleasePostBean -> ReleaseBean). The upload grant and the file uploads are FileEndpoints'.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReleaseEndpoints {
    private ReleaseEndpoints() {
    }

    static void register(StubServer server) {
        // fetchTagClassify: each type with its tags (PostTagType {id, name, tags, isEnable}).
        server.route("GET", "major-api/tag/v1/classify", req -> {
            JsonArray types = new JsonArray();
            for (ReleaseState.TagType type : req.store.release.tagTypes) {
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(type.id));
                t.addProperty("name", type.name);
                t.addProperty("isEnable", true);
                JsonArray tags = new JsonArray();
                for (ReleaseState.Tag tag : type.tags) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(tag.id));
                    o.addProperty("name", tag.name);
                    o.addProperty("description", tag.description);
                    o.addProperty("isEnable", !tag.deleted);
                    o.addProperty("isDeleted", tag.deleted);
                    tags.add(o);
                }
                t.add("tags", tags);
                types.add(t);
            }
            return Reply.ok(types);
        });

        // createPost: a title is required; a topic and tags must exist; an image post needs images and a
        // video post its video. The post is stored for the user with what was sent.
        server.userRoute("POST", "post-api/post/v1/post", req -> {
            JsonObject body = req.json();
            String title = req.bodyString("title");
            if (title == null || title.trim().isEmpty()) {
                return Reply.error(Reply.FAILED, "title is required");
            }
            Long topicId = req.bodyLong("topicId");
            if (topicId != null && topicId != 0 && !req.store.topics.containsKey(topicId)) {
                return Reply.error(Reply.FAILED, "topic does not exist");
            }
            if (body.has("tagIds") && body.get("tagIds").isJsonArray()) {
                JsonArray tagIds = body.getAsJsonArray("tagIds");
                if (tagIds.size() > 8) {
                    return Reply.error(Reply.FAILED, "at most 8 tags");
                }
                for (JsonElement e : tagIds) {
                    ReleaseState.Tag tag = req.store.release.tags.get(e.getAsLong());
                    if (tag == null || tag.deleted) {
                        return Reply.error(Reply.FAILED, "tag does not exist");
                    }
                }
            }
            Long type = req.bodyLong("type");
            boolean hasImages = body.has("addrImages") && body.get("addrImages").isJsonArray()
                    && body.getAsJsonArray("addrImages").size() > 0;
            String video = req.bodyString("addrVideo");
            if (type != null && type == 2 && !hasImages) {
                return Reply.error(Reply.FAILED, "an image post needs images");
            }
            if (type != null && type == 3 && (video == null || video.isEmpty())) {
                return Reply.error(Reply.FAILED, "a video post needs its video");
            }
            JsonObject post = body.deepCopy();
            String content = body.has("content") ? req.bodyString("content") : req.bodyString("intro");
            long id;
            synchronized (req.store) {
                // kept in the posts' store too, so later requests show the published post; a video post as the
                // other videos are (Store.video, with its video and cover), so its detail and the video feeds play it
                PostState.Post stored;
                if (type != null && type == VideoState.TYPE_VIDEO) {
                    List<Object> tags = new ArrayList<>();
                    if (body.has("tagIds") && body.get("tagIds").isJsonArray()) {
                        body.getAsJsonArray("tagIds").forEach(e -> Collections.addAll(tags, e.getAsLong(),
                                req.store.release.tags.get(e.getAsLong()).name));
                    }
                    Long chargeType = req.bodyLong("chargeType");
                    Long feeAmount = req.bodyLong("feeAmount");
                    // the app sends no duration
                    JsonObject v = req.store.video.add(req.store, req.user.id, VideoState.TYPE_VIDEO,
                            chargeType == null ? 0 : chargeType.intValue(), feeAmount == null ? 0 : feeAmount.intValue(),
                            content, video, 0L, tags.toArray());
                    v.addProperty("title", title);
                    v.addProperty("addrImg", req.bodyString("videoCoverImg"));
                    stored = req.store.posts.posts.get(v.get("id").getAsLong());
                    stored.title = title;
                } else {
                    stored = req.store.posts.addPost(req.store, req.user.id,
                            type == null ? 1 : type.intValue(), title, content);
                }
                if (hasImages) {
                    body.getAsJsonArray("addrImages").forEach(e -> stored.images.add(e.getAsString()));
                }
                if (topicId != null && topicId != 0) {
                    stored.topicId = topicId;
                    stored.topicName = req.store.topics.get(topicId).name;
                }
                if (body.has("tagIds") && body.get("tagIds").isJsonArray()) {
                    body.getAsJsonArray("tagIds").forEach(e ->
                            stored.tags.put(e.getAsLong(), req.store.release.tags.get(e.getAsLong()).name));
                }
                id = stored.id;
                post.addProperty("id", id);
                post.addProperty("userId", req.user.id);
                post.addProperty("createdAt", System.currentTimeMillis());
                req.store.release.posts.add(post);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            return Reply.ok(reply);
        });
    }
}
