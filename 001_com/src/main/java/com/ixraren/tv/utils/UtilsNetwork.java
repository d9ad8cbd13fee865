/*
 * Reads a hardware address from eth0 first and then wlan0, and formats it as lower-case hex pairs
 * joined by colons.
 */
package com.ixraren.tv.utils;

import java.net.NetworkInterface;

/**
 * Network helpers.
 */
public class UtilsNetwork extends AbsUtil {

	/**
	 * The MAC of the wired interface, else of the wireless one, as "aa:bb:cc:dd:ee:ff"; "" if
	 * neither has one.
	 */
	public static String getMacAddress() {
		for (String name : new String[]{"eth0", "wlan0"}) {
			// A failure on one interface is swallowed so that the next interface can still be
			// tried.
			try {
				NetworkInterface ni = NetworkInterface.getByName(name);
				byte[] mac = ni == null ? null : ni.getHardwareAddress();
				if (mac != null) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						if (sb.length() > 0) {
							sb.append(':');
						}
						// %02x on a byte prints two digits even for negative values; for example,
						// -1 gives "ff".
						sb.append(String.format("%02x", b));
					}
					return sb.toString();
				}
			} catch (Exception ignored) {
			}
		}
		return "";
	}
}
