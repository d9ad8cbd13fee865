/*
 * Chooses the visible PlayFrameBinder sub-views on a play switch from the package's play mode.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

class PlayFrameBinderListener extends PlayInfoForUI.Listener {
	final PlayFrameBinder binder;

	PlayFrameBinderListener(PlayFrameBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onPlaySwitch(PlayInfo info) {
		// Runs only with non-null info after createView. VOD, also the default, gives mask 3 (bits
		// 0 and 1); any other mode gives 1.
		if (info != null && binder.mBinderParent != null) {
			PlayPackage.Mode mode = binder.mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
			// Bit mask of the sub-views to show
			int playFrameShowViews = mode != PlayPackage.Mode.VOD
					? 1
					: 3;
			binder.mBinderParent.setVisibleViews(playFrameShowViews, 1);
		}
	}

}
