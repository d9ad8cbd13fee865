/*
 * Checks the active network through ConnectivityManager. One method accepts a network that is
 * still connecting. The other reports the network's isAvailable state, and returns false for a
 * null context.
 */
package com.ixraren.tvsports.pushsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cmgr.getActiveNetworkInfo();
		// True while connecting as well, so a link that has not yet finished setting up still
		// counts.
		return (info != null && info.isConnectedOrConnecting());
	}



    /**
     * 检查网络是否连接.
     */
    public static boolean isNetworkConnected(Context ctx) {
        // A null context, or no active network at all, returns false.
        if (ctx != null) {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cmgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
