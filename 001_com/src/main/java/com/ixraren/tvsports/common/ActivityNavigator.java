/*
 * Hands a single activity to ActivityStack.removeActivity, and an activity class to
 * ActivityStack.finishActivity.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;

/**
 * Closing screens tracked by ActivityStack, under the names the settings pages use.
 */
public class ActivityNavigator {

    public static void finishActivity(Activity activity) {
        ActivityStack.removeActivity(activity);
    }

    public static void finishActivitiesOf(Class<? extends Activity> clazz) {
        ActivityStack.finishActivity(clazz);
    }
}
