/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * What an endpoint answers: the app's JSON envelope {"code","message","data","timestamp"} (code 0 = success;
 * com.quatanix.basic.BaseResponse and com.example.baselibrary.network.BaseBean read the same shape), or raw bytes
 * for stored files.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    /** Token missing, unknown or expired: the app's TokenRefreshInterceptor fetches a visitor token and retries. */
    public static final int TOKEN_INVALID = -11;
    /** Asked by a visitor for something only a registered user may do. */
    public static final int LOGIN_REQUIRED = -12;
    /** A plain refusal (bad parameters, not allowed, already done). */
    public static final int FAILED = -1;
    /** The thing asked for does not exist. */
    public static final int NOT_FOUND = -404;

    /** Null fields are left out, so the app's Kotlin beans keep their defaults for them. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success envelope; data may be a JsonElement, a String, a number, a boolean, a Map/List, or null. */
    public static Reply ok(Object data) {
        return envelope(0, "success", data);
    }

    public static Reply error(int code, String message) {
        return envelope(code, message, null);
    }

    public static Reply envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : (data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data)));
        o.addProperty("timestamp", System.currentTimeMillis());
        return json(200, o);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    /** HTTP-level failure with a JSON body (unknown path, handler fault). */
    public static Reply httpError(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return json(status, o);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
