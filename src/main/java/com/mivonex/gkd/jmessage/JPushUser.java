package com.mivonex.gkd.jmessage;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class JPushUser implements Serializable {
    public static final JPushUser.Companion Companion = new JPushUser.Companion();
    
    public static final java.lang.String USER = "USER";
    private java.lang.String avatar;
    private int userLevel;
    @org.jetbrains.annotations.NotNull
    private java.lang.String userLevelIcon = "";
    private boolean isVip;
    private boolean isUpUser;
    
    
    @org.jetbrains.annotations.Nullable
    public final java.lang.String getAvatar() {
        return avatar;
    }
    
    public final void setAvatar(@org.jetbrains.annotations.Nullable
    java.lang.String avatar) {
        this.avatar = avatar;
    }
    
    public final int getUserLevel() {
        return userLevel;
    }
    
    public final void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getUserLevelIcon() {
        return userLevelIcon;
    }
    
    public final void setUserLevelIcon(@org.jetbrains.annotations.NotNull
    java.lang.String userLevelIcon) {
        this.userLevelIcon = userLevelIcon;
    }
    
    public final boolean isVip() {
        return isVip;
    }
    
    public final void setVip(boolean isVip) {
        this.isVip = isVip;
    }
    
    public final boolean isUpUser() {
        return isUpUser;
    }
    
    public final void setUpUser(boolean isUpUser) {
        this.isUpUser = isUpUser;
    }
    
    @org.jetbrains.annotations.Nullable
    public static final JPushUser jsonToJPushUser(@org.jetbrains.annotations.Nullable
    java.lang.String json) {
        return Companion.fromJson(json);
    }
    
    @org.jetbrains.annotations.NotNull
    public static final HashMap<java.lang.String, java.lang.String> userToHashMap(@org.jetbrains.annotations.NotNull
    UserBean userBean) {
        return Companion.userToHashMap(userBean);
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.Nullable
        public final com.mivonex.gkd.jmessage.JPushUser fromJson(@org.jetbrains.annotations.Nullable
        java.lang.String json) {
            if (json == null) {
                return null;
            }
            return JsonUtils.fromJson(json, com.mivonex.gkd.jmessage.JPushUser.class);
        }
        
        @org.jetbrains.annotations.NotNull
        public final HashMap<java.lang.String, java.lang.String> userToHashMap(@org.jetbrains.annotations.NotNull
        UserBean userBean) {
            JPushUser user = new JPushUser();
            user.setAvatar(userBean.getAvatar());
            user.setUserLevel(userBean.getUserLevel());
            user.setUserLevelIcon(userBean.getUserLevelIcon());
            user.setVip(userBean.isVip());
            user.setUpUser(userBean.isUpUser());
            java.lang.String userJson = JsonUtils.toJson(user);
            HashMap<java.lang.String, java.lang.String> map = new HashMap<>();
            map.put(USER, userJson);
            return map;
        }
        
        private Companion() {
            super();
        }
        
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
