// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.callback.GetUserInfoCallback: result of JMessageClient.getUserInfo.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
