/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Fan groups and creator tools (UploaderApi, PayApi.createFansGroupCard, TaskApi.getFansTaskDetail and
 * reportFansTask): applying to become a creator, the group's prices, badges and notice, the group page and its
 * members, joining with a card paid in diamonds, the groups a user joined (or, in none, the fans-only posts of
 * groups to join), its watch task, and a creator's revenue; kept in Store.fanGroups.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FanGroupEndpoints {
    private FanGroupEndpoints() {
    }

    /** The seed creators' groups: Ava's has Ben as a member. */
    static void seed(Store store, User ava, User ben, User chloe) {
        for (User up : List.of(ava, chloe)) {
            FanGroupState.Group g = store.fanGroups.group(up.id);
            g.auditStatus = 1;
            g.weeksCard = 10;
            g.monthCard = 30;
            g.seasonCard = 80;
            g.notice = "Welcome to " + up.nickName + "'s fan group.";
        }
        FanGroupState.Member m = new FanGroupState.Member(ben.id, store.now());
        m.expireAt = store.now() + 30L * 86_400_000L;
        m.score = 120;
        store.fanGroups.group(ava.id).members.put(ben.id, m);
        store.fanGroups.bought.computeIfAbsent(ben.id, k -> new ArrayList<>()).add(ava.id);
    }

    static void register(StubServer server) {
        // GET uploader/auth/status -> UpperStatusBean of the caller.
        server.userRoute("GET", "major-api/user/v1/uploader/auth/status", req -> {
            FanGroupState.Group g = req.store.fanGroups.group(req.user.id);
            int fans = req.store.fansOf(req.user.id).size();
            int posts = posts(req.store, req.user.id);
            JsonObject o = new JsonObject();
            o.addProperty("auditStatus", g.auditStatus);
            o.addProperty("fansCount", fans);
            o.addProperty("fansCountPass", fans >= FanGroupState.FANS_NEEDED);
            o.add("fansGroupLevelConfig", FanGroupState.levelConfigs());
            o.add("fansGroupsConfDTO", g.conf());
            o.addProperty("fansGroupsCount", g.members.size());
            o.addProperty("isUploaderConfigCommit", g.auditStatus == 0 || g.auditStatus == 1);
            o.addProperty("reason", g.reason);
            o.addProperty("uploaderQualificationsFansCount", FanGroupState.FANS_NEEDED);
            o.addProperty("uploaderQualificationsVideoCount", FanGroupState.POSTS_NEEDED);
            o.addProperty("videoCount", posts);
            o.addProperty("videoCountPass", posts >= FanGroupState.POSTS_NEEDED);
            return Reply.ok(o);
        });

        // POST auth/apply UpperApplyPostV2Bean: authType 3 applies with prices and badges (granted when the
        // caller has the fans and posts needed), 4 changes the prices, 5 the badges, 6 the notice.
        server.userRoute("POST", "major-api/user/v1/auth/apply", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            Long type = req.bodyLong("authType");
            FanGroupState.Group g = req.store.fanGroups.group(req.user.id);
            if (type == null) {
                return Reply.error(Reply.FAILED, "authType is required");
            }
            if (type == 3) {
                if (req.store.fansOf(req.user.id).size() < FanGroupState.FANS_NEEDED
                        || posts(req.store, req.user.id) < FanGroupState.POSTS_NEEDED) {
                    return Reply.error(Reply.FAILED, "the conditions are not met");
                }
                String priceError = setPrices(req, g);
                if (priceError != null) {
                    return Reply.error(Reply.FAILED, priceError);
                }
                setTitles(req, g);
                g.auditStatus = 1;
                g.reason = "";
                req.user.upUser = true;
                return Reply.ok("");
            }
            if (g.auditStatus != 1) {
                return Reply.error(Reply.FAILED, "only a creator has a fan group");
            }
            if (type == 4) {
                String priceError = setPrices(req, g);
                return priceError == null ? Reply.ok("") : Reply.error(Reply.FAILED, priceError);
            }
            if (type == 5) {
                setTitles(req, g);
                return Reply.ok("");
            }
            if (type == 6) {
                String notice = req.bodyString("notice");
                if (notice == null || notice.trim().isEmpty()) {
                    return Reply.error(Reply.FAILED, "the notice is empty");
                }
                g.notice = notice.trim();
                return Reply.ok("");
            }
            return Reply.error(Reply.FAILED, "unknown authType");
        });

        // POST uploader/info/byId {upLoaderId} -> FansGroupCheckResultBean: the creator's group as the caller sees it.
        server.userRoute("POST", "major-api/user/v1/uploader/info/byId", req -> {
            Long upId = req.bodyLong("upLoaderId");
            User up = upId == null ? null : req.store.users.get(upId);
            if (up == null) {
                return Reply.error(Reply.NOT_FOUND, "no such user");
            }
            FanGroupState.Group g = req.store.fanGroups.group(up.id);
            boolean owner = up.id == req.user.id;
            FanGroupState.Member self = g.members.get(req.user.id);
            List<FanGroupState.Member> ranked = ranked(g);
            JsonObject o = new JsonObject();
            o.addProperty("avatar", up.avatar);
            o.addProperty("fansCount", req.store.fansOf(up.id).size());
            o.addProperty("fansGroupScore", self == null ? 0 : self.score);
            if (g.auditStatus == 1) {
                o.add("fansGroupsConfDTO", g.conf());
            }
            o.addProperty("fansGroupsCount", g.members.size());
            o.addProperty("firstRechargeDiscountRate", g.firstProportion);
            o.addProperty("id", up.id);
            o.addProperty("isChangeNoticeEnable", owner);
            o.addProperty("isChangePriceEnable", owner);
            o.addProperty("isChangeTitleEnable", owner);
            o.addProperty("isFirstRecharge", !req.store.fanGroups.hasBought(req.user.id, up.id));
            o.addProperty("isUploader", g.auditStatus == 1);
            o.addProperty("nickName", up.nickName);
            o.addProperty("notice", g.notice);
            o.addProperty("postCount", posts(req.store, up.id));
            o.addProperty("rank", self == null ? 0 : ranked.indexOf(self) + 1);
            o.add("title", g.titleArray());
            o.addProperty("validityPeriod", self == null ? 0 : self.expireAt);
            o.add("selfInfo", member(req.store, g, self == null ? new FanGroupState.Member(req.user.id, 0) : self));
            o.addProperty("totalFeedProfit", profit(req.store, up.id, null));
            return Reply.ok(o);
        });

        // GET uploader/info?upLoaderId&timeline&count -> TimeLinePage of the members by intimacy; the timeline is
        // the rank the page ends at.
        server.userRoute("GET", "major-api/user/v1/uploader/info", req -> {
            FanGroupState.Group g = req.store.fanGroups.group(req.queryLong("upLoaderId", 0));
            List<FanGroupState.Member> ranked = ranked(g);
            int from = (int) Math.max(0, req.queryLong("timeline", 0));
            int count = req.queryInt("count", 10);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(ranked.size(), from + count); i++) {
                JsonObject m = member(req.store, g, ranked.get(i));
                m.addProperty("rankInFansGroup", i + 1);
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", from + count < ranked.size() ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", Math.min(ranked.size(), from + count));
            return Reply.ok(o);
        });

        // GET fansGroups?timeline&count -> MineJoinedFansGroupsBean: the groups the caller joined, by expiry.
        server.userRoute("GET", "major-api/user/v1/fansGroups", req -> {
            List<FanGroupState.Group> joined = new ArrayList<>();
            for (FanGroupState.Group g : req.store.fanGroups.groups.values()) {
                if (g.members.containsKey(req.user.id)) {
                    joined.add(g);
                }
            }
            joined.sort(Comparator.comparingLong(g -> -g.members.get(req.user.id).expireAt));
            int from = (int) Math.max(0, req.queryLong("timeline", 0));
            int count = req.queryInt("count", 10);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(joined.size(), from + count); i++) {
                FanGroupState.Group g = joined.get(i);
                FanGroupState.Member m = g.members.get(req.user.id);
                User up = req.store.user(g.upId);
                JsonObject o = new JsonObject();
                o.addProperty("activeScore", m.score);
                o.addProperty("fansGroupBackIcon", FanGroupState.levelBackIcon(m.level()));
                o.addProperty("fansGroupExpireTime", m.expireAt);
                o.addProperty("validityPeriod", m.expireAt);
                o.addProperty("fansGroupIcon", FanGroupState.levelIcon(m.level()));
                o.addProperty("fansGroupLevel", m.level());
                o.addProperty("fansGroupName", g.titles.getOrDefault(m.level(), FanGroupState.levelName(m.level())));
                o.addProperty("fansGroupScore", m.score);
                o.add("fansGroupsConfDTO", g.conf());
                o.addProperty("id", m.orderId);
                o.addProperty("isExpire", m.expireAt <= req.store.now());
                o.addProperty("isUpdated", false);
                o.addProperty("upAvatar", up.avatar);
                o.addProperty("upNickName", up.nickName);
                o.addProperty("upUserId", up.id);
                o.addProperty("userLevel", up.userLevel);
                o.addProperty("upSex", up.sex);
                o.addProperty("userLevelIcon", User.levelIcon(up.userLevel));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", from + count < joined.size() ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", Math.min(joined.size(), from + count));
            return Reply.ok(o);
        });

        // GET fansGroup/uploader/recommend -> [RecommendBean.ListBean]: the fans-only posts (chargeType 2) of the
        // creators whose open group the caller is not in, newest first.
        server.userRoute("GET", "major-api/user/v1/fansGroup/uploader/recommend", req -> {
            JsonArray list = new JsonArray();
            for (int i = req.store.video.posts.size() - 1; i >= 0; i--) {
                JsonObject p = req.store.video.posts.get(i);
                FanGroupState.Group g = req.store.fanGroups.groups.get(Long.parseLong(p.get("creatorId").getAsString()));
                if (p.get("chargeType").getAsInt() == 2 && g != null && g.auditStatus == 1 && g.upId != req.user.id
                        && !g.members.containsKey(req.user.id)) {
                    list.add(VideoEndpoints.view(req, p));
                }
            }
            return Reply.ok(list);
        });

        // POST buy/v1/fansGroups/card BuyBean {upLoaderId, fansGroupsCard}: the caller pays the card's price (the
        // first card of a group at the first-purchase discount) and joins or extends the membership.
        server.userRoute("POST", "pay-api/buy/v1/fansGroups/card", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            Long upId = req.bodyLong("upLoaderId");
            Long card = req.bodyLong("fansGroupsCard");
            FanGroupState.Group g = upId == null ? null : req.store.fanGroups.groups.get(upId);
            if (g == null || g.auditStatus != 1) {
                return Reply.error(Reply.FAILED, "this creator has no fan group");
            }
            if (upId == req.user.id) {
                return Reply.error(Reply.FAILED, "you own this fan group");
            }
            if (card == null || card < 1 || card > 3) {
                return Reply.error(Reply.FAILED, "no such card");
            }
            int kind = card.intValue();
            long price = kind == 1 ? g.weeksCard : kind == 2 ? g.monthCard : g.seasonCard;
            if (g.firstEnabled && !req.store.fanGroups.hasBought(req.user.id, upId)) {
                price = Math.max(1, price * g.firstProportion / 100);
            }
            String error = WalletEndpoints.pay(req, upId, FanGroupState.CARD_TYPES[kind], price, null,
                    FanGroupState.CARD_DAYS[kind]);
            if (error != null) {
                return Reply.error(Reply.FAILED, error);
            }
            FanGroupState.Member m = g.members.computeIfAbsent(req.user.id, id -> new FanGroupState.Member(id, req.store.now()));
            m.expireAt = Math.max(m.expireAt, req.store.now()) + FanGroupState.CARD_DAYS[kind] * 86_400_000L;
            m.orderId = req.store.newId();
            req.store.fanGroups.bought.computeIfAbsent(req.user.id, k -> new ArrayList<>()).add(upId);
            return Reply.ok("");
        });

        // GET monthDailyProfit?startDate&endDate (yyyy-MM-dd) -> ProfitMonthDetailBean of the caller's sales by day.
        server.userRoute("GET", "pay-api/order/v1/monthDailyProfit", req -> {
            LocalDate start;
            LocalDate end;
            try {
                start = LocalDate.parse(req.query("startDate", "").substring(0, 10));
                end = LocalDate.parse(req.query("endDate", "").substring(0, 10));
            } catch (RuntimeException e) {
                return Reply.error(Reply.FAILED, "startDate and endDate must be yyyy-MM-dd");
            }
            JsonArray days = new JsonArray();
            long month = 0;
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                long buy = 0;
                long group = 0;
                long tips = 0;
                for (Purchase p : req.store.purchases) {
                    if (p.sellerId == req.user.id && day(p.createdAt).equals(d)) {
                        if (p.orderType.startsWith("FG")) {
                            group += p.profit();
                        } else if (p.orderType.equals("FEED")) {
                            tips += p.profit();
                        } else {
                            buy += p.profit();
                        }
                    }
                }
                if (buy + group + tips > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", d.toString());
                    o.addProperty("buyProfit", buy);
                    o.addProperty("groupProfit", group);
                    o.addProperty("tipProfit", tips);
                    o.addProperty("dayProfit", buy + group + tips);
                    days.add(o);
                    month += buy + group + tips;
                }
            }
            JsonObject o = new JsonObject();
            o.add("dailyProfits", days);
            o.addProperty("monthProfit", month);
            return Reply.ok(o);
        });

        // GET totalProfit -> ProfitAllBean {totalProfit} of everything the caller sold.
        server.userRoute("GET", "pay-api/order/v1/totalProfit", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("totalProfit", profit(req.store, req.user.id, null));
            return Reply.ok(o);
        });

        // GET task/fans/v1/detail?upUserId -> FansGroupTaskDetailBean: the caller's intimacy in that group and its tasks.
        server.userRoute("GET", "major-api/task/fans/v1/detail", req -> {
            User up = req.store.users.get(req.queryLong("upUserId", 0));
            FanGroupState.Group g = up == null ? null : req.store.fanGroups.groups.get(up.id);
            FanGroupState.Member m = g == null ? null : g.members.get(req.user.id);
            if (m == null) {
                return Reply.error(Reply.FAILED, "not a member of this fan group");
            }
            JsonObject o = new JsonObject();
            o.addProperty("avatar", up.avatar);
            o.addProperty("fansGroupBackIcon", FanGroupState.levelBackIcon(m.level()));
            o.addProperty("fansGroupIcon", FanGroupState.levelIcon(m.level()));
            o.addProperty("fansGroupLevel", m.level());
            o.addProperty("fansGroupLevelName", g.titles.getOrDefault(m.level(), FanGroupState.levelName(m.level())));
            o.addProperty("nickName", up.nickName);
            o.addProperty("sex", up.sex);
            JsonArray tasks = new JsonArray();
            int watched = m.watchScores.getOrDefault(req.store.today(), 0);
            String[][] rows = {{"WATCH_VIDEO", "Watch videos", "Watch the creator's videos for five minutes", "+5 intimacy",
                    String.valueOf(FanGroupState.WATCH_LIMIT)},
                    {"COMMENT", "Comment", "Comment on one of the creator's posts", "+10 intimacy", "20"}};
            for (String[] r : rows) {
                int got = "WATCH_VIDEO".equals(r[0]) ? watched : 0;
                JsonObject t = new JsonObject();
                t.addProperty("fansGroupTaskTypeEnum", r[0]);
                t.addProperty("taskName", r[1]);
                t.addProperty("taskDescription", r[2]);
                t.addProperty("awardDescription", r[3]);
                t.addProperty("isFinished", got >= Integer.parseInt(r[4]));
                t.addProperty("todayGetScore", got);
                t.addProperty("todayGetScoreLimit", Integer.parseInt(r[4]));
                tasks.add(t);
            }
            o.add("taskInfoList", tasks);
            o.addProperty("todayScore", watched);
            o.addProperty("todayScoreLimit", FanGroupState.DAILY_SCORE_LIMIT);
            o.addProperty("totalScore", m.score);
            o.addProperty("upUserId", up.id);
            o.addProperty("userLevel", up.userLevel);
            o.addProperty("userLevelIcon", User.levelIcon(up.userLevel));
            return Reply.ok(o);
        });

        // POST task/fans/v1/report/{id} -> FanTaskReportBean: the caller watched creator {id}'s videos long enough;
        // the watch task adds its intimacy in that group, up to the task's daily limit.
        server.userRoute("POST", "major-api/task/fans/v1/report/{id}", req -> {
            FanGroupState.Group g = req.store.fanGroups.groups.get(req.paramLong("id"));
            FanGroupState.Member m = g == null ? null : g.members.get(req.user.id);
            if (m == null) {
                return Reply.error(Reply.FAILED, "not a member of this fan group");
            }
            int watched = m.watchScores.getOrDefault(req.store.today(), 0);
            int award = Math.min(FanGroupState.WATCH_AWARD, FanGroupState.WATCH_LIMIT - watched);
            m.watchScores.put(req.store.today(), watched + award);
            m.score += award;
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("everyAwardValue", award);
            o.addProperty("message", award > 0 ? "intimacy earned" : "today's watch intimacy already earned");
            o.addProperty("upId", g.upId);
            return Reply.ok(o);
        });
    }

    private static String setPrices(Request req, FanGroupState.Group g) {
        JsonObject conf = req.json().has("fansGroupsConfDTO") && req.json().get("fansGroupsConfDTO").isJsonObject()
                ? req.json().getAsJsonObject("fansGroupsConfDTO") : null;
        if (conf == null) {
            return "the prices are missing";
        }
        int week = intOf(conf.get("weeksCard"));
        int month = intOf(conf.get("monthCard"));
        int season = intOf(conf.get("seasonCard"));
        if (week <= 0 || month <= 0 || season <= 0) {
            return "every card needs a price";
        }
        g.weeksCard = week;
        g.monthCard = month;
        g.seasonCard = season;
        return null;
    }

    private static void setTitles(Request req, FanGroupState.Group g) {
        JsonElement titles = req.json().get("title");
        if (titles == null || !titles.isJsonArray()) {
            return;
        }
        for (JsonElement e : titles.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            int level = intOf(t.get("level"));
            if (level >= 1 && level <= FanGroupState.LEVELS && t.has("name") && !t.get("name").getAsString().isEmpty()) {
                g.titles.put(level, t.get("name").getAsString());
            }
        }
    }

    private static int intOf(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static int posts(Store store, long userId) {
        int n = 0;
        for (JsonObject p : store.release.posts) {
            if (p.has("userId") && p.get("userId").getAsLong() == userId) {
                n++;
            }
        }
        return n;
    }

    private static List<FanGroupState.Member> ranked(FanGroupState.Group g) {
        List<FanGroupState.Member> list = new ArrayList<>(g.members.values());
        list.sort(Comparator.comparingInt((FanGroupState.Member m) -> -m.score).thenComparingLong(m -> m.joinedAt));
        return list;
    }

    /** FansGroupMemberItemBean / SelfInfo of a member. */
    private static JsonObject member(Store store, FanGroupState.Group g, FanGroupState.Member m) {
        User u = store.user(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("activeScore", m.score);
        o.addProperty("avatar", u.avatar);
        o.addProperty("createdAt", m.joinedAt);
        o.addProperty("fansGroupBackIcon", FanGroupState.levelBackIcon(m.level()));
        o.addProperty("fansGroupIcon", FanGroupState.levelIcon(m.level()));
        o.addProperty("fansGroupLevel", m.level());
        o.addProperty("fansGroupName", g.titles.getOrDefault(m.level(), FanGroupState.levelName(m.level())));
        o.addProperty("fansGroupScore", m.score);
        o.addProperty("id", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("orderId", m.orderId);
        o.addProperty("sex", u.sex);
        o.addProperty("userLevel", u.userLevel);
        o.addProperty("userLevelIcon", User.levelIcon(u.userLevel));
        return o;
    }

    private static long profit(Store store, long sellerId, String prefix) {
        long total = 0;
        for (Purchase p : store.purchases) {
            if (p.sellerId == sellerId && (prefix == null || p.orderType.startsWith(prefix))) {
                total += p.profit();
            }
        }
        return total;
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
