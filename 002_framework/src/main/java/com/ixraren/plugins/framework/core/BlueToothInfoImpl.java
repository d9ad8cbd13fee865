/*
 * Supplies the Bluetooth MAC address on demand: each PROP_MAC lookup queries the default adapter
 * again instead of storing a value, and every other key goes to the base class.
 */
package com.ixraren.plugins.framework.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.ixraren.base.info.BlueToothInfo;
import com.ixraren.base.prop.PropKey;

public class BlueToothInfoImpl extends BlueToothInfo {
	public BlueToothInfoImpl(Context context) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getProp(PropKey<E> key) {

		if (key == PROP_MAC) {
			return (E) getBtMacAddress();
		} else {
			return super.getProp(key);
		}
	}
	

	/**
	 * Returns an empty string when there is no adapter or the query throws. A disabled adapter is
	 * only logged, and its address is still read.
	 */
	private String getBtMacAddress() {
		String strMac = "";
		try {
			BluetoothAdapter btLocalAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (btLocalAdapter != null) {
				if (!btLocalAdapter.isEnabled()) {
					Log.d("BlueTooth", "Bluetooth is closed!");
				}
				strMac = btLocalAdapter.getAddress();
			} else {
				Log.d("BlueTooth", "No Bluetooth Device!");
			}

		} catch (Exception ex) {
			Log.e("BlueTooth", "getBtMacAddress  Exception!", ex);
		}
		return strMac;
	}
}
