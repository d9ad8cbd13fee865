/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
