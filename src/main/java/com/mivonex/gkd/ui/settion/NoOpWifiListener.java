/*
 * Provides one shared checked-change listener that ignores every toggle of the switch it is
 * attached to.
 */
package com.mivonex.gkd.ui.settion;

import android.widget.CompoundButton;

final class NoOpWifiListener implements CompoundButton.OnCheckedChangeListener {

    public static final NoOpWifiListener INSTANCE = new NoOpWifiListener();

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Empty listener for WiFi toggle
    }
}
