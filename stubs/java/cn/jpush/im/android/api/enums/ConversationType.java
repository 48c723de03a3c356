// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.enums.ConversationType. The app only has one-to-one conversations.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single
}
