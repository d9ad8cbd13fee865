/*
 * Handles the result of a Tinker patch merge. It records success or failure in UpdateManager's
 * pending update info. On success it deletes the raw patch file and arranges an app exit so a new
 * process can load the patch. It then offers the update screen. A background app exits at once. A
 * foreground app sets CommonApplication.sShouldExitOnPlayerReleaseState and exits when
 * ScreenReleaseWaiter reports a release.
 */
package com.ixraren.tvsports.update.tinker.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.update.tinker.util.ForegroundUtil;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * 合成补丁后拿到 Service结果
 */

public class TinkerResultService extends DefaultTinkerResultService {

	private static final String TAG = "Tinker.TinkerResultService";

	@Override
	public void onPatchResult(final PatchResult result) {
		if (result == null) {
			TinkerLog.i(TAG, "TinkerResultService received null result!!!!");
			return;
		}
		TinkerLog.e(TAG, "TinkerResultService receive result: %s", result.toString());

		// Ends the separate patch process now that its result has arrived here.
		TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
		// Only the outcome log is posted to the main thread; the rest of the method goes on
		// without waiting for it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result.isSuccess) {
					TinkerLog.i(TAG, "patch success, please restart process");
				} else {
					TinkerLog.i(TAG, "patch fail, please check reason");
				}
			}

		});
		//update Waitupdateinfo patchSucceed
		UpdateManager.WaitUpdateInfo info = UpdateManager.getPatchInstance(this).getWaitUpdateInfo();
		// Stored for failures too, so a failed merge is saved as false. Failure codes and messages
		// are written by TinkerPatchReporter.
		info.patchSucceed =  result.isSuccess;
		UpdateManager.getPatchInstance(this).saveWaitUpdateInfo(info);
		if (result.isSuccess) {
			deleteRawPatchFile(new File(result.rawPatchFilePath));
			//start  restart process
			if (checkIfNeedKill(result)) {

				// Background: exit right away. Foreground: raise the application-wide flag and
				// leave the exit to the release callback.
				if (!ForegroundUtil.isForeground(getApplicationContext())) {
					TinkerLog.e(TAG, "it is in background, just restart process");

					killAppQuietly();
				} else {
					TinkerLog.e(TAG, "tinker wait screen to restart process, sShouldExitOnPlayerReleaseState:true");
					CommonApplication.sShouldExitOnPlayerReleaseState = true;
					new ForegroundUtil.ScreenReleaseWaiter(getApplicationContext(), new ForegroundUtil.ScreenReleaseWaiter.ReleaseCallback() {
						@Override
						public void onRelease() {
							killAppQuietly();
						}
					});
				}
			} else {
				// Reached when checkIfNeedKill reports no restart is needed. No exit is arranged,
				// but the update screen may still be offered below.
				TinkerLog.e(TAG, "I have already install the newly patch version!");
			}

			// Runs whether or not an exit was arranged.
			startUpdateActivity(result);

		}
	}

	/**
	 * 修复后提示升级
	 */
	private void startUpdateActivity(PatchResult result) {
		// Acts only when UpdateManager allows an update. Any open UpdateActivity is finished
		// first, so a single fresh instance receives this result and the stored version info.
		if (UpdateManager.getPatchInstance(getApplicationContext()).canUpdate()) {
			ActivityStack.finishActivity(UpdateActivity.class);
			Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
			intent.putExtra("updateMode", 2);
			intent.putExtra("patchResult", result);
			intent.putExtra("callingSource", 3);
			intent.putExtra("versionInfo", UpdateManager.getPatchInstance(this).getVersionInfo());
			// NEW_TASK is required when starting an activity from a non-activity context such as
			// this application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		}

	}

	/**
	 * Called from both the background path and the release callback. It exits through
	 * ActivityStack, so the next launch starts a process that can load the merged patch.
	 */
	private void killAppQuietly() {
		TinkerLog.e(TAG, "app is background now, i can kill quietly");
		ActivityStack.exitApp();
	}
}
