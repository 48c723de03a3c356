/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * What the app asks for on start: the splash advert (AdvertApi), the home channel tabs (NavigationApi), the VIP
 * and uploader icons and the channel beacon (api2.UserApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer server) {
        // AdvertApi.fetchDriveStartPage -> AdvertBean, or no data when the advert is switched off.
        server.route("GET", "major-api/home/v1/start/page/drive", req -> {
            Advert advert = req.store.currentSplashAdvert();
            return Reply.ok(advert == null ? null : advert.toJson());
        });

        // NavigationApi.fetchNavigationLabels -> List<HomeLabelInfo>, enabled labels by sort.
        server.route("GET", "major-api/navigation/v1/navigation/system/all", req -> {
            List<NavigationLabel> labels = new ArrayList<>(req.store.labels);
            labels.sort(Comparator.comparingInt(l -> l.sort));
            JsonArray a = new JsonArray();
            for (NavigationLabel l : labels) {
                if (l.isEnable) {
                    a.add(l.toJson());
                }
            }
            return Reply.ok(a);
        });

        // NavigationApi.fetchNavigationUpdateTimes -> String marker; changes whenever the labels change.
        server.route("GET", "major-api/navigation/v1/navigation/update/times",
                req -> Reply.ok(String.valueOf(req.store.labelsUpdatedAt)));

        // api2.UserApi.getVipIcon -> VipUpIconBean {vipIcon, uploaderIcon} (media paths served by FileEndpoints).
        server.route("GET", "major-api/vipConfig/v1/vip/icon", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("vipIcon", req.store.vipIcon);
            o.addProperty("uploaderIcon", req.store.uploaderIcon);
            return Reply.ok(o);
        });

        // api2.UserApi.postChannelBeacon(PostChannelBean {action, code, createdAt, userId, version, ip, deviceId,
        // source}) -> String (the beacon's id). The sender's user id is taken from the token when there is one.
        server.route("POST", "major-api/channel/v1/channel/beacon", req -> {
            JsonObject beacon = req.json().deepCopy();
            String action = req.bodyString("action");
            if (action == null || action.isEmpty()) {
                return Reply.error(Reply.FAILED, "action is required");
            }
            long id = req.store.newId();
            beacon.addProperty("id", id);
            if (req.user != null) {
                beacon.addProperty("userId", req.user.id);
            }
            beacon.addProperty("receivedAt", req.store.now());
            req.store.channelBeacons.add(beacon);
            return Reply.ok(String.valueOf(id));
        });
    }
}
