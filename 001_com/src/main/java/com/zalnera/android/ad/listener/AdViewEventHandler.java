/*
 * Android Handler on the creating thread's Looper that delegates each message to a Callback.
 */
package com.zalnera.android.ad.listener;

import android.os.Handler;

public class AdViewEventHandler extends Handler{

	public AdViewEventHandler(Callback callback) {
		super(callback);
	}

}
