/*
 * Acts as the in-process end of a factory and property service that lives in the wallpaper player
 * package in client mode, and in the app's own package otherwise. The constructor registers it
 * with RemoteFactoryManager as the remote for the given factory type and builds the service name.
 * delayInit then starts and binds that service. Factory creation and property calls are forwarded
 * to the bound interface. While nothing is bound they return null or do nothing, and any remote
 * failure is only logged.
 */
package com.ixraren.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.IFactory;
import com.ixraren.base.factory.RemoteFactoryManager;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.RemotePropertyManager;
import com.ixraren.base.util.parcel.RemoteInterface;

public class WallpaperFactoryManager extends RemotePropertyManager {
	private static final String TAG = "WallpaperFactoryManager";

	private Context mContext;
	private ComponentName mServiceName;

	private IWallpaperFactoryManager mService;

	private Bundle mExtras;
	private RemoteFactoryManager mManager;

	public <I extends IFactory<I>> WallpaperFactoryManager(Context context, Class<I> cls,
			String className) {
		super(context);
		// The token extras go along with every start and bind of the service.
		mExtras = WallpaperToken.make();
		mContext = context;
		mManager = RemoteFactoryManager.getInstance(mContext);
		mManager.enableRemote(cls, this);
		String packageName = WallpaperContext.isClientMode(mContext)
				? "com.ixraren.wallpaperplayer" : mContext.getPackageName();
		mServiceName = new ComponentName(packageName,
				"com.ixraren.wallpaperplayer." + className);
	}

	/**
	 * The name matches the hook WallpaperContext.initDelays invokes by reflection, so binding
	 * waits until startup has finished. Starting the service as well as binding it keeps it
	 * running independently of this binding.
	 */
	public void delayInit() {
		Intent intent = new Intent();
		intent.setComponent(mServiceName);
		intent.putExtras(mExtras);
		try {
			mContext.startService(intent);
			mContext.bindService(intent, mConnection,
					Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
		} catch (Exception e) {
			Log.w(TAG, "Failed bind service", e);
		}
	}
	public boolean isActive() {
		return mService != null;
	}

	protected IBinder create(String subclass, IBinder callback) {
		Log.d(TAG, "create");
		IBinder binder = null;
		// Reads mService once into a local, so a disconnect that clears the field mid-call cannot
		// cause a null dereference.
		IWallpaperFactoryManager service = mService;
		if (service != null) {
			try {
				binder = service.create(subclass, callback);
			} catch (Exception e) {
				Log.w(TAG, "create", e);
			}
		}
		return binder;
	}
	@Override
	public void setPropValue(String key, String subkey, String prop, PropValue val) {
		Log.d(TAG, "setPropValue");
		IWallpaperFactoryManager service = mService;
		if (service != null) {
			try {
				service.setPropValue(key, subkey, prop, val);
			} catch (Exception e) {
				Log.w(TAG, "setPropValue", e);
			}
		}
	}
	@Override
	public PropValue getPropValue(String key, String subkey, String prop) {
		Log.d(TAG, "getPropValue");
		PropValue t = null;
		IWallpaperFactoryManager service = mService;
		if (service != null) {
			try {
				t = service.getPropValue(key, subkey, prop);
			} catch (Exception e) {
				Log.w(TAG, "getPropValue", e);
			}
		}
		return t;
	}
	@Override
	public void syncProps(String key, String subkey, PropValue props) {
		Log.d(TAG, "syncProps");
		IWallpaperFactoryManager service = mService;
		if (service != null) {
			try {
				service.syncProps(key, subkey, props);
			} catch (Exception e) {
				Log.w(TAG, "syncProps", e);
			}
		}
	}
	@Override
	public void dump(Dumpper out) {
		super.dump(out);
		out.dump("mContext", mContext);
		out.dump("mService", mService);
	}

	private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	Log.d(TAG, "onServiceConnected");
            mService = RemoteInterface.wrap(IWallpaperFactoryManager.Stub.asInterface(service));
    		// Pushes the current property state to the newly connected service.
    		syncProps();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
    		Log.d(TAG, "onServiceDisconnected");
            mService = null;
            // After losing the connection, the service is started again with the same component
            // and token; the existing binding with BIND_AUTO_CREATE reconnects once it is up.
            Intent intent = new Intent();
    		intent.setComponent(name);
    		intent.putExtras(mExtras);
            mContext.startService(intent);
        }
    };
}
