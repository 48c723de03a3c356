/*
 * Stores each new checked state of its switch through AppPreferences.setVideoNotWifi, using one
 * shared instance.
 */
package com.mivonex.gkd.ui.settion;

import android.widget.CompoundButton;

import com.mivonex.gkd.utils.AppPreferences;

final class NoWifiToggleListener implements CompoundButton.OnCheckedChangeListener {
    NoWifiToggleListener() {
    }

    public static final NoWifiToggleListener INSTANCE = new NoWifiToggleListener();

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Either branch stores exactly isChecked.
        if (isChecked) {
            AppPreferences.setVideoNotWifi(true);
        } else {
            AppPreferences.setVideoNotWifi(false);
        }

    }
}
