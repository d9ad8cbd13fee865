/*
 * Re-fetches the user's ppi through the listener's WayThread.doGet. Only when its lowercased first
 * letter differs from UriUtils.UserLevel does it store that letter and post a "HOME" notification.
 * Any exception is logged and leaves the level unchanged.
 */
package com.ixraren.epg.way;

import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.Notification;
import com.ixraren.epg.utils.NotificationCenter;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.way.model.WayGetObj;

class PpiUpdateThread extends Thread{
	final PreferenceChangeListener listener;

	PpiUpdateThread(PreferenceChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			WayGetObj wayObj = listener.wayThread.doGet();
			if(wayObj != null){
				String ppi = wayObj.getPpi();
				if(ppi != null && ppi.length() > 0){
					// Only the first character is kept, so a ppi of "Vip" becomes "v", the same
					// form WayThread.run stores.
					ppi = ppi.toLowerCase().substring(0, 1);
					if(ppi != null && !ppi.equals(UriUtils.UserLevel)){
						UriUtils.UserLevel = ppi;
						NotificationCenter.getInstance().postNotification(new Notification("HOME"));
					}
					
				}
			}
		} catch (Exception e) {
			LogUtils.i("", "jordan onSharedPreferenceChanged exception");
			e.printStackTrace();
		}
	}
}
