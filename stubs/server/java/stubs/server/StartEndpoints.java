/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * What the app asks for on start: the splash advert (AdvertApi), the home channel tabs (NavigationApi) and a
 * channel's header rows (DeletePostApi.getNavigationDetail), the VIP and uploader icons and the channel beacon
 * (api2.UserApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

        // DeletePostApi.getNavigationDetail -> NavigationBean of a channel's header rows, from the posts its feed holds
        // (FeedEndpoints: "recommend" every post, another channel the posts with a tag of its name): a banner for
        // each of its three newest posts, its ten most watched videos, and an area of posts for each of their tags.
        server.route("GET", "major-api/navigation/v1/detail/{linkKey}", req -> {
            NavigationLabel label = FeedEndpoints.label(req, req.param("linkKey"));
            if (label == null) {
                return Reply.error(Reply.NOT_FOUND, "no such channel");
            }
            List<JsonObject> posts = new ArrayList<>();
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            for (int i = req.store.video.posts.size() - 1; i >= 0; i--) {
                JsonObject p = req.store.video.posts.get(i);
                if (!FeedEndpoints.inChannel(p, label)) {
                    continue;
                }
                posts.add(p);
                for (JsonElement t : p.getAsJsonArray("tags")) {
                    JsonObject area = areas.computeIfAbsent(t.getAsJsonObject().get("id").getAsString(), id -> {
                        JsonObject a = new JsonObject();
                        a.addProperty("id", id);
                        a.addProperty("title", t.getAsJsonObject().get("name").getAsString());
                        a.addProperty("moduleKey", "tag");
                        a.addProperty("isEnable", true);
                        a.add("areaPlaces", new JsonArray());
                        return a;
                    });
                    JsonObject place = new JsonObject();
                    place.addProperty("id", p.get("id").getAsString());
                    place.addProperty("content", p.get("content").getAsString());
                    place.add("image", p.get("addrImg"));
                    place.add("playCount", p.get("watchCount"));
                    place.add("type", p.get("type"));
                    area.getAsJsonArray("areaPlaces").add(place);
                }
            }
            JsonArray banners = new JsonArray();
            for (JsonObject p : posts.subList(0, Math.min(3, posts.size()))) {
                JsonObject b = new JsonObject();
                b.addProperty("id", p.get("id").getAsString());
                b.addProperty("title", p.get("content").getAsString());
                b.add("image", p.get("addrImg"));
                b.addProperty("type", 3);
                b.addProperty("content", p.get("id").getAsString());
                banners.add(b);
            }
            List<JsonObject> videos = new ArrayList<>(posts);
            videos.removeIf(p -> p.get("type").getAsInt() != VideoState.TYPE_VIDEO);
            videos.sort(Comparator.comparingLong(p -> -p.get("watchCount").getAsLong()));
            JsonArray top = new JsonArray();
            for (JsonObject p : videos.subList(0, Math.min(10, videos.size()))) {
                JsonObject av = new JsonObject();
                av.add("cover", p.get("addrImg"));
                av.addProperty("duration", p.get("duration").getAsString());
                av.add("key", p.get("addrVideo"));
                JsonObject t = new JsonObject();
                t.add("avInfo", av);
                t.add("content", p.get("content"));
                t.add("playCount", p.get("watchCount"));
                t.add("postId", p.get("id"));
                t.add("user", req.store.user(Long.parseLong(p.get("creatorId").getAsString())).toJson(req.store, req.user));
                top.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("bannerList", banners);
            o.add("hotTop10List", top);
            JsonArray areaList = new JsonArray();
            areas.values().forEach(areaList::add);
            o.add("recommendedAreaList", areaList);
            return Reply.ok(o);
        });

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
