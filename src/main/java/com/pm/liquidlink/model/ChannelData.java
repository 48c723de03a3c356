/*
 * Serializable pair of channel and data strings, both starting out empty. isEmpty holds only when
 * both are null or empty, so either value alone makes the object non-empty; toString wraps the raw
 * values in JSON-shaped text.
 */
package com.pm.liquidlink.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ChannelData implements Serializable {

	public String channel = "";
	public String data = "";

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(getChannel()) && TextUtils.isEmpty(getData());
	}

	@Override
	public String toString() {
		return "{" +
				"\"channel\":\"" + channel + "\"" +
				",\"data\":\"" + data + "\"" +
				'}';
	}

}
