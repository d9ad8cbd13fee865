/*
 * Downloads an update APK from the URL in a VersionInfo into a cache directory, and reports
 * progress and the result through an IAppUpdate listener. downLoad starts a DownLoadTast on a new
 * pool. Before that, cancel stops any earlier task and deletes the old file. downLoadCancle stops
 * the task and then calls onCancle. The AppUpdatePreference downloading flag is set on start and
 * cleared on cancel, on interception and when the task finishes. The background loop reads
 * isInterceptDownload to end a download early.
 */
package com.ixraren.tvsports.update;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DnsUtil;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

public class AppUpdate {

    private DownLoadTast mTask;
    private VersionInfo mVersionInfo;
    private IAppUpdate appUpdateListener;
    /**
     * The background task writes this and returns it as its result, so it is the file the listener
     * receives.
     */
    private File fileApk;
    /**
     * The copy loop checks this after each written chunk and stops when it is true.
     */
    private boolean isInterceptDownload = false;
    private String mApkDiskCachePath;
    private String mApkName;
    private AppUpdatePreference mUpdatePreference;

    public AppUpdate(VersionInfo versionInfo, String apkDiskCachePath, String apkName) {
        mVersionInfo = versionInfo;
        mApkDiskCachePath = apkDiskCachePath;
        mApkName = apkName;
        mUpdatePreference = new AppUpdatePreference(CommonApplication.mContext);
    }

    /**
     * cancel runs first, which stops a running task and removes any earlier file. The intercept
     * flag is then reset, or the new loop would stop after its first chunk.
     */
    public void downLoad() {
        cancel();
        setInterceptDownload(false);
        mTask = new DownLoadTast();
        mTask.executeOnExecutor(Executors.newFixedThreadPool(5), mVersionInfo);
        mUpdatePreference.setDownloading(true);
    }

    /**
     * Stops the task with interruption allowed and deletes mApkName from the cache path. With an
     * empty path no file is touched.
     */
    public void cancel(){
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mUpdatePreference.setDownloading(false);
        if(!TextUtils.isEmpty(mApkDiskCachePath)) {
            TVSportsUtils.cleanFile(mApkDiskCachePath, mApkName);
        }
    }

    /**
     * Only true notifies the listener and clears the downloading flag. False just lets the copy
     * loop run again.
     */
    private void setInterceptDownload(boolean interceptDownload) {
        isInterceptDownload = interceptDownload;
        if(isInterceptDownload ) {
            if(appUpdateListener != null) {
                appUpdateListener.onCancle();
            }
            mUpdatePreference.setDownloading(false);
        }

    }

    /**
     * Order matters: cancel clears the task and the file, then the intercept flag sends onCancle
     * to the listener.
     */
    public void downLoadCancle() {
        cancel();
        setInterceptDownload(true);
    }

    public void setAppUpdateListener(IAppUpdate appUpdateListener) {
        this.appUpdateListener = appUpdateListener;
    }

    /**
     * desc： 异步方式下载文件
     */
    private class DownLoadTast extends AsyncTask<VersionInfo, Integer, File> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected File doInBackground(VersionInfo... params) {
            File result = null;
            // With no cache path, null reaches onPostExecute, which reports it as
            // onSdcardNotFound.
            if (TextUtils.isEmpty(mApkDiskCachePath)) {
                return result;
            }
            if (isCancelled()) {
                return result;
            }
            VersionInfo versionInfo = params[0];
            String update_url = versionInfo.getUpdate_url();

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(DnsUtil.checkUrl(update_url));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // Allows up to 15 seconds to connect and 5 seconds for each read to deliver data.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(5000);
                conn.connect();
                int code = conn.getResponseCode();
                // Read from the response header; it is the divisor for the progress percentage.
                int contentLength = conn.getContentLength();
                // The body stream is opened only for a 200 response.
                if (code == 200) {
                    is = conn.getInputStream();
                }

                File dir = new File(mApkDiskCachePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                fileApk = new File(mApkDiskCachePath, mApkName);
                LogUtils.d("fileApk = " + fileApk.toString() );

                // Any earlier file with the same name is deleted, so the write starts from an
                // empty file.
                if (fileApk.exists()) {
                    fileApk.delete();
                }

                fos = new FileOutputStream(fileApk);
                byte[] bs = new byte[512];
                int count = 0;
                int len = -1;
                while (true) {
                    // Cancellation is checked before each read, so a cancelled task leaves the
                    // loop and returns null.
                    if (isCancelled()) {
                        return result;
                    }
                    count += len = is.read(bs);
                    // For example, 1024 bytes read out of a length of 4096 gives (1024/4096)*100 =
                    // 25, truncated to an int.
                    int progress = (int) ((((float) count / (float) contentLength)) * 100);
                    publishProgress(progress);
                    if (len <= 0) {
                        break;
                    }
                    fos.write(bs, 0, len);

                    if(isInterceptDownload) {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("AppUpdate", "download error");
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 除取消外（包括下载出错），都返回当前的apk文件
            result = fileApk;
            return result;
        }

        @Override
        protected void onPostExecute(File result) {
            // AsyncTask calls this on the main thread only when the task was not cancelled.
            mUpdatePreference.setDownloading(false);
            if (appUpdateListener == null ) {
                return ;
            }
            if (result == null) {
                appUpdateListener.onSdcardNotFound();
            } else {
                appUpdateListener.onDownloaded(result);

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (appUpdateListener == null ) {
                return ;
            }
            appUpdateListener.onDownloading(values[0]);
        }
    }

    public interface IAppUpdate {
        /**
        * desc 下载错误提示
        */
        void onSdcardNotFound();

        /***
        * desc 下载百分比，只接受了int数字
        */
        void onDownloading(int progress);

        /**
         * desc 下载完毕，包括更新失败
         */
        void onDownloaded(File file);

        /**
         * desc 下载被取消
         */
        void onCancle();

        /**
         * String keys naming an update status action and its extras.
         */
        String ACTION_UPDATE_STATUS ="ACTION_UPDATE_STATUS";
        String UPDATE_STATUS = "UPDATE_STATUS";
        String UPDATE_PROGRESS = "UPDATE_PROGRESS";
        String UPDATE_START = "UPDATE_START";
        String UPDATE_DONE = "UPDATE_DONE";
        String UPDATE_ERROR = "UPDATE_ERROR";



    }


}
