/*
 * Handles JPush notification callbacks. Each arriving notification posts an UnReadUpdateEvent on
 * the default EventBus and then parses its extras JSON for an isLogout value. An opened
 * notification has type and parameter read from its extras into a Bundle. JSON errors are caught
 * and printed, so a bad payload does not break the callback.
 */
package com.mivonex.gkd.jpush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.mivonex.gkd.event.news.UnReadUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushMsgResultReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        jPushMessage.toString();
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        //通知
        String noti = "onNotifyMessageArrived: " + message.notificationExtras;
        // Posted before any parsing, so the unread count is refreshed even when the extras are
        // empty or are not valid JSON.
        EventBus.getDefault().post(new UnReadUpdateEvent());//未读数更新了
        if (!TextUtils.isEmpty(message.notificationExtras)) {
            try {
                JSONObject jsonObject = new JSONObject(message.notificationExtras);
                // getString throws when isLogout is absent, and that exception lands in the catch
                // below.
                String isLogout = jsonObject.getString("isLogout");
                if (isLogout.equals("1")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        //通知
        if (!TextUtils.isEmpty(message.notificationExtras)) {
            String notification = "onNotifyMessageOpened: " + message.notificationExtras;
            try {
                JSONObject jsonObject = new JSONObject(message.notificationExtras);
                String type = "";
                String parameter = "";
                // Both keys are read in one try. If type is missing, the exception also skips
                // parameter, so both stay empty strings; if only parameter is missing, type keeps
                // the value it read.
                try {
                    type = jsonObject.getString("type");
                    parameter = jsonObject.getString("parameter");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
