/*
 * Holds the remote notify-manager binder for the app and, each time a non-null binder is
 * installed, registers a fresh listener with it. The registration carries the function flag read
 * from TvServiceManager and this app's package name. Instances are built from the application
 * context through the SingleTon holder.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixraren.framework.tv.TvServiceManager;
import com.ixraren.framework.tv.aidl.ITvNotifyManager;
import com.ixraren.framework.util.SingleTon;

public class TvNotifyManagerImplPolicy implements RemoteProxy<ITvNotifyManager> {

	private static final SingleTon<TvNotifyManagerImplPolicy> gDefault = new SingleTon<TvNotifyManagerImplPolicy>() {
		@Override
		protected TvNotifyManagerImplPolicy create(Object arg) {
			return new TvNotifyManagerImplPolicy((Context)arg);
		}
	};

	private ITvNotifyManager mTvNotifyManager;
	private Context mContext;
	
	
	private TvNotifyManagerImplPolicy(Context context){
		mContext = context;
	}
	
	
	
	public static TvNotifyManagerImplPolicy getInstance(Context context){
		// The application context is handed to create, so the instance does not hold a short-lived
		// activity context.
		return gDefault.get(context.getApplicationContext());
	}
	
	
	
	@Override
	public void setProxy(ITvNotifyManager proxy) {
		mTvNotifyManager = proxy;
		
		// Passing null only clears the binder and registers nothing, so a later reconnect is what
		// triggers a new registration.
		if (null != mTvNotifyManager) {
			// The flag is read at registration time, so functions enabled or disabled afterwards
			// are not sent to an already-registered listener.
			int flag = TvServiceManager.getInstance(mContext).getFunctionFlag();
			Bundle extra = new Bundle();
			extra.putInt("flag", flag);
			extra.putString("packageName", mContext.getPackageName());
			try {
				mTvNotifyManager.registerNotifyListener(new NotifyListenerProxy(mContext), extra);
			} catch (RemoteException e) {
				// A remote failure is only logged; the binder stays stored even though no listener
				// was registered.
				e.printStackTrace();
			}
		}
	}

	

	@Override
	public ITvNotifyManager getProxy() {
		return mTvNotifyManager;
	}

	
}
