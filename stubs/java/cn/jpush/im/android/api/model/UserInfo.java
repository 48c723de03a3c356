// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.model.UserInfo: a snapshot of an IM user's profile. Changing a snapshot
// changes nothing until it is handed to JMessageClient.updateMyInfo.
package cn.jpush.im.android.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Gender {
        male, female, unknown
    }

    /** Which profile field JMessageClient.updateMyInfo takes over; all = every field but the avatar. */
    public enum Field {
        nickname, signature, gender, extras, avatar, all
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String avatar;
    private String signature;
    private Gender gender = Gender.unknown;
    private HashMap<String, String> extras = new HashMap<>();

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    UserInfo copy() {
        UserInfo copy = new UserInfo(userName, appKey);
        copy.nickname = nickname;
        copy.avatar = avatar;
        copy.signature = signature;
        copy.gender = gender;
        copy.extras = new HashMap<>(extras);
        return copy;
    }

    /** Takes over the given field(s) of another snapshot. */
    void update(Field field, UserInfo from) {
        if (field == Field.nickname || field == Field.all) {
            nickname = from.nickname;
        }
        if (field == Field.signature || field == Field.all) {
            signature = from.signature;
        }
        if (field == Field.gender || field == Field.all) {
            gender = from.gender;
        }
        if (field == Field.extras || field == Field.all) {
            extras = new HashMap<>(from.extras);
        }
        if (field == Field.avatar) {
            avatar = from.avatar;
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender != null ? gender : Gender.unknown;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, String> getExtras() {
        return new HashMap<>(extras);
    }

    /** Same map as getExtras; the getter that pairs with setUserExtras. */
    public Map<String, String> getUserExtras() {
        return getExtras();
    }

    public void setUserExtras(Map<String, String> extras) {
        this.extras = extras != null ? new HashMap<>(extras) : new HashMap<>();
    }

    @Override
    public String toString() {
        return "UserInfo{userName='" + userName + "', nickname='" + nickname + "', gender=" + gender + "}";
    }
}
