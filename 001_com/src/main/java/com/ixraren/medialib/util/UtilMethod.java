/*
 * Queries MediaSDK for its http port: a positive port gives true, while zero, a negative port or
 * any Throwable, errors included, gives false.
 */
package com.ixraren.medialib.util;

import android.content.Context;

import com.zalnera.sdk.MediaSDK;

/**
 * Helpers of the PPTV play provider.
 */
public class UtilMethod {

	/**
	 * Whether the P2P engine is up, which it is once it serves its local HTTP port.
	 */
	public static boolean startP2PEngine(Context context) {
		try {
			return MediaSDK.getPort("http") > 0;
		} catch (Throwable t) {
			return false;
		}
	}
}
