package com.zalnera.android.ad.listener;

/**
 * View event codes start at 4, and ERROR (5) falls between START and STOP. These values are not
 * the same as the AdProcessEvent codes, so the two sets must not be mixed on one handler.
 */
public class AdViewEventHandler$AdViewEvent {
	/**
	 * advertisement play start
	 */
	public final static int START = 4;
	/**
	 * advertisement play stop
	 */
	public final static int STOP = 6;
	/**
	 * advertisement play error
	 */
	public final static int ERROR = 5;
	/**
	 * show web view
	 */
	public final static int SHOW_WEBVIEW = 7;
	/**
	 * cancel web view
	 */
	public final static int CANCEL_WEBVIEW = 8;
	/**
	 * skip ad
	 */
	public final static int SKIPAD = 9;
	/**
	 * ad back button clicked
	 */
	public final static int AD_BACK_CLICK = 10;
	/**
	 * screen switch between full screen and normal mode
	 */
	public final static int AD_SCREEN_SWITCH = 11;
}
