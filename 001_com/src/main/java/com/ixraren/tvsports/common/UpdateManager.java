/*
 * Coordinates updates through two singletons created together: appManager for whole-apk updates
 * and patchManager for incremental updates. They share one update-info request. checkUpdate either
 * reuses stored VersionInfo or calls requestUpdateInfo. On success, that request gives app info to
 * appManager, and gives patch info to patchManager only when no app update is needed. Next, a
 * valid downloaded apk opens the update page; otherwise a download service starts for a manager
 * that needs an update and has no pending install. Pending-install state and retry counts persist
 * as JSON WaitUpdateInfo in AppUpdatePreference. reportWaitUpdateResult later compares the running
 * version with the saved one to report whether the install succeeded.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.bip.WindowLog;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.feedback.ErrorRecord;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.model.IUnconfusable;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.update.AppUpdatePreference;
import com.ixraren.tvsports.update.NormalUpdateConfig;
import com.ixraren.tvsports.update.PatchUpdateConfig;
import com.ixraren.tvsports.update.UpdateConfig;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.update.tinker.UpdateSummaryInfo;

import java.util.Locale;

public class UpdateManager {
	private final String tag = getClass().getSimpleName();
	/*
	 * appManager 负责全量升级，patchManager 负责增量升级，两者同时创建
	 */

	private static UpdateManager appManager;
	/**
	 * Instances exist only through getAppInstance, which sets appManager and patchManager
	 * together, so instance methods can use both statics without null checks.
	 */
	private static UpdateManager patchManager;
	private Context context;
	/**
	 * Compared with 1 in reportWaitUpdateResult and getStatisticsMode. With 1, plain version names
	 * are reported; with any other value, names take the form version_patch.
	 */
	private int updateMode = 1;
	private boolean needRestart = false;
	private UpdateConfig updateStrategy;

	private UpdateManager(Context context, UpdateConfig updateStrategy) {
		this.context = context;
		this.updateMode = updateStrategy.getUpdateMode();
		this.updateStrategy = updateStrategy;
	}

	private boolean isHasGetUpdate;
	/**
	 * Set on both managers while a request is in flight. It is cleared by onVersionInfoReceived or
	 * onFail, and checkUpdate will not start a second request while it is true.
	 */
	private boolean isRequesting;
	private boolean isNeedUpdate;
	/**
	 * When true, checkUpdate ignores stored info unless the strategy marks it mandatory.
	 */
	private boolean isUpdateDeferred;
	private VersionInfo versionInfo;
	/** The same version info, read directly by the update page. */
	public VersionInfo mVersionInfo;

	public boolean isNeedRestart()
	{
		return needRestart;
	}

	public void setNeedRestart(boolean needRestart)
	{
		AppLogger.logError(tag, "setNeedRestart: " + needRestart);
		this.needRestart = needRestart;
	}

	public static synchronized UpdateManager getAppInstance(Context context) {
		if (appManager == null) {
			// The application context is stored, so the long-lived singletons do not hold the
			// caller's activity.
			appManager = new UpdateManager(context.getApplicationContext(), new NormalUpdateConfig());
			patchManager = new UpdateManager(context.getApplicationContext(), new PatchUpdateConfig());// 增量升级管理器单例
		}
		return appManager;
	}

	/** The app (whole apk) update manager: same as getAppInstance. */
	public static synchronized UpdateManager getInstance(Context context) {
		return getAppInstance(context);
	}

	public static synchronized UpdateManager getPatchInstance(Context context){
		getAppInstance(context);
		return patchManager;
	}

	public void setUpdateDeferred(boolean updateDeferred) {
		isUpdateDeferred = updateDeferred;
	}

	public void reset() {
		isHasGetUpdate = false;
		isRequesting = false;
		isUpdateDeferred = false;
		versionInfo = null;
		mVersionInfo = null;
	}

	public boolean canUpdate() {
		return updateStrategy.isMandatory(versionInfo);
	}

	private boolean isDownloadedApkValid() {
		String apkName = updateStrategy.getApkName();
		String diskCachePath = updateStrategy.getDiskCachePath(context);
		return !TextUtils.isEmpty(diskCachePath) && TvSportsUtils.hasFile(apkName, diskCachePath)
				&& versionInfo != null && TvSportsUtils.verifyFileMd5(versionInfo.getMd5(), diskCachePath, apkName);
	}

	/**
	 * 检查升级：已有更新信息时直接处理提示或下载，否则请求更新信息
	 */
	public void checkUpdate(UpdateCallback callback) {
		// Example: info is stored, the user deferred, and the update is not mandatory. The first
		// branch fails and the second is blocked by isHasGetUpdate, so nothing happens until
		// reset.
		if (isHasGetUpdate && (canUpdate() || !isUpdateDeferred) && !isWaitUpdatePending()) {
			// 本地已经有更新信息，直接判断下载apk
			if (isDownloadedApkValid()) {
				applyUpdateIfReady(callback);
			} else {
				startAppDownload();
			}
			// The patch retry runs whichever way the app branch went.
			retryPatchUpdate();
		} else if (!isHasGetUpdate && !isRequesting && !isWaitUpdatePending()) {
			requestUpdateInfo(callback);
		}
	}

	public AppUpdatePreference getPreference() {
		// A new preference object is built per call, named by the strategy, so the app and patch
		// managers keep separate pending flags.
		return new AppUpdatePreference(context, updateStrategy.getPreferenceName(context));
	}

	/**
	 * 是否有需要等待安装的更新包
	 */
	public boolean isWaitUpdatePending() {
		// Reads the strategy preference's downloading flag; clearPendingFlag resets the same flag.
		return getPreference().isDownloading(false);
	}

	public static class WaitUpdateInfo implements IUnconfusable {
		public int errorCode;
		public String msg;
		public boolean patchSucceed;

		public int mode;
		public String versionName;
		public String patchVersionName;
		public int retryUpdateTime;
		public boolean needSendBip;

		public WaitUpdateInfo(int mode, String versionName, String patchVersionName, int retryUpdateTime, boolean needSendBip) {
			this.mode = mode;
			this.versionName = versionName;
			this.patchVersionName = patchVersionName;
			this.retryUpdateTime = retryUpdateTime;
			this.needSendBip = needSendBip;
		}

		public WaitUpdateInfo() {
		}
	}

	/**
	 * 读取保存的等待安装更新信息
	 */
	public WaitUpdateInfo getWaitUpdateInfo() {
		String waitUpdateVersionName = getPreference().getWaitUpdateVersionName();
		WaitUpdateInfo model = new WaitUpdateInfo();
		// An empty or unparsable value leaves a default info with zero and null fields, so
		// retryUpdateTime reads as 0 and needSendBip as false.
		if (!TextUtils.isEmpty(waitUpdateVersionName)) {
			try {
				model = new Gson().fromJson(waitUpdateVersionName, WaitUpdateInfo.class);
			} catch (Exception e) {
				AppLogger.logError(tag, "buildWaitUpdateInfo error: " + waitUpdateVersionName);
			}
		}
		return model;
	}

	/**
	 * 保存当前的等待安装更新信息
	 */
	public void saveWaitUpdateInfo(WaitUpdateInfo info) {
		// Saving null stores an empty string, which getWaitUpdateInfo reads back as default info.
		String data = "";
		if (info != null) {
			data = new Gson().toJson(info);
		}
		getPreference().setWaitUpdateVersionName(data);
		AppLogger.logError(tag, "saveWaitUpdateInfo " + data);
	}

	/**
	 * 上报等待安装
	 */
	public void reportWaitUpdateResult() {
		WaitUpdateInfo waitUpdateInfo = getWaitUpdateInfo();
		String currentVersionName, oldVersionName, patchedVersionName;
		// Example: saved versionName "5.1" and patchVersionName "3" expect "5.1" in mode 1 and
		// "5.1_3" otherwise.
		if (updateMode == 1) {
			currentVersionName = CommonApplication.sVersionName;
			oldVersionName = waitUpdateInfo.versionName;
			patchedVersionName = waitUpdateInfo.versionName;
		} else {
			currentVersionName = CommonApplication.sVersionName + "_" + CommonApplication.sPatchVersionName;
			oldVersionName = waitUpdateInfo.versionName + "_" + waitUpdateInfo.patchVersionName;
			patchedVersionName = waitUpdateInfo.patchVersionName;
		}

		AppLogger.logError(tag, "getWaitUpdateVersionName: " + oldVersionName + ", mode: " + waitUpdateInfo.mode);
		// 如果版本相同，需要上报bip
		if (TextUtils.isEmpty(oldVersionName) || TextUtils.isEmpty(patchedVersionName) || !waitUpdateInfo.needSendBip) {
			new AppUpdatePreference(context).setOldVersion(CommonApplication.sVersionName);
			AppLogger.logError(tag,"AppUpdatePreference:saveLastVersion sVersionName="+CommonApplication.sVersionName);
			return;
		}

		boolean success = currentVersionName.equals(oldVersionName);
		AppLogger.logError(tag, String.format(Locale.US, "expect waitUpdateVersionName:%s, found:%s, match:%b", oldVersionName, currentVersionName, success));

		AppUpdatePreference preference = new AppUpdatePreference(context);
		// Read before the success branch overwrites it, so the report carries the version that was
		// installed before this update.
		String oldVersion = preference.getOldVersion();

		WindowLog.reportUpdateResultWithOldVersion(updateMode,
				patchedVersionName,
				success,
				"",
				getStatisticsMode(waitUpdateInfo.mode),
				buildErrorJson(waitUpdateInfo),
				oldVersion
				);

		AppLogger.logDebug("ott_statistics sendUpdateResult", "install success and open app");
		EventStatistics.sendUpdateResult(context, updateMode, patchedVersionName, success, "2",getStatisticsMode(waitUpdateInfo.mode), buildErrorJson(waitUpdateInfo),oldVersion);
		// Cleared so that a failure entry saved below is not reported again on the next start.
		waitUpdateInfo.needSendBip = false;
		if (success) {
			saveWaitUpdateInfo(null);
			preference.setOldVersion(CommonApplication.sVersionName);
		} else {
			saveWaitUpdateInfo(waitUpdateInfo);
			String errorInfo = String.format("",
					FileUtils.formatTotalSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory()),
					FileUtils.formatUsableSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory()),
					FileUtils.formatTotalSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir()),
					FileUtils.formatUsableSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir())
			);
			AppLogger.logError(errorInfo);
			PPlogUploadManager.INSTANCE.sendFeedBackLogs(false, "2");
			// cloudytrace 上报
			ErrorRecord record = new ErrorRecord();
			record.setErrorMsg(errorInfo);
			CustomCloudytraceLogUtils.sendRequestLog(record,CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_APK_INSTALL);
		}
	}

	private String buildErrorJson(WaitUpdateInfo info) {
		String errorInfo = null;
		if (info != null && info.errorCode != 0) {
			errorInfo = new Gson().toJson(info);
		}
		return errorInfo;
	}

	private String getStatisticsMode(int waitUpdateInfo) {
		String mode = null;
		if (updateMode == 1) {
			// Example: with updateMode 1, saved mode 4 gives "2" and mode 1 gives "1"; otherwise,
			// saved mode 2 gives "2" and mode 1 gives "3".
			mode = waitUpdateInfo == 4 || waitUpdateInfo == 5 ? "2" : "1";
		} else {
			mode = waitUpdateInfo == 2 || waitUpdateInfo == 4 || waitUpdateInfo == 5 ? "2" : "3";
		}
		return mode;
	}

	public void clearPendingFlag() {
		getPreference().setDownloading(false);
	}

	/**
	 * 请求更新信息，成功后分别交给全量和增量管理器处理
	 */
	private synchronized void requestUpdateInfo(UpdateCallback callback){
		// Both managers are marked because one request serves both of them.
		appManager.isRequesting = true;
		patchManager.isRequesting = true;

		AppLogger.logError(tag, "getUpdateRequest()____");

		BaseCallback<UpdateSummaryInfo> updateCallback = new BaseCallback<UpdateSummaryInfo>(){

			@Override
			public void onSuccess(UpdateSummaryInfo info) {
				AppLogger.logError(tag, "UpdateManager onSuccess()___________");
				if (info != null) {
					appManager.onVersionInfoReceived(info.getApp_update()); // 保存到本地
					// appManager is filled first so its isNeedUpdate decides the patch path. When
					// an app update is needed, patchManager receives null, which leaves it with no
					// update and isHasGetUpdate false.
					if (!appManager.isNeedUpdate()) {
						patchManager.onVersionInfoReceived(info.getPlugin_update());
					} else {
						AppLogger.logError(tag, "app update and patch update both exist, ignore patch update.");
						patchManager.onVersionInfoReceived(null);
					}

					// These calls run on whichever instance called checkUpdate, so the apk check
					// uses that instance's strategy and paths.
					if (isDownloadedApkValid()) {
						applyUpdateIfReady(callback);
					} else {
						startAppDownload();
					}
					retryPatchUpdate();
				}
			}

			@Override
			public void onFail(ErrorResponseModel t) {
				String errorInfo = null;
				if (t != null) {
					errorInfo = String.format(Locale.US, "message:%s, code:%d", t.message, t.code);
				} else {
					errorInfo = "NULL";
				}
				AppLogger.logError(tag, "UpdateManager onFail________:" + errorInfo);
				appManager.isRequesting = false;
				patchManager.isRequesting = false;
			}
		};

		TvSportsSenderProvider.getSender().getUpdateInfo(updateCallback, context.getPackageName(), AppConstants.channel, AppConstants.versionName, NetworkUtils2.getDeviceId(context));
	}

	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public void onVersionInfoReceived(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		this.mVersionInfo = versionInfo;
		if (this == patchManager) {
			// A patch mode of 2 is changed to 5 before hasNewVersion is evaluated.
			// getStatisticsMode maps both values to "2".
			if (versionInfo != null && versionInfo.getMode() == 2) {
				versionInfo.setMode(5);
			}
		}
		isNeedUpdate = updateStrategy.hasNewVersion(versionInfo);
		// Null info leaves isHasGetUpdate false, so the next checkUpdate sends a new request.
		isHasGetUpdate = versionInfo != null;
		isRequesting = false;

		String updateType = appManager == this? "app" : "patch";
		AppLogger.logError("UpdateInfo", String.format(Locale.US, "UpdateManager %s update: isHasGetUpdate:%b, isNeedUpdate:%b, mode:%d, retryUpdateTime:%d", updateType, isHasGetUpdate, isNeedUpdate, versionInfo != null? versionInfo.getMode() : -1, getWaitUpdateInfo().retryUpdateTime));
	}

	private void applyUpdateIfReady(UpdateCallback callback) {
		// Only appManager opens the update page; on patchManager this call does nothing.
		if (this == appManager && isNeedUpdate) {
			if (callback != null) {
				callback.onUpdateReady();
			}

			openUpdateActivity(); // 无论是否强制更新都进行提示
		}
	}

	public void retryPatchUpdate() {
		boolean isNeedUpdate = patchManager.isNeedUpdate();
		boolean isWaitUpdatePending = patchManager.isWaitUpdatePending();
		if (isNeedUpdate & !isWaitUpdatePending) {
			int retryUpdateTime = patchManager.getWaitUpdateInfo().retryUpdateTime;
			// The patch download starts only while the saved retryUpdateTime is 0, 1 or 2.
			if (retryUpdateTime >= 3) {
				AppLogger.logError(tag, "retryUpdateTime exceeded, ignore update");
			} else {
				patchManager.startDownloadService();
			}
		}
	}

	private void startAppDownload() {
		if (appManager.isNeedUpdate() && !appManager.isWaitUpdatePending()) {
			appManager.startDownloadService();
		}
	}

	private void startDownloadService() {
		// Without a network this silently does nothing, and a later checkUpdate can try again.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			return;
		}
		AppLogger.logError(tag, "beginDownload: " + updateStrategy.getUpdateMode());
		Intent intent = new Intent(context, updateStrategy.getServiceClass());
		intent.putExtra("updateMode", updateStrategy.getUpdateMode());
		intent.putExtra("versionInfo", versionInfo);
		intent.putExtra("DiskCachePath", updateStrategy.getDiskCachePath(context));
		intent.putExtra("apk_name", updateStrategy.getApkName());
		context.startService(intent);
	}

	private void openUpdateActivity() {
		// The first stacked UpdateActivity, if any, is finished before the new page is launched.
		ActivityStack.finishActivity(UpdateActivity.class); // 关闭旧的界面，创建新的
		Intent intent = new Intent(context, UpdateActivity.class);
		// NEW_TASK is required because context is the application context, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("callingSource", 1);
		intent.putExtra("updateMode", updateMode);
		intent.putExtra("versionInfo", versionInfo);
		context.startActivity(intent);
	}

	public void setVersionInfo(VersionInfo info)
	{
		// Unlike onVersionInfoReceived, this does not recompute isNeedUpdate or isHasGetUpdate.
		this.versionInfo = info;
		this.mVersionInfo = info;
	}

	public VersionInfo getVersionInfo()
	{
		return versionInfo;
	}

	public interface UpdateCallback {
		void onUpdateReady();
	}
}
