/*
 * Uploads one log url with per-type retries: uploadLog schedules mUploadRunnable on the given
 * Handler, which starts a new thread that calls realUploadLog to send a GET through the shared
 * BipHttpVolleyBase. The response or error callback sets result and calls handleReponse, which
 * stops on success or, while attempts remain, schedules the runnable again. The attempt count
 * mRealUploadTime, together with the type's TRY_TIME and TIMES table, decides how many attempts
 * run and how long each waits.
 */
package com.ixraren.epg.model.bip.uploadlog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.utils.LogConfig;

public class CommonUploadLog implements IUploadLog {
	private static final String TAG = "Gank";

	final Enum<LogType> mType;
	private Context mContext;
	boolean result = false;

	private boolean mActivationFirst;

	protected int mRealUploadTime;

	private final int TRY_TIME;
	private final long[] TIMES;

	private String mUrl;

	private Handler mHandler;

	/**
	 * The log type picks the retry limit and delay table; start reuses the time-count values.
	 */
	public CommonUploadLog(Context context, String url, Handler handler, Enum<LogType> type) {
		Log.v(TAG, "Log: " + url);
		mUrl = url;
		mHandler = handler;

		mRealUploadTime = 0;
		mType = type;

		mActivationFirst = true;

		mContext = context;

		if (type.equals(LogType.boot)) {
			TRY_TIME = UploadLogInfo.BOOT_TRY_TIMES;
			TIMES = UploadLogInfo.BOOT_TIMES;
		} else if (type.equals(LogType.shutdown)) {
			TRY_TIME = UploadLogInfo.SHUTDOWN_TRY_TIMES;
			TIMES = UploadLogInfo.SHUTDOWN_TIMES;
		} else if (type.equals(LogType.multi_play)) {
			TRY_TIME = UploadLogInfo.APPINFO_TRY_TIMES;
			TIMES = UploadLogInfo.APPINFO_TIMES;
		} else if (type.equals(LogType.activation)) {
			TRY_TIME = UploadLogInfo.ACTIVATION_TRY_TIMES;
			TIMES = UploadLogInfo.ACTIVATION_TIMES;
		} else if (type.equals(LogType.time_count)) {
			TRY_TIME = UploadLogInfo.TIMECOUNT_TRY_TIMES;
			TIMES = UploadLogInfo.TIMECOUNT_TIMES;
		} else if (type.equals(LogType.start)) {
			TRY_TIME = UploadLogInfo.TIMECOUNT_TRY_TIMES;
			TIMES = UploadLogInfo.TIMECOUNT_TIMES;
		} else if (type.equals(LogType.end)) {
			TRY_TIME = UploadLogInfo.END_TRY_TIMES;
			TIMES = UploadLogInfo.END_TIMES;
		} else {
			TRY_TIME = UploadLogInfo.DEFAULT_TRY_TIMES;
			TIMES = UploadLogInfo.DEFAULT_TIMES;
		}
	}

	/**
	 * Checked after realUploadLog has counted the attempt, so TRY_TIME is the total number of
	 * attempts: for boot, with 4, failures 1 to 3 retry and the fourth failure ends it.
	 */
	private boolean couldUploadNext() {
		return mRealUploadTime < TRY_TIME;
	}

	/**
	 * For non-activation types the delay is TIMES at the current attempt count, which stays in
	 * range because the count is below TRY_TIME and the boot, shutdown, app-info, time-count and
	 * end tables each have TRY_TIME entries; for boot this gives 30 s before the first attempt,
	 * then 1 s.
	 */
	private long getUploadDelayTime() {
		if (mType != LogType.activation) {
			return TIMES[mRealUploadTime];
		} else {
			// Activation waits 30 s before its first attempt; after attempt n fails it waits 30
			// min when n is a multiple of 3 and 1 s otherwise, so attempts run in groups of three,
			// 1 s apart, with 30 min between groups.
			if (mActivationFirst) {
				return TIMES[0];
			} else if ((mRealUploadTime % 3) == 0) {
				return TIMES[1];
			} else {
				return TIMES[2];
			}
		}
	}

	final void handleReponse() {
		if (result) {
			Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " uploadLog Res: Success");
			if (mType == LogType.start) {
				LogConfig.isUploadStartLog = true;
			}
		} else {
			if (couldUploadNext()) {
				mHandler.postDelayed(mUploadRunnable, getUploadDelayTime());
				Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " uploadLog Res: Next");
			} else {
				Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " uploadLog Res: Failed");
			}
		}
	}

	// 向服务器上传日志，服务器返回 "ok" 为成功
	final void realUploadLog() {
		Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " realUploadLog -- Common");
		// Counting before sending means a failure callback already sees this attempt, and clearing
		// mActivationFirst makes later delays use the retry entries.
		mRealUploadTime++;
		mActivationFirst = false;
		BipHttpVolleyBase instance = BipHttpVolleyBase.getInstance();
		instance.setHttpEventLisenner(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Only the exact body "ok" counts as success; any other text, or null, is handled
				// like an error.
				if (response != null && response.equals("ok")) {
					result = true;
				} else {
					result = false;
				}

				handleReponse();
			}
		});
		instance.setHttpErrorLisenner(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "error -:>" + error.toString());
				result = false;
				handleReponse();
			}
		});
		// Sent as GET with no body, so PostRequest's POST body and headers do not apply.
		instance.uploadBipLog(Request.Method.GET, mUrl, null);
	}

	private Runnable mUploadRunnable = new Runnable() {
		@Override
		public void run() {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " mUploadRunnable -- Run");
					realUploadLog();
				}
			});
			thread.start();
		}
	};

	@Override
	public void uploadLog() {
		Log.v(TAG, "CommonUploadLog -- Type: " + mType.toString() + " uploadLog: Time: " + getUploadDelayTime());
		mHandler.postDelayed(mUploadRunnable, getUploadDelayTime());
	}

	// 数据埋点上传相关信息类
	static class UploadLogInfo {
		static final int BOOT_TRY_TIMES = 4;
		static final int SHUTDOWN_TRY_TIMES = 1;
		static final int APPINFO_TRY_TIMES = 3;
		static final int TIMECOUNT_TRY_TIMES = 3;
		static final int ACTIVATION_TRY_TIMES = Integer.MAX_VALUE;
		static final int DEFAULT_TRY_TIMES = -1;
		static final int END_TRY_TIMES = 3;

		static final long[] BOOT_TIMES = new long[] { 1000 * 30, 1000 * 1, 1000 * 1, 1000 * 1 };
		static final long[] SHUTDOWN_TIMES = new long[] { 0 };
		static final long[] APPINFO_TIMES = new long[] { 0, 1 * 1000, 1000 * 1 };
		static final long[] TIMECOUNT_TIMES = new long[] { 0, 1 * 1000, 1000 * 1 };
		static final long[] ACTIVATION_TIMES = new long[] { 1000 * 30, 1000 * 60 * 30, 1 * 1000 };
		static final long[] DEFAULT_TIMES = new long[] {};
		static final long[] END_TIMES = new long[] { 0, 1000 * 10, 1000 * 10 };
	}
}
