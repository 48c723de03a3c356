/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Accounts, written from api.network.RegisterApi, UserApi, UserApi2 and api2.UserApi with their
 * beans: verify codes (a visitor's and a signed-in user's), login by password or code, registration with an invite
 * code, the forgotten password, the dialling regions, binding a phone or an email, changing the password, the
 * account cancellation request, ban appeals and the app version. A phone travels as "+86 13800000001" (district,
 * a space, the number); a session's token goes out in the jwt-token header, which the app stores.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {
    /** PostVisitorCodeBean.module: what a visitor's code is for. */
    private static final String MODULE_FORGET = "2";
    /** A refused password (the app offers to reset it). */
    static final int PASSWORD_WRONG = -250;

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        // RegisterApi.requestVisitorCode / UserApi.requestVisitorVerifyCode -> CodeBean {isNewUser}. A code for a
        // forgotten password needs a known account; one to bind (modules 4-7) an account nobody has yet.
        server.route("POST", "major-api/user/v1/verifycode/visitor", req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            if (target == null) {
                return Reply.error(Reply.FAILED, "enter a phone number or an email");
            }
            User owner = owner(req.store, target);
            String module = req.bodyString("module");
            if (MODULE_FORGET.equals(module) && owner == null) {
                return Reply.error(Reply.FAILED, "this account is not registered");
            }
            if (module != null && "4567".contains(module) && module.length() == 1 && owner != null) {
                return Reply.error(Reply.FAILED, "this account is already bound");
            }
            req.store.account.send(target);
            JsonObject o = new JsonObject();
            o.addProperty("isNewUser", owner == null);
            return Reply.ok(o);
        });

        // RegisterApi.checkVisitorCode / UserApi.verifyVisitorCode: the code last sent to the email or phone given,
        // or (none given) to the caller's own one of verifyCodeTypeEnum. The code stays valid for the next step.
        Handler check = req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            if (target == null && req.user != null) {
                target = own(req.user, req.bodyString("verifyCodeTypeEnum"));
            }
            if (!req.store.account.matches(target, req.bodyString("verifyCode"))) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            return Reply.ok("");
        };
        server.route("POST", "major-api/user/v1/verifycode/verification/visitor", check);
        server.userRoute("POST", "major-api/user/v1/verifycode/verification", check);

        // UserApi.requestVerifyCode(PostCodeBean): a code to the signed-in user's own phone (type 1) or email (2).
        server.userRoute("POST", "major-api/user/v1/verifycode", req -> {
            String target = own(req.user, req.bodyString("verifyCodeTypeEnum"));
            if (target == null) {
                return Reply.error(Reply.FAILED, "no phone or email is bound");
            }
            req.store.account.send(target);
            JsonObject o = new JsonObject();
            o.addProperty("isNewUser", false);
            return Reply.ok(o);
        });

        // RegisterApi.login(LoginBean): phone / email / account with the password or the code sent there.
        server.route("POST", "major-api/user/v1/login", req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            User user = target != null ? owner(req.store, target) : byAccount(req.store, req.bodyString("account"));
            String code = req.bodyString("verifyCode");
            if (code != null && !code.isEmpty()) {
                if (user == null || !req.store.account.matches(target, code)) {
                    return Reply.error(Reply.FAILED, "wrong verify code");
                }
                req.store.account.codes.remove(target);
            } else if (user == null || user.password == null || !user.password.equals(req.bodyString("password"))) {
                return Reply.error(PASSWORD_WRONG, "wrong account or password");
            }
            req.store.logins.add(device(req, user));
            return session(req, user);
        });

        // RegisterApi.verifyInviteCode {isConfirm, inviteCode}: a confirmed code must belong to a user.
        server.route("POST", "major-api/user/v1/bind/invite/verification", req -> {
            JsonObject in = req.json();
            boolean confirm = in.has("isConfirm") && in.get("isConfirm").getAsBoolean();
            if (confirm && req.store.tasks.userForInviteCode(req.bodyString("inviteCode")) == null) {
                return Reply.error(Reply.FAILED, "invalid invite code");
            }
            return Reply.ok("");
        });

        // RegisterApi.register(LoginBean): a new account for a phone or email with the code sent there.
        server.route("POST", "major-api/user/v1/register", req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            if (target == null || !req.store.account.matches(target, req.bodyString("verifyCode"))) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            if (owner(req.store, target) != null) {
                return Reply.error(Reply.FAILED, "this account is already registered");
            }
            String password = req.bodyString("password");
            if (password == null || password.length() < 6) {
                return Reply.error(Reply.FAILED, "the password needs at least 6 characters");
            }
            String inviteCode = req.bodyString("inviteCode");
            Long inviter = inviteCode == null || inviteCode.isEmpty() ? null : req.store.tasks.userForInviteCode(inviteCode);
            if (inviteCode != null && !inviteCode.isEmpty() && inviter == null) {
                return Reply.error(Reply.FAILED, "invalid invite code");
            }
            req.store.account.codes.remove(target);
            User user = req.store.addUser(User.TYPE_REGISTERED, null);
            user.nickName = "User" + user.id;
            setTarget(user, target);
            user.password = password;
            if (inviter != null) {
                req.store.tasks.invitedBy.put(user.id, inviter);
            }
            return session(req, user);
        });

        // RegisterApi.forgetPassword (PUT) {email | phone, password, verifyCode}.
        server.route("PUT", "major-api/user/v1/password/forget", req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            User user = target == null ? null : owner(req.store, target);
            if (user == null || !req.store.account.matches(target, req.bodyString("verifyCode"))) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            req.store.account.codes.remove(target);
            user.password = req.bodyString("password");
            return Reply.ok("");
        });

        // UserApi.resetPassword (PUT) {password, type, verifyCode, verifyCodeTypeEnum}: the signed-in user's own code.
        server.userRoute("PUT", "major-api/user/v1/password", req -> {
            String target = own(req.user, req.bodyString("verifyCodeTypeEnum"));
            if (!req.isRegistered() || !req.store.account.matches(target, req.bodyString("verifyCode"))) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            req.store.account.codes.remove(target);
            req.user.password = req.bodyString("password");
            return Reply.ok("");
        });

        // UserApi.bindPhone / bindEmail (PUT) {phone | email, verifyCode} -> BandBean {email, phone}.
        Handler bind = req -> {
            String target = target(req.bodyString("email"), req.bodyString("phone"));
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            if (target == null || !req.store.account.matches(target, req.bodyString("verifyCode"))) {
                return Reply.error(Reply.FAILED, "wrong verify code");
            }
            User other = owner(req.store, target);
            if (other != null && other.id != req.user.id) {
                return Reply.error(Reply.FAILED, "this account is already bound");
            }
            req.store.account.codes.remove(target);
            setTarget(req.user, target);
            JsonObject o = new JsonObject();
            o.addProperty("email", req.user.email);
            o.addProperty("phone", req.user.phone == null ? null : "+" + req.user.areaCode + " " + req.user.phone);
            return Reply.ok(o);
        };
        server.userRoute("PUT", "major-api/user/v1/phone", bind);
        server.userRoute("PUT", "major-api/user/v1/email", bind);

        // UserApi.fetchRegionCodes -> List<AreaBean {section, data: [Data]}>, one section per initial.
        server.route("GET", "major-api/user/v1/region/code", req -> {
            Map<String, JsonArray> sections = new LinkedHashMap<>();
            for (String[] r : req.store.account.regions) {
                JsonObject d = new JsonObject();
                d.addProperty("region", r[0]);
                d.addProperty("name", r[1]);
                d.addProperty("enName", r[2]);
                d.addProperty("pinyinName", r[3]);
                d.addProperty("isHot", r[4]);
                sections.computeIfAbsent(r[2].substring(0, 1).toUpperCase(), k -> new JsonArray()).add(d);
            }
            JsonArray list = new JsonArray();
            sections.forEach((section, data) -> {
                JsonObject a = new JsonObject();
                a.addProperty("section", section);
                a.add("data", data);
                list.add(a);
            });
            return Reply.ok(list);
        });

        // UserApi2.applyAccountCancellation(CancelAccountBean) -> AccountCancelLationBean; one open request a user.
        server.userRoute("POST", "major-api/user/v1/cancellation/applying", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            if (req.store.account.openCancellation(req.user.id) != null) {
                return Reply.error(Reply.FAILED, "a request is already under review");
            }
            for (String field : new String[]{"reason", "contact", "idcard", "idcardImgFront", "idcardImgBack"}) {
                String v = req.bodyString(field);
                if (v == null || v.trim().isEmpty()) {
                    return Reply.error(Reply.FAILED, field + " is required");
                }
            }
            JsonObject o = req.json().deepCopy();
            o.addProperty("id", (int) req.store.newId());
            o.addProperty("userId", req.user.id);
            o.addProperty("state", AccountState.CANCEL_REVIEWING);
            o.addProperty("reviewReason", "");
            synchronized (req.store.account) {
                req.store.account.cancellations.add(o);
            }
            return Reply.ok(cancellationInfo(o));
        });

        // UserApi2.cancelAccountApplying(applyId) (PUT): the user withdraws their open request.
        server.userRoute("PUT", "major-api/user/v1/cancellation/applying/{applyId}", req -> {
            JsonObject open = req.user == null ? null : req.store.account.openCancellation(req.user.id);
            if (open == null || !open.get("id").getAsString().equals(req.param("applyId"))) {
                return Reply.error(Reply.NOT_FOUND, "no such request");
            }
            open.addProperty("state", AccountState.CANCEL_WITHDRAWN);
            return Reply.ok("");
        });

        // UserApi2.appealBan(FBAppealDTOBean): content required.
        server.userRoute("POST", "major-api/user/v1/ban/appeal", req -> {
            String content = req.bodyString("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.error(Reply.FAILED, "content required");
            }
            JsonObject o = req.json().deepCopy();
            o.addProperty("id", req.store.newId());
            o.addProperty("userId", req.user.id);
            synchronized (req.store.account) {
                req.store.account.appeals.add(o);
            }
            return Reply.ok("");
        });

        // api2.UserApi.getAppVersion(platformType, channelCode) -> AppVersionUpdateBean; the APK is a file this
        // server serves.
        server.route("GET", "major-api/version/v2/version", req -> {
            AccountState a = req.store.account;
            if (req.store.file(a.apkKey) == null) {
                req.store.putFile(a.apkKey, "application/vnd.android.package-archive",
                        ("APK " + a.versionNumber).getBytes(java.nio.charset.StandardCharsets.UTF_8), null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("versionNumber", a.versionNumber);
            o.addProperty("upgradeHint", a.upgradeHint);
            o.addProperty("upgradeType", a.upgradeType);
            o.addProperty("downloadAddress", req.store.baseUrl + a.apkKey);
            return Reply.ok(o);
        });
    }

    /** CancellationApplyingInfo of a stored request. */
    static JsonObject cancellationInfo(JsonObject request) {
        JsonObject o = new JsonObject();
        o.addProperty("id", request.get("id").getAsInt());
        o.addProperty("state", request.get("state").getAsInt());
        o.addProperty("reviewReason", request.get("reviewReason").getAsString());
        return o;
    }

    /** A signed-in session: a new token for the user, sent in the jwt-token header, and the user's own UserBean. */
    /** The device a login came from: its deviceInfo as sent, the user, and the device headers of the request. */
    private static JsonObject device(Request req, User user) {
        JsonObject device = req.json().has("deviceInfo") && req.json().get("deviceInfo").isJsonObject()
                ? req.json().getAsJsonObject("deviceInfo").deepCopy() : new JsonObject();
        device.addProperty("userId", user.id);
        device.addProperty("createdAt", req.store.now());
        JsonObject headers = new JsonObject();
        for (String name : new String[]{"driver", "app-version", "device-id", "model", "osVersion", "environment", "channel"}) {
            headers.addProperty(name, req.header(name));
        }
        device.add("headers", headers);
        return device;
    }

    private static Reply session(Request req, User user) {
        String token = req.store.issueToken(user.id);
        JsonObject o = user.toJson(req.store, user);
        o.addProperty("token", token);
        return Reply.ok(o).header("jwt-token", token);
    }

    /** The code target: a lower-case email, or "86 13800000001" from "+86 13800000001"; null when neither. */
    static String target(String email, String phone) {
        if (email != null && !email.trim().isEmpty()) {
            return email.trim().toLowerCase();
        }
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        String p = phone.trim().replace("+", "");
        int space = p.lastIndexOf(' ');
        return space < 0 ? "86 " + p : p.substring(0, space).trim() + " " + p.substring(space + 1).trim();
    }

    /** The user's own phone or email target, by verifyCodeTypeEnum (EMAIL, else the phone). */
    private static String own(User user, String kind) {
        if ("EMAIL".equals(kind)) {
            return user.email == null ? null : user.email.toLowerCase();
        }
        return user.phone == null ? null : (user.areaCode == null ? "86" : user.areaCode) + " " + user.phone;
    }

    private static void setTarget(User user, String target) {
        if (target.contains("@")) {
            user.email = target;
        } else {
            user.areaCode = target.substring(0, target.indexOf(' '));
            user.phone = target.substring(target.indexOf(' ') + 1);
        }
    }

    /** The registered user with that phone or email target. */
    static User owner(Store store, String target) {
        for (User u : store.users.values()) {
            if (!u.isVisitor() && target.equals(own(u, target.contains("@") ? "EMAIL" : "PHONE"))) {
                return u;
            }
        }
        return null;
    }

    /** An account name as typed: a phone number without district, an email, or the user id. */
    private static User byAccount(Store store, String account) {
        if (account == null) {
            return null;
        }
        List<User> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (!u.isVisitor() && (account.equals(u.phone) || account.equalsIgnoreCase(u.email)
                    || account.equals(String.valueOf(u.id)))) {
                found.add(u);
            }
        }
        return found.size() == 1 ? found.get(0) : null;
    }
}
