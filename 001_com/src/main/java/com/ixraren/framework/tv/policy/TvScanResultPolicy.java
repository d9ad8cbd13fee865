/*
 * Read-only scan result whose properties come from a remote ITvScanResult set with setProxy.
 * Writes are refused locally, and reads and toString go straight to the binder. So setProxy must
 * be given a non-null binder before any property is read.
 */
package com.ixraren.framework.tv.policy;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.TvScanResult;
import com.ixraren.framework.tv.aidl.ITvScanResult;

public class TvScanResultPolicy extends TvScanResult implements RemoteProxy<ITvScanResult>{

	
	private ITvScanResult mTvScanResult;
	
	
	
	@Override
	public <E> boolean setProp(MutableKey<E> key, E obj){
		// Writes are never forwarded to the remote side; the result is always false.
		return false;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public <E> E getProp(Key<E> key) {
		// The remote value is cast to E unchecked, so a key whose type does not match the remote
		// value fails only where the caller uses it.
		return mTvScanResult.getProp(key);
	}



	@Override
	public void setProxy(ITvScanResult policy) {
		mTvScanResult = policy;
	}



	@Override
	public ITvScanResult getProxy() {
		return mTvScanResult;
	}
	
	
	
	
	/**
	 * Joins seven properties as NAME=value pairs separated by semicolons with none at the end,
	 * e.g. "PROP_SCAN_TYPE=1;PROP_CHANNEL_NUM=5;…", and makes seven remote reads.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		
		
		builder.append("PROP_SCAN_TYPE=" + getProp(TvScanResult.PROP_SCAN_TYPE));
		builder.append(";")
			.append("PROP_CHANNEL_NUM=" + getProp(TvScanResult.PROP_CHANNEL_NUM));
		builder.append(";")
			.append("PROP_FREQUENCY=" + getProp(TvScanResult.PROP_FREQUENCY));
		builder.append(";")
			.append("PROP_PROGRESS=" + getProp(TvScanResult.PROP_PROGRESS));
		builder.append(";")
			.append("PROP_QUALITY_LEVEL=" + getProp(TvScanResult.PROP_QUALITY_LEVEL));
		builder.append(";")
			.append("PROP_SIGNAL_LEVEL=" + getProp(TvScanResult.PROP_SIGNAL_LEVEL));
		builder.append(";")
			.append("PROP_FREQUENCY_ITEM_NAME=" + getProp(TvScanResult.PROP_FREQUENCY_ITEM_NAME));
		
		
		return builder.toString();
	}
	

}
