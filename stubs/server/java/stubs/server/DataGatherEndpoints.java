/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * What the app reports in the background: the behaviour-event batches and the creator watch
 * statistic (DataGatherApi) and the "user online" heartbeat (api2.UserApi.submitRealNameCredit). The server keeps
 * every report it receives, with the sender, so a test can read a batch back.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DataGatherEndpoints {
    private DataGatherEndpoints() {
    }

    static void register(StubServer server) {
        // DataGatherApi.uploadActionLog(DataGatherParam {actionDTOList: [GatherBean]}): each event is kept with the
        // device id and, when the request carries a token, the user.
        server.route("POST", "major-api/action/v1/log", req -> {
            JsonElement list = req.json().get("actionDTOList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                return Reply.error(Reply.FAILED, "actionDTOList is required");
            }
            JsonArray events = list.getAsJsonArray();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("deviceId", req.header("device-id"));
                if (req.user != null) {
                    event.addProperty("userId", req.user.id);
                }
                event.addProperty("receivedAt", req.store.now());
                req.store.actionLogs.add(event);
            }
            req.store.actionLogBatches.add(events.size());
            return Reply.ok(null);
        });

        // DataGatherApi.watchUploader(UploaderWatchParam {uploaderUserId, postId}).
        server.route("POST", "major-api/user/v1/uploader/watch", req -> {
            Long uploader = req.bodyLong("uploaderUserId");
            Long post = req.bodyLong("postId");
            if (uploader == null || post == null) {
                return Reply.error(Reply.FAILED, "uploaderUserId and postId are required");
            }
            JsonObject watch = new JsonObject();
            watch.addProperty("uploaderUserId", uploader);
            watch.addProperty("postId", post);
            if (req.user != null) {
                watch.addProperty("userId", req.user.id);
            }
            watch.addProperty("deviceId", req.header("device-id"));
            req.store.uploaderWatches.add(watch);
            return Reply.ok(null);
        });

        // api2.UserApi.submitRealNameCredit: the signed-in user is online now.
        server.userRoute("POST", "major-api/user/v1//credit/real/online", req -> {
            req.store.onlineReports.computeIfAbsent(req.user.id, id -> new java.util.ArrayList<>()).add(req.store.now());
            return Reply.ok(null);
        });
    }
}
