/*
 * Forwards PlayInfoForUI callbacks to MenuFrameBinder. Package readiness, play switches, task
 * switches and event code 1 each rerun updateMenuItems; other event codes are ignored.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

class MenuFrameBinderListener extends PlayInfoForUI.Listener {
	final MenuFrameBinder binder;

	MenuFrameBinderListener(MenuFrameBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onEvent(int event, int arg) {
		if (event == 1) {
			binder.updateMenuItems();
		}
	}

	@Override
	public void onPackageReady(PlayPackage pkg) {
		binder.updateMenuItems();
	}

	@Override
	public void onPlaySwitch(PlayInfo info) {
		binder.updateMenuItems();
	}

	@Override
	public void onTaskSwitch(TaskPlayer task) {
		binder.updateMenuItems();
	}
}
