/*
 * Wraps a context and a name, and opens the private SharedPreferences file with that name on first
 * request, returning the same object afterwards.
 */
package com.ixraren.epg;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFactory {

	private Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Used as the preferences file name, so instances built with the same key share stored data.
	 */
	private String key;
	public SharedPreferencesFactory(Context mContext, String key){
		this.key = key;
		this.mContext=mContext;
	}
	
	/**
	 * 获得以key命名的SharedPreferences，首次调用时创建
	 */
	public SharedPreferences getSharedPreferences(){
		if (sharedPreferences==null ) {
			sharedPreferences=mContext.getSharedPreferences(key,Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
	

	
	
	
}
