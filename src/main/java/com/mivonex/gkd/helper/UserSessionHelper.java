/*
 * Applies the side effects of signing in and out across messaging, push, stored preferences,
 * background work and listeners. onLogin saves the user's fields, then starts background work and
 * notifies login listeners. onLogout clears stored state, resets video-time tracking, then
 * notifies listeners and posts two events.
 */
package com.mivonex.gkd.helper;

import cn.jzvd.audio.SingleVideoTimeManager;
import com.quatanix.basic.AppContext;
import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.event.PicturesClickEvent;
import com.mivonex.gkd.event.PostDetailEvent;
import com.mivonex.gkd.jmessage.JMessageUserManager;
import com.mivonex.gkd.jpush.JPushAliasHelper;
import com.mivonex.gkd.manager.LoginManager;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.DeviceUtils;
import com.mivonex.gkd.video.UpVideoTimeManager;
import com.mivonex.gkd.workmanager.WorkManagerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 用户会话管理
 *
 */

public final class UserSessionHelper {

    private UserSessionHelper() {
    }

    public static final void onLogin(UserBean userBean) {
        JMessageUserManager.Companion.getInstance().loginUser(userBean, true);
        // The push alias is the MD5 of the user id, an underscore and the device id. For example,
        // id 42 hashes "42_" followed by the device id, so the same user on another device gets a
        // different alias.
        JPushAliasHelper.setAlias(Md5Util.md5(String.valueOf(userBean != null ? userBean.getId() : null) + '_' + DeviceUtils.getDeviceId(AppContext.getContext())));
        AppPreferences.setRobot(userBean != null ? Boolean.valueOf(userBean.isRobot()) : null);
        AppPreferences.setPayAccountId(userBean != null ? userBean.getPayAccountId() : null);
        AppPreferences.setUserBean(userBean);
        AppPreferences.setCancellationApplyingInfo(userBean != null ? userBean.getCancellationApplyingInfo() : null);
        WorkManagerHelper.Companion.getInstance().startWork();
        // Notification comes last so that listeners read the user and preferences already saved
        // above.
        LoginManager.Companion.getInstance().notifyLoginChanged();
    }

    public static final void onLogout(UserBean userBean) {
        JMessageUserManager.Companion.getInstance().logout();
        JPushAliasHelper.deleteAlias();
        WorkManagerHelper.Companion.getInstance().cancelWork();
        AppPreferences.clearCancellationApplyingInfo();
        AppPreferences.clearOneDayShow();
        AppPreferences.clearHistory();
        AppPreferences.clearAuditStatusRefused();
        // Whatever bean the caller passes is stored, so the caller decides what stays saved after
        // logout.
        AppPreferences.setUserBean(userBean);
        EventBus.getDefault().post(new PostDetailEvent(1));
        UpVideoTimeManager.Companion.getInstance().reset();
        SingleVideoTimeManager.Companion.getInstance().reset();
        LoginManager.Companion.getInstance().notifyLoginChanged();
        EventBus.getDefault().post(new PicturesClickEvent(5, null));
    }

    static {
        new UserSessionHelper();
    }
}
