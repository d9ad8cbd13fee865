/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {
    private static final String TAG = "Tinker.DefaultPatchReporter";
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    /**
     * Each reporter method here only logs, whereas Tinker's reporter can also clean up the patch
     * after some failures.
     */
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        TinkerLog.e(TAG, "patch package check fail: %s, code %d", patchFile, errorCode);
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        TinkerLog.e(TAG, "patch version check fail: %s, version %s", patchFile, patchFileVersion);
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        TinkerLog.e(TAG, "patch extract fail: %s -> %s (%s)", patchFile, extractTo, filename);
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        TinkerLog.printErrStackTrace(TAG, t, "patch dexopt fail: %s", patchFile);
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        TinkerLog.e(TAG, "patch info corrupted: %s, old %s, new %s", patchFile, oldVersion, newVersion);
    }

    public void onPatchException(File patchFile, Throwable e) {
        TinkerLog.printErrStackTrace(TAG, e, "patch exception: %s", patchFile);
    }
}
