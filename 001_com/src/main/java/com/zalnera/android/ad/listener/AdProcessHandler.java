/*
 * Android Handler on the creating thread's Looper that passes each message to a Callback.
 */
package com.zalnera.android.ad.listener;

import android.os.Handler;

public class AdProcessHandler extends Handler {
	public AdProcessHandler(Callback callback) {
		super(callback);
	}

}
