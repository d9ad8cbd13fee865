/*
 * Collects app log lines in memory, writes them to a file in the cache directory on a background
 * thread, and on request builds a report file of device details followed by the cached lines. init
 * must run first: it creates the files and sets the flag that log, copyCacheTo and writeDeviceInfo
 * check, so lines logged earlier are dropped. log adds each line to a shared queue and wakes a
 * writer thread, which appends the line to the current cache file and, once that file grows large,
 * moves it into a single backup. generateLog writes one device-info JSON line, then the backup
 * contents and the current cache contents, into app.log.
 */
package com.ixraren.tvsports.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.config.AppConstants;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single constant gives one instance for the whole process, and all of its state lives in
 * fields that init sets.
 */
public enum AppLogManager {
    INSTANCE;
    /**
     * The queue is cleared, not trimmed: at 201 entries the next log call empties it before
     * adding, so it holds 1 entry and callers never block on a full queue.
     */
    private static final int MAX_CACHE_SIZE = 200;
    private AppInfo appLogInfo;
    /**
     * Shared between callers of log and the writer thread; every access synchronizes on the list
     * itself, which is also the wait/notify monitor.
     */
    private LinkedList<String> listDataToWrite;
    private Context context;
    private SimpleDateFormat format;
    private boolean inited;
    private File appLog;
    private File cacheLog;
    /**
     * Holds the previous cacheLog after a rotation, and each rotation deletes the older backup
     * first, so there is only ever one backup.
     */
    private File cacheLogSaved;
    /**
     * fos and bw are used only by the writer thread; generateLog opens its own local stream
     * instead.
     */
    private FileOutputStream fos;
    private BufferedWriter bw;
    /**
     * Null while no writer runs; it is set and cleared under the CacheWriterThread class lock,
     * which lets a later log call start a new writer after the old one exits.
     */
    private CacheWriterThread cacheThread;

    public void init(Context context) {
        try {
            format = new SimpleDateFormat("MM-dd HH:mm:ss");
            this.context = context.getApplicationContext();
            listDataToWrite = new LinkedList<String>();
            appLogInfo = new AppInfo(context);
            // app.log is rebuilt on each generateLog call; only cacheLog is created up front, and
            // the backup appears only after the first rotation.
            appLog = new File(context.getCacheDir() + "/app.log");
            cacheLog = new File(context.getCacheDir() + "/applogcache.log");
            cacheLogSaved = new File(context.getCacheDir() + "/applogcache.tmp");
            if (!cacheLog.exists()) {
                cacheLog.createNewFile();
            }
            // This is set only after every step above succeeds, so an exception leaves the manager
            // disabled and log does nothing.
            inited = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public AppInfo getAppLogInfo() {
        return appLogInfo;
    }

    public void log(String data) {
        if (!inited) {
            return;
        }
        enqueueLog(data);
    }

    private void enqueueLog(String data) {
        try {
            synchronized (listDataToWrite) {
                if (listDataToWrite.size() > MAX_CACHE_SIZE) {
                    listDataToWrite.clear();
                }
                listDataToWrite.add(data);
                // Wakes the writer if it is in its 10-second wait on an empty queue.
                listDataToWrite.notifyAll();
            }
            // The writer exits after 10 idle seconds, so this check restarts it on the next line;
            // the second null check inside the lock stops two concurrent callers from each
            // starting a writer.
            if (cacheThread == null) {
                synchronized (CacheWriterThread.class) {
                    if (cacheThread == null) {
                        cacheThread = new CacheWriterThread();
                        cacheThread.start();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * writeDeviceInfo flushes its BufferedWriter before raw bytes are copied to the same stream,
     * so the JSON line comes first in the file. Any failure is only logged, and the file is still
     * returned, possibly partial or empty.
     */
    protected File generateLog() {
        FileOutputStream fos = null;
        try {
            if (appLog.exists()) {
                appLog.delete();
            }
            appLog.createNewFile();
            fos = new FileOutputStream(appLog);
            writeDeviceInfo(new BufferedWriter(new OutputStreamWriter(fos, "UTF-8")));
            fos.flush();
            copyCacheTo(fos);
        } catch (Exception e) {
            AppLogger.logError(e.toString());
        } catch (Throwable th) {
            AppLogger.logError(th.toString());
        } finally {
            closeQuietly(fos);
        }
        return appLog;
    }

    private void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (Exception e) {
                AppLogger.logError(e.toString());
            }
        }
    }

    private void copyCacheTo(OutputStream output) {
        if (!inited) {
            return;
        }
        FileInputStream fis = null;
        try {
            // The backup is copied before the current file, so older lines come before newer ones.
            File[] cacheArr = new File[]{cacheLogSaved, cacheLog};
            for (File file : cacheArr) {
                if (file.exists()) {
                    // Closes the previous file's stream before the next one is opened; the finally
                    // block closes the last one.
                    closeQuietly(fis);
                    fis = new FileInputStream(file);
                    int count;
                    byte[] buff = new byte[256];
                    while ((count = fis.read(buff)) > 0) {
                        output.write(buff, 0, count);
                    }
                    output.flush();
                }
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * A JSONException stops further keys from being added, but the object built so far is still
     * written as one line. AppInfo fields left null are omitted, since org.json's put with a null
     * value removes the key.
     */
    private void writeDeviceInfo(BufferedWriter bw) throws IOException {
        if (!inited || bw == null) {
            return;
        }
        JSONObject deviceInfoJson = new JSONObject();
        try {
            deviceInfoJson.put("createtime", format.format(new Date(System.currentTimeMillis())));
            deviceInfoJson.put("deviceinfo", appLogInfo.deviceInfo);
            deviceInfoJson.put("sdkversion", appLogInfo.sdkVersion);
            deviceInfoJson.put("appvercode", appLogInfo.appVersionCode);
            deviceInfoJson.put("appvername", appLogInfo.appVersionName);
            deviceInfoJson.put("channel", appLogInfo.channel);
            deviceInfoJson.put("username", appLogInfo.username);
            deviceInfoJson.put("uuid", appLogInfo.uuid);
            deviceInfoJson.put("mac", appLogInfo.macAddress);
            deviceInfoJson.put("ip", NetworkUtils2.getLocalIp(true));
            deviceInfoJson.put("sdcard可用空间", FileUtils.formatUsableSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory()));
            deviceInfoJson.put("data可用空间", FileUtils.formatUsableSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir()));
            deviceInfoJson.put("总内存", TvSportsUtils.getTotalMemoryText(CommonApplication.mContext));
            deviceInfoJson.put("可用内存", TvSportsUtils.getAvailableMemoryText(CommonApplication.mContext));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            deviceInfoJson.put("screeninches", getScreenSize(dm));
            deviceInfoJson.put("widthPixels", dm.widthPixels);
            deviceInfoJson.put("heightPixels", dm.heightPixels);
            deviceInfoJson.put("density", dm.density);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        bw.write(deviceInfoJson.toString());
        bw.newLine();
        bw.flush();
    }

    /**
     * Diagonal in inches from pixel counts over dots per inch: 1920/160 = 12 and 1080/160 = 6.75,
     * so the result is sqrt(144 + 45.5625) ≈ 13.77.
     */
    private double getScreenSize(DisplayMetrics dm) {
        double width = dm.widthPixels
                / dm.xdpi;
        double height = dm.heightPixels
                / dm.ydpi;
        double size = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        return size;
    }

    private class CacheWriterThread extends Thread {
        public CacheWriterThread() {
            setName("cachelog_thread");
        }

        @Override
        public void run() {
            // The label lets the exits inside the synchronized block and the catch clauses leave
            // the loop and reach the cleanup below.
            OUT:
            for (; ; ) {
                String line = "";
                synchronized (listDataToWrite) {
                    if (listDataToWrite.isEmpty()) {
                        try {
                            // If the queue is still empty after 10 seconds, the thread ends. If a
                            // line arrived, line stays empty, so this pass writes nothing and the
                            // next pass removes the line.
                            listDataToWrite.wait(10000);
                            if (listDataToWrite.isEmpty()) {
                                break OUT;
                            }
                        } catch (Exception e) {
                            break OUT;
                        }
                    } else {
                        try {
                            line = listDataToWrite.remove();
                        } catch (Exception e) {
                            //ignore
                            break OUT;
                        }
                    }
                }
                try {
                    //超过500k时，把现在的log文件改名为备份文件，创建新的cachelog文件
                    if (cacheLog.length() > 500 * 1024) {
                        closeQuietly(fos);
                        fos = null;
                        if (cacheLogSaved.exists()) {
                            cacheLogSaved.delete();
                        }
                        cacheLog.renameTo(cacheLogSaved);
                        cacheLog.createNewFile();
                    }
                    if (fos == null) {
                        // Append mode keeps earlier lines across writer restarts and app runs.
                        fos = new FileOutputStream(cacheLog, true);
                        bw = new BufferedWriter(new OutputStreamWriter(fos));
                    }
                    if (!TextUtils.isEmpty(line)) {
                        // Each entry is written after a newline, so the file starts with an empty
                        // line and the copied cache in app.log begins on its own line.
                        bw.newLine();
                        bw.write(line);
                        bw.flush();
                    }
                } catch (Exception e) {
                    // Any I/O failure ends the thread; the next log call starts a new one.
                    break OUT;
                }
            }
            // This takes the same lock that enqueueLog uses to start a writer, so a caller there
            // sees either this thread or null and then starts a new writer.
            synchronized (CacheWriterThread.class) {
                closeQuietly(fos);
                fos = null;
                cacheThread = null;
            }
        }
    }

    /**
     * Device and app identity, read once in init; username is the value at that moment, and the
     * public fields can be changed by other classes.
     */
    public static class AppInfo {
        String deviceInfo;
        String sdkVersion;
        String appVersionCode;
        String appVersionName;
        String uuid;
        public String macAddress;
        String channel;
        public String username;

        AppInfo(Context context) {
            try {
                deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE;
                sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                // The inner catch means a failed package lookup leaves only the version fields
                // null; the outer catch stops at the first later step that fails, leaving the
                // fields after it null.
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
                    appVersionCode = String.valueOf(info.versionCode);
                    appVersionName = info.versionName;
                } catch (Exception e) {
                    //ignore
                }
                uuid = TvSportsUtils.getDeviceHash(context);
                macAddress = NetworkUtils2.getMacAddress(context);
                channel = AppConstants.channel;
                username = UserInfoManager.getInstance().getUsername();
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
