/*
 * Runs the patch-mode download with all of UpdateService's handling except the success step. On
 * success, it records wait-update info for the patch and passes the downloaded patch file to
 * Tinker for installation. Any other status falls through to UpdateService's afterResult.
 */
package com.ixraren.tvsports.update;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

public class UpdatePatchService extends UpdateService {
    /**
     * Resolves to "tinker_patch.apk". The install path is built from this constant and
     * diskCachePath, not from the intent's apk_name.
     */
    public static final String PATCH_FILE_NAME = new PatchUpdateConfig().getApkName();

    @Override
    void afterResult(int errorReason) {
        if (errorReason == 0) {
            if (versionInfo != null) {
                // oldInfo is dereferenced without a null check. Its retry count grows by one with
                // each successful patch download.
                UpdateManager.WaitUpdateInfo oldInfo = UpdateManager.getPatchInstance(this).getWaitUpdateInfo();
                UpdateManager.WaitUpdateInfo newInfo
                        = new UpdateManager.WaitUpdateInfo(versionInfo.getMode(), CommonApplication.sVersionName,
                        versionInfo.getVersion_name(), oldInfo.retryUpdateTime + 1, true);
                AppLogger.logError("UpdateInfo", "setTinkerWaitUpdateVersionName: " + new Gson().toJson(newInfo));
                UpdateManager.getPatchInstance(this).saveWaitUpdateInfo(newInfo);
            }
            String tinkerPath = new File(diskCachePath, PATCH_FILE_NAME).getAbsolutePath();
            AppLogger.logError("TinkerInstaller.onReceiveUpgradePatch:" + tinkerPath);
            // The path points at the file just downloaded and verified by MD5 in onComplete.
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), tinkerPath);
        } else {
            // Only failures reach the base method, so a successful patch never opens
            // UpdateActivity.
            super.afterResult(errorReason);
        }
    }

}
