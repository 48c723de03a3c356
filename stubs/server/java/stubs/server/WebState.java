/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Web pages and attribution state (WebEndpoints): the agreement pages by key, the install attribution the
 * LiquidLink stat server answers (the link a user followed before installing), the register reports it received,
 * and the "channel" header each request to this server carried (StubServer.handle records it).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebState {
    /** Agreement pages (PolicyBean) by key: user_agreement, secret_agreement, logoff_agreement. */
    public final Map<String, JsonObject> agreements = new LinkedHashMap<>();
    /** The link followed before this install: channel and data (JSON text with "invite"); null when none. */
    public String installChannel;
    public String installData;
    /** The stat server's register reports, as sent. */
    public final List<JsonObject> registerReports = new ArrayList<>();
    /** The "channel" header of each request, in the order of StubServer.calls() (null when absent). */
    public final List<String> channelHeaders = Collections.synchronizedList(new ArrayList<>());

    WebState() {
        agreement("user_agreement", "User agreement");
        agreement("secret_agreement", "Privacy policy");
        agreement("logoff_agreement", "Account cancellation notice");
    }

    private void agreement(String key, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(agreements.size() + 1));
        o.addProperty("key", key);
        o.addProperty("title", title);
        o.addProperty("content", "<p>" + title + ": the terms of this service.</p>");
        o.addProperty("createdAt", "2026-01-01 00:00:00");
        o.addProperty("type", "html");
        agreements.put(key, o);
    }
}
