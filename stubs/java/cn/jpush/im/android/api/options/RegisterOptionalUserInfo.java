// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.options.RegisterOptionalUserInfo: profile fields given at registration.
package cn.jpush.im.android.api.options;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

public class RegisterOptionalUserInfo {
    private String avatar;
    private String nickname;
    private String signature;
    private Map<String, String> extras = new HashMap<>();
    private UserInfo.Gender gender = UserInfo.Gender.unknown;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras != null ? extras : new HashMap<>();
    }

    public UserInfo.Gender getGender() {
        return gender;
    }

    public void setGender(UserInfo.Gender gender) {
        this.gender = gender != null ? gender : UserInfo.Gender.unknown;
    }
}
