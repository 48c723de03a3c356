/*
 * Callback that receives channel data paired with a possibly null error.
 */
package com.pm.liquidlink.callback;

import com.pm.liquidlink.model.ApiError;
import com.pm.liquidlink.model.ChannelData;

public interface ResultListener {

	void onResult(ChannelData channelData, ApiError error);

}
