/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Tasks, credits, tips and invites, written from task.api.TaskApi, api.network.CreditApi,
 * api.network.InvitesApi and api2.UserApi (getInvites, getInviteLink) with their beans: the daily sign-in and its
 * reward row, the daily tasks (progress reported by the app, rewards claimed once a day), the task user's level
 * and activity, the daily task records, the credit summary and records, the points records, the invite code and
 * link, the two invite lists, and tipping posts with diamonds (ui.reward.RewardApi; the diamonds go from the
 * tipper's to the author's Store.wallets). State lives in Store.tasks (TaskState) and Store.credits.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the task, credit, invite and tip routes on the given server; each handler reads and
 * changes the Store carried by the request, mostly its TaskState. A daily task counts reports up
 * to its times and only then can be claimed; reports, claims and sign-ins all go through
 * TaskState.addActivity, which may raise the level. A sign-in is worth SIGN_AWARDS at the month's
 * count, capped at the last entry, so an eighth sign-in gets 20. Task records page by day, with
 * the last day's start in milliseconds as the cursor; the score, invite and tip lists share
 * numPage's 1-based slicing. A tip is stored only after WalletEndpoints.pay succeeds.
 */
final class TaskEndpoints {
    private TaskEndpoints() {
    }

    static void register(StubServer server) {
        registerRewards(server);
        // GET sign/v1/state -> TaskSignStateBean: whether today is signed and what the next sign-in is worth.
        server.userRoute("GET", "major-api/task/sign/v1/state", req -> {
            TaskState t = req.store.tasks;
            LocalDate today = req.store.today();
            JsonObject o = new JsonObject();
            o.addProperty("awardValue", signAward(t.monthSignIns(req.user.id, today) + 1));
            o.addProperty("todaySignInState", t.signInsOf(req.user.id).contains(today));
            return Reply.ok(o);
        });

        // POST sign/v1 -> this month's sign-in count; a second sign-in on a day is refused.
        server.userRoute("POST", "major-api/task/sign/v1", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            TaskState t = req.store.tasks;
            LocalDate today = req.store.today();
            if (!t.signInsOf(req.user.id).add(today)) {
                return Reply.error(Reply.FAILED, "already signed in today");
            }
            int count = t.monthSignIns(req.user.id, today);
            t.addActivity(req.user, today, "SIGN_IN", "Sign in", signAward(count), req.store.now());
            return Reply.ok(count);
        });

        // GET sign/v1/detail -> TaskSignDetailVo: the reward row (one entry per cumulative day), the month count.
        server.userRoute("GET", "major-api/task/sign/v1/detail", req -> {
            TaskState t = req.store.tasks;
            LocalDate today = req.store.today();
            int month = t.monthSignIns(req.user.id, today);
            JsonArray row = new JsonArray();
            for (int i = 0; i < TaskState.SIGN_AWARDS.length; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("isCurrent", false);
                e.addProperty("awardValue", TaskState.SIGN_AWARDS[i]);
                e.addProperty("completeState", month >= i + 1);
                e.addProperty("totalSignInDays", i + 1);
                row.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("detailVo", row);
            o.addProperty("monthSignInNum", month);
            o.addProperty("todaySignInState", t.signInsOf(req.user.id).contains(today));
            return Reply.ok(o);
        });

        // GET everyday/v1/task -> today's DailyTaskBean list with the caller's progress and claims.
        server.userRoute("GET", "major-api/task/everyday/v1/task", req -> {
            TaskState t = req.store.tasks;
            LocalDate today = req.store.today();
            JsonArray list = new JsonArray();
            for (TaskState.DailyTask task : t.dailyTasks) {
                int done = Math.min(t.done(req.user.id, today, task.id), task.times);
                JsonObject o = new JsonObject();
                o.addProperty("completedNum", done);
                o.addProperty("completedState", done >= task.times ? 1 : 0);
                o.addProperty("dayAwardTimes", task.times);
                o.addProperty("dayAwardValue", task.award);
                o.addProperty("dayTaskTypeEnum", task.type);
                o.addProperty("description", task.description);
                o.addProperty("email", req.user.email);
                o.addProperty("everyAwardValue", task.everyAward);
                o.addProperty("name", task.name);
                o.addProperty("nickName", req.user.nickName);
                o.addProperty("phone", req.user.phone);
                o.addProperty("receiveState", t.isClaimed(req.user.id, today, task.id) ? 1 : 0);
                o.addProperty("taskId", task.id);
                list.add(o);
            }
            return Reply.ok(list);
        });

        // POST everyday/v1/report/{id} -> TaskReportBean: one more time done today (counted up to the task's times).
        server.userRoute("POST", "major-api/task/everyday/v1/report/{id}", req -> {
            TaskState t = req.store.tasks;
            TaskState.DailyTask task = t.task(parseId(req.param("id")));
            if (task == null) {
                return Reply.error(Reply.NOT_FOUND, "no such task");
            }
            LocalDate today = req.store.today();
            int before = t.done(req.user.id, today, task.id);
            int obtained = 0;
            if (before < task.times) {
                t.addDone(req.user.id, today, task.id);
                obtained = task.everyAward;
                t.addActivity(req.user, today, task.type, task.name, obtained, req.store.now());
            }
            boolean complete = t.done(req.user.id, today, task.id) >= task.times;
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("completedState", complete ? 1 : 0);
            o.addProperty("message", complete ? "task complete" : "progress recorded");
            o.addProperty("obtainedActivity", obtained);
            return Reply.ok(o);
        });

        // POST everyday/v1/receive/{taskId}: claims a completed task's reward once a day.
        server.userRoute("POST", "major-api/task/everyday/v1/receive/{taskId}", req -> {
            TaskState t = req.store.tasks;
            TaskState.DailyTask task = t.task(parseId(req.param("taskId")));
            if (task == null) {
                return Reply.error(Reply.NOT_FOUND, "no such task");
            }
            LocalDate today = req.store.today();
            if (t.done(req.user.id, today, task.id) < task.times) {
                return Reply.error(Reply.FAILED, "the task is not complete yet");
            }
            if (t.isClaimed(req.user.id, today, task.id)) {
                return Reply.error(Reply.FAILED, "the reward has already been claimed");
            }
            t.claim(req.user.id, today, task.id);
            t.addActivity(req.user, today, task.type, task.name, task.award, req.store.now());
            req.user.pointCount += task.award;
            return Reply.ok(String.valueOf(task.award));
        });

        // GET everyday/v1/receive/state -> true while a completed task's reward is still unclaimed today.
        server.userRoute("GET", "major-api/task/everyday/v1/receive/state", req -> {
            TaskState t = req.store.tasks;
            LocalDate today = req.store.today();
            boolean waiting = false;
            for (TaskState.DailyTask task : t.dailyTasks) {
                if (t.done(req.user.id, today, task.id) >= task.times && !t.isClaimed(req.user.id, today, task.id)) {
                    waiting = true;
                }
            }
            return Reply.ok(waiting);
        });

        // GET everyday/v1/user -> TaskUser: the user's level (raised by TaskState.addActivity) and activity.
        server.userRoute("GET", "major-api/task/everyday/v1/user", req -> {
            TaskState t = req.store.tasks;
            int total = t.activity(req.user.id, null);
            int level = req.user.userLevel;
            JsonObject o = new JsonObject();
            o.addProperty("activeScore", total);
            o.addProperty("avatar", req.user.avatar);
            o.addProperty("nextLevelNeedExp", TaskState.LEVEL_STEP * (level + 1) * (level + 2) / 2);
            o.addProperty("nickName", req.user.nickName);
            o.addProperty("sex", req.user.sex);
            o.addProperty("todayActivity", t.activity(req.user.id, req.store.today()));
            o.addProperty("userId", String.valueOf(req.user.id));
            o.addProperty("userLevel", level);
            o.addProperty("userLevelIcon", User.levelIcon(level));
            return Reply.ok(o);
        });

        // GET everyday/v1/record?timeline&count -> TimeLinePage<DailyRecordBean>, newest day first; the timeline
        // is the last day's start (millis) and the next page holds the days before it.
        server.userRoute("GET", "major-api/task/everyday/v1/record", req -> {
            TaskState t = req.store.tasks;
            long cursor = req.queryLong("timeline", 0);
            int count = Math.max(1, req.queryInt("count", 10));
            TreeMap<LocalDate, List<TaskState.Activity>> byDay = new TreeMap<>(Comparator.reverseOrder());
            for (TaskState.Activity a : t.activities) {
                if (a.userId == req.user.id && (cursor == 0 || startOf(a.day) < cursor)) {
                    byDay.computeIfAbsent(a.day, k -> new ArrayList<>()).add(a);
                }
            }
            JsonArray list = new JsonArray();
            long last = cursor;
            for (Map.Entry<LocalDate, List<TaskState.Activity>> day : byDay.entrySet()) {
                if (list.size() == count) {
                    break;
                }
                Map<String, int[]> perType = new LinkedHashMap<>();
                Map<String, String> names = new LinkedHashMap<>();
                int sum = 0;
                for (TaskState.Activity a : day.getValue()) {
                    perType.computeIfAbsent(a.type, k -> new int[1])[0] += a.value;
                    names.put(a.type, a.name);
                    sum += a.value;
                }
                JsonArray detail = new JsonArray();
                for (Map.Entry<String, int[]> e : perType.entrySet()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("obtainedActivity", e.getValue()[0]);
                    d.addProperty("taskTypes", e.getKey());
                    d.addProperty("taskTypesName", names.get(e.getKey()));
                    d.addProperty("type", 0);
                    detail.add(d);
                }
                last = startOf(day.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("isExpand", false);
                o.add("detail", detail);
                o.addProperty("obtainedActivity", sum);
                o.addProperty("taskDate", String.valueOf(last));
                o.addProperty("taskDateTimestamp", last);
                list.add(o);
            }
            JsonObject page = new JsonObject();
            page.addProperty("hasNext", byDay.size() > list.size() ? 1 : 0);
            page.add("list", list);
            page.addProperty("timeline", last);
            return Reply.ok(page);
        });

        // GET task/fans/v1/top?timeline&count -> TimeLinePage<FansGroupTopItemBean>: the fan groups the caller is in,
        // highest intimacy first (one page: every group the caller joined).
        server.userRoute("GET", "major-api/task/fans/v1/top", req -> {
            List<FanGroupState.Group> joined = new ArrayList<>();
            for (FanGroupState.Group g : req.store.fanGroups.groups.values()) {
                if (g.members.containsKey(req.user.id)) {
                    joined.add(g);
                }
            }
            joined.sort(Comparator.comparingInt((FanGroupState.Group g) -> g.members.get(req.user.id).score).reversed());
            JsonArray list = new JsonArray();
            for (FanGroupState.Group g : joined) {
                User up = req.store.users.get(g.upId);
                FanGroupState.Member m = g.members.get(req.user.id);
                JsonObject o = new JsonObject();
                o.addProperty("avatar", up.avatar);
                o.addProperty("backIcon", FanGroupState.levelBackIcon(m.level()));
                o.addProperty("fansGroupIcon", FanGroupState.levelIcon(m.level()));
                o.addProperty("fansGroupLevel", m.level());
                o.addProperty("fansGroupLevelName", g.titles.getOrDefault(m.level(), FanGroupState.levelName(m.level())));
                o.addProperty("nickName", up.nickName);
                o.addProperty("sex", up.sex);
                o.addProperty("todayGetScore", 0);
                o.addProperty("todayGetScoreLimit", FanGroupState.DAILY_SCORE_LIMIT);
                o.addProperty("totalGetScore", m.score);
                o.addProperty("upUserId", up.id);
                o.addProperty("userId", req.user.id);
                o.addProperty("userLevel", up.userLevel);
                o.addProperty("userLevelIcon", User.levelIcon(up.userLevel));
                list.add(o);
            }
            JsonObject page = new JsonObject();
            page.addProperty("hasNext", 0);
            page.add("list", list);
            page.addProperty("timeline", 0);
            return Reply.ok(page);
        });

        // CreditApi.fetchCreditSummary -> CreditBean of the caller.
        server.userRoute("GET", "major-api/user/v1/credit/summary", req -> {
            int loginDays = 0;
            long updated = req.user.createdAt;
            for (CreditRecord r : req.store.credits) {
                if (r.userId == req.user.id) {
                    updated = Math.max(updated, r.createdAt);
                    if (CreditRecord.TODAY_LOGIN.equals(r.reason)) {
                        loginDays++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("beReportedCount", 0);
            o.addProperty("loginDays", loginDays);
            o.addProperty("evaluate", req.user.creditCount >= 100 ? "good" : "fair");
            o.addProperty("forbiddenCount", 0);
            o.addProperty("violationsCount", 0);
            o.addProperty("score", req.user.creditCount);
            o.addProperty("creditUpdatedAt", updated);
            o.addProperty("userId", req.user.id);
            return Reply.ok(o);
        });

        // CreditApi.fetchCreditRecordsByDate(date) -> the caller's credit records of that month ("yyyy-MM..."),
        // newest first, each with the balance after it.
        server.userRoute("GET", "major-api/user/v1/credit/list/date", req -> {
            String date = req.query("date", "");
            if (date.length() < 7) {
                return Reply.error(Reply.FAILED, "date is required");
            }
            String month = date.substring(0, 7);
            List<CreditRecord> mine = new ArrayList<>();
            long balance = req.user.creditCount;
            for (CreditRecord r : req.store.credits) {
                if (r.userId == req.user.id) {
                    mine.add(r);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                CreditRecord r = mine.get(i);
                if (r.day.toString().startsWith(month)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("behaviorType", CreditRecord.TODAY_LOGIN.equals(r.reason) ? 4 : 2);
                    o.addProperty("score", r.amount);
                    o.addProperty("id", String.valueOf(r.id));
                    o.addProperty("loginTime", r.createdAt);
                    o.addProperty("surplusScore", balance);
                    o.addProperty("targetId", String.valueOf(r.userId));
                    o.addProperty("userId", String.valueOf(r.userId));
                    o.addProperty("createdAt", r.createdAt);
                    list.add(o);
                }
                balance -= r.amount;
            }
            return Reply.ok(list);
        });

        // CreditApi.fetchTaskScoreRecords(page, size) -> TagRecordBean (NumPage) of the caller's activity log.
        server.userRoute("GET", "major-api/member/v1/task/score/records", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (int i = req.store.tasks.activities.size() - 1; i >= 0; i--) {
                TaskState.Activity a = req.store.tasks.activities.get(i);
                if (a.userId == req.user.id) {
                    JsonObject o = new JsonObject();
                    o.addProperty("score", a.value);
                    o.addProperty("title", a.name);
                    o.addProperty("updatedAt", req.store.formatTime(a.at));
                    all.add(o);
                }
            }
            return Reply.ok(numPage(all, req.queryInt("page", 1), req.queryInt("size", 10)));
        });

        // api2.UserApi.getInvites -> Invites: the caller's code, invitee count, VIP days earned and the rules.
        server.userRoute("GET", "major-api/promote/v1/invite", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            return Reply.ok(invitesJson(req.store, req.user, true));
        });

        // api2.UserApi.getInviteLink -> InviteLinkBean: the share path with the caller's code (the app puts the share
        // host in front).
        server.userRoute("GET", "major-api/promote/v1/invite/link", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            JsonObject o = new JsonObject();
            o.addProperty("link", "share/invite.html?code=" + req.store.tasks.inviteCodeOf(req.user.id));
            return Reply.ok(o);
        });

        // InvitesApi.fetchInvites(type, page, count) -> InvitesBean: type 1 the inviters ranked by invitees,
        // type 2 the users the caller invited (newest first).
        server.userRoute("GET", "major-api/promote/v1/invites", req -> {
            TaskState t = req.store.tasks;
            int type = req.queryInt("type", 1);
            List<JsonObject> all = new ArrayList<>();
            if (type == 2) {
                List<Long> mine = t.inviteesOf(req.user.id);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    User u = req.store.user(mine.get(i));
                    if (u != null) {
                        all.add(invitesJson(req.store, u, false));
                    }
                }
            } else {
                List<User> inviters = new ArrayList<>();
                for (Long id : new java.util.LinkedHashSet<>(t.invitedBy.values())) {
                    User u = req.store.user(id);
                    if (u != null) {
                        inviters.add(u);
                    }
                }
                inviters.sort((a, b) -> t.inviteesOf(b.id).size() - t.inviteesOf(a.id).size());
                for (User u : inviters) {
                    all.add(invitesJson(req.store, u, false));
                }
            }
            return Reply.ok(numPage(all, req.queryInt("page", 1), req.queryInt("count", 10)));
        });
    }

    /** RewardApi: the tip amounts, tipping a post with diamonds from the caller's wallet, the caller's tips. */
    static void registerRewards(StubServer server) {
        // GET biz/v1/feed/amounts -> RewardAmountsBean: the preset amounts and the limits of a typed amount.
        server.userRoute("GET", "pay-api/biz/v1/feed/amounts", req -> {
            JsonObject o = new JsonObject();
            JsonArray amounts = new JsonArray();
            for (int a : TaskState.TIP_AMOUNTS) {
                amounts.add(a);
            }
            o.add("amounts", amounts);
            o.add("amountsList", new JsonArray());
            o.addProperty("max", TaskState.TIP_MAX);
            o.addProperty("min", TaskState.TIP_MIN);
            return Reply.ok(o);
        });

        // POST buy/v1/feed (PostRewardBean): pays the amount from the caller's diamonds to the post's author as a
        // "FEED" order (as other purchases, WalletEndpoints.pay) and records the tip.
        server.userRoute("POST", "pay-api/buy/v1/feed", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            Long amount = req.bodyLong("amount");
            Long postId = req.bodyLong("postId");
            if (postId == null || postId <= 0) {
                return Reply.error(Reply.FAILED, "no post to tip");
            }
            if (amount == null || amount < TaskState.TIP_MIN || amount > TaskState.TIP_MAX) {
                return Reply.error(Reply.FAILED, "the amount must be between " + TaskState.TIP_MIN + " and " + TaskState.TIP_MAX);
            }
            PostState.Post post = PostEndpoints.post(req, postId);
            JsonObject video = req.store.video.post(postId);
            if (post == null && video == null) {
                return Reply.error(Reply.NOT_FOUND, "no such post");
            }
            long author = post != null ? post.userId : Long.parseLong(video.get("creatorId").getAsString());
            String error = WalletEndpoints.pay(req, author, "FEED", amount, postId, 0);
            if (error != null) {
                return Reply.error(Reply.FAILED, error);
            }
            req.store.tasks.addTip(req.store.newId(), req.user.id, postId, amount, req.bodyString("remark"), req.store.now());
            return Reply.ok(req.store.wallet(req.user.id).diamonds);
        });

        // GET order/v1/feed?startOfDay&endOfDay&page&size -> RewardRecordBean of the caller's tips in that span
        // ("yyyy-MM-dd HH:mm:ss"), newest first.
        server.userRoute("GET", "pay-api/order/v1/feed", req -> {
            long from;
            long to;
            try {
                from = parseTime(req.query("startOfDay", ""));
                to = parseTime(req.query("endOfDay", ""));
            } catch (RuntimeException e) {
                return Reply.error(Reply.FAILED, "startOfDay and endOfDay must be yyyy-MM-dd HH:mm:ss");
            }
            List<JsonObject> all = new ArrayList<>();
            List<TaskState.Tip> tips = req.store.tasks.tips;
            for (int i = tips.size() - 1; i >= 0; i--) {
                TaskState.Tip tip = tips.get(i);
                if (tip.userId == req.user.id && tip.at >= from && tip.at <= to + 999) {
                    JsonObject o = new JsonObject();
                    o.addProperty("amount", tip.amount);
                    o.addProperty("avatar", req.user.avatar);
                    o.addProperty("createdAt", tip.at);
                    o.addProperty("id", String.valueOf(tip.id));
                    o.addProperty("nickName", req.user.nickName);
                    o.addProperty("postId", String.valueOf(tip.postId));
                    o.addProperty("remark", tip.remark);
                    o.addProperty("thumb", "");
                    o.addProperty("title", "");
                    o.addProperty("type", 1);
                    o.addProperty("userId", String.valueOf(tip.userId));
                    all.add(o);
                }
            }
            return Reply.ok(numPage(all, req.queryInt("page", 1), req.queryInt("size", 10)));
        });
    }

    private static long parseTime(String text) {
        return java.time.LocalDateTime.parse(text, Store.DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Records that invitee registered with inviter's code: the inviter earns DIRECT_AWARD_VIP_DAYS VIP days. */
    static void recordInvite(Store store, long inviterId, long inviteeId) {
        TaskState t = store.tasks;
        if (inviterId == inviteeId || t.invitedBy.containsKey(inviteeId)) {
            return;
        }
        t.invitedBy.put(inviteeId, inviterId);
        t.inviteVipDays.merge(inviterId, TaskState.DIRECT_AWARD_VIP_DAYS, Integer::sum);
        User inviter = store.user(inviterId);
        if (inviter != null) {
            inviter.vip = true;
        }
    }

    private static JsonObject invitesJson(Store store, User u, boolean withConfig) {
        TaskState t = store.tasks;
        int invitees = t.inviteesOf(u.id).size();
        int days = t.inviteVipDays.getOrDefault(u.id, 0);
        JsonObject o = new JsonObject();
        o.addProperty("avatar", u.avatar);
        o.addProperty("inviteCode", t.inviteCodeOf(u.id));
        o.addProperty("surplusVipDayCount", days);
        o.addProperty("isAlwaysVip", invitees >= TaskState.LIFELONG_INVITES);
        o.addProperty("userCount", invitees);
        o.addProperty("vipDayCount", days);
        o.addProperty("userId", String.valueOf(u.id));
        o.addProperty("userName", u.nickName);
        o.addProperty("vipExpireTime", "");
        o.addProperty("userRegisterTime", String.valueOf(u.createdAt));
        o.addProperty("sex", u.sex);
        o.addProperty("userLevel", u.userLevel);
        o.addProperty("userLevelIcon", User.levelIcon(u.userLevel));
        if (withConfig) {
            JsonObject config = new JsonObject();
            config.addProperty("directAwardVipDays", TaskState.DIRECT_AWARD_VIP_DAYS);
            JsonArray others = new JsonArray();
            JsonObject lifelong = new JsonObject();
            lifelong.addProperty("awardVipDays", -1);
            lifelong.addProperty("inviteUserCount", TaskState.LIFELONG_INVITES);
            others.add(lifelong);
            config.add("otherAwardVipDaysList", others);
            o.add("inviteConfigVO", config);
        }
        return o;
    }

    private static JsonObject numPage(List<JsonObject> all, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("orders", new JsonArray());
        o.addProperty("page", page);
        o.addProperty("pages", (all.size() + size - 1) / size);
        o.addProperty("size", size);
        o.addProperty("total", all.size());
        o.addProperty("hasNext", page * size < all.size() ? 1 : 0);
        return o;
    }

    private static int signAward(int nth) {
        int i = Math.max(1, nth) - 1;
        return TaskState.SIGN_AWARDS[Math.min(i, TaskState.SIGN_AWARDS.length - 1)];
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
