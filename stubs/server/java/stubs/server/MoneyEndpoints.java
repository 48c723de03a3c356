/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Wallet (PayApi): the account, recharge settings and orders (the payment page is a billing service: an order
 * stays unpaid until a test calls Store.payRechargeOrder), recharge records, pay password with its verify code,
 * withdrawal cards, withdrawal settings, withdrawals and their records.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MoneyEndpoints {
    /** Codes the app reacts to (TopUpActivity.onApiException). */
    static final int PAYMENT_NOT_AVAILABLE = -20001;
    static final int NOT_RECHARGEABLE_AMOUNT = -20002;
    static final int WITHDRAW_MIN = 100;
    static final int WITHDRAW_MAX = 50000;
    static final int WITHDRAW_RATE = 5;

    private MoneyEndpoints() {
    }

    static void seed(Store store, User uploader, User buyer) {
        int[][] amounts = {{10, 100}, {30, 300}, {50, 500}, {100, 1000}, {200, 2000}, {500, 5000}};
        int sort = 0;
        for (int[] a : amounts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", store.newId());
            o.addProperty("amount", a[0]);
            o.addProperty("divUpAmount", a[1]);
            o.addProperty("buckleGive", 0);
            o.addProperty("type", 0);
            o.addProperty("isDisplay", 1);
            o.addProperty("isSelected", 0);
            o.addProperty("leftTimes", 99);
            o.addProperty("changeLogCount", 0);
            o.addProperty("sort", sort++);
            o.addProperty("createdAt", store.formatTime(store.now()));
            store.rechargeSettings.add(o);
        }
        store.payMethods.add(payMethod(store, "aliPay", "Alipay支付", "", 1, 5000));
        store.payMethods.add(payMethod(store, "weChatPay", "WeChat支付", "30,50,100", -1, -1));
        store.supportBanks.put("ICBC", "Industrial Bank");
        store.supportBanks.put("ABC", "Agricultural Bank");
        store.supportBanks.put("BOC", "Bank of China");
        store.supportBanks.put("CCB", "Construction Bank");

        Wallet up = store.wallet(uploader.id);
        up.diamonds = 80;
        up.earnings = 1200;
        up.payPhone = uploader.phone;
        store.wallet(buyer.id).diamonds = 20;
    }

    private static JsonObject payMethod(Store store, String code, String name, String fixed, double min, double max) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(store.newId()));
        o.addProperty("channelId", "1");
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("moneyFixed", fixed);
        o.addProperty("isEnabled", true);
        JsonArray ranges = new JsonArray();
        if (min >= 0) {
            JsonObject r = new JsonObject();
            r.addProperty("min", min);
            r.addProperty("max", max);
            ranges.add(r);
        }
        o.add("payRanges", ranges);
        return o;
    }

    static void register(StubServer server) {
        // PayApi.fetchAccount -> AccountBean: diamonds, earnings (shown to uploaders), pay phone, failed remittances.
        server.userRoute("GET", "pay-api/account/v1/account", req -> {
            Wallet w = req.store.wallet(req.user.id);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(req.user.payAccountId));
            o.addProperty("balance", (double) w.earnings);
            o.addProperty("virtualAmount", (double) w.diamonds);
            o.addProperty("payPhone", w.payPhone);
            o.addProperty("isUploader", req.user.upUser);
            int failed = 0;
            for (Wallet.Withdrawal d : w.withdrawals) {
                if (d.auditState == 5 || d.auditState == 6) {
                    failed++;
                }
            }
            o.addProperty("remittanceFailCount", failed);
            return Reply.ok(o);
        });

        // PayApi.fetchTopUpSettings -> TopUpEntity {settings, payMethods}.
        server.userRoute("GET", "pay-api/recharge/v1/settings-payMethods", req -> {
            JsonObject o = new JsonObject();
            JsonArray settings = new JsonArray();
            req.store.rechargeSettings.forEach(s -> settings.add(s.deepCopy()));
            o.add("settings", settings);
            JsonObject methods = new JsonObject();
            methods.addProperty("id", "1");
            methods.addProperty("code", "recharge");
            methods.addProperty("name", "recharge");
            methods.addProperty("payMethod", "recharge");
            JsonArray list = new JsonArray();
            req.store.payMethods.forEach(m -> list.add(m.deepCopy()));
            methods.add("payMethodList", list);
            o.add("payMethods", methods);
            return Reply.ok(o);
        });

        // PayApi.createPayment (PostPayBean) -> PayBean: a pending order and the payment page of the billing
        // service. The amount must be one of the settings and the pay method must take it.
        server.userRoute("POST", "pay-api/pay/v1", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            Long amount = req.bodyLong("amount");
            String method = req.bodyString("payMethod");
            JsonObject setting = null;
            for (JsonObject s : req.store.rechargeSettings) {
                if (amount != null && s.get("amount").getAsLong() == amount && s.get("isDisplay").getAsInt() == 1) {
                    setting = s;
                }
            }
            if (setting == null) {
                return Reply.error(NOT_RECHARGEABLE_AMOUNT, "amount can not be recharged");
            }
            JsonObject payMethod = null;
            for (JsonObject m : req.store.payMethods) {
                if (m.get("code").getAsString().equals(method) && takes(m, amount)) {
                    payMethod = m;
                }
            }
            if (payMethod == null) {
                return Reply.error(PAYMENT_NOT_AVAILABLE, "payment not available");
            }
            String orderNo = "R" + req.store.newId();
            RechargeOrder order = new RechargeOrder(orderNo, req.user.id, amount.intValue(),
                    setting.get("divUpAmount").getAsInt(), method, req.store.now());
            synchronized (req.store) {
                req.store.rechargeOrders.add(order);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("code", 0);
            bean.addProperty("message", "");
            bean.addProperty("data", req.store.baseUrl + "pay-page/" + orderNo);
            bean.addProperty("dataType", 1);
            bean.addProperty("orderNo", orderNo);
            bean.addProperty("orderStatus", order.status);
            bean.addProperty("totalAmount", String.valueOf(order.amount));
            return Reply.ok(bean);
        });

        // PayApi.fetchRechargeRecords(page, size, month) and fetchRechargeRecordsRecent90(page, size).
        server.userRoute("GET", "pay-api/order/v1/order/recharge", req -> {
            String month = req.query("month", "").replace("-", "");
            return Reply.ok(page(req, recharges(req.store, req.user.id, o -> month.isEmpty()
                    || monthOf(o.createdAt).equals(month))));
        });
        server.userRoute("GET", "pay-api/order/v1/order/recharge/recent90", req -> {
            long since = req.store.now() - 90L * 86_400_000L;
            return Reply.ok(page(req, recharges(req.store, req.user.id, o -> o.createdAt >= since)));
        });

        // Pay password: is one set, check it (data false when wrong), send and check the verify code, set it.
        server.userRoute("GET", "pay-api/account/v1/pay-password/is-exist", req ->
                Reply.ok(req.store.wallet(req.user.id).payPassword != null));
        server.userRoute("GET", "pay-api/account/v1/pay-password/check", req -> {
            String password = req.query("password");
            Wallet w = req.store.wallet(req.user.id);
            if (w.payPassword == null) {
                return Reply.error(Reply.FAILED, "password:please set the pay password first");
            }
            boolean right = w.payPassword.equals(password);
            return Reply.envelope(0, right ? "success" : "wrong pay password", right);
        });
        server.userRoute("POST", "major-api/user/v1/verifycode/pay", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            String code = String.valueOf(100000 + req.store.newId() % 900000);
            synchronized (req.store) {
                req.store.payVerifyCodes.put(req.user.id, code);
                req.store.payCodeChecked.remove(req.user.id);
            }
            return Reply.ok("");
        });
        server.userRoute("POST", "pay-api/account/v1/pay-password/check/verify-code", req -> {
            String code = req.query("verifyCode");
            synchronized (req.store) {
                if (code == null || !code.equals(req.store.payVerifyCodes.get(req.user.id))) {
                    return Reply.error(Reply.FAILED, "wrong verify code");
                }
                req.store.payCodeChecked.add(req.user.id);
            }
            return Reply.ok("");
        });
        server.userRoute("POST", "pay-api/account/v1/pay-password/setting", req -> {
            String password = req.query("password");
            String code = req.query("verifyCode");
            synchronized (req.store) {
                if (!req.store.payCodeChecked.contains(req.user.id) || code == null
                        || !code.equals(req.store.payVerifyCodes.get(req.user.id))) {
                    return Reply.error(Reply.FAILED, "wrong verify code");
                }
                if (password == null || password.isEmpty()) {
                    return Reply.error(Reply.FAILED, "password:empty");
                }
                req.store.wallet(req.user.id).payPassword = password;
                req.store.payCodeChecked.remove(req.user.id);
                req.store.payVerifyCodes.remove(req.user.id);
            }
            return Reply.ok("");
        });

        // Withdrawal cards: the list, the default one, the supported banks, add (behind the pay password), delete.
        server.userRoute("GET", "pay-api/account/v2/account/bank", req -> {
            Wallet w = req.store.wallet(req.user.id);
            JsonObject o = new JsonObject();
            o.addProperty("bankEnable", true);
            o.addProperty("alipayEnable", true);
            JsonArray banks = new JsonArray();
            JsonArray alipays = new JsonArray();
            for (Wallet.Card c : w.cards) {
                (c.bankCard ? banks : alipays).add(card(c));
            }
            o.add("banks", banks);
            o.add("alipays", alipays);
            return Reply.ok(o);
        });
        server.userRoute("GET", "pay-api/account/v2/account/bank/option", req -> {
            List<Wallet.Card> cards = req.store.wallet(req.user.id).cards;
            return Reply.ok(cards.isEmpty() ? null : card(cards.get(0)));
        });
        server.userRoute("GET", "pay-api/account/v2/bank/supportBanks", req -> {
            JsonArray sections = new JsonArray();
            for (Map.Entry<String, String> bank : req.store.supportBanks.entrySet()) {
                JsonObject section = new JsonObject();
                section.addProperty("section", bank.getKey().substring(0, 1));
                JsonArray data = new JsonArray();
                JsonObject b = new JsonObject();
                b.addProperty("bankCode", bank.getKey());
                b.addProperty("bankName", bank.getValue());
                data.add(b);
                section.add("data", data);
                sections.add(section);
            }
            return Reply.ok(sections);
        });
        server.userRoute("POST", "pay-api/account/v2/bank", req -> {
            Wallet w = req.store.wallet(req.user.id);
            if (w.payPassword == null || !w.payPassword.equals(req.bodyString("password"))) {
                return Reply.error(Reply.FAILED, "password:wrong pay password");
            }
            String alipay = req.bodyString("alipayAccount");
            String holder = req.bodyString("cardHolder");
            if (holder == null || holder.isEmpty()) {
                return Reply.error(Reply.FAILED, "name is empty");
            }
            Wallet.Card card;
            if (alipay != null && !alipay.isEmpty()) {
                card = new Wallet.Card(String.valueOf(req.store.newId()), "Alipay", alipay, "ALIPAY", false);
            } else {
                String code = req.bodyString("bankCode");
                String no = req.bodyString("bankNo");
                if (code == null || !req.store.supportBanks.containsKey(code) || no == null || no.length() < 4) {
                    return Reply.error(Reply.FAILED, "bank card is not supported");
                }
                card = new Wallet.Card(String.valueOf(req.store.newId()), req.store.supportBanks.get(code), no, code, true);
            }
            synchronized (req.store) {
                w.cards.add(card);
            }
            return Reply.ok("");
        });
        server.userRoute("DELETE", "pay-api/account/v2/bank", req -> deleteCard(req));

        // Withdrawals: settings, withdraw (pay password, limits, earnings), records by month, total, retry.
        server.userRoute("GET", "pay-api/biz/v1/setting/withDraw", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("alipayEnable", true);
            o.addProperty("bankEnable", true);
            o.addProperty("todayAvailable", true);
            o.addProperty("availableStartDayOfMonth", 1);
            o.addProperty("availableEndDayOfMonth", 31);
            o.addProperty("withdrawMinPrice", WITHDRAW_MIN);
            o.addProperty("withdrawMaxPrice", WITHDRAW_MAX);
            o.addProperty("withdrawProportion", 1);
            o.addProperty("withdrawRate", WITHDRAW_RATE);
            return Reply.ok(o);
        });
        server.userRoute("POST", "pay-api/withdraw/v1/withdraw", req -> {
            Wallet w = req.store.wallet(req.user.id);
            if (w.payPassword == null || !w.payPassword.equals(req.bodyString("password"))) {
                return Reply.error(Reply.FAILED, "password:wrong pay password");
            }
            long amount;
            try {
                amount = Long.parseLong(req.bodyString("withdrawAmount"));
            } catch (RuntimeException e) {
                return Reply.error(Reply.FAILED, "withdrawAmount:not a number");
            }
            String bankId = req.bodyString("bankId");
            synchronized (req.store) {
                if (w.cards.stream().noneMatch(c -> c.id.equals(bankId))) {
                    return Reply.error(Reply.FAILED, "bankId:no such card");
                }
                if (amount < WITHDRAW_MIN || amount > WITHDRAW_MAX) {
                    return Reply.error(Reply.FAILED, "withdrawAmount:out of range");
                }
                if (amount > w.earnings) {
                    return Reply.error(Reply.FAILED, "withdrawAmount:balance is not enough");
                }
                w.earnings -= amount;
                long fee = (amount * WITHDRAW_RATE + 99) / 100;
                w.withdrawals.add(0, new Wallet.Withdrawal(String.valueOf(req.store.newId()), amount, fee, bankId,
                        req.store.now()));
                return Reply.ok((double) w.earnings);
            }
        });
        server.userRoute("GET", "pay-api/withdraw/v1/withdraw", req -> {
            Wallet w = req.store.wallet(req.user.id);
            String month = req.query("dateTime", "").replace("-", "");
            int count = req.queryInt("count", 10);
            long timeline = req.queryLong("timeline", Long.MAX_VALUE);
            if (timeline <= 0) {
                timeline = Long.MAX_VALUE;
            }
            JsonArray list = new JsonArray();
            boolean more = false;
            String last = "";
            for (Wallet.Withdrawal d : w.withdrawals) {
                if (d.createdAt >= timeline || !(month.isEmpty() || monthOf(d.createdAt).equals(month))) {
                    continue;
                }
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(withdrawal(req.store, w, d));
                last = String.valueOf(d.createdAt);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", more ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", last);
            return Reply.ok(o);
        });
        server.userRoute("GET", "pay-api/withdraw/v1/withdraw/total", req -> {
            String month = req.query("dateTime", "").replace("-", "");
            long total = 0;
            for (Wallet.Withdrawal d : req.store.wallet(req.user.id).withdrawals) {
                if (month.isEmpty() || monthOf(d.createdAt).equals(month)) {
                    total += d.amount;
                }
            }
            return Reply.ok(String.format("%.2f", (double) total));
        });
        server.userRoute("POST", "pay-api/withdraw/v1/reWithdraw", req -> {
            String id = req.bodyString("reWithdrawId");
            synchronized (req.store) {
                for (Wallet.Withdrawal d : req.store.wallet(req.user.id).withdrawals) {
                    if (d.id.equals(id)) {
                        if (d.auditState != 5 && d.auditState != 6) {
                            return Reply.error(Reply.FAILED, "only a failed remittance can be retried");
                        }
                        d.auditState = 1;
                        return Reply.ok("");
                    }
                }
            }
            return Reply.error(Reply.NOT_FOUND, "no such withdrawal");
        });
    }

    private static Reply deleteCard(Request req) {
        Wallet w = req.store.wallet(req.user.id);
        if (w.payPassword == null || !w.payPassword.equals(req.bodyString("password"))) {
            return Reply.error(Reply.FAILED, "password:wrong pay password");
        }
        String id = req.bodyString("id");
        synchronized (req.store) {
            if (!w.cards.removeIf(c -> c.id.equals(id))) {
                return Reply.error(Reply.NOT_FOUND, "no such card");
            }
        }
        return Reply.ok("");
    }

    private static boolean takes(JsonObject payMethod, long amount) {
        for (var r : payMethod.getAsJsonArray("payRanges")) {
            JsonObject range = r.getAsJsonObject();
            if (amount >= range.get("min").getAsDouble() && amount <= range.get("max").getAsDouble()) {
                return true;
            }
        }
        for (String fixed : payMethod.get("moneyFixed").getAsString().split(",")) {
            if (!fixed.isEmpty() && Long.parseLong(fixed) == amount) {
                return true;
            }
        }
        return false;
    }

    private static String monthOf(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        return String.format("%04d%02d", t.getYear(), t.getMonthValue());
    }

    private static List<JsonObject> recharges(Store store, long userId, java.util.function.Predicate<RechargeOrder> keep) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (int i = store.rechargeOrders.size() - 1; i >= 0; i--) {
                RechargeOrder o = store.rechargeOrders.get(i);
                if (o.userId == userId && keep.test(o)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", o.orderNo);
                    r.addProperty("orderNo", o.orderNo);
                    r.addProperty("accountId", String.valueOf(userId));
                    r.addProperty("totalAmount", String.valueOf(o.amount));
                    r.addProperty("divUpAmount", (double) o.divUpAmount);
                    r.addProperty("payMethodCode", o.payMethodCode);
                    r.addProperty("payMethodName", o.payMethodCode);
                    r.addProperty("status", o.status);
                    r.addProperty("type", "recharge");
                    r.addProperty("createdAt", store.formatTime(o.createdAt));
                    r.addProperty("payAt", o.payAt == null ? "" : store.formatTime(o.payAt));
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** NumPage-like PayRecordBean {list, page, pages, size, total} of one page (page counts from 1). */
    private static JsonObject page(Request req, List<JsonObject> all) {
        int page = Math.max(1, req.queryInt("page", 1));
        int size = Math.max(1, req.queryInt("size", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("page", page);
        o.addProperty("size", size);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + size - 1) / size);
        return o;
    }

    private static JsonObject card(Wallet.Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("no", c.no);
        o.addProperty("code", c.code);
        o.addProperty("isBankCard", c.bankCard);
        o.addProperty("supported", true);
        return o;
    }

    private static JsonObject withdrawal(Store store, Wallet w, Wallet.Withdrawal d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("withdrawNo", "W" + d.id);
        o.addProperty("auditState", d.auditState);
        o.addProperty("withdrawAmount", (double) d.amount);
        o.addProperty("serviceFee", (double) d.serviceFee);
        o.addProperty("rate", (double) WITHDRAW_RATE);
        o.addProperty("toAccountAmount", (double) (d.amount - d.serviceFee));
        o.addProperty("withdrawAt", store.formatTime(d.createdAt));
        o.addProperty("hasRewithdrawed", false);
        for (Wallet.Card c : w.cards) {
            if (c.id.equals(d.cardId)) {
                o.addProperty("deposit", c.name);
                o.addProperty(c.bankCard ? "bankNo" : "alipayAccount", c.no);
                o.addProperty("bankCode", c.code);
            }
        }
        return o;
    }
}
