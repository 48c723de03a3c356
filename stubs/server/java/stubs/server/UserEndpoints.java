/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Tokens and users: the visitor token (UserApi.createVisitorTokenCall / FollowApi.createVisitorToken), the current
 * user (UserApi.fetchCurrentUser(Call) / FollowApi.fetchUserToken), a user's home page and the daily login credit
 * (api2.UserApi).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(StubServer server) {
        // POST visitor/token -> VisitorTokenBean {userId, visitorToken}; one visitor account per device-id header.
        // The token also goes out as the jwt-token header, which the app's ParameterInterceptor stores.
        server.route("POST", "major-api/user/v1/visitor/token", req -> {
            User visitor = req.store.visitorFor(req.header("device-id"));
            String token = req.store.issueToken(visitor.id);
            JsonObject o = new JsonObject();
            o.addProperty("userId", visitor.id);
            o.addProperty("visitorToken", token);
            return Reply.ok(o).header("jwt-token", token);
        });

        // GET user/v1/token/ -> UserBean of the token's owner (seen by themselves).
        server.userRoute("GET", "major-api/user/v1/token", req -> Reply.ok(req.user.toJson(req.store, req.user)));

        // api2.UserApi.getUserHomepage(id) -> UserBean as the caller sees that user (relation 1 = self).
        server.userRoute("GET", "major-api/user/v1/homepage/{id}", req -> {
            User target;
            try {
                target = req.store.user(req.paramLong("id"));
            } catch (NumberFormatException e) {
                target = null;
            }
            if (target == null) {
                return Reply.error(Reply.NOT_FOUND, "user does not exist");
            }
            return Reply.ok(target.toJson(req.store, req.user));
        });

        // api2.UserApi.signInCredit: the first app start of a day earns a registered user DAILY_LOGIN_CREDIT
        // credits; data is the amount earned. Visitors are refused, as is a second claim on the same day.
        server.userRoute("POST", "major-api/user/v1/credit/today/login", req -> {
            if (!req.isRegistered()) {
                return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
            }
            if (req.store.hasCreditToday(req.user.id, CreditRecord.TODAY_LOGIN)) {
                return Reply.error(Reply.FAILED, "today's login credit has already been given");
            }
            req.store.addCredit(req.user, Store.DAILY_LOGIN_CREDIT, CreditRecord.TODAY_LOGIN);
            return Reply.ok(Store.DAILY_LOGIN_CREDIT);
        });
    }
}
