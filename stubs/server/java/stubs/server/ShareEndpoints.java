/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Share and QR login, written from api2.UserApi (postShare, shareMovie, insertPostShare) with
 * PostShareBean/ShareBean, and api.network.UserApi (verifyQrLogin, confirmQrLogin) with QRCodeBean: every share is
 * recorded and answered with the sharer's link (share path with their invite code; the app puts the share host in
 * front); a scanned login code is checked (unknown -228 invalid, too old -229 expired) and then confirmed once.
 * State lives in Store.shares (ShareState); invite codes come from Store.tasks.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ShareEndpoints {
    static final int QR_INVALID = -228;
    static final int QR_EXPIRED = -229;

    private ShareEndpoints() {
    }

    static void register(StubServer server) {
        server.userRoute("POST", "major-api/share/v1/share/post", req -> share(req, "post"));
        server.userRoute("POST", "major-api/share/v1/share/movie", req -> share(req, "movie"));
        server.userRoute("POST", "major-api/share/v1/share/post/insert", req -> share(req, "insert"));

        // verification: the scanned code must exist and be fresh; data is the code, which the confirm call sends back.
        server.userRoute("POST", "major-api/user/v1/login/qrcode/verification", req -> {
            ShareState.QrLogin q = req.store.shares.qrLogins.get(req.bodyString("qrCodeData"));
            Reply refused = check(req, q);
            if (refused != null) {
                return refused;
            }
            q.scannedBy = req.user.id;
            return Reply.ok(q.code);
        });

        // confirm: the user who scanned the code logs the other device in; a code is confirmed once.
        server.userRoute("POST", "major-api/user/v1/login/qrcode/confirm", req -> {
            ShareState.QrLogin q = req.store.shares.qrLogins.get(req.bodyString("qrCodeData"));
            Reply refused = check(req, q);
            if (refused != null) {
                return refused;
            }
            if (q.scannedBy == null || q.scannedBy != req.user.id || q.confirmedBy != null) {
                return Reply.error(QR_INVALID, "the QR code is invalid");
            }
            q.confirmedBy = req.user.id;
            return Reply.ok("logged in");
        });
    }

    private static Reply check(Request req, ShareState.QrLogin q) {
        if (!req.isRegistered()) {
            return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
        }
        if (q == null) {
            return Reply.error(QR_INVALID, "the QR code is invalid");
        }
        if (req.store.now() - q.createdAt > ShareState.QR_LIFETIME_MILLIS) {
            return Reply.error(QR_EXPIRED, "the QR code has expired");
        }
        return null;
    }

    private static Reply share(Request req, String call) {
        Long targetId = req.bodyLong("targetId");
        if (targetId == null) {
            return Reply.error(Reply.FAILED, "nothing to share");
        }
        Long type = req.bodyLong("type");
        req.store.shares.addShare(req.user.id, targetId, type == null ? 0 : type.intValue(), req.bodyString("typeMsg"),
                call, req.store.now());
        String code = req.store.tasks.inviteCodeOf(req.user.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", targetId);
        o.addProperty("inviteCode", code);
        o.addProperty("shareUrl", "share/post.html?id=" + targetId + "&code=" + code);
        o.addProperty("share_v", "");
        o.addProperty("type", type == null ? 0 : type.intValue());
        o.addProperty("sex", req.user.sex);
        o.addProperty("shareType", "movie".equals(call) ? 2 : 1);
        o.addProperty("isDynamic", false);
        o.addProperty("userLevel", req.user.userLevel);
        o.addProperty("userLevelIcon", User.levelIcon(req.user.userLevel));
        o.addProperty("nickName", req.user.nickName);
        o.addProperty("avatar", req.user.avatar);
        o.addProperty("content", "");
        o.addProperty("title", "");
        o.addProperty("videoDuration", 0);
        o.add("imageInfoVOList", new JsonArray());
        o.addProperty("watchCount", 0);
        return Reply.ok(o);
    }
}
