/*
 * Adapts ResultListener so subclasses receive onData only for error-free results whose channel
 * data is non-empty; anything else is dropped silently.
 */
package com.pm.liquidlink.callback;

import com.pm.liquidlink.model.ApiError;
import com.pm.liquidlink.model.ChannelData;

public abstract class DataCallback implements ResultListener {

	public abstract void onData(ChannelData data);

	@Override
	public void onResult(ChannelData channelData, ApiError error) {
		if (error != null) {
			return;
		}
		if (channelData == null || channelData.isEmpty()) {
			return;
		}
		onData(channelData);
	}
}
