/*
 * Reads app resources by name rather than by generated ID, resolving each name in the context's
 * own package with Resources.getIdentifier. Each typed getter logs what it found and returns null
 * when any exception occurs, such as an unknown name. The two-argument forms turn that null into
 * the caller's default.
 */
package com.ixraren.base.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.ixraren.base.debug.Log;

import java.util.Arrays;

public class ResourceHelper {
	private static final String TAG = "ResourceHelper";
	private Resources mResources;
	private String mPackageName;
	
	/**
	 * Only the Resources object and the package name are kept, not the Context itself.
	 */
	public ResourceHelper(Context context) {
		mResources = context.getResources();
		mPackageName = context.getPackageName();
		Log.d(TAG, "<init> " + mPackageName);
	}
	
	public Boolean getBoolean(String name) {
		Boolean value = null;
		try {
			// getIdentifier returns 0 for an unknown name, and the lookup by ID 0 then throws
			// Resources.NotFoundException, which the catch below turns into a null result.
			int id = mResources.getIdentifier(name, "bool", mPackageName);
			value = mResources.getBoolean(id);
			Log.d(TAG, "getBoolean " + name + "=" + value);
		} catch (Exception e) {
			Log.w(TAG, "getBoolean " + name, e);
		}
		return value;
	}
	
	public boolean getBoolean(String name, boolean defaultValue) {
		Boolean value = getBoolean(name);
		// Example: getBoolean("missing", true) gets null from the lookup above and returns true.
		return value != null ? value : defaultValue;
	}
	
	public String getString(String name) {
		String value = null;
		try {
			int id = mResources.getIdentifier(name, "string", mPackageName);
			value = mResources.getString(id);
			Log.d(TAG, "getString " + name + "=" + value);
		} catch (Exception e) {
			Log.w(TAG, "getString " + name, e);
		}
		return value;
	}
	
	public String getString(String name, String defaultValue) {
		String value = getString(name);
		return value != null ? value : defaultValue;
	}
	
	public Integer getInteger(String name) {
		Integer value = null;
		try {
			// Android integer resources use the type "integer".
			int id = mResources.getIdentifier(name, "integer", mPackageName);
			value = mResources.getInteger(id);
			Log.d(TAG, "getInteger " + name + "=" + value);
		} catch (Exception e) {
			Log.w(TAG, "getInteger " + name, e);
		}
		return value;
	}
	
	public int getInteger(String name, int defaultValue) {
		Integer value = getInteger(name);
		// Unboxing happens only after the null check, so a missing integer yields defaultValue
		// instead of a NullPointerException.
		return value != null ? value : defaultValue;
	}
	
	/**
	 * No default overload exists; a missing array yields null, not an empty array.
	 */
	public int[] getIntegerArray(String name){
		int[] array = null;
		try {
			int id = mResources.getIdentifier(name, "array", mPackageName);
			array = mResources.getIntArray(id);
			Log.d(TAG, "getIntegerArray " + name + "=" + Arrays.toString(array));
		} catch (Exception e) {
			Log.w(TAG, "getIntegerArray " + name, e);
		}
		return array;
	}
	
	public String[] getStringArray(String name) {
		String[] array = null;
		try {
			int id = mResources.getIdentifier(name, "array", mPackageName);
			array = mResources.getStringArray(id);
			Log.d(TAG, "getStringArray " + name + "=" + Arrays.toString(array));
		} catch (Exception e) {
			Log.w(TAG, "getStringArray " + name, e);
		}
		return array;
	}
	
	/**
	 * type is passed straight through as the resource type, for example "raw". The returned
	 * descriptor is open and the caller must close it.
	 */
	public AssetFileDescriptor getRawResourceFd(String name, String type) {
		AssetFileDescriptor value = null;
		try {
			int id = mResources.getIdentifier(name, type, mPackageName);
			value = mResources.openRawResourceFd(id);
			Log.d(TAG, "getRawResourceFd " + name + "=" + value);
		} catch (Exception e) {
			Log.w(TAG, "getRawResourceFd " + name, e);
		}
		return value;
	}
}
