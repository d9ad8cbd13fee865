/*
 * Reads interface MAC addresses through java.net.NetworkInterface and formats them as
 * colon-separated hex.
 */
package com.ixraren.medialib.util;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * MAC addresses of the device's network interfaces.
 */
public class NetworkUtils {

	/**
	 * The MAC of the named interface ("eth0", "wlan0") as "AA:BB:CC:DD:EE:FF", or "" if it has
	 * none.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(interfaceName);
			// getByName gives null for an unknown interface, and an interface with no hardware
			// address also gives null; both cases end as "".
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				// %02X prints a negative byte as unsigned, so (byte) 0xAB gives "AB".
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The wired MAC, else the wireless one.
	 */
	public static String getMacAddress(Context context) {
		String mac = getMACAddress("eth0");
		// The result is "" only when neither interface has an address.
		return mac.isEmpty() ? getMACAddress("wlan0") : mac;
	}
}
