/*
 * Watches the account preferences. When the "isLogouted" key changes, it starts a PpiUpdateThread
 * so the network fetch runs off the callback's thread.
 */
package com.ixraren.epg.way;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener{
	final WayThread wayThread;
	PreferenceChangeListener(WayThread wayThread){
		this.wayThread = wayThread;
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("isLogouted".equals(key)) {
			new PpiUpdateThread(this).start();
		}
	}
}
