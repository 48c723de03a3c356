// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Not a JMessage class: receives the tap on a notification the IM stand-in posted for an incoming message
// (action cn.jpush.im.android.intent.NOTIFICATION_CLICK) and hands a NotificationClickEvent to the event receivers.
package cn.jpush.im.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.model.ImStore;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ImStore.ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            return;
        }
        ImStore.get().notificationClicked(intent.getStringExtra(ImStore.EXTRA_OWNER),
                intent.getStringExtra(ImStore.EXTRA_TARGET), intent.getIntExtra(ImStore.EXTRA_MESSAGE_ID, -1));
    }
}
