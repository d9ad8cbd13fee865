/*
 * Client-side TvSystem that forwards each operation to a remote ITvSystem installed with setProxy.
 * The action methods skip the call when no binder is set and swallow RemoteException, so callers
 * see only false or nothing. Properties travel as Bundles under the key's name, and BundleUtil
 * converts them in both directions.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.TvSystem;
import com.ixraren.framework.tv.aidl.ITvSystem;
import com.ixraren.framework.util.BundleUtil;
import com.ixraren.framework.util.SingleTon;

import java.util.List;

public class TvSystemImplPolicy extends TvSystem implements RemoteProxy<ITvSystem>{

	public static final String SUPPORT = "support";

	private final static String TAG = TvSystemImplPolicy.class.getSimpleName();

	private static final SingleTon<TvSystemImplPolicy> gDefault = new SingleTon<TvSystemImplPolicy>() {
		@Override
		protected TvSystemImplPolicy create(Object arg) {
			return new TvSystemImplPolicy((Context)arg);
		}
	};

	private ITvSystem mTvSystem;

	private TvSystemImplPolicy(Context context){}

	public static TvSystemImplPolicy getInstance(Context context){
		// Built from the application context, like the other policy singletons.
		return gDefault.get(context.getApplicationContext());
	}

	@Override
	public void setProxy(ITvSystem proxy) {
		mTvSystem = proxy;
	}

	@Override
	public ITvSystem getProxy() {
		return mTvSystem;
	}

	@Override
	public boolean reset(){
		boolean result = false;
		if(mTvSystem!=null){
			try {
				// Like the other calls, this returns false when there is no proxy.
				result =  mTvSystem.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean loadLogo() {
		boolean result = false;
		if(mTvSystem!=null){
			try {
				result = mTvSystem.loadLogo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void upperGPU() {
		// Void methods give the caller no sign that the call was skipped or failed.
		if(mTvSystem!=null){
			try {
				mTvSystem.upperGPU();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void lowerGPU() {
		if(mTvSystem!=null){
			try {
				mTvSystem.lowerGPU();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean restoreSystem() {
		boolean result = false;
		if(mTvSystem!=null){
			try {
				result=mTvSystem.restoreSystem();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean restoreWithoutData() {
		boolean result = false;
		if(mTvSystem!=null){
			try {
				result=mTvSystem.restoreWithoutData();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public <E> boolean setProp(MutableKey<E> key, E obj) {
		boolean result = false;
		if(mTvSystem!=null){
			Bundle bundle = new Bundle();
			try {
				// The value is packed under the key before sending; a conversion error is caught
				// like a remote one and yields false.
				BundleUtil.putValue(bundle, key, obj);
				result = mTvSystem.setProp(key.getName(), bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getProp(Key<E> key) {
		E result = null;
		try {
			// Unlike setProp there is no binder check here; any exception while fetching or
			// converting, including a missing binder, ends in null.
			Bundle bundle = mTvSystem.getProp(key.getName());
			result = BundleUtil.getValue(bundle, key);
			// Every read is logged with its key and value.
			Log.i(TAG, "getProp [key:"+key.getName()+";value:"+result+"]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public <E> List getPropValues(Key<E> key) {
		try {
			List list = mTvSystem.getPropValues(key.getName());
			// A null list from the remote side, or any exception, makes the method return null;
			// otherwise each value is converted for the key.
			if(list!=null){
				return BundleUtil.convertListValues(list, key);
			}
		} catch (Exception e) {}
		return null;
	}



}
