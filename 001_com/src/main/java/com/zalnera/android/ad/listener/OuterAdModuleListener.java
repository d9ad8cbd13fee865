package com.zalnera.android.ad.listener;

import com.zalnera.android.util.LogUtils;

/**
 * Every callback here only logs by default. Subclasses override the ones they act on, and the
 * documented effects come from those overrides.
 */
public abstract class OuterAdModuleListener {

    /**
     * close the ad view
     */
	public void onDismissAdView() {
		LogUtils.info("adlog: onDismissAdView");
	}
	
    /**
     * close the advertisement web view
     */
	public void onDismissAdWebView() {
		LogUtils.info("adlog: onDismissAdWebView");
	}
	
    /**
     * stop the media player
     */
	public void onStop() {
		LogUtils.info("adlog: onStop");
	}
	
    /**
     * show advertisement view
     */
	public void onShowAdView() {
		LogUtils.info("adlog: onShowAdView");
	}
	
    /**
     * show error flag and stop the media player
     */
	public void onError() {
		LogUtils.info("adlog: onError");
	}
	
    /**
     * handle back button click operation, close the ad web view or stop the media player
     */
	public void onBackBtnClicked() {
		LogUtils.info("adlog: onBackBtnClicked");
	}
	
    /**
     * handle screen switch operation
     */
	public void onSwitchScreenMode() {
		LogUtils.info("adlog: onSwitchScreenMode");
	}
}
