/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Web pages and deep links, written from api2.UserApi.getAgreement (PolicyBean) and the callers of
 * com.pm.liquidlink.LiquidLink: the agreement page of a key, and the LiquidLink stat server under "liquidlink/"
 * (the app's setting gkd.stat.host points there): /install answers the install's attribution (channel and data,
 * plain JSON), /register records the report. State lives in Store.web (WebState).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class WebEndpoints {
    private WebEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GET", "major-api/platform/v1/agreement", req -> {
            JsonObject page = req.store.web.agreements.get(req.query("key"));
            return page == null ? Reply.error(Reply.FAILED, "no such agreement") : Reply.ok(page.deepCopy());
        });
        server.route("POST", "liquidlink/install", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("channel", req.store.web.installChannel == null ? "" : req.store.web.installChannel);
            o.addProperty("data", req.store.web.installData == null ? "" : req.store.web.installData);
            return Reply.json(200, o);
        });
        server.route("POST", "liquidlink/register", req -> {
            req.store.web.registerReports.add(req.body.isJsonObject() ? req.body.getAsJsonObject() : new JsonObject());
            return Reply.json(200, new JsonObject());
        });
    }
}
