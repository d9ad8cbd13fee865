/*
 * Gives a small history API that hands every query and removal to the WallpaperPlayerManager
 * singleton.
 */
package com.ixraren.player;

import android.content.Context;

import com.ixraren.player.core.PlayHistory;

public class WallpaperHistory {
	private WallpaperPlayerManager mManager;

	public WallpaperHistory(Context context) {
		mManager = WallpaperPlayerManager.getInstance(context);
	}

	public PlayHistory get(String playId) {
		// Passes the play id in the type slot with limit 0 and returns an entry only when exactly
		// one comes back, otherwise null.
		PlayHistory[] phs = get(playId, 0);
		return phs != null && phs.length == 1 ? phs[0] : null;
	}
	public PlayHistory[] get(String type, long limit) {
		// -1 leaves order and orderBy to the manager's defaults.
		return get(type, limit, -1, -1);
	}
	public PlayHistory[] get(String type, long limit, int order, int orderBy) {
		return mManager.getHistories(type, limit, order, orderBy);
	}
	public boolean remove(String playId) {
		// True only when exactly one entry was removed.
		return mManager.removeHistories(playId, 0) == 1;
	}
	public int remove(String type, long limit) {
		return mManager.removeHistories(type, limit);
	}
}
