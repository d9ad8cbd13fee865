/*
 * Settings for a full app update, mode 1. It stores "tv_sports.apk" in the disk cache path, runs
 * in UpdateService, and uses the "pptv_atv_update_share" preference file.
 */
package com.ixraren.tvsports.update;

import android.app.Service;
import android.content.Context;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class NormalUpdateConfig implements UpdateConfig {
    @Override
    public String getApkName() {
        return "tv_sports.apk";
    }

    @Override
    public int getUpdateMode() {
        return 1;
    }

    @Override
    public String getDiskCachePath(Context context) {
        return TvSportsUtils.getDiskCachePath(context);
    }

    @Override
    public Class<? extends Service> getServiceClass() {
        return UpdateService.class;
    }

    @Override
    public String getPreferenceName(Context context) {
        return "pptv_atv_update_share";
    }

    @Override
    public boolean isMandatory(VersionInfo versionInfo) {
        // Server modes 4 and 5 are treated as mandatory, and a null version is never mandatory.
        return versionInfo != null
                && (versionInfo.getMode() == 4 || versionInfo.getMode() == 5);
    }

    @Override
    public boolean hasNewVersion(VersionInfo versionInfo) {
        String localVersionName = CommonApplication.sVersionName;
        // Any difference in version name counts as newer, with no ordering check. For example,
        // local "2.1" against server "2.0" still gives true when isupdate is set. A null local
        // version name would throw.
        return versionInfo != null && versionInfo.isIsupdate()
                && !localVersionName.equals(versionInfo.getVersion_name());
    }
}
