/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * More of the wallet (PayApi): buying a paid post with diamonds,
 * the orders (what the caller bought, or sold as a creator) with their totals, and the pay phone with its SMS code.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(StubServer server) {
        // POST buy/v1/buy BuyBean {goodNo: the post, targetAccountId: its author, totalAmount}: the caller pays the
        // author in diamonds; a post already bought is not paid twice.
        server.userRoute("POST", "pay-api/buy/v1/buy", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            Long postId = req.bodyLong("goodNo");
            Long sellerId = req.bodyLong("targetAccountId");
            Long amount = req.bodyLong("totalAmount");
            if (postId == null || sellerId == null || req.store.users.get(sellerId) == null) {
                return Reply.error(Reply.FAILED, "no such post");
            }
            if (amount == null || amount <= 0) {
                return Reply.error(Reply.FAILED, "no price");
            }
            for (Purchase p : req.store.purchases) {
                if (p.buyerId == req.user.id && postId.equals(p.postId)) {
                    return Reply.error(Reply.FAILED, "already bought");
                }
            }
            String error = pay(req, sellerId, "DB", amount, postId, 0);
            return error == null ? Reply.ok("") : Reply.error(Reply.FAILED, error);
        });

        // GET order/v2 "order2"?direction (0 bought, 1 sold)&states (order types, comma separated; empty = all)
        // &startOfDay&endOfDay&page&size -> PaymentBeanV2, newest first.
        server.userRoute("GET", "pay-api/order/v1/order2", req -> {
            List<Purchase> all = orders(req);
            int page = Math.max(1, req.queryInt("page", 1));
            int size = Math.max(1, req.queryInt("size", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(record(req.store, all.get(i), req.queryInt("direction", 0)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("current", page);
            o.addProperty("hitCount", false);
            o.add("orders", new JsonArray());
            o.addProperty("pages", (all.size() + size - 1) / size);
            o.add("list", list);
            o.addProperty("searchCount", true);
            o.addProperty("size", size);
            o.addProperty("total", all.size());
            return Reply.ok(o);
        });

        // GET order/v1/order/amount (same filters) -> OrderTotalInfoBean {total_outlay}: spent, or earned when sold.
        server.userRoute("GET", "pay-api/order/v1/order/amount", req -> {
            boolean sold = req.queryInt("direction", 0) == 1;
            double total = 0;
            for (Purchase p : orders(req)) {
                total += sold ? p.profit() : p.amount;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_outlay", total);
            return Reply.ok(o);
        });

        // Pay phone: send a code to a phone, check the bound one, bind a new one; the account phone likewise.
        server.userRoute("POST", "major-api/user/v1/verifycode/payPhone", req -> sendCode(req));
        server.userRoute("POST", "major-api/user/v1/verifycode/yyBindPhone", req -> sendCode(req));
        server.userRoute("POST", "pay-api/account/v1/account/checkPayPhone", req -> {
            if (!codeMatches(req)) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            boolean bound = req.bodyString("phone").equals(req.store.wallet(req.user.id).payPhone);
            return Reply.envelope(0, bound ? "success" : "not the bound phone", bound);
        });
        server.userRoute("POST", "pay-api/account/v1/account/payPhone", req -> {
            if (!codeMatches(req)) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            req.store.wallet(req.user.id).payPhone = req.bodyString("phone");
            req.store.phoneCodes.remove(req.user.id);
            return Reply.ok("");
        });
        server.userRoute("POST", "major-api/user/v1/verifycode/verification/yyBindPhone", req -> {
            if (!codeMatches(req)) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            req.user.phone = req.bodyString("phone");
            req.store.phoneCodes.remove(req.user.id);
            return Reply.ok("");
        });
    }

    /**
     * Takes the amount from the caller's diamonds, gives the seller the profit and records the purchase; the
     * reason when it can't (null when paid).
     */
    static String pay(Request req, long sellerId, String orderType, long amount, Long postId, int validDays) {
        Wallet wallet = req.store.wallet(req.user.id);
        if (wallet.diamonds < amount) {
            return "not enough diamonds";
        }
        wallet.diamonds -= amount;
        Purchase p = new Purchase("P" + req.store.newId(), req.user.id, sellerId, orderType, amount, postId, validDays,
                req.store.now());
        req.store.purchases.add(p);
        if (sellerId != 0) {
            req.store.wallet(sellerId).earnings += p.profit();
        }
        return null;
    }

    private static Reply sendCode(Request req) {
        String phone = req.bodyString("phone");
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return Reply.error(Reply.FAILED, "phone:not a phone number");
        }
        String code = String.valueOf(100000 + req.store.newId() % 900000);
        req.store.phoneCodes.put(req.user.id, new String[]{phone, code});
        return Reply.ok("");
    }

    private static boolean codeMatches(Request req) {
        String[] sent = req.store.phoneCodes.get(req.user.id);
        return sent != null && sent[0].equals(req.bodyString("phone")) && sent[1].equals(req.bodyString("verifyCode"));
    }

    private static List<Purchase> orders(Request req) {
        boolean sold = req.queryInt("direction", 0) == 1;
        List<String> states = new ArrayList<>();
        for (String s : req.query("states", "").split(",")) {
            if (!s.trim().isEmpty()) {
                states.add(s.trim());
            }
        }
        long from = time(req.query("startOfDay", ""), Long.MIN_VALUE);
        long to = time(req.query("endOfDay", ""), Long.MAX_VALUE - 999) + 999;
        List<Purchase> out = new ArrayList<>();
        for (int i = req.store.purchases.size() - 1; i >= 0; i--) {
            Purchase p = req.store.purchases.get(i);
            if ((sold ? p.sellerId : p.buyerId) == req.user.id && (states.isEmpty() || states.contains(p.orderType))
                    && p.createdAt >= from && p.createdAt <= to) {
                out.add(p);
            }
        }
        return out;
    }

    private static long time(String text, long fallback) {
        if (text.isEmpty()) {
            return fallback;
        }
        return LocalDateTime.parse(text, Store.DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** RecordV2 of a purchase as the buyer (direction 0: the seller is shown) or the seller (the buyer shown). */
    private static JsonObject record(Store store, Purchase p, int direction) {
        User other = store.users.get(direction == 1 ? p.buyerId : p.sellerId);
        JsonObject o = new JsonObject();
        o.addProperty("amount", p.amount);
        o.addProperty("avatar", other == null ? "" : other.avatar);
        o.addProperty("cover", "");
        o.addProperty("expireDate", p.validDays == 0 ? "" : String.valueOf(p.createdAt + p.validDays * 86_400_000L));
        o.addProperty("id", store.purchases.indexOf(p) + 1);
        o.addProperty("name", other == null ? "" : other.nickName);
        o.addProperty("orderDate", String.valueOf(p.createdAt));
        o.addProperty("orderNo", p.orderNo);
        o.addProperty("orderType", p.orderType);
        o.addProperty("profit", p.profit());
        o.addProperty("serviceFee", p.serviceFee);
        o.addProperty("userId", other == null ? 0 : other.id);
        o.addProperty("postId", p.postId == null ? 0 : p.postId);
        o.addProperty("fansGroupCardValid", p.validDays == 0 || p.createdAt + p.validDays * 86_400_000L > store.now());
        o.addProperty("validDays", p.validDays);
        return o;
    }
}
