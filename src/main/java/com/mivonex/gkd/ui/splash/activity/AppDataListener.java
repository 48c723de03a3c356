/*
 * Receives LiquidLink wake-up data through SplashActivity's getWakeUp calls and saves the channel,
 * plus the "invite" value of the JSON data string, to AppPreferences.
 */
package com.mivonex.gkd.ui.splash.activity;

import com.pm.liquidlink.callback.DataCallback;
import com.pm.liquidlink.model.ChannelData;
import com.mivonex.gkd.utils.AppPreferences;

import org.json.JSONObject;

public final class AppDataListener extends DataCallback {
    AppDataListener() {
    }

    @Override
    public void onData(ChannelData channelData) {
        AppPreferences.setInviteChannel(channelData.getChannel());
        String data = channelData.getData();
        // The channel is saved before parsing, so bad JSON still leaves it stored.
        try {
            AppPreferences.setInviteCode(new JSONObject(data).getString("invite"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
