// Stand-in for cn.jpush.im.android.api.JMessageClient, the entry point of the JMessage IM SDK (cn.jpush.im, not
// served). This is an in-memory IM for one process (the store is model.ImStore): users really register and log in
// (one user at a time; tests switch users by logout/login), conversations and messages are stored per user, and a
// sent message lands in the recipient's conversation (unread count + 1). If the recipient is the logged-in user the
// registered event receivers get a MessageEvent at once, otherwise when the recipient next logs in. Receivers are
// any objects with public onEvent(X) / onEventMainThread(X) methods; both kinds, and all callbacks, are called on the
// main thread. An incoming message also posts a notification unless its conversation is entered (flag bit 1);
// tapping it gives a NotificationClickEvent (NotificationClickReceiver). Image and file contents keep the sender's
// local path: downloading hands that file over.
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private JMessageClient() {
    }

    public static void init(Context context) {
        ImStore.get().init(context);
    }

    public static void setDebugMode(boolean debug) {
        ImStore.get().setDebugMode(debug);
    }

    public static void setNotificationFlag(int flag) {
        ImStore.get().setNotificationFlag(flag);
    }

    public static void registerEventReceiver(Object receiver) {
        ImStore.get().registerEventReceiver(receiver);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo optionalUserInfo,
                                BasicCallback callback) {
        ImStore.get().register(userName, password, optionalUserInfo, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.get().login(userName, password, callback);
    }

    public static void logout() {
        ImStore.get().logout();
    }

    public static UserInfo getMyInfo() {
        return ImStore.get().myInfo();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImStore.get().getUserInfo(userName, callback);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImStore.get().updateMyInfo(field, info, callback);
    }

    public static List<Conversation> getConversationList() {
        return ImStore.get().conversationList();
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        ImStore.get().sendMessage(message, options);
    }

    public static void enterSingleConversation(String userName) {
        ImStore.get().enterSingleConversation(userName);
    }

    public static void exitConversation() {
        ImStore.get().exitConversation();
    }

    public static boolean deleteSingleConversation(String userName, String appKey) {
        return ImStore.get().deleteSingleConversation(userName, appKey);
    }
}
