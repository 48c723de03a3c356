/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * VIP (VipApi, PayApi.rechargeVip): the plans with their diamond prices and the caller's VIP state, and buying a
 * plan with diamonds, which makes the caller VIP for the plan's span (or for good).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class VipEndpoints {
    /** Plan codes as the app's VipBuyBean: 1 month, 2 quarter, 3 year, 4 permanent; prices in diamonds. */
    static final int[] PRICES = {0, 30, 80, 300, 1000};
    private static final long[] DAYS = {0, 30, 90, 365, 0};
    private static final String[] ORDER_TYPES = {"", "VIPM", "VIPQ", "VIPY", "VIPP"};

    private VipEndpoints() {
    }

    static void register(StubServer server) {
        // GET vipConfig/v1/vip/categories -> VipCategoriesBean {month, quarter, year, permanent, vipInfo}.
        server.userRoute("GET", "major-api/vipConfig/v1/vip/categories", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("month", PRICES[1]);
            o.addProperty("quarter", PRICES[2]);
            o.addProperty("year", PRICES[3]);
            o.addProperty("permanent", PRICES[4]);
            o.addProperty("todayImageDownloadLimit", PlayerState.DAILY_VIP_DOWNLOADS);
            o.addProperty("todayVideoDownloadLimit", PlayerState.DAILY_VIP_DOWNLOADS);
            JsonObject info = new JsonObject();
            info.addProperty("avatar", req.user.avatar);
            info.addProperty("nickName", req.user.nickName);
            info.addProperty("sex", req.user.sex);
            boolean permanent = req.store.permanentVips.contains(req.user.id);
            info.addProperty("permanentVip", permanent);
            Long until = req.store.vipUntil.get(req.user.id);
            if (until != null) {
                info.addProperty("vipExpireTime", until);
            }
            o.add("vipInfo", info);
            return Reply.ok(o);
        });

        // POST buy/v1/recharge/vip BuyBean {type: plan code, amount: its price}: takes the price from the caller's
        // diamonds and extends the caller's VIP.
        server.userRoute("POST", "pay-api/buy/v1/recharge/vip", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            int type;
            try {
                type = Integer.parseInt(req.bodyString("type"));
            } catch (RuntimeException e) {
                return Reply.error(Reply.FAILED, "no such VIP plan");
            }
            if (type < 1 || type >= PRICES.length) {
                return Reply.error(Reply.FAILED, "no such VIP plan");
            }
            Long amount = req.bodyLong("amount");
            if (amount == null || amount != PRICES[type]) {
                return Reply.error(Reply.FAILED, "the price of the plan has changed");
            }
            Wallet wallet = req.store.wallet(req.user.id);
            if (wallet.diamonds < amount) {
                return Reply.error(Reply.FAILED, "not enough diamonds");
            }
            wallet.diamonds -= amount;
            req.user.vip = true;
            req.store.purchases.add(new Purchase("V" + req.store.newId(), req.user.id, 0, ORDER_TYPES[type], amount,
                    null, (int) DAYS[type], req.store.now()));
            if (type == 4) {
                req.store.permanentVips.add(req.user.id);
            } else {
                long from = Math.max(req.store.now(), req.store.vipUntil.getOrDefault(req.user.id, 0L));
                req.store.vipUntil.put(req.user.id, from + DAYS[type] * 86_400_000L);
            }
            return Reply.ok("");
        });
    }
}
