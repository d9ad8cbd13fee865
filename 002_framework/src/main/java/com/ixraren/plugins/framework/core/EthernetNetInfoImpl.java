/*
 * Exposes the Ethernet MAC address, read once through the framework SystemInfo helper when the
 * object is built.
 */
package com.ixraren.plugins.framework.core;

import android.content.Context;

import com.ixraren.base.info.EthernetNetInfo;
import com.ixraren.framework.system.SystemInfo;

public class EthernetNetInfoImpl extends EthernetNetInfo {

	public EthernetNetInfoImpl(Context context) {
		setProp(PROP_MAC, SystemInfo.getEthernetMacAddress(context));
	}

}
