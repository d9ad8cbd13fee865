/*
 * Java front end for a native streaming library reached through JNI. setConfig must run first: it
 * loads the JNI library and sets the shared static flag g_init, then passes the config to native
 * code. Each other public method checks g_init and, when it is false, returns a fallback (-1, an
 * empty string, or nothing) without touching native code. Otherwise the method forwards its
 * arguments unchanged to the matching private native method. The static fields libPath and cpuArch
 * steer library loading.
 */
package com.zalnera.streamingsdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PPStreamingSDK {
	public static String libPath = ".";
	public static final int LEVEL_ERROR = 0;
	public static final int LEVEL_ALARM = 1;
	public static final int LEVEL_EVENT = 2;
	public static final int LEVEL_INFOR = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_DEBUG1 = 5;
	public static final int LEVEL_DEBUG2 = 6;

	public static String logPath = ".";
	public static String dumpPath = "";
	public static String cpuArch = "";
	public static boolean logOn = true;
	/**
	 * Default 4 matches LEVEL_DEBUG.
	 */
	static public int logLevel = 4;

	public static final int init_error = -1;

	private static boolean g_init = false;

	/**
	 * The returned name is the same for every architecture; arch only affects the printed line,
	 * and a non-empty cpuArch replaces the os.arch property there.
	 */
	static public String jni_lib_name() {
		String arch = System.getProperties().getProperty("os.arch");
		if (cpuArch != null && cpuArch.length() != 0) {
			arch = cpuArch;
		}

		String lib_name = "streamingsdk_jni";

		System.out.println(arch);
		return lib_name;
	}
	static public String streamingsdk_lib_name() {
		String arch = System.getProperties().getProperty("os.arch");
		if (cpuArch != null && cpuArch.length() != 0) {
			arch = cpuArch;
		}
		System.out.println(arch);
		return "streamingsdk_jni";
	}

	/**
	 * Builds the path from libPath, so "." with "streamingsdk_jni" gives
	 * "./libstreamingsdk_jni.so". Catching Throwable turns link errors into a false result, which
	 * lets the caller try the system search path next.
	 */
	private static boolean load_by_local(String lib_name) {
		try {
			System.load(libPath+"/lib"+lib_name+".so");
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}
		return true;
	}

	/**
	 * Resolves the bare name through the JVM's library search path; any Throwable gives false.
	 */
	private static boolean load_by_system(String lib_name) {
		try {
			System.loadLibrary(lib_name);
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}
		return true;
	}
	
	// Loads the JNI library on first use, trying libPath before the system library path.
	static public void setConfig(String config) {
		String lib = jni_lib_name();
		// Once g_init is true the loaders are skipped. If both loaders fail, the method returns
		// early, so g_init stays false and the config never reaches native code.
		if (!g_init && !load_by_local(lib) && !load_by_system(lib)) {
			return;
		}
		
		System.out.println(lib);
		g_init = true;

		setConfigImpl(config);
	}

	/**
	 * Without a successful setConfig, the handle is -1.
	 */
	static public long openStreaming(String url,
			PPStreamingSDK$Streaming_Callback streaming_callback, Object user_data) {
		if (!PPStreamingSDK.g_init)
			return -1;
		return openStreamingImpl(url, streaming_callback, user_data);
	}

	/**
	 * The info, callback and user_data arguments go to native code unchanged.
	 */
	static public int getNextStreaming(long handle, PPStreamingSDK$NextStreamingInfo info,
			PPStreamingSDK$Streaming_Callback streaming_callback, Object user_data) {
		if (!PPStreamingSDK.g_init)
			return -1;
		return getNextStreamingImpl(handle, info, streaming_callback, user_data);
	}

	static public void closeStreaming(long handle, PPStreamingSDK$CloseInfo info) {
		if (!PPStreamingSDK.g_init)
			return;
		closeStreamingImpl(handle, info);
	}

	static public int getLastError() {
		if (!PPStreamingSDK.g_init)
			return -1;
		return getLastErrorImpl();
	}

	static public void decode(String xml, PPStreamingSDK$DecodeInfo info) {
		// The xml is printed even when the library is not loaded.
		System.out.println(xml);
		if (!PPStreamingSDK.g_init)
			return;
		decodeImpl(xml, info);
	}
	

	static public String getStreamingVersion() {
		if (!PPStreamingSDK.g_init)
			return "";
		return getStreamingVersionImpl();
	}
	
	static public int AntiHotlinkingSign(java.lang.String info_sign, PPStreamingSDK$AntiHotlinkingSignInfo sign_url){
		if(!PPStreamingSDK.g_init)
			return -1;
		return AntiHotlinkingSignImpl(info_sign,sign_url);	
	}
	
	/**
	 * Returns -1 before loading; otherwise json, cdn and both holder objects go to native code as
	 * given.
	 */
	static public int GetUrlFromJson(java.lang.String json, java.lang.String cdn, PPStreamingSDK$NextStreamingInfo nextStreamingInfo, PPStreamingSDK$UrlInfo url_info){
		if(!PPStreamingSDK.g_init)
			return -1;
		return GetUrlFromJsonImpl(json, cdn, nextStreamingInfo, url_info);	
	}

	native static private void setConfigImpl(String config);
	native static private long openStreamingImpl(String url,
			PPStreamingSDK$Streaming_Callback streaming_callback, Object user_data);
	native static private int getNextStreamingImpl(long handle,
			PPStreamingSDK$NextStreamingInfo info, PPStreamingSDK$Streaming_Callback callback, Object user_data);
	native static private void closeStreamingImpl(long handle, PPStreamingSDK$CloseInfo info);
	native static private int getLastErrorImpl();
	native static private void decodeImpl(String xml, PPStreamingSDK$DecodeInfo info);
	native static private String getStreamingVersionImpl();
	native static private int AntiHotlinkingSignImpl(java.lang.String info_sign,PPStreamingSDK$AntiHotlinkingSignInfo sign_url);
	native static private int GetUrlFromJsonImpl(java.lang.String json, java.lang.String cdn,PPStreamingSDK$NextStreamingInfo nextStreamingInfo, PPStreamingSDK$UrlInfo url_info);
}
