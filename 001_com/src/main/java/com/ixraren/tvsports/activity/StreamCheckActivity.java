package com.ixraren.tvsports.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.view.RoundView;

/**
 * Holds static check constants and results, and the views its binding sets; no behaviour is
 * defined here.
 */
public class StreamCheckActivity extends BaseActivity {

	FrameLayout mCheckTitleLayout, mResultLayout, mResultTipsLayout;
	TextView mCheckTitle, mCountDownS;
	View mYesButton, mNoButton, mCheckBack;
	RoundView mRoundView;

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
