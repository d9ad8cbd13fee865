/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";
    private static DefaultPatchReporter patchReporter;
    private static Class<? extends DefaultTinkerResultService> resultServiceClass;

    public static void install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                               DefaultPatchReporter reporter, DefaultPatchListener listener,
                               Class<? extends DefaultTinkerResultService> resultService, UpgradePatch upgradePatch) {
        // Only the reporter and the result service class are kept; the application, load reporter,
        // listener and upgrade patch are ignored, whereas Tinker's install builds and installs its
        // instance with them.
        patchReporter = reporter;
        resultServiceClass = resultService;
        TinkerLog.i(TAG, "installed, result service %s", resultService);
    }

    /**
     * Patches can't be applied in this build: the failure goes to the patch reporter and a failed
     * PatchResult to the result service.
     */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        // Tinker hands the path to the installed patch listener, which checks the patch and starts
        // patching; here every call fails at once without reading the file.
        File patchFile = new File(patchLocation);
        UnsupportedOperationException e = new UnsupportedOperationException("patching is not available");
        if (patchReporter != null) {
            patchReporter.onPatchException(patchFile, e);
        }
        if (resultServiceClass != null) {
            PatchResult result = new PatchResult();
            result.isSuccess = false;
            result.rawPatchFilePath = patchLocation;
            result.e = e;
            Intent intent = new Intent(context, resultServiceClass);
            intent.putExtra(DefaultTinkerResultService.RESULT_EXTRA, result);
            context.startService(intent);
        }
    }
}
