/* Stand-in for Android's hidden com.android.internal.policy.PolicyManager (gone from the
 * framework since API 23, so not in android-all 15): makes a layout inflater for a context. */
package com.android.internal.policy;

import android.content.Context;
import android.view.LayoutInflater;

public final class PolicyManager {
    private PolicyManager() {
    }

    /** An inflater of the application's kind whose views get context. */
    public static LayoutInflater makeNewLayoutInflater(Context context) {
        return LayoutInflater.from(context.getApplicationContext()).cloneInContext(context);
    }
}
