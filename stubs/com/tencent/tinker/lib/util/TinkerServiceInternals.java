/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {
    /** No separate patch process runs in this build, so there is nothing to end. */
    public static void killTinkerPatchServiceProcess(Context context) {
        // Only logs here; Tinker ends its separate patch process.
        TinkerLog.i("Tinker.ServiceInternals", "no patch service process to kill");
    }
}
