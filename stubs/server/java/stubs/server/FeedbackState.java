/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Feedback (FeedbackEndpoints): the recharge help questions, the recharge feedback each user sent with its
 * order and photos, and the app feedback centre's entries. A reply or a handling is given by a test's call.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackState {
    /** Recharge help questions (answer, question, weight). */
    public final List<JsonObject> payFaqs = new ArrayList<>();
    /** Recharge feedback as stored: FeedBean fields plus userId and seen (the reply was read). */
    public final List<JsonObject> payFeedbacks = new ArrayList<>();
    /** App feedback centre entries: FeedbackRecordBean fields plus userId. */
    public final List<JsonObject> appFeedbacks = new ArrayList<>();

    /** The support desk answers a recharge feedback; false when there is no such feedback. */
    public synchronized boolean replyPayFeedback(String id, String replyContent, long at) {
        for (JsonObject o : payFeedbacks) {
            if (o.get("id").getAsString().equals(id)) {
                o.addProperty("replyContent", replyContent);
                o.addProperty("updatedAt", at);
                o.addProperty("seen", false);
                return true;
            }
        }
        return false;
    }

    /** The support desk handles an app feedback (handleState 2); false when there is no such feedback. */
    public synchronized boolean handleAppFeedback(long id, String handleResult, long at) {
        for (JsonObject o : appFeedbacks) {
            if (o.get("id").getAsLong() == id) {
                o.addProperty("handleState", 2);
                o.addProperty("handleResult", handleResult);
                o.addProperty("handleTime", at);
                return true;
            }
        }
        return false;
    }
}
