/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Fan groups (FanGroupEndpoints): each creator's group settings (card prices, first-purchase discount, notice,
 * level badges, audit state of the creator application) and its members with their card expiry and intimacy.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FanGroupState {
    /** Fans a user needs to become a creator, and published posts. */
    public static final int FANS_NEEDED = 1;
    public static final int POSTS_NEEDED = 0;
    /** Intimacy one level takes; levels 1 to LEVELS. */
    public static final int SCORE_PER_LEVEL = 100;
    public static final int LEVELS = 5;
    /** Intimacy a member may earn a day by the group's tasks. */
    public static final int DAILY_SCORE_LIMIT = 30;
    /** Intimacy one reported watch of the creator's videos earns, and the most it earns a day. */
    public static final int WATCH_AWARD = 5;
    public static final int WATCH_LIMIT = 10;
    /** Card kinds as the app's fansGroupsCard: 1 week, 2 month, 3 quarter. */
    public static final String[] CARD_TYPES = {"", "FGW", "FGM", "FGS"};
    public static final int[] CARD_DAYS = {0, 7, 30, 90};

    /** One creator's group. */
    public static final class Group {
        public final long upId;
        /** -1 not applied, 0 in review, 1 passed, 2 refused (UpperStatusBean.auditStatus). */
        public int auditStatus = -1;
        public String reason = "";
        public int weeksCard;
        public int monthCard;
        public int seasonCard;
        /** The first card a fan buys costs this percent of the price when firstEnabled. */
        public int firstProportion = 80;
        public boolean firstEnabled = true;
        public String notice = "";
        /** The level badges' names, by level (1..LEVELS); empty ones use the level configs' names. */
        public final Map<Integer, String> titles = new HashMap<>();
        /** userId -> membership. */
        public final Map<Long, Member> members = new LinkedHashMap<>();

        Group(long upId) {
            this.upId = upId;
        }

        public JsonObject conf() {
            JsonObject o = new JsonObject();
            o.addProperty("firstProportion", firstProportion);
            o.addProperty("firstText", "");
            o.addProperty("isEnable", firstEnabled);
            o.addProperty("monthCard", monthCard);
            o.addProperty("seasonCard", seasonCard);
            o.addProperty("weeksCard", weeksCard);
            return o;
        }

        public JsonArray titleArray() {
            JsonArray a = new JsonArray();
            for (int level = 1; level <= LEVELS; level++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", level);
                t.addProperty("level", level);
                t.addProperty("icon", levelIcon(level));
                t.addProperty("backIcon", levelBackIcon(level));
                t.addProperty("name", titles.getOrDefault(level, levelName(level)));
                a.add(t);
            }
            return a;
        }
    }

    /** A fan's membership of a group. */
    public static final class Member {
        public final long userId;
        public final long joinedAt;
        public long expireAt;
        public int score;
        public long orderId;
        /** Intimacy earned by the watch task, by day. */
        public final Map<java.time.LocalDate, Integer> watchScores = new HashMap<>();

        public Member(long userId, long joinedAt) {
            this.userId = userId;
            this.joinedAt = joinedAt;
        }

        public int level() {
            return Math.min(LEVELS, 1 + score / SCORE_PER_LEVEL);
        }
    }

    public final Map<Long, Group> groups = new HashMap<>();
    /** Uploader ids whose fans-group card a user has bought at least once (userId -> upIds). */
    public final Map<Long, List<Long>> bought = new HashMap<>();

    public Group group(long upId) {
        return groups.computeIfAbsent(upId, Group::new);
    }

    public boolean hasBought(long userId, long upId) {
        return bought.getOrDefault(userId, new ArrayList<>()).contains(upId);
    }

    public static String levelName(int level) {
        return "Fan Lv" + level;
    }

    public static String levelIcon(int level) {
        return "fans/level" + level + ".png";
    }

    public static String levelBackIcon(int level) {
        return "fans/level" + level + "_back.png";
    }

    public static JsonArray levelConfigs() {
        JsonArray a = new JsonArray();
        for (int level = 1; level <= LEVELS; level++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", level);
            o.addProperty("level", level);
            o.addProperty("name", levelName(level));
            o.addProperty("icon", levelIcon(level));
            o.addProperty("backIcon", levelBackIcon(level));
            a.add(o);
        }
        return a;
    }
}
