/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Profile extras ("my" area): the interest tags a user picks (UserApi2.getAllTags / getTagPreference /
 * updateTagPreference, over the tag catalogue in ReleaseState) and the growth centre's level card
 * (TaskApi.getTaskUserInfo: the user's level, with the progress to the next from the activity log TaskState keeps).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProfileEndpoints {
    /** Levels shown on the growth centre's icon strip. */
    static final int LEVELS = 10;

    private ProfileEndpoints() {
    }

    static void register(StubServer server) {
        // GET tag/v1/tag/all -> [TagBean {id, name, description, isEnable}].
        server.userRoute("GET", "major-api/tag/v1/tag/all", req -> {
            JsonArray rows = new JsonArray();
            for (ReleaseState.Tag tag : req.store.release.tags.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(tag.id));
                o.addProperty("name", tag.name);
                o.addProperty("description", tag.description);
                o.addProperty("isEnable", !tag.deleted);
                rows.add(o);
            }
            return Reply.ok(rows);
        });

        // GET tag/v1/preference -> [tag id] the caller picked.
        server.userRoute("GET", "major-api/tag/v1/preference", req -> {
            JsonArray rows = new JsonArray();
            for (String id : req.store.tagPreferences.getOrDefault(req.user.id, List.of())) {
                rows.add(id);
            }
            return Reply.ok(rows);
        });

        // PUT tag/v1/preference [tag id] -> "": replaces the caller's picks; unknown or disabled tags are refused.
        server.userRoute("PUT", "major-api/tag/v1/preference", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            if (req.body == null || !req.body.isJsonArray() || req.body.getAsJsonArray().size() == 0) {
                return Reply.error(Reply.FAILED, "pick at least one tag");
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement e : req.body.getAsJsonArray()) {
                ReleaseState.Tag tag;
                try {
                    tag = req.store.release.tags.get(Long.parseLong(e.getAsString()));
                } catch (RuntimeException ex) {
                    tag = null;
                }
                if (tag == null || tag.deleted) {
                    return Reply.error(Reply.NOT_FOUND, "no such tag");
                }
                if (!ids.contains(String.valueOf(tag.id))) {
                    ids.add(String.valueOf(tag.id));
                }
            }
            req.store.tagPreferences.put(req.user.id, ids);
            return Reply.ok("");
        });

        // GET task/everyday/v1/user/info -> TaskUserInfo {banners, userExpVO, userLevelIcons}.
        server.userRoute("GET", "major-api/task/everyday/v1/user/info", req -> {
            int level = req.user.userLevel;
            int levelStart = 0;
            for (int n = 0; n < level; n++) {
                levelStart += TaskState.LEVEL_STEP * (n + 1);
            }
            int need = TaskState.LEVEL_STEP * (level + 1);
            // the activity points past the level's start, within the level
            int total = levelStart + Math.min(need, Math.max(0, req.store.tasks.activity(req.user.id, null) - levelStart));
            JsonObject exp = new JsonObject();
            exp.addProperty("avatar", req.user.avatar);
            exp.addProperty("nextLevelNeedExp", levelStart + need - total);
            exp.addProperty("nextUserLevel", level + 1);
            exp.addProperty("nickName", req.user.nickName);
            exp.addProperty("reachNextLevelProportion", (double) (total - levelStart) / need);
            exp.addProperty("sex", req.user.sex);
            exp.addProperty("userId", String.valueOf(req.user.id));
            exp.addProperty("userLevel", level);
            exp.addProperty("userLevelIcon", User.levelIcon(level));
            JsonArray icons = new JsonArray();
            for (int n = 0; n <= LEVELS; n++) {
                JsonObject icon = new JsonObject();
                icon.addProperty("description", "Lv" + n);
                icon.addProperty("icon", User.levelIcon(n));
                icon.addProperty("isReached", n <= level);
                icon.addProperty("level", n);
                icon.addProperty("name", "Lv" + n);
                icons.add(icon);
            }
            JsonObject o = new JsonObject();
            o.add("banners", new JsonArray());
            o.add("userExpVO", exp);
            o.add("userLevelIcons", icons);
            return Reply.ok(o);
        });
    }
}
