/*
 * Turns connectivity broadcasts into calls on registered NetworkListener instances and writes a
 * log entry for each change. The isConnected flag remembers the last state, so
 * UserInfoManager.init2 runs only when a connection returns after a recorded disconnect.
 */
package com.ixraren.tvsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.feedback.LogEntry;
import com.ixraren.tvsports.feedback.PPLogTimerSender;
import com.ixraren.tvsports.feedback.PPlogUploadManager;

import java.util.ArrayList;

public class NetworkReceiver extends BroadcastReceiver {

	private ArrayList<NetworkListener> listeners = new ArrayList<NetworkReceiver.NetworkListener>();
	/**
	 * Starts true, so the first connected broadcast after creation does not trigger init2.
	 */
	private boolean isConnected = true;

	/**
	 * Duplicates are skipped, so a listener is notified once per broadcast however often it is
	 * added.
	 */
	public void addListener(NetworkListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(NetworkListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Any Exception from the listeners, the sender or the log writer is caught here, so none
		// escapes onReceive.
		try {
			if(NetworkUtils2.isNetworkConnected(context)){
				PPLogTimerSender.INSTANCE.sendCheckUser();
				for (NetworkListener listener : listeners) {
					listener.onNetworkConnected();
				}
				if(!isConnected) UserInfoManager.getInstance().init2(context.getApplicationContext());
				isConnected = true;
				PPlogUploadManager.INSTANCE.writeLogs(new LogEntry("网络已连接"));
			} else {
				for (NetworkListener listener : listeners) {
					listener.onNetworkDisconnected();
				}
				isConnected = false;
				PPlogUploadManager.INSTANCE.writeLogs(new LogEntry("网络断开了"));
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 网络事件监听器
	 * 
	 */
	public interface NetworkListener {
		/**
		 * 网络已连接
		 */
		public void onNetworkConnected();

		/**
		 * 网络已断开
		 */
		public void onNetworkDisconnected();
	}
}
