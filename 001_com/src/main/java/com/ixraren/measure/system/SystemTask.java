/*
 * Periodic job that refreshes the device metrics in the shared SystemInfoUtils snapshot and then
 * signals a Handler. The constructor registers the cellular signal listener once, each run polls
 * the remaining collectors in sequence, and cancel unregisters the listener. Because both CPU
 * collectors sleep 360 ms, one run takes at least about 0.7 s.
 */
package com.ixraren.measure.system;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.util.MSLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.TimerTask;

public class SystemTask extends TimerTask {
    public static final String TAG = SystemTask.class.getSimpleName();
    private SystemInfoUtils utils;
    //采集完成后接收通知的Handler
    private Handler mHandler;
    private Context context;

    //日志文件名
    private String logName;

    public SystemTask(final Context context, Handler handler){
            this.context = context;
            this.mHandler = handler;
            utils = SystemInfoUtils.getInstance();
            utils.ObserveMoblieNetwork(context);
    }

    @Override
    public boolean cancel() {
            MSLogUtils.error("SystemTask cancel");
            // stopCollectSystemInfo runs whatever super.cancel returns.
            boolean cancel = super.cancel();
            utils.stopCollectSystemInfo();
            return cancel;
    }

    @Override
    public void run() {
        // An ArithmeticException, such as a zero tick difference in getAppCpuRate, ends the run
        // before the Handler message is sent, so that round sends no message.
        try {
            if (utils != null) {
                utils.checkNetworkType(context);
                utils.ObserveWifiNetwork(context);
                utils.getPowerUsage(context);
                utils.getMemoryUsed(context);
                utils.getMemoryFree(context);
                utils.getSysCpuRate();
                utils.getAppCpuRate();
                utils.getTraffic();
                Log.d(TAG, utils.getSystemInfo().toString());
            }
            if (null != mHandler) {
                // An empty message carries no data; results are read from the shared snapshot.
                mHandler.sendEmptyMessage(16);
            }
        } catch (ArithmeticException e) {

        }
    }

    public void writeToDisk(String content){
        // Appends content plus a newline to a file in the app's external cache directory. The file
        // is named by setLogFileName, or "system-info" by default, and is reopened in append mode
        // on each call.
        String filepath = context.getExternalCacheDir().getPath();
        if (TextUtils.isEmpty(logName)) {
            logName = "system-info";
        }
        File file = new File(filepath, logName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(file, true));
            fileWriter.append(content + "\n");
            fileWriter.flush();
            fileWriter.close();
            Log.e(TAG, "writeToDisk successful");

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setLogFileName(String name) {
        // A null or empty name is ignored, keeping the previous or default name.
        if (!TextUtils.isEmpty(name)) {
            this.logName = name;
        }
    }
}
