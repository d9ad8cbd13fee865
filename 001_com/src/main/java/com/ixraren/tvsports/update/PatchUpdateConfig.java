/*
 * Settings for a Tinker patch, mode 2. It stores "tinker_patch.apk" in the app cache path, runs in
 * UpdatePatchService, and uses the "patch_pptv_atv_update_share" preference file.
 */
package com.ixraren.tvsports.update;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class PatchUpdateConfig implements UpdateConfig {
    @Override
    public String getApkName() {
        return "tinker_patch.apk";
    }

    @Override
    public int getUpdateMode() {
        return 2;
    }

    @Override
    public String getDiskCachePath(Context context) {
        return TvSportsUtils.getAppCachePath(context);
    }

    @Override
    public Class<? extends Service> getServiceClass() {
        return UpdatePatchService.class;
    }

    @Override
    public String getPreferenceName(Context context) {
        return "patch_pptv_atv_update_share";
    }

    @Override
    public boolean isMandatory(VersionInfo versionInfo) {
        // True for modes 4 and 5. A null version gives false.
        return versionInfo != null &&
                (versionInfo.getMode() == 5 || versionInfo.getMode() == 4 || versionInfo.getMode() == 5);
    }

    @Override
    public boolean hasNewVersion(VersionInfo versionInfo) {
        // Compared with the installed patch version, not the app version. A null sPatchVersionName
        // would throw in equals.
        String localVersionName = CommonApplication.sPatchVersionName;
        // 已安装同版本的patch时不再重复安装
        boolean result = (versionInfo != null && versionInfo.isIsupdate()
                && !localVersionName.equals(versionInfo.getVersion_name()));
        // This test depends only on the class hierarchy, not on any runtime setting. It is true
        // whenever CommonApplication is Application or a subclass of it, and then the result is
        // forced to false.
        if (Application.class.isAssignableFrom(CommonApplication.class)) {
            result = false;
            AppLogger.logError("PatchUpdateInfo", "debug mode enabled, disable install patch.");
        }
        return result;
    }
}
