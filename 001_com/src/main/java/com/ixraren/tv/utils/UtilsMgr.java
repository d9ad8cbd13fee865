package com.ixraren.tv.utils;

import android.content.Context;

/**
 * Entry point that passes one Context to every utility class; call init() before using any of
 * them.
 */
final public class UtilsMgr {
	private static Context sCtx = null;
	/**
	 * You need invoke this method before using Utils manager.
	 * @param context Context of your application
	 */
	public static void init(Context context){
		// Each class stores the same Context in the shared AbsUtil.mCtx.
		sCtx = context;
		UtilsApp.init(sCtx);
		UtilsCharset.init(sCtx);
		UtilsDevice.init(sCtx);
		UtilsDisplay.init(sCtx);
		UtilsFile.init(sCtx);
		UtilsMD5.init(sCtx);
		UtilsNetwork.init(sCtx);
		UtilsPackage.init(sCtx);
		UtilsParse.init(sCtx);
		UtilsPassport.init(sCtx);
		UtilsPermission.init(sCtx);
		UtilsReflection.init(sCtx);
	}
	/**
	 * Prepares UtilsApp for silent actions.
	 */
	public static void allowInstallation(){
		UtilsApp.prepareSilentActions();
	}
	/**
	 * Got the version of TV utilities
	 * @return String Version of TV utilities
	 */
	public static String getVersion(){
		return new StringBuilder(VersionHistory.VERSION).append("_").append(VersionHistory.BUILD_TIME).toString();
	}
}
