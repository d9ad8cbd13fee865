/*
 * Per-mode update settings: file name, mode number, cache directory, service class and preference
 * name, plus mandatory and new-version decisions. NormalUpdateConfig (mode 1) and
 * PatchUpdateConfig (mode 2) implement it.
 */
package com.ixraren.tvsports.update;

import android.app.Service;
import android.content.Context;

public interface UpdateConfig {
    String getApkName();
    int getUpdateMode();
    String getDiskCachePath(Context context);
    Class<? extends Service> getServiceClass();
    String getPreferenceName(Context context);
    boolean isMandatory(VersionInfo versionInfo);
    boolean hasNewVersion(VersionInfo versionInfo);
}
