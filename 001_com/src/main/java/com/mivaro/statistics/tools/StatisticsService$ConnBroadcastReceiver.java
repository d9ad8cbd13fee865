/*
 * Listens for two system broadcasts and pushes their effects into the StatisticsService it was
 * built with. A connectivity change refreshes the cached connection and network type and submits a
 * NetworkChangeTask. It also arms delayed handler messages: 11 after 2 s, and a configuration
 * request after 3 s when auto-send is on and a network exists. It then notifies GlobalContext and
 * pushes the log-file upload a minute out. A battery change stores the charge as a one-decimal
 * percent string plus a 0/1 charging flag, and any throwable is only logged.
 */
package com.mivaro.statistics.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.mivaro.maa.GlobalContext;
import com.mivaro.statistics.util.DeviceUtils;
import com.mivaro.statistics.util.DeviceUtils$NetType;

import java.text.DecimalFormat;

public class StatisticsService$ConnBroadcastReceiver extends BroadcastReceiver {
    final StatisticsService service;

    public StatisticsService$ConnBroadcastReceiver(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                service.connectType = DeviceUtils.getConnectType(service.context);

                service.executor.submit(new NetworkChangeTask(this));
                // The hasMessages guard merges a burst of connectivity broadcasts into one pending
                // message 11 instead of queuing one per broadcast.
                if (!service.messageHandler.hasMessages(11)) {
                    service.messageHandler.sendEmptyMessageDelayed(11, 2000L);
                }
                if (service.autoSend && !DeviceUtils$NetType.NONE.equals(service.connectType)) {
                    // createMessage builds a what=8 message, so this guard keeps at most one
                    // configuration request pending; the request carries "1" as its object.
                    if (!service.messageHandler.hasMessages(8)) {
                        SdkLog.info("重新发起配置请求:" + service.connectType);
                        service.messageHandler.sendMessageDelayed(StatisticsService.createMessage("1"), 3000L); // 延迟3秒
                    }
                }

                service.networkType = DeviceUtils.getNetworkType(service.context);

                GlobalContext.networkChange(service.connectType);
                // scheduleLogFileUpload removes any pending message 14 first, so each connectivity
                // change moves the upload to 60 s after the latest broadcast.
                service.scheduleLogFileUpload(60000, null);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", -1);
                int total = intent.getIntExtra("scale", -1);
                // Stays -1 when either extra is missing or the scale is 0, which the format below
                // turns into "-1.0". For example, level 45 of scale 50 gives 90.0, stored as
                // "90.0".
                double percent = -1;
                if (level >= 0 && total > 0) {
                    percent = level * 100.0f / total;
                }
                DecimalFormat df = new DecimalFormat("0.0");
                service.batteryLevel = df.format(percent);

                int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Only the charging status counts; full, discharging and unknown all store 0.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    service.charging = 1;
                } else {
                    service.charging = 0;
                }

            }

        } catch (Throwable localThrowable) {
            SdkLog.info("localThrowable:" + localThrowable.getMessage());
        }
    }
}
