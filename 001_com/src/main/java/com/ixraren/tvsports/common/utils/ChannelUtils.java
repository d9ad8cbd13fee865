package com.ixraren.tvsports.common.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixraren.tvsports.common.CommonApplication;

/**
 * ChannelUtil's channel lookups, and whether this build runs as the device's home screen.
 */
public class ChannelUtils extends ChannelUtil {

    /** This app is the device's launcher (answers the HOME intent by default). */
    public static boolean isLauncherChannel() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = CommonApplication.mContext.getPackageManager().resolveActivity(home, 0);
        return info != null && info.activityInfo != null
                && CommonApplication.mContext.getPackageName().equals(info.activityInfo.packageName);
    }
}
