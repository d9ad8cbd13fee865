/*
 * Exposes the Wi-Fi MAC address, read once at construction. DNS, gateway, mask, name and SN are
 * set to empty strings rather than read.
 */
package com.ixraren.plugins.framework.core;

import android.content.Context;

import com.ixraren.base.info.WifiNetInfo;
import com.ixraren.framework.system.SystemInfo;

public class WifiNetInfoImpl extends WifiNetInfo {

	public WifiNetInfoImpl(Context context) {
		setProp(PROP_DNS, "");
		setProp(PROP_GATEWAY, "");
		setProp(PROP_MAC, SystemInfo.getWifiMacAddress(context));
		setProp(PROP_MASK, "");
		setProp(PROP_NAME, "");
		setProp(PROP_SN, "");
	}

}
