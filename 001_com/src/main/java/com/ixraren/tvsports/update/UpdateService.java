/*
 * Runs one update download per intent. It reads the mode, VersionInfo, cache path and file name
 * from the extras, checks network and free space, and starts an ApkDownloader, listening to it as
 * its DownloadListener2. Each state change is sent as a local "ACTION_UPDATE_STATUS" broadcast
 * carrying updateMode and an UPDATE_STATUS of START, PROGRESS, DONE or ERROR. Results pass through
 * notifyResult with status 0 for success, 1 for no network, 2 for a failed download or MD5
 * mismatch, and 3 for no storage. notifyResult reports statistics and, on failure, diagnostics,
 * then calls afterResult, which UpdatePatchService overrides.
 */
package com.ixraren.tvsports.update;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.bip.WindowLog;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.feedback.ErrorRecord;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.statistics.EventStatistics;

import java.io.File;
import java.io.IOException;

public class UpdateService extends IntentService implements ApkDownloader.DownloadListener2{
    private final String TAG = getClass().getSimpleName();
    /**
     * The mode, cache path and version are set from the intent in onHandleIntent. They are
     * protected so UpdatePatchService can read them in afterResult.
     */
    protected int updateMode;
    private ApkDownloader downloader;
    protected String diskCachePath;
    protected VersionInfo versionInfo;

    /**
     * The intent's "apk_name" extra replaces this default. A missing extra makes it null.
     */
    public String apkName = "tv_sports.apk";
    /**
     * The value onComplete received. It is included in the failure diagnostics.
     */
    float progress;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The preference file is that of the mode the intent asks for, not of the last download.
        String PERFERENCES_NAME = (intent == null ? updateMode : intent.getIntExtra("updateMode", 1)) == 1 ? "pptv_atv_update_share" : "patch_pptv_atv_update_share";
        boolean isDownloading = new AppUpdatePreference(getApplicationContext(), PERFERENCES_NAME).
                isDownloading(false);
        // Returns without work when the preference file of the requested mode marks a download as
        // running, or when there is no intent.
        if (isDownloading || intent == null) {
            return;
        }
        updateMode = intent.getIntExtra("updateMode", 1);
        versionInfo = intent.getParcelableExtra("versionInfo");
        diskCachePath = intent.getStringExtra("DiskCachePath");
        apkName = intent.getStringExtra("apk_name");
        downloader = new ApkDownloader(versionInfo, diskCachePath, apkName, updateMode);
        // The listener is attached before beginDownload so that no callback arrives without a
        // receiver.
        downloader.setListener(this);
        beginDownload();
    }

    private void beginDownload() {
        if (downloader != null) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                TvSportsUtils.showToast(this, getText(R.string.net_error_trysetit).toString(), 2000);
                notifyResult(1);
                return;
            }
            // This local variable shadows the field, so free space is checked on
            // TvSportsUtils.getDiskCachePath. The download itself goes to the intent's path, which
            // differs in patch mode.
            String diskCachePath = TvSportsUtils.getDiskCachePath(this);
            if (TextUtils.isEmpty(diskCachePath)) {
                notifyResult(3);
                return;
            }

            if (!TextUtils.isEmpty(versionInfo.getSize())) {
                try {
                    File file = new File(diskCachePath);
                    // The size string is in megabytes. For example, "12.5" becomes 12.5 × 1024 ×
                    // 1024 = 13,107,200 bytes, and less usable space gives status 3.
                    long size = (long) (Double.valueOf(versionInfo.getSize())
                            * 1024.0 * 1024.0);
                    if (file.getUsableSpace() < size) {
                        notifyResult(3);
                        return;
                    }
                } catch (Exception e) {
                    // An unparsable size only logs, and the download proceeds without a space
                    // check.
                    AppLogger.logError("UpdateService beginDownLoad mVersionInfo.getSize() : "
                            + e.toString());
                }
            }
            // UPDATE_START is broadcast after startDownload returns, when the task is already
            // running in the background.
            downloader.startDownload();
            Intent intent = new Intent("ACTION_UPDATE_STATUS");
            intent.putExtra("updateMode", updateMode);
            intent.putExtra("UPDATE_STATUS", "UPDATE_START");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onComplete(File updateFile, float progress) {
        this.progress = progress;
        // A null file is classified by network state: offline gives 1, online gives 2.
        if (updateFile == null) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                notifyResult(1);
            } else {
                notifyResult(2);
            }
        } else {
            // The MD5 from the server is checked against the file at diskCachePath/apkName, and a
            // mismatch gives status 2.
            if (!TvSportsUtils.verifyFileMd5(versionInfo.getMd5(), diskCachePath, apkName)) {
                notifyResult(2);
            } else {
                AppLogger.logError("onDownloading", "updateMode: " + updateMode + ", onDownloadComplete");
                makeExecutable();
                notifyResult(0);
            }
        }
    }

    private boolean isMandatory() {
        // The same rule as the configs: modes 4 and 5 are mandatory.
        return versionInfo != null
                && (versionInfo.getMode() == 4
                || versionInfo.getMode() == 5);
    }

    private String getStatisticsType() {
        // Mandatory updates are "2" in both modes. Otherwise a full update is "1" and a patch is
        // "3".
        return updateMode == 1 ?
                (isMandatory() ? "2" : "1") :
                (isMandatory() ? "2" : "3");
    }

    private void notifyResult(int status) {
        // versionInfo is dereferenced here and below, so it must be non-null by the time any
        // result is reported.
        AppLogger.logError("notifyUpdateResult status:" + status + ", update version:" + versionInfo.getVersion_name());
        Intent intent = new Intent("ACTION_UPDATE_STATUS");
        intent.putExtra("updateMode", updateMode);
        String errorDescribe = "";
        if (status == 0) {
            intent.putExtra("UPDATE_STATUS", "UPDATE_DONE");
            WindowLog.reportUpdateResult(updateMode, versionInfo.getVersion_name(), true, "", getStatisticsType(), null);
            AppLogger.logDebug("ott_statistics sendUpdateResult ", "download success");
            EventStatistics.sendUpdateResult(getApplicationContext(), updateMode, versionInfo.getVersion_name(), true, "1", getStatisticsType(), errorDescribe);
        } else {
            intent.putExtra("UPDATE_STATUS", "UPDATE_ERROR");
            if (status == 1) {
                errorDescribe = "";
            } else if (status == 2) {
                errorDescribe = "";
            } else if (status == 3) {
                errorDescribe = "";
            }
            WindowLog.reportUpdateResult(updateMode, versionInfo.getVersion_name(), false, "", getStatisticsType(), errorDescribe);
            AppLogger.logDebug("ott_statistics sendUpdateResult ", "download fail");
            EventStatistics.sendUpdateResult(getApplicationContext(), updateMode, versionInfo.getVersion_name(), false, "1", getStatisticsType(), errorDescribe);
            String sdcard2View = FileUtils.formatTotalSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory());
            String sdcard3View = FileUtils.formatUsableSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory());
            String data2View = FileUtils.formatTotalSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir());
            String data3View = FileUtils.formatUsableSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir());
            String macString = AppConstants.deviceKey;
            String localMd5 = TvSportsUtils.getFileMd5(diskCachePath, apkName);
            String versionMd5 = versionInfo.getMd5();
            String totalSize = versionInfo.getSize();
            String strUrl = versionInfo.getUpdate_url();
            // The diagnostics combine storage totals, the device key, both MD5 values, the last
            // progress, the URL, the size and the reason.
            String errorInfo = String.format("sdcard总空间:%s--sdcard空余空间：%s--data总空间：%s--data空余空间：%s--mac地址：%s--下载文件MD5值：%s--接口返回md5：%s----下载进度:%s--下载地址:%s--安装包大小:%s--失败原因:%s",
                    sdcard2View, sdcard3View, data2View, data3View, macString, localMd5, versionMd5, String.valueOf(progress), strUrl, totalSize, errorDescribe);
            AppLogger.logError(errorInfo);
            ErrorRecord errorRecord = new ErrorRecord();
            errorRecord.setErrorMsg(errorInfo);
            CustomCloudytraceLogUtils.sendRequestLog(errorRecord,CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_APK_DOWNLOAD);
            // The feedback log upload is attempted only while a network is available.
            if (NetworkUtils2.isNetworkAvailable(this)) {
                PPlogUploadManager.INSTANCE.sendFeedBackLogs(false,"2");
            }
        }
        // The status broadcast goes out before afterResult, which may open UpdateActivity.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        afterResult(status);
    }

    void afterResult(int errorReason) {
        // For a full update, the wait-update info is saved after every result, not only after
        // success.
        if (updateMode == 1) {
            UpdateManager.WaitUpdateInfo newInfo
                    = new UpdateManager.WaitUpdateInfo(versionInfo.getMode(), versionInfo.getVersion_name(), null, 0, false);
            UpdateManager.getAppInstance(this).saveWaitUpdateInfo(newInfo);
        }
        // Statuses 1 and 2 end here without any UI.
        if (errorReason == 0 || errorReason == 3) {
            //仅下载完成或存储空间不足才提示UI
            Intent intent = new Intent(this, UpdateActivity.class);
            intent.putExtra("updateMode", updateMode);
            intent.putExtra("versionInfo", versionInfo);
            intent.putExtra("errorReason", errorReason);
            intent.putExtra("jumpedFromForeground", CommonApplication.mAppCount > 0);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void makeExecutable() {
        String absolutePath = diskCachePath + File.separator + apkName;
        // Mode 644 gives the owner read and write access and everyone else read access. The
        // process is started but not waited for, and notifyResult(0) follows without checking
        // whether chmod succeeded.
        execCommand(new String[]{"chmod", "644", absolutePath});
    }

    public void execCommand(String[] strings) {
        ProcessBuilder builder = new ProcessBuilder(strings);
        try {
            builder.start();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onProgress(int progress) {
        Intent intent = new Intent("ACTION_UPDATE_STATUS");
        intent.putExtra("updateMode", updateMode);
        intent.putExtra("UPDATE_STATUS", "UPDATE_PROGRESS");
        intent.putExtra("UPDATE_PROGRESS", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only broadcasts UPDATE_ERROR. ApkDownloader failures therefore send no statistics, run no
     * afterResult and open no UpdateActivity.
     */
    @Override
    public void onFailure() {
        Intent intent = new Intent("ACTION_UPDATE_STATUS");
        intent.putExtra("updateMode", updateMode);
        intent.putExtra("UPDATE_STATUS", "UPDATE_ERROR");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
