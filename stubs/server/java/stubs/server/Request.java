/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One request as an endpoint sees it: method, normalised path, path parameters ({id}), query, headers,
 * the decoded JSON body and the user its jwt-token header belongs to.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;
import java.util.Map;

public final class Request {
    public final String method;
    /** Path without leading/trailing slashes and with "//" folded to "/", e.g. "major-api/user/v1/homepage/7". */
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    /** Header names in lower case. */
    public final Map<String, List<String>> headers;
    /** The body after StubServer.decodeBody, as text (empty when none). */
    public final String bodyText;
    /** The body parsed as JSON (JsonNull when empty or not JSON). */
    public final JsonElement body;
    /** The raw body bytes (used by file uploads). */
    public final byte[] rawBody;
    /** The token the request carried ("jwt-token" header), or null. */
    public final String token;
    /** The user the token belongs to, or null. */
    public final User user;
    public final Store store;

    Request(String method, String path, Map<String, String> pathParams, Map<String, String> query,
            Map<String, List<String>> headers, String bodyText, JsonElement body, byte[] rawBody,
            String token, User user, Store store) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = query;
        this.headers = headers;
        this.bodyText = bodyText;
        this.body = body == null ? JsonNull.INSTANCE : body;
        this.rawBody = rawBody;
        this.token = token;
        this.user = user;
        this.store = store;
    }

    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name) {
        return pathParams.get(name);
    }

    public long paramLong(String name) {
        return Long.parseLong(pathParams.get(name));
    }

    public String query(String name) {
        return query.get(name);
    }

    public String query(String name, String fallback) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public long queryLong(String name, long fallback) {
        String v = query.get(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int queryInt(String name, int fallback) {
        return (int) queryLong(name, fallback);
    }

    /** The body as a JSON object (an empty one when the body is not an object). */
    public JsonObject json() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    public String bodyString(String name) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public Long bodyLong(String name) {
        JsonElement e = json().get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** One TimeLinePage {hasNext, timeline, list} of rows, offset paging: timeline = how many rows were already sent. */
    public <T> JsonObject offsetPage(List<T> rows, Function<T, JsonElement> toJson) {
        int from = (int) Math.max(0, queryLong("timeline", 0));
        int end = Math.min(rows.size(), from + Math.max(1, queryInt("count", 10)));
        JsonArray list = new JsonArray();
        for (int i = from; i < end; i++) {
            list.add(toJson.apply(rows.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNext", end < rows.size() ? 1 : 0);
        o.addProperty("timeline", Math.max(from, end));
        o.add("list", list);
        return o;
    }

    public boolean isRegistered() {
        return user != null && !user.isVisitor();
    }
}
