/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The task centre's state (TaskEndpoints): daily sign-ins, the daily tasks' progress and claimed rewards, the
 * activity log the task records are made from, invite codes and who invited whom, and the tips on posts.
 */
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskState {
    /** One daily task: done `times` times a day it can be claimed for `award` activity points. */
    public static final class DailyTask {
        public final long id;
        public final String type;
        public final String name;
        public final String description;
        public final int times;
        public final int everyAward;
        public final int award;

        DailyTask(long id, String type, String name, String description, int times, int everyAward, int award) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.description = description;
            this.times = times;
            this.everyAward = everyAward;
            this.award = award;
        }
    }

    /** One entry of the activity log: what earned a user activity points on a day. */
    public static final class Activity {
        public final long userId;
        public final LocalDate day;
        public final String type;
        public final String name;
        public final int value;
        public final long at;

        Activity(long userId, LocalDate day, String type, String name, int value, long at) {
            this.userId = userId;
            this.day = day;
            this.type = type;
            this.name = name;
            this.value = value;
            this.at = at;
        }
    }

    /** The sign-in reward row: reaching totalSignInDays sign-ins in a month is worth SIGN_AWARDS[i] points. */
    public static final int[] SIGN_AWARDS = {5, 5, 10, 10, 15, 15, 20};
    /** Activity points a user needs for each next level (level n needs LEVEL_STEP * (n + 1)). */
    public static final int LEVEL_STEP = 100;
    /** VIP days an inviter gets for each registered invitee; a lifelong VIP after LIFELONG_INVITES invitees. */
    public static final int DIRECT_AWARD_VIP_DAYS = 3;
    public static final int LIFELONG_INVITES = 10;

    /** A tip of diamonds on a post (RewardApi.buyReward). */
    public static final class Tip {
        public final long id;
        public final long userId;
        public final long postId;
        public final long amount;
        public final String remark;
        public final long at;

        Tip(long id, long userId, long postId, long amount, String remark, long at) {
            this.id = id;
            this.userId = userId;
            this.postId = postId;
            this.amount = amount;
            this.remark = remark;
            this.at = at;
        }
    }

    /** The preset tip amounts offered, and the limits of a typed amount. */
    public static final int[] TIP_AMOUNTS = {1, 5, 10, 50, 100, 520};
    public static final int TIP_MIN = 1;
    public static final int TIP_MAX = 9999;

    public final List<Tip> tips = new ArrayList<>();
    public final List<DailyTask> dailyTasks = new ArrayList<>();
    /** userId -> days signed in. */
    public final Map<Long, Set<LocalDate>> signIns = new HashMap<>();
    /** userId -> day -> taskId -> times done. */
    public final Map<Long, Map<LocalDate, Map<Long, Integer>>> progress = new HashMap<>();
    /** userId -> day -> taskIds claimed. */
    public final Map<Long, Map<LocalDate, Set<Long>>> claimed = new HashMap<>();
    public final List<Activity> activities = new ArrayList<>();
    /** userId -> invite code, and back. */
    public final Map<Long, String> inviteCodes = new LinkedHashMap<>();
    /** invitee id -> inviter id. */
    public final Map<Long, Long> invitedBy = new LinkedHashMap<>();
    /** userId -> VIP days earned by inviting. */
    public final Map<Long, Integer> inviteVipDays = new HashMap<>();

    public TaskState() {
        dailyTasks.add(new DailyTask(1, "WATCH_VIDEO", "Watch videos", "Watch 3 videos", 3, 5, 15));
        dailyTasks.add(new DailyTask(2, "DIG", "Like posts", "Like 5 posts", 5, 2, 10));
        dailyTasks.add(new DailyTask(3, "COMMENT", "Comment", "Write 2 comments", 2, 5, 10));
        dailyTasks.add(new DailyTask(4, "SHARE", "Share", "Share 1 post", 1, 10, 10));
        dailyTasks.add(new DailyTask(5, "COST_VIRTUAL_AMOUNT", "Tip a post", "Tip diamonds once", 1, 20, 20));
    }

    public Tip addTip(long id, long userId, long postId, long amount, String remark, long at) {
        Tip tip = new Tip(id, userId, postId, amount, remark, at);
        tips.add(tip);
        return tip;
    }

    public DailyTask task(long id) {
        for (DailyTask t : dailyTasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public Set<LocalDate> signInsOf(long userId) {
        return signIns.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public int monthSignIns(long userId, LocalDate today) {
        int n = 0;
        for (LocalDate d : signInsOf(userId)) {
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
                n++;
            }
        }
        return n;
    }

    public int done(long userId, LocalDate day, long taskId) {
        Integer n = progress.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(day, k -> new HashMap<>()).get(taskId);
        return n == null ? 0 : n;
    }

    public int addDone(long userId, LocalDate day, long taskId) {
        Map<Long, Integer> m = progress.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(day, k -> new HashMap<>());
        int n = m.getOrDefault(taskId, 0) + 1;
        m.put(taskId, n);
        return n;
    }

    public boolean isClaimed(long userId, LocalDate day, long taskId) {
        return claimed.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(day, k -> new LinkedHashSet<>()).contains(taskId);
    }

    public void claim(long userId, LocalDate day, long taskId) {
        claimed.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(day, k -> new LinkedHashSet<>()).add(taskId);
    }

    /** Records activity points; they raise the user's level (and its name) to the one its total activity reaches
     * (never lower it). */
    public void addActivity(User user, LocalDate day, String type, String name, int value, long at) {
        activities.add(new Activity(user.id, day, type, name, value, at));
        int reached = level(activity(user.id, null));
        if (reached > user.userLevel) {
            user.userLevel = reached;
            user.levelName = "Lv" + reached;
        }
    }

    public int activity(long userId, LocalDate onlyDay) {
        int sum = 0;
        for (Activity a : activities) {
            if (a.userId == userId && (onlyDay == null || a.day.equals(onlyDay))) {
                sum += a.value;
            }
        }
        return sum;
    }

    /** Level from total activity: level n is reached at LEVEL_STEP * n * (n + 1) / 2 points. */
    public static int level(int activity) {
        int level = 0;
        int need = LEVEL_STEP;
        int left = activity;
        while (left >= need) {
            left -= need;
            level++;
            need = LEVEL_STEP * (level + 1);
        }
        return level;
    }

    public synchronized String inviteCodeOf(long userId) {
        return inviteCodes.computeIfAbsent(userId, id -> Long.toString(id * 7919L + 100000L, 36).toUpperCase());
    }

    public synchronized Long userForInviteCode(String code) {
        for (Map.Entry<Long, String> e : inviteCodes.entrySet()) {
            if (e.getValue().equalsIgnoreCase(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    public List<Long> inviteesOf(long userId) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : invitedBy.entrySet()) {
            if (e.getValue() == userId) {
                out.add(e.getKey());
            }
        }
        return out;
    }
}
