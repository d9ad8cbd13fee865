/*
 * Reports the current network type on each request by asking ConnectivityManager for the active
 * network. Other keys fall through to the base class.
 */
package com.ixraren.plugins.framework.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixraren.base.info.NetworkInfo;
import com.ixraren.base.prop.PropKey;

public class NetworkInfoImpl extends NetworkInfo {
	private ConnectivityManager mConnectManager;
	
	public NetworkInfoImpl(Context context) {
		mConnectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getProp(PropKey<E> key) {
		if (key == PROP_CURRENT_NET_TYPE) {
			return (E) getNetworkType();
		} else {
			return super.getProp(key);
		}
	}

	/**
	 * Gives "0" only for an active Wi-Fi connection. No active network and every other type both
	 * give "2".
	 */
	private String getNetworkType() {
		android.net.NetworkInfo info = mConnectManager.getActiveNetworkInfo();
		if (info == null) {
			return "2";
		}
		int type = info.getType();
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			return "0";
		default:
			return "2";
		}
	}
}
