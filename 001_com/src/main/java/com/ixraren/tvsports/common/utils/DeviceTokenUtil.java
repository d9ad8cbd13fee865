/*
 * Reads two device values, each logged at error level and replaced by "1" when its source fails or
 * gives an empty string: the client type from the device-info library for its project id, and the
 * dum column from a content provider.
 */
package com.ixraren.tvsports.common.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sn.ott.support.utils.StringUtils;
import com.tcl.deviceinfo.TDeviceInfo;

public class DeviceTokenUtil {

    private static final String TAG = DeviceTokenUtil.class.getSimpleName();

    public static final Uri DEVICE_TOKEN_URI = Uri.parse("content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken");

    public static String getClientType2() {
        String type = "";
        // Catching Throwable also covers errors such as a missing library class, which then fall
        // back to "1" like an empty result.
        try {
            type = TDeviceInfo.getInstance().getClientType(TDeviceInfo.getInstance().getProjectID());
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        if (StringUtils.isEmpty(type)) {
            type = "1";
        }
        AppLogger.logError(TAG, "getClientType:" + type);
        return type;
    }

    public static String getDum(ContentResolver contentResolver) {
        String dum = "";
        String[] projection = new String[]{"activeflag", "loginflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token",
                "huanid", "license_type", "license_data"};
        try {
            Cursor cur = contentResolver.query(DEVICE_TOKEN_URI, projection, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // With several rows each one overwrites dum, so the last row's value is
                    // returned.
                    do {
                        dum = cur.getString(cur.getColumnIndex("dum"));
                    }
                    while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (Exception e) {
            // On an exception any value already read is kept; an empty one becomes "1" below.
            Log.e(TAG, "Exception", e);
        }
        if (StringUtils.isEmpty(dum)) {
            dum = "1";
        }
        AppLogger.logError(TAG, "getDum:" + dum);
        return dum;
    }
}
