/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Host selection (the app's com.mivonex.gkd.host.HostApi): the liveness probe, the valid host lists (HostBean)
 * and the official web site (OfficialHostBean, read by OfficialViewModel as data.value).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class HostEndpoints {
    private HostEndpoints() {
    }

    static void register(StubServer server) {
        // HostApi.fetchManagementAdmin: the probe HostBuiltInManager / HostManager send to each candidate host.
        server.route("GET", "management-admin", req -> Reply.ok(null));

        // HostApi.fetchOfficialWebsite -> OfficialHostBean {key, value}
        server.route("GET", "major-api/platform/v1/official_website", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", "official_website");
            o.addProperty("value", req.store.officialSite);
            return Reply.ok(o);
        });

        // HostApi.fetchValidHosts -> HostBean {core, service, share, pictureUpload, videoUpload, download, recharge,
        // tempUrl, oldTtVO, newTtVO, cipher}
        server.route("GET", "major-api/domain/v2/valids/array", req -> {
            Store store = req.store;
            JsonObject o = new JsonObject();
            for (Map.Entry<String, List<String>> e : store.hosts.entrySet()) {
                o.add(e.getKey(), array(e.getValue()));
            }
            o.add("oldTtVO", cdn(store.oldCdn));
            o.add("newTtVO", cdn(store.newCdn));
            o.addProperty("cipher", store.cipher);
            return Reply.ok(o);
        });
    }

    private static JsonObject cdn(Map<String, List<String>> lists) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : lists.entrySet()) {
            o.add(e.getKey(), array(e.getValue()));
        }
        return o;
    }

    private static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
