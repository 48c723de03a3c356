/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Playback and download allowances (PlayerEndpoints): which posts each user has opened or downloaded on
 * which day, and the playback problem reports sent from the player.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayerState {
    /** Charged posts a non-VIP user may open a day. */
    public static final int DAILY_FREE_VIEWS = 3;
    /** Downloads a VIP may make a day; users without VIP may not download. */
    public static final int DAILY_VIP_DOWNLOADS = 10;

    /** userId -> day -> post ids opened that day (a post opened again the same day costs nothing). */
    private final Map<Long, Map<LocalDate, Set<Long>>> views = new HashMap<>();
    /** userId -> day -> post ids downloaded that day. */
    private final Map<Long, Map<LocalDate, Set<Long>>> downloads = new HashMap<>();
    /** The playback problem reports, in arrival order, each with the reporting user's id. */
    public final List<JsonObject> feedbacks = new ArrayList<>();

    private static Set<Long> day(Map<Long, Map<LocalDate, Set<Long>>> all, long userId, LocalDate date) {
        return all.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(date, k -> new LinkedHashSet<>());
    }

    public Set<Long> viewsOn(long userId, LocalDate date) {
        return day(views, userId, date);
    }

    public Set<Long> downloadsOn(long userId, LocalDate date) {
        return day(downloads, userId, date);
    }
}
