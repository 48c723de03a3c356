/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Feedback: the recharge help page (PayApi fetchPayFaq, submitPayFeedback, fetchFeedbackHistory) and the app
 * feedback centre (UserApi submitFeedback, getFeedbackTimeline, getFeedbackRecord). Both lists page by timeline:
 * the id of the last entry handed out, 0 for the newest.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FeedbackEndpoints {
    private FeedbackEndpoints() {
    }

    static void seed(Store store) {
        String[][] faqs = {{"The payment went through but no diamonds came", "Wait a few minutes, then send feedback with the order."},
                {"Which pay methods are there", "Each amount lists the methods that accept it."}};
        int weight = faqs.length;
        for (String[] f : faqs) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(store.newId()));
            o.addProperty("question", f[0]);
            o.addProperty("answer", f[1]);
            o.addProperty("weight", weight--);
            o.addProperty("createdAt", store.now());
            o.addProperty("updatedAt", store.now());
            store.feedback.payFaqs.add(o);
        }
    }

    static void register(StubServer server) {
        // fetchPayFaq -> QuestionBean: the questions by weight, newNotification while a reply is unread.
        server.userRoute("GET", "pay-api/biz/v1/faq", req -> {
            JsonArray faqs = new JsonArray();
            req.store.feedback.payFaqs.stream()
                    .sorted((a, b) -> b.get("weight").getAsInt() - a.get("weight").getAsInt()).forEach(faqs::add);
            boolean unread = false;
            for (JsonObject o : req.store.feedback.payFeedbacks) {
                unread |= o.get("userId").getAsLong() == req.user.id && o.has("seen") && !o.get("seen").getAsBoolean();
            }
            JsonObject bean = new JsonObject();
            bean.add("faqs", faqs);
            bean.addProperty("newNotification", unread);
            return Reply.ok(bean);
        });

        // submitPayFeedback(FeedBackBean): needs the user's own recharge order and a description; data is the new id.
        server.userRoute("POST", "pay-api/biz/v1/feedback", req -> {
            JsonObject in = req.json();
            String orderNo = string(in, "orderNo");
            String description = string(in, "description");
            RechargeOrder order = null;
            for (RechargeOrder o : req.store.rechargeOrders) {
                if (o.orderNo.equals(orderNo) && o.userId == req.user.id) {
                    order = o;
                }
            }
            if (order == null) {
                return Reply.error(Reply.FAILED, "unknown order");
            }
            if (description.trim().isEmpty()) {
                return Reply.error(Reply.FAILED, "description required");
            }
            long id = req.store.newId();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("userId", req.user.id);
            o.addProperty("orderNo", orderNo);
            o.addProperty("description", description);
            o.addProperty("feedbackType", string(in, "feedbackType"));
            o.addProperty("fileIds", string(in, "fileIds"));
            o.addProperty("rechargeType", order.payMethodCode);
            o.addProperty("rechargeDate", order.createdAt);
            o.addProperty("totalAmount", String.valueOf(order.amount));
            o.addProperty("replyContent", "");
            o.addProperty("replyFileIds", "");
            o.addProperty("createdAt", req.store.now());
            o.addProperty("updatedAt", req.store.now());
            synchronized (req.store.feedback) {
                req.store.feedback.payFeedbacks.add(o);
            }
            return Reply.ok(String.valueOf(id));
        });

        // fetchFeedbackHistory(count, timeline) -> HistoryFeedBackBean, newest first; reading marks replies seen.
        server.userRoute("GET", "pay-api/biz/v1/feedback/timeline", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : req.store.feedback.payFeedbacks) {
                if (o.get("userId").getAsLong() == req.user.id) {
                    mine.add(0, o);
                }
            }
            JsonObject page = timeline(mine, req.queryLong("timeline", 0), req.queryInt("count", 10));
            for (JsonElement e : page.getAsJsonArray("list")) {
                e.getAsJsonObject().remove("userId");
            }
            for (JsonObject o : mine) {
                if (o.has("seen")) {
                    o.addProperty("seen", true);
                }
            }
            page.addProperty("timeline", page.get("timeline").getAsString());
            return Reply.ok(page);
        });

        // submitFeedback(FeedbackReportBean): content required; stored unhandled (handleState 1).
        server.userRoute("POST", "major-api/user/v1/feedback", req -> {
            JsonObject in = req.json();
            String content = string(in, "content");
            if (content.trim().isEmpty()) {
                return Reply.error(Reply.FAILED, "content required");
            }
            JsonArray images = in.has("addrImgArr") && in.get("addrImgArr").isJsonArray()
                    ? in.getAsJsonArray("addrImgArr") : new JsonArray();
            List<String> joined = new ArrayList<>();
            images.forEach(e -> joined.add(e.getAsString()));
            JsonObject o = new JsonObject();
            o.addProperty("id", req.store.newId());
            o.addProperty("userId", req.user.id);
            o.addProperty("content", content);
            o.addProperty("contact", string(in, "contact"));
            o.addProperty("addrImg", String.join(",", joined));
            o.add("addrImgArr", images);
            o.addProperty("feedbackTime", req.store.now());
            o.addProperty("handleState", 1);
            o.addProperty("handleResult", "");
            o.addProperty("handleTime", 0L);
            synchronized (req.store.feedback) {
                req.store.feedback.appFeedbacks.add(o);
            }
            return Reply.ok(null);
        });

        // getFeedbackTimeline(timeline, count) -> TimeLinePage<FeedbackRecordBean>, newest first.
        server.userRoute("GET", "major-api/user/v1/feedback/timeline", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : req.store.feedback.appFeedbacks) {
                if (o.get("userId").getAsLong() == req.user.id) {
                    mine.add(0, o);
                }
            }
            return Reply.ok(timeline(mine, req.queryLong("timeline", 0), req.queryInt("count", 10)));
        });

        // getFeedbackRecord(id): only the sender's own entry.
        server.userRoute("GET", "major-api/user/v1/feedback/{id}", req -> {
            long id = req.paramLong("id");
            for (JsonObject o : req.store.feedback.appFeedbacks) {
                if (o.get("id").getAsLong() == id && o.get("userId").getAsLong() == req.user.id) {
                    return Reply.ok(o);
                }
            }
            return Reply.error(Reply.NOT_FOUND, "no such feedback");
        });
    }

    /** The entries after the one whose id is timeline (all when 0), at most count; hasNext 1 when more remain. */
    private static JsonObject timeline(List<JsonObject> newestFirst, long timeline, int count) {
        int start = 0;
        if (timeline != 0) {
            start = newestFirst.size();
            for (int i = 0; i < newestFirst.size(); i++) {
                if (newestFirst.get(i).get("id").getAsLong() == timeline) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(newestFirst.size(), start + Math.max(1, count));
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            list.add(newestFirst.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNext", end < newestFirst.size() ? 1 : 0);
        page.addProperty("timeline", end > start ? newestFirst.get(end - 1).get("id").getAsLong() : timeline);
        return page;
    }

    private static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }
}
