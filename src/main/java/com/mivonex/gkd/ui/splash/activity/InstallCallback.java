/*
 * Handles the LiquidLink install result and is shared as the INSTANCE singleton that
 * SplashActivity passes to getInstall. It saves the channel and the JSON "invite" value to
 * AppPreferences.
 */
package com.mivonex.gkd.ui.splash.activity;

import com.pm.liquidlink.callback.ResultCallback;
import com.pm.liquidlink.model.ApiError;
import com.pm.liquidlink.model.ChannelData;
import com.mivonex.gkd.utils.AppPreferences;

import org.json.JSONObject;

final class InstallCallback implements ResultCallback {
    @Override
    public final void onResult(ChannelData channelData, ApiError apiError) {
        // An error, or null or empty channel data, leaves the stored values untouched.
        if (!(apiError != null || channelData == null || channelData.isEmpty())) {
            AppPreferences.setInviteChannel(channelData.getChannel());
            String data = channelData.getData();
            try {
                AppPreferences.setInviteCode(new JSONObject(data).getString("invite"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final InstallCallback INSTANCE = new InstallCallback();
}
