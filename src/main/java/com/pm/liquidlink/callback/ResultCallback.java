package com.pm.liquidlink.callback;

import com.pm.liquidlink.model.ApiError;
import com.pm.liquidlink.model.ChannelData;

public interface ResultCallback {

	/**
	 * 方法解释:回调接口
	 *
	 * @param channelData 渠道数据
	 * @param error       回调错误对象
	 */
	public void onResult(ChannelData channelData, ApiError error);

}
