/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The storage side: the upload grant (storage.TokenService.getToken / TopicApi(n).fetchS3UploadConfig ->
 * S3UploadConfig), PUT /<bucket>/<key> storing an upload (what the S3 UploadManager stand-in sends), and GET of
 * any stored file, which is how seeded and uploaded images, videos and pages are served (every media host in
 * HostBean is this server).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.HexFormat;

final class FileEndpoints {
    static final String BUCKET = "media";

    private FileEndpoints() {
    }

    static void register(StubServer server) {
        // S3UploadConfig {accessKey, accessSecret, accessToken, bucketName, endpoint, key}: the app uploads to
        // endpoint as <bucketName>/<key><extension> and then refers to the file by that path.
        server.userRoute("GET", "major-api/token/v1/lovenbyun/token", req -> {
            Store store = req.store;
            JsonObject o = new JsonObject();
            o.addProperty("accessKey", "stub-" + req.user.id);
            o.addProperty("accessSecret", store.cipher);
            o.addProperty("accessToken", req.token);
            o.addProperty("bucketName", BUCKET);
            o.addProperty("endpoint", store.baseUrl);
            o.addProperty("key", "upload/" + req.user.id + "/" + store.newId());
            return Reply.ok(o);
        });

        // PUT /<bucket>/<key>: stores the body under "<bucket>/<key>".
        server.route("PUT", "**", req -> {
            if (req.path.isEmpty() || !req.path.contains("/")) {
                return Reply.httpError(400, "a file needs a bucket and a key");
            }
            // The key's extension decides the type served back; the request's own type only when that is unknown.
            String type = typeOf(req.path);
            String sent = req.header("content-type");
            if (type.equals("application/octet-stream") && sent != null && !sent.isEmpty()) {
                type = sent;
            }
            req.store.putFile(req.path, type, req.rawBody,
                    req.user == null ? null : req.user.id);
            String etag = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(req.rawBody));
            return Reply.bytes(200, "text/plain", new byte[0]).header("ETag", "\"" + etag + "\"");
        });

        // GET /<path>: a stored file (query strings such as the player's sign=... are ignored).
        server.route("GET", "**", req -> {
            StoredFile file = req.store.file(req.path);
            if (file == null) {
                return Reply.httpError(404, "no such file: " + req.path);
            }
            return Reply.bytes(200, file.contentType, file.bytes);
        });
    }

    /** Content type by file extension. */
    static String typeOf(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        } else if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (k.endsWith(".gif")) {
            return "image/gif";
        } else if (k.endsWith(".webp")) {
            return "image/webp";
        } else if (k.endsWith(".mp4")) {
            return "video/mp4";
        } else if (k.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (k.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
