/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Accounts (AccountEndpoints): the verify codes sent by SMS or mail (the last one sent to a phone or an email
 * counts until it is used), the dialling regions, the account-cancellation requests, ban appeals and the app
 * version the update check offers.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountState {
    /** A cancellation request under review, refused by the review (CancellationApplyingInfo.state), withdrawn. */
    public static final int CANCEL_REVIEWING = 1;
    public static final int CANCEL_REFUSED = 3;
    public static final int CANCEL_WITHDRAWN = 4;

    /** "86 13800000001" or a lower-case email -> the code last sent there. */
    public final Map<String, String> codes = new HashMap<>();
    /** Dialling regions: {region, name, enName, pinyinName, isHot}. */
    public final List<String[]> regions = new ArrayList<>();
    /** Cancellation requests as sent (CancelAccountBean) plus id, userId, state, reviewReason. */
    public final List<JsonObject> cancellations = new ArrayList<>();
    /** Ban appeals as sent (FBAppealDTOBean) plus id and userId. */
    public final List<JsonObject> appeals = new ArrayList<>();
    /** The newest app version (AppVersionUpdateBean): its number, hint, type (1 optional, 2 forced) and file key. */
    public String versionNumber = "9.9.9";
    public String upgradeHint = "Faster start and fixes.";
    public int upgradeType = 1;
    public String apkKey = "download/app-release.apk";

    AccountState() {
        regions.add(new String[]{"86", "China", "China", "zhongguo", "1"});
        regions.add(new String[]{"852", "Hong Kong", "Hong Kong", "xianggang", "1"});
        regions.add(new String[]{"1", "United States", "United States", "meiguo", "0"});
        regions.add(new String[]{"44", "United Kingdom", "United Kingdom", "yingguo", "0"});
    }

    /** Sends a new six-digit code to the target and returns it. */
    public synchronized String send(String target) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        codes.put(target, code);
        return code;
    }

    /** The code last sent to a phone ("86 13800000001") or an email, or null. */
    public synchronized String codeSentTo(String target) {
        return codes.get(target);
    }

    synchronized boolean matches(String target, String code) {
        return target != null && code != null && !code.isEmpty() && code.equals(codes.get(target));
    }

    /** The user's last request that was not withdrawn (under review or refused), or null. */
    public synchronized JsonObject currentCancellation(long userId) {
        JsonObject current = null;
        for (JsonObject o : cancellations) {
            if (o.get("userId").getAsLong() == userId && o.get("state").getAsInt() != CANCEL_WITHDRAWN) {
                current = o;
            }
        }
        return current;
    }

    /** The user's open (reviewing) cancellation request, or null. */
    public synchronized JsonObject openCancellation(long userId) {
        for (JsonObject o : cancellations) {
            if (o.get("userId").getAsLong() == userId && o.get("state").getAsInt() == CANCEL_REVIEWING) {
                return o;
            }
        }
        return null;
    }
}
