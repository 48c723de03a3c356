/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Sharing and QR login state (ShareEndpoints): the shares users made (link, copy-link and poster records) and the
 * login QR codes another device shows, which a signed-in app user scans and confirms.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShareState {
    /** A login QR code lives this long after the other device made it. */
    public static final long QR_LIFETIME_MILLIS = 5 * 60 * 1000L;

    /** One share: who shared what (PostShareBean.targetId/type/typeMsg), through which call, and when. */
    public static final class Share {
        public final long userId;
        public final Long targetId;
        public final int type;
        public final String typeMsg;
        public final String call;
        public final long at;

        Share(long userId, Long targetId, int type, String typeMsg, String call, long at) {
            this.userId = userId;
            this.targetId = targetId;
            this.type = type;
            this.typeMsg = typeMsg;
            this.call = call;
            this.at = at;
        }
    }

    /** A login QR code: made by another device, scanned (verified) and then confirmed by a signed-in user. */
    public static final class QrLogin {
        public final String code;
        public final long createdAt;
        public Long scannedBy;
        public Long confirmedBy;

        QrLogin(String code, long createdAt) {
            this.code = code;
            this.createdAt = createdAt;
        }
    }

    public final List<Share> shares = new ArrayList<>();
    public final Map<String, QrLogin> qrLogins = new LinkedHashMap<>();

    public Share addShare(long userId, Long targetId, int type, String typeMsg, String call, long at) {
        Share s = new Share(userId, targetId, type, typeMsg, call, at);
        shares.add(s);
        return s;
    }

    /** What the other device does to show a login QR code: a new code, valid for QR_LIFETIME_MILLIS from now. */
    public QrLogin newQrLogin(long now) {
        QrLogin q = new QrLogin("qr-" + UUID.randomUUID().toString().replace("-", ""), now);
        qrLogins.put(q.code, q);
        return q;
    }
}
