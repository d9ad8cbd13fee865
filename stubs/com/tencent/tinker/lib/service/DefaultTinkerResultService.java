/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

/** Receives a PatchResult (extra "extra_tinker_result") and hands it to onPatchResult. */
public class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "extra_tinker_result";

    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
    }

    /**
     * Empty in this stub, so a subclass must do all the handling; Tinker's default handler ends
     * the patch process and deletes the raw patch after a success.
     */
    public void onPatchResult(PatchResult result) {
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }

    /** A successful patch needs the process restarted to load it. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
