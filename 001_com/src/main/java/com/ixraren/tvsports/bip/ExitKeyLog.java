/*
 * Sends the app-exit key log, adding device model, the getSystemInfo string, the channel name and
 * a device id to the parameters the base exit log fills.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;

import com.zalnera.tvbip.keylog.BipKeyLogExit;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;

import java.util.LinkedHashMap;

public class ExitKeyLog extends BipKeyLogExit {

    // 退出事件监控补参数
    // device 设备型号、_sosv 系统信息、Y7为渠道信息
    @Override
    protected void fillParams(LinkedHashMap<String, String> params) {
        // super runs first, so these puts replace any base values under the same keys while
        // keeping their place in the LinkedHashMap.
        super.fillParams(params);
        params.put("device", Build.MODEL);
        params.put("_sosv", DeviceInfo2.getSystemInfo(CommonApplication.mContext));
        params.put("Y7", DeviceInfo2.getChannelName());
        NetworkUtils2.putDeviceId("did", params);
    }

    public void sendExitLog() {
        try {
            // Any exception from sending is only logged, so reportExit does not throw from here.
            BipKeyLogManager.INSTANCE.sendKeyLog(this);
        } catch (Exception e) {
            AppLogger.logVerbose("cause -> " + e.getCause() + ", message -> " + e.getMessage());
        }
    }

    /**
     * 退出行为
     */
    public static void reportExit() {
        new ExitKeyLog().sendExitLog();
    }
}
