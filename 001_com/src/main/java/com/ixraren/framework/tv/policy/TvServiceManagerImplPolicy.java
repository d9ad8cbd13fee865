/*
 * Binds to the remote TV service through an intent action limited to one package, then hands the
 * binder to the shared ServiceManager. Connect and disconnect events reach privileged listeners
 * and the base-class listeners. An unexpected disconnect rebinds automatically unless
 * disconnectService turned that off. Function flags are bit masks in a static int.
 * isServiceConnected needs both the local mIsConnected flag and ServiceManager's remote state.
 */
package com.ixraren.framework.tv.policy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ixraren.framework.service.ServiceManager;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.framework.tv.TvServiceManager;
import com.ixraren.framework.tv.aidl.IServiceManager;
import com.ixraren.framework.util.SingleTon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TvServiceManagerImplPolicy extends TvServiceManager {

	private static final SingleTon<TvServiceManagerImplPolicy> gDefault = new SingleTon<TvServiceManagerImplPolicy>() {
		@Override
		protected TvServiceManagerImplPolicy create(Object arg) {
			return new TvServiceManagerImplPolicy((Context)arg);
		}
	};
	private static final String ACTION_BIND_SERVICE = "android.intent.action.PPTV.TVSERVICE";
	/**
	 * Static, so every instance shares it; -1 has all bits set, so every function reads as enabled
	 * until bits are cleared, e.g. disableFunction(4) turns -1 into -5 and isFunctionEnabled(4)
	 * becomes false.
	 */
	private static int mFunctionFlag = -1; 
	
	
	/**
	 * Notification loops copy this list first, so a listener may register or unregister itself
	 * during a callback.
	 */
	private final List<OnServiceConnection> mPrivilegeServiceConnectionListenersList = Collections.synchronizedList(new ArrayList<OnServiceConnection>());
	
	/**
	 * True by default so unexpected disconnects rebind; connectService sets it again and only
	 * disconnectService clears it.
	 */
	private AtomicBoolean mAutoConnect = new AtomicBoolean(true);
	
	private boolean mIsConnected = false;
	
	private Context mContext; 
	

	private TvServiceManagerImplPolicy(Context context) {
		
		// The application context keeps the service binding alive beyond any single activity.
		mContext = context.getApplicationContext();
		
	}

	
	
	
	public static TvServiceManagerImplPolicy getInstance(Context context){
		return gDefault.get(context);
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			Log.i("jdoe", "[client] onServiceDisconnected");
			onRemoteServiceDisconnected(true);
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("jdoe", "service connected");
			synchronized (TvServiceManagerImplPolicy.this) {
				// Set before the binder is installed; callers still see not connected until
				// ServiceManager also reports the remote side as connected.
				mIsConnected = true;
			}
			
			IServiceManager serviceManager = IServiceManager.Stub.asInterface(service);

			ServiceManager manager = ServiceManager.getDefault(mContext);
			manager.setProxy(serviceManager);
			manager.onServiceConnected();
			Log.i("service", "service connected remote is connected " + manager.isRemoteServiceConnected());
			/*已经连接上的情况下，通知监听器*/
			if(manager.isRemoteServiceConnected()){
				// Listeners and the input manager are notified only when ServiceManager confirms
				// the remote connection after onServiceConnected; otherwise the binding is
				// recorded without notification.
				notifyServiceConnectedListener(null);
				Log.i("service", "notify service connected");
				//复制一份连接成功通知到InputManager对象
				((TvInputManagerImplPolicy)TvInputManager.getInstance(mContext)).notifyServiceInitCompletedListener();
			}
		}
	};
	
	private void onRemoteServiceDisconnected(boolean isAutoNoify){
		
		synchronized (TvServiceManagerImplPolicy.this) {
			// Order matters: mark disconnected, drop the binder, notify listeners, then rebind if
			// auto-connect is still on.
			mIsConnected = false;
		}
		
		ServiceManager manager = ServiceManager.getDefault(mContext);
		manager.setProxy(null);
		manager.onServiceDisconnected();
		notifyServiceDisconnectedListener(null);
		if(mAutoConnect.get()){
			connectService();
		}
		
	}



	@Override
	public void connectService() {
		
		mAutoConnect.set(true);
		final Intent intent = new Intent(ACTION_BIND_SERVICE);
		// Setting the package makes the intent explicit, which bindService requires on current
		// Android versions.
		intent.setPackage("com.ixraren.framework.tvservice");

		// BIND_AUTO_CREATE starts the service if it is not running; the outcome arrives later
		// through mServiceConnection.
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Log.i("jdoe", "[client] start bind service");
	}



	@Override
	public void disconnectService() {
		// Cleared first so that onRemoteServiceDisconnected does not rebind.
		mAutoConnect.set(false);
		// Android does not call onServiceDisconnected after unbindService, so listeners are told
		// here before unbinding.
		onRemoteServiceDisconnected(false);
		mContext.unbindService(mServiceConnection);
	}



	@Override
	public void disableService(String serviceName) {
		
	}



	@Override
	public void enableService(String serviceName) {
		
	}



	@Override
	public boolean isServiceEnabled(String serviceName) {
		// Always true for any name, matching the empty enable and disable methods.
		return true;
	}



	@Override
	public TvServiceManager enableFunction(int functions) {
		mFunctionFlag |= functions;
		return this;
	}



	@Override
	public TvServiceManager disableFunction(int functions) {
		mFunctionFlag &= ~functions;
		return this;
	}



	@Override
	public boolean isFunctionEnabled(int function) {
		// Every bit of the argument must be set: with flag 6, asking for 6 gives true, and asking
		// for 3 gives false because bit 1 is clear.
		return (mFunctionFlag & function) == function;
	}



	@Override
	public int getFunctionFlag() {
		return mFunctionFlag;
	}



	@Override
	public boolean isServiceConnected() {
		synchronized (TvServiceManagerImplPolicy.this) {
			return mIsConnected && ServiceManager.getDefault(mContext).isRemoteServiceConnected();
		}
	}



	@Override
	public void notifyServiceConnectedListener(Bundle extras) {
		// Privileged listeners hear of a connection before the base-class listeners; disconnects
		// run in the reverse order.
		for(OnServiceConnection connection : new ArrayList<OnServiceConnection>(mPrivilegeServiceConnectionListenersList)){
			connection.onServiceConnected(extras);
		}
		super.notifyServiceConnectedListener(extras);
	}



	@Override
	public void notifyServiceDisconnectedListener(Bundle extras) {
		super.notifyServiceDisconnectedListener(extras);
		for(OnServiceConnection connection : new ArrayList<OnServiceConnection>(mPrivilegeServiceConnectionListenersList)){
			connection.onServiceDisconnected(extras);
		}
	}
	
	
	public void registerPrivilegeServiceConnectListener(OnServiceConnection listener){
		if(null == listener){
			throw new IllegalArgumentException("OnServiceConnectListener is null");
		}
		// Duplicates, judged by equals, are ignored, so a listener is called once per event.
		int index = mPrivilegeServiceConnectionListenersList.indexOf(listener);
		if(index < 0){
			mPrivilegeServiceConnectionListenersList.add(listener);
		}
	}
	
	public void unregisterPrivilegeServiceConnectListener(OnServiceConnection listener){
		// Removing a listener that was never registered changes nothing.
		mPrivilegeServiceConnectionListenersList.remove(listener);
	}
	
}
