/*
 * Builds and sends the app start-up key log. onAppStart is the entry point: it stamps the start
 * time on the key-log manager, builds a log, and may tag it with a DAU type. sendStartupLog then
 * hands the log to the manager under the name "Box". When the parameters are built, fillParams
 * adds device and channel fields to those of the parent class.
 */
package com.ixraren.tvsports.bip;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.zalnera.tvbip.keylog.BipKeyLogStartup;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NetworkUtils2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BipAppStartLog extends BipKeyLogStartup {

    /**
     * Null unless setDauType is called. fillParams leaves out the dautype key while this is null
     * or empty.
     */
    private String dauType;

    public BipAppStartLog() {
        super();
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> params) {
        // The parent's entries go in first. Any key written below with the same name replaces the
        // parent's value.
        super.fillParams(params);

        if (!TextUtils.isEmpty(this.dauType)) {
            params.put("dautype", dauType);
        }

        params.put("device", Build.MODEL);

        // This value is null until BipKeyLogHelper.init has run with a non-null context.
        params.put("_sosv", BipKeyLogHelper.INSTANCE.getRomVersion());
        params.put("Y7", DeviceInfo2.getChannelName());
        NetworkUtils2.putDeviceId("did", params);
    }

    public void setDauType(String dauType) {
        this.dauType = dauType;
    }

    public static void onAppStart(String isManualStart) {
        // A null or empty argument sends nothing and leaves the start time untouched.
        if (!TextUtils.isEmpty(isManualStart)) {
            AppLogger.logVerbose("SdkReceiver", "currentThreadName " + getProcessName(CommonApplication.mContext) + " onAppStart dauType" + isManualStart);
            BipKeyLogManager.INSTANCE.setStartTime();
            // The value "0" sends the log without a dautype field. Any other value becomes the
            // dautype; for example, "1" from a page entry gives dautype=1.
            if ("0".equals(isManualStart)) {
                BipAppStartLog log = new BipAppStartLog();
                log.sendStartupLog();
            } else {
                BipAppStartLog log = new BipAppStartLog();
                log.setDauType(isManualStart);
                log.sendStartupLog();
            }
        }
    }

    /**
     * Returns the name of the running process whose pid matches this one. It returns an empty
     * string when the activity manager or its process list is null, or when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
        if (null != manager) {
            runningAppProcessInfoList = manager.getRunningAppProcesses();
        }
        if (null != runningAppProcessInfoList) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                }
            }
        }

        return processName;
    }

    /**
     * Returns false instead of throwing when the manager fails. The failure's cause and message go
     * to the verbose log.
     */
    public boolean sendStartupLog() {
        boolean ret = true;
        try {

            BipKeyLogManager.INSTANCE.sendKeyLog("Box", this);
            com.ixraren.tvsports.common.utils.AppLogger.logVerbose(toString());

        } catch (Exception e) {
            ret = false;
            com.ixraren.tvsports.common.utils.AppLogger.logVerbose("cause -> " + e.getCause() + ", message -> " + e.getMessage());
        }
        return ret;
    }

    @Override
    public String toString() {
        // Joins the meta entries as key=value pairs, each followed by ", ". With no meta map, or
        // an empty one, the result is the empty string.
        String metaInfo = "";
        if (null != this.metaMaps && this.metaMaps.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : this.metaMaps.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            metaInfo = sb.toString();
        }
        return metaInfo;
    }

}
