// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.event.OfflineMessageEvent. The app's handler for it is empty; the
// stand-in hands messages that arrived while their recipient was logged out over as MessageEvents at login.
package cn.jpush.im.android.api.event;

public class OfflineMessageEvent {
}
