package com.ixraren.tvsports.activity;

/**
 * Holds only static check constants and results; no behaviour is defined here.
 */
public class StreamCheckActivity extends BaseActivity {

	public static String LOG_TAG = "StreamCheckActivity";
	
	public static String CHECK_TYPE_KEY = "check_type";
	public static String H265_TYPE_KEY = "h265_type";
	
	public static int CHECK_TYPE_H265 = 2;
	public static int CHECK_TYPE_H264 = 1;

	public static boolean H265_SUPPORTED = false;

	public static int CHECK_RESULT_NONE = -1;

	/**
	 * Starts equal to CHECK_RESULT_NONE.
	 */
	private static int sLastCheckResult = -1;
}
