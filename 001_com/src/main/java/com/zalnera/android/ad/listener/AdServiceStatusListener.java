/*
 * Base listener whose default wrapper-ad failure hook only logs the ad id, and does nothing for a
 * null ad.
 */
package com.zalnera.android.ad.listener;

import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.util.LogUtils;

public abstract class AdServiceStatusListener {

	public void onWrapAdReturnFailed(VastAdInfo adInfo) {
		if (adInfo != null) {
			LogUtils.error("adlog: wrap ad get failed: " + adInfo.getId());
		}
	}
}
