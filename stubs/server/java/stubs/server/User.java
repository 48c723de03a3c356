/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A user account held by the stub server: a visitor (userType 0, one per device) or a registered user.
 * toJson gives the app's com.mivonex.gkd.bean.login.UserBean as seen by a given viewer, with the user's posts and the
 * likes they got counted from the store.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

public final class User {
    public static final int TYPE_VISITOR = 0;
    public static final int TYPE_REGISTERED = 1;

    public final long id;
    public int userType;
    public String nickName;
    public String avatar;
    public String bio;
    /** UserBean codes: 0 unknown, 1 female, 2 male. */
    public int sex;
    public Long birthday;
    public String province;
    public String city;
    public String district;
    public String areaCode;
    public String phone;
    public String email;
    public String password;
    /** The device a visitor account belongs to (device-id header). */
    public String deviceId;
    public boolean vip;
    public boolean upUser;
    public long creditCount;
    public long pointCount;
    public int userLevel;
    public String levelName;
    public long payAccountId;
    public final List<String> tags = new ArrayList<>();
    /** Profile fields the user hides from others (UserBean.hideColumns, e.g. "province", "birthday"). */
    public final List<String> hideColumns = new ArrayList<>();
    public final long createdAt;

    public User(long id, int userType, String nickName, long createdAt) {
        this.id = id;
        this.userType = userType;
        this.nickName = nickName;
        this.createdAt = createdAt;
    }

    /** The level's badge icon, a path the stub server serves (Store seeds one per level). */
    public static String levelIcon(int level) {
        return "icon/level" + level + ".png";
    }

    public boolean isVisitor() {
        return userType == TYPE_VISITOR;
    }

    /** UserBean as the viewer (null = anonymous) sees this user; counts and relation come from the store. */
    public JsonObject toJson(Store store, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userType", userType);
        o.addProperty("nickName", nickName);
        o.addProperty("avatar", avatar);
        o.addProperty("bio", bio);
        o.addProperty("sex", sex);
        o.addProperty("birthday", birthday);
        o.addProperty("province", province);
        o.addProperty("city", city);
        o.addProperty("district", district);
        boolean self = viewer != null && viewer.id == id;
        if (self) {
            o.addProperty("phone", phone);
            o.addProperty("email", email);
            o.addProperty("payAccountId", payAccountId);
            JsonObject cancellation = store.account.currentCancellation(id);
            if (cancellation != null) {
                o.add("cancellationApplyingInfo", AccountEndpoints.cancellationInfo(cancellation));
            }
        }
        o.addProperty("isVip", vip);
        o.addProperty("isUpUser", upUser);
        o.addProperty("isUploader", upUser);
        o.addProperty("isRobot", false);
        o.addProperty("isImEnable", !isVisitor());
        o.addProperty("creditCount", creditCount);
        o.addProperty("pointCount", pointCount);
        o.addProperty("userLevel", userLevel);
        o.addProperty("levelName", levelName);
        o.addProperty("userLevelIcon", levelIcon(userLevel));
        o.addProperty("fansCount", store.fansOf(id).size());
        o.addProperty("followCount", store.followingOf(id).size());
        o.addProperty("relation", store.relation(viewer, this));
        long posts = 0;
        long digs = 0;
        for (PostState.Post p : store.posts.posts.values()) {
            if (p.userId == id && !p.deleted) {
                posts++;
                digs += p.diggers.size();
            }
        }
        o.addProperty("postCount", posts);
        o.addProperty("digCount", digs);
        JsonArray tagArray = new JsonArray();
        for (String tag : tags) {
            tagArray.add(tag);
        }
        o.add("tags", tagArray);
        JsonArray hidden = new JsonArray();
        for (String column : hideColumns) {
            hidden.add(column);
        }
        o.add("hideColumns", hidden);
        o.addProperty("age", birthday == null ? 0 : Period.between(Instant.ofEpochMilli(birthday).atZone(store.clock.getZone()).toLocalDate(), store.today()).getYears());
        return o;
    }
}
