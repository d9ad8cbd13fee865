/*
 * Downloads an update package in an AsyncTask. A first HTTP request reads the content length, and
 * a second streams the body into a RandomAccessFile. If the transfer fails, it resumes from the
 * last written offset, up to three retries per task. Progress reaches the listener through
 * publishProgress, and the final file or a failure arrives through onPostExecute. The preference
 * file chosen by updateMode holds an isDownloading flag. startDownload sets it, and a cancel or a
 * delivered result clears it. startDownload also cancels any earlier task and deletes the target
 * file before a fresh task starts.
 */
package com.ixraren.tvsports.update;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

public class ApkDownloader {
    /**
     * A value of 1 selects the "pptv_atv_update_share" preference file, and any other value
     * selects the patch file. These are the same names NormalUpdateConfig and PatchUpdateConfig
     * return. The mode also appears in progress logs.
     */
    private final int updateMode;
    private File tempFile;
    private DownloadListener2 listener;
    private DownloadTask task;
    private boolean stopped = false;
    /**
     * The highest whole percentage below 99.8 that reportProgress has seen. notifyResult passes it
     * to onComplete.
     */
    private int maxProgress = 0;
    private VersionInfo versionInfo;
    private String saveDir;
    private File apkFile;
    private String fileName;
    private AppUpdatePreference preference;

    public ApkDownloader(VersionInfo info, String path, String fileName,
                         int updateMode) {
        LogUtils.d("AppUpdate", "AppUpdate");
        this.versionInfo = info;
        this.saveDir = path;
        this.fileName = fileName;
        this.updateMode = updateMode;
        String PERFERENCES_NAME = updateMode == 1 ? "pptv_atv_update_share" : "patch_pptv_atv_update_share";
        preference = new AppUpdatePreference(CommonApplication.mContext, PERFERENCES_NAME);
    }

    /**
     * doInBackground runs downloadApk on the executor thread, and onProgressUpdate and
     * onPostExecute forward to the listener on the thread AsyncTask posts to. A cancelled task
     * gets onCancelled instead of onPostExecute, so the listener hears nothing after
     * cancelDownload.
     */
    private class DownloadTask extends AsyncTask<VersionInfo, Integer, File> {
        boolean isFailed = false;
        /**
         * Retries so far. It is shared by the recursive transferData calls and never reset, so one
         * task retries at most three times in total.
         */
        int inCount = 0;
        /**
         * Bytes already written to the file. A retry requests and seeks from this offset.
         */
        int downloadedAll = 0;

        @Override
        protected void onPreExecute() {
        }

        /**
         * A null return leads notifyResult to call onFailure, and a file leads to onComplete. An
         * empty saveDir or an early cancel gives null at once.
         */
        protected File downloadApk(VersionInfo... versionInfos) {
            LogUtils.d("AppUpdate", "doInBackground");
            if (TextUtils.isEmpty(saveDir)) {
                LogUtils.d("AppUpdate", "");
                return null;
            }
            if (isCancelled()) {
                return null;
            }
            VersionInfo versionInfo = versionInfos[0];
            File dir = new File(saveDir);
            // mkdir creates only the last directory level. If a parent is missing, creating the
            // RandomAccessFile later throws, which is caught and gives null.
            if (!dir.exists()) {
                dir.mkdir();
            }
            apkFile = new File(saveDir, fileName);
            AppLogger.logError("AppUpdate", "fileApk = " + apkFile.toString());
            // Mode "rw" does not truncate an existing file, so an old file is deleted first.
            // Otherwise bytes from a longer earlier download would remain past the new end.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            tempFile = new File(saveDir, fileName + "");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            int len = 0;
            // This connection is used only to read the length. A non-200 reply leaves len at 0. A
            // malformed URL or a timeout (15 s to connect, 10 s per read) aborts the download with
            // null.
            try {
                URL url = new URL(UrlHostReplacer.replaceHost(versionInfo.getUpdate_url()));
                HttpURLConnection conn = (HttpURLConnection) SNInstrumentation.openConnection(url);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(10000);
                conn.connect();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    len = conn.getContentLength();
                }
                conn.disconnect();
            } catch (Exception e) {
                AppLogger.logError("AppUpdate", "获取下载文件长度失败" + e.getLocalizedMessage());
                return null;
            }
            // If the RandomAccessFile constructor throws, out is still null. The resulting
            // exception from close is swallowed by the inner catch.
            RandomAccessFile out = null;
            File transferred = null;
            try {
                String modeString = "rw";
                out = new RandomAccessFile(tempFile, modeString);
                transferred = transferData(versionInfo, len, out);
            } catch (Exception e) {
                AppLogger.logError("AppUpdate", "下载临时文件创建失败:" + e.getLocalizedMessage());
                try {
                    out.close();
                } catch (Exception e2) {
                }
                return null;
            }
            try {
                out.close();
            } catch (Exception e) {
            }
            // Null here means the task was cancelled or every retry failed.
            if (transferred == null) {
                return null;
            }
            // The result of renameTo is not checked. The apkFile path is returned in either case.
            tempFile.renameTo(apkFile);
            return apkFile;
        }

        /**
         * Requests the range starting at downloadedAll and accepts a 206 or 200 reply. Any other
         * code throws an IOException, which goes to the retry path in the catch below.
         */
        private File transferData(VersionInfo versionInfo, int len,
                                  RandomAccessFile out) {
            InputStream input = null;
            LogUtils.d("AppUpdate", "transferData,length:" + len);
            LogUtils.d("AppUpdate", "download url:" + versionInfo.getUpdate_url());
            int totalSize = len;
            int startPos = downloadedAll;
            try {
                LogUtils.d("AppUpdate", "startpos:" + startPos);
                URL url = new URL(UrlHostReplacer.replaceHost(versionInfo.getUpdate_url()));
                HttpURLConnection conn = (HttpURLConnection) SNInstrumentation.openConnection(url);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("RANGE", "bytes=" + startPos + "-" + totalSize);
                conn.connect();
                int code = conn.getResponseCode();
                conn.getContentLength();
                LogUtils.e("AppUpdate", "transferDate code:" + code);
                if (code == HttpURLConnection.HTTP_PARTIAL
                        || code == HttpURLConnection.HTTP_OK) {
                    input = conn.getInputStream();
                } else {
                    throw new IOException("download answered " + code);
                }
                // Seeking to the resume offset makes a retry continue after the bytes already
                // saved instead of overwriting them.
                out.seek(startPos);
                byte[] buffer = new byte[4096];
                int count;
                float pregress = 0.0f;
                while (true) {
                    if (isCancelled()) {
                        LogUtils.d("AppUpdate", "isCancelled");
                        return null;
                    }
                    if (input != null) {
                        count = input.read(buffer);
                    } else {
                        count = 0;
                    }
                    startPos += count;
                    // For example, with totalSize 10,000,000 and startPos 4,096,000, pr is 40.96.
                    // publishProgress then gets 40, and only a value above the last reported pr is
                    // sent.
                    float pr = ((float) startPos / ((float) totalSize)) * 100.0f;
                    if (pr > pregress && pr >= 0) {
                        reportProgress(pr);
                        publishProgress((int) pr);
                        pregress = pr;
                    }
                    // At end of stream, read returns -1, which has already been added to startPos.
                    // downloadedAll is assigned only after a write, so the resume offset stays
                    // exact.
                    if (count <= 0) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    downloadedAll = startPos;
                    if (isFailed && pr > 50) {
                        isFailed = false;
                        // throws ArithmeticException, handled by the retry below
                        int c = 100 / 0;
                    }
                    if (stopped) {
                        break;
                    }
                }
            } catch (Exception e) {
                AppLogger.logError("[下载过程中失败]AppUpdate",
                        e.getClass().getSimpleName() + " download error:" + e.getMessage());
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e3) {
                        ThrowableExtension.printStackTrace(e3);
                    }
                }
                if (inCount < 3) {
                    inCount++;
                    LogUtils.d("AppUpdate", "");
                    File file = transferData(versionInfo, len, out);
                    return file;
                }
                return null;
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Resets the peak percentage once a transfer ends normally. notifyResult then passes
            // this value to onComplete.
            maxProgress = 0;
            return tempFile;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notifyProgress(values);
        }

        /**
         * values[0] is the whole percentage computed in transferData.
         */
        protected void notifyProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (listener != null)
                listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            notifyResult(result);
        }

        protected void notifyResult(File result) {
            // The flag is cleared before the listener runs, so a listener that checks
            // isDownloading sees the download as finished.
            preference.setDownloading(false);
            if (null != listener) {
                if (result == null) {
                    listener.onFailure();
                } else {
                    listener.onComplete(result, maxProgress);
                }
            }
        }

        @Override
        protected File doInBackground(VersionInfo... versionInfos) {
            return downloadApk(versionInfos);
        }
    }

    /**
     * Every call creates a new five-thread pool for a single task. The isDownloading flag is set
     * only after the task has been submitted.
     */
    public void startDownload() {
        LogUtils.d("AppUpdate", "dowonLoad");
        cancelDownload();
        task = new DownloadTask();
        task.executeOnExecutor(Executors.newFixedThreadPool(5), versionInfo);
        preference.setDownloading(true);
    }

    /**
     * cancel(true) interrupts the worker, and the transfer loop stops at its next isCancelled
     * check. The file at saveDir/fileName is deleted, and the flag is cleared even when no task
     * exists.
     */
    public void cancelDownload() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        preference.setDownloading(false);
        if (!TextUtils.isEmpty(saveDir)) {
            TvSportsUtils.deleteFile(saveDir, fileName);
        }
    }

    /**
     * Below 99.8, the log line fires only when the whole percentage rises. For example, 40.2 then
     * 40.9 logs once. From 99.8 on, every call logs, and maxProgress therefore never goes above
     * 99.
     */
    private void reportProgress(float progress) {
        if (progress < 99.8) {
            if (maxProgress < (int) progress) {
                maxProgress = (int) progress;
                AppLogger.logError("onDownloading", "updateMode: " + updateMode + ", progress: " + progress);
            }
        } else {
            AppLogger.logError("onDownloading", "updateMode: " + updateMode + ", progress: " + progress);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Receives progress and the final outcome from DownloadTask.
     */
    public interface DownloadListener2 {
        void onFailure();

        void onComplete(File result, float progress);

        void onProgress(int progress);
    }
}
