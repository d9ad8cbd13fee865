/*
 * Callback contract for receiving commands, QR-code bitmaps tied to a session id, retry outcomes
 * and refresh requests.
 */
package com.ixraren.tvsports.passportcontrol;

import android.graphics.Bitmap;

public interface IJavaOnReceive {
	public String onReceiveCommand(String params);
	public String onReceiveQRCode(Bitmap bm,int session);
	public void needRefreshManual();
	public void onReceiveRetry(int sessionId);
	public void onReceiveRetryError(int sessionId);
	public boolean getCIBN();
}
