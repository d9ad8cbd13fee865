/*
 * Counts down an image ad one second per tick on a pool thread, calling doCountDownWork with the
 * elapsed seconds as the position. It stops early when skipCountDown is set and holds its count
 * while pauseLocalCountDown is set. At the end it clears the running flag and reports
 * onLocalAdCountDownFinish.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.protocols.utils.LogUtils;

/**
 * 本地广告(图片广告)倒计时runnable
 */
class LocalCountDownTask implements Runnable{
	
	private final FreshAdControl control;
	
	private final VastAdInfo info;
	
	private final int adIndex;
	
	LocalCountDownTask(FreshAdControl control, VastAdInfo info, int adIndex){
		this.control = control;
		this.info = info;
		this.adIndex = adIndex;
	}
	
	@Override
	public void run() {
		// The running flag is set here, on the pool thread, and countDown checks it to avoid
		// starting a second task.
		control.localThreadRunning = true;
		// i advances only on unpaused ticks, so a 5-second ad reports positions 0 through 4
		// however long it stays paused.
		for (int i = 0; !control.skipCountDown && i < info.duration; ) {
			if (!control.pauseLocalCountDown) {
				control.doCountDownWork(info, i, adIndex);
				i++;
			}
			try {
				// 每秒计时一次
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt is printed and ignored; the loop continues with the next tick.
				e.printStackTrace();
			}
		}
		// The flag is cleared before the finish callback, which fires whether the count completed
		// or was skipped.
		control.localThreadRunning = false;
		if (control.eventListener != null) {
			control.eventListener.onLocalAdCountDownFinish();
		}else {
			LogUtils.e(FreshAdControl.TAG, "onAdCountDownFinish with eventListener is null");
		}
	}
}
