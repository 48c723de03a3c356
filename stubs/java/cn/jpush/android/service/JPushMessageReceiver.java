// Stand-in for cn.jpush.android.service.JPushMessageReceiver (JPush SDK): the app subclasses it and registers it
// in the manifest for the action cn.jpush.android.intent.RECEIVE_MESSAGE. The in-process JPush stand-in
// (JPushInterface) sends its results there; onReceive turns each broadcast into the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Turns each broadcast that has an operation extra into one of three callbacks and ignores the
 * rest. The SDK's receiver also has callbacks this stub lacks, such as those for registration and
 * custom messages.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    private static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (operation == null) {
            return;
        }
        switch (operation) {
            case "alias": {
                JPushMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
                if (message != null) {
                    onAliasOperatorResult(context, message);
                }
                break;
            }
            case "notification_arrived": {
                NotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
                if (message != null) {
                    onNotifyMessageArrived(context, message);
                }
                break;
            }
            case "notification_opened": {
                NotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
                if (message != null) {
                    onNotifyMessageOpened(context, message);
                }
                break;
            }
            default:
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
