/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
