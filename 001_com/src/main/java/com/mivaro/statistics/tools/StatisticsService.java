/*
 * Process-wide collector that buffers monitoring data, persists it through StatStorage and hands
 * it to sender tasks on two executors. init sets up storage, the handler, the executors and an
 * in-app receiver, and has to run before onResume and the record methods, which use those fields.
 * onResume opens a session: it decides the user type and session ID, starts the CPU sampling
 * thread and registers the connectivity and battery receiver. The record methods fill synchronized
 * lists or storage keys and call dispatchType once a counter passes its threshold; dispatchType(2)
 * ends the session. sendMonitorData drains every buffer and shared instrumentation list into
 * fields, then submits send tasks or queues the data for a later send.
 */
package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.maa.GlobalContext;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLog;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.agent.fps.CloudytraceFpsStateMonitor;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.sender.AjaxErrorSender;
import com.mivaro.statistics.util.ContextHolder;
import com.mivaro.statistics.util.DeviceUtils$NetType;
import com.mivaro.statistics.funtion.NativeCrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class StatisticsService {

    /**
     * Starts at a count of one, so waitInit blocks callers until the first signalInit and returns
     * at once afterwards; this class never replaces the latch.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Set to 0 by init and raised to 1 by the first onResume that opens a session, so 0 marks the
     * first session since init; it never goes above 1.
     */
    private static int startCount = 0;
    /**
     * CpuRateThread appends one sample per minute here; dispatchType(2) and getRunData copy it
     * inside synchronized(runDataList) before averaging.
     */
    public static List<com.mivaro.statistics.beans.RunData> runDataList = new ArrayList<>();
    public static String cpuModel = "";
    public static String cpuInfo = "";
    String serverType;
    /**
     * Once non-empty it is not reread from storage, so getSettings keeps parsing the first setting
     * text it found.
     */
    private String settingJson = "";
    private static PhoneStateListener phoneStateListener;
    String crashData;
    String timeData;
    String perfData;
    String runData;
    String httpData;
    String businessData;
    String businessJsonData;
    String socketBasicData;
    String socketRwData;
    String socketExceptionData;
    String socketTimeData;
    String fstData;
    String adrData;
    String acsData;
    String dnsData;
    StatisticsService$MonitorHandler messageHandler;
    private static List<com.mivaro.statistics.beans.PageRecord> pageTraceList = new ArrayList<>();
    /**
     * Created in init with capacity 10; getPageTrace moves page records into it and reads its
     * items to build the crash page trail.
     */
    BoundedQueue<String> pageStack;
    private PackageManager packageManager;
    private WindowManager windowManager;
    private TelephonyManager telephonyManager;
    public Context context;
    String cellLocation;
    String cellInfo;
    StatStorage storage;
    com.mivaro.statistics.funtion.SdkExecutor executor;
    private com.mivaro.statistics.funtion.SdkExecutor fileExecutor;
    private com.mivaro.statistics.config.ProcessInfo processInfo;
    /**
     * Custom-data records since the last flush; above SAMPLE_COUNT, that is on the 51st,
     * recordCustomData calls dispatchType(3).
     */
    private int dataCount = 0;
    //活动事件
    private int eventCount = 0;
    //业务数据
    private int businessCount = 0;
    //moduleInvalid
    private int invalidModuleCount = 0;
    //页面性能
    private int perfCount = 0;
    /**
     * Made by the first getInstance call; the private constructor runs initializer.init() each
     * time an instance is built.
     */
    private static StatisticsService instance;
    int networkType;
    String webViewData;
    String webViewErrorData;
    String jsErrorData;
    String ajaxErrorData;
    String codePerfData;
    String slowPerfData;
    String customData;
    String anrData;
    String httpErrorData;
    /**
     * Cleared by dispatchType(2) to end CpuRateThread's loop and set again by onResume before it
     * starts a new thread.
     */
    boolean running = true;
    /**
     * Starts true; onResume does its per-visit work (new sessionID check, FPS monitor start) only
     * while it is true and then clears it.
     */
    boolean pageActive = true;
    String sessionId = "";
    String lastSessionId = "";
    String cellPhoneType = "android";
    /**
     * Refreshed from DeviceUtils by initDeviceInfo, onResume, sendMonitorData, isNetworkAllowed
     * and the connectivity receiver.
     */
    public String connectType = DeviceUtils$NetType.NONE;
    // sdk版本
    private String sdkVersion = "C3.5.0.5";
    private String sysData;
    String landType = "G";
    String sessionStartTime = "";
    // 标示当前是否处在发送的状态
    private boolean dataSending = false;
    /**
     * Last type that took the DispatchTask path; resetSessionTime clears sessionStartTime only
     * when it is 2.
     */
    private int sendType = 1;
    // 周期内CPU消耗时间
    private long cpuTimeStart = 0;
    private long totalTimeStart = 0;
    private CpuMonitor cpuMonitor;
    // 本次session内最近20条活动事件
    private List<com.mivaro.statistics.beans.BusinessData> recentEvents;
    /**
     * onResume compares it with the current time; a gap over 30000 ms with auto-send on stores a
     * new sessionID.
     */
    long lastResumeTime = 0;
    private volatile boolean stopping = false;

    // 业务数据
    private static final int BUSINESS_COUNT = 10;

    /**
     * Threshold for the custom-data buffer: recordCustomData flushes once more than 50 records are
     * buffered.
     */
    private static final int SAMPLE_COUNT = 50;
    // 电量
    String batteryLevel = "0.0";
    // 是否在充电
    int charging = 0;
    private boolean crashEnabled = true;
    private boolean nativeCrashEnabled = true;

    boolean autoSend = true;
    /**
     * sendMonitorData copies and clears it inside synchronized(anrList), then joins the copies
     * into anrData.
     */
    List<com.mivaro.statistics.beans.AnrData> anrList = new ArrayList<>();
    boolean firstStart = true;
    String appKey = "";
    String channel = "";
    /**
     * Default is 50 * 1024 * 1024 = 52428800 bytes; setMaxFileSize clamps negative values to 0.
     */
    private long maxFileSize = 50 * 1024 * 1024; //max allow upload file size

    /**
     * The constructor wraps these lists in synchronizedList; the get*Data drains copy them and
     * then clear them under each list's own lock.
     */
    private List<String> sampleDataList;
    private List<String> eventDataList;
    private List<JSONObject> businessJsonList;
    private List<String> moduleInvalidList;

    private com.mivaro.statistics.util.ModuleCache<com.mivaro.statistics.beans.ModuleData> moduleHolder;

    private StringBuilder pageBuilder;

    private StatisticsService$ConnBroadcastReceiver connReceiver;

    //进度控制广播接收者
    private StatisticsService$ProgressBroadcastReceiver progressReceiver;

    float cpuRate;

    private SdkInitializer initializer = new SdkInitializer();

    /**
     * Blocks until signalInit has run once; an interrupt is only logged and the method returns
     * without waiting further.
     */
    public static void waitInit() {
        try {
            if (initLatch != null) {
                initLatch.await();
            }
        } catch (InterruptedException e) {
            SdkLog.error(e.getMessage());
        }
    }

    public static void signalInit() {
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Each buffer list is wrapped so that single adds from the record methods and clears from the
     * drain methods lock the list.
     */
    private StatisticsService() {
        sampleDataList = Collections.synchronizedList(new ArrayList<String>());
        eventDataList = Collections.synchronizedList(new ArrayList<String>());
        businessJsonList = Collections.synchronizedList(new ArrayList<JSONObject>());
        recentEvents = Collections.synchronizedList(new ArrayList<com.mivaro.statistics.beans.BusinessData>());
        moduleInvalidList = Collections.synchronizedList(new ArrayList<String>());
        moduleHolder = new com.mivaro.statistics.util.ModuleCache<com.mivaro.statistics.beans.ModuleData>();
        initializer.init();
        pageBuilder = new StringBuilder(100);
    }

    /**
     * Later calls return the same object, so every caller shares one set of buffers, executors and
     * handler.
     */
    public static StatisticsService getInstance() {
        if (null == instance) {
            instance = new StatisticsService();
        }
        return instance;
    }

    // 采集设备及应用基础信息并保存
    final void initDeviceInfo(Context ctx) {
        // Gathers device and app facts into one ContentValues and writes them with a single
        // storage.putAll at the end, so nothing is stored if an earlier step throws.
        ContentValues values = new ContentValues();
        String versionName = com.mivaro.statistics.util.AppUtils.getVersionName(context);
        // previousVersionName receives the stored versionName before this run overwrites it; for
        // example, stored 1.2 and current 1.3 record previousVersionName 1.2, while an unchanged
        // version leaves it as it was.
        if (!versionName.equals(storage.get("versionNameCashe", ""))) {
            values.put("versionNameCashe", versionName);
        }
        String oldVersionName = storage.get("versionName", "");
        if (!versionName.equals(oldVersionName)) {
            values.put("previousVersionName", oldVersionName);
        }
        networkType = com.mivaro.statistics.util.DeviceUtils.getNetworkType(context);
        connectType = com.mivaro.statistics.util.DeviceUtils.getConnectType(context);
        // On Wi-Fi the SSID becomes the valid connect type. Off Wi-Fi, or without a WifiManager or
        // connection info, an empty value falls back to connectType. The permission check only
        // logs; the lookup still runs.
        String validConnectType = DeviceUtils$NetType.NONE;
        if (connectType.equals(DeviceUtils$NetType.WIFI)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!com.mivaro.statistics.util.DeviceUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                SdkLog.info("权限错误，请添加权限android.permission.ACCESS_WIFI_STATE");
            }
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    validConnectType = connectionInfo.getSSID();
                } else {
                    validConnectType = "";
                }
            } else {
                validConnectType = "";
            }
        }
        if (TextUtils.isEmpty(validConnectType)) {
            validConnectType = connectType;
        }
        GlobalContext.lastValidConnectType = validConnectType;
        GlobalContext.curValidConnectType = validConnectType;
        String channelValue = channel;
        cellPhoneType = storage.get("cellPhoneType", "");
        // A channel set through setChannel wins. Otherwise AppUtils.getChannel is tried, and
        // "11000" is used when it returns empty or throws.
        if (TextUtils.isEmpty(channelValue)) {
            channelValue = "11000";
            try {
                String appChannel = com.mivaro.statistics.util.AppUtils.getChannel(context);
                channelValue = TextUtils.isEmpty(appChannel) ? "11000" : appChannel;
            } catch (Exception e) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(cellPhoneType)) {
            cellPhoneType = "android";
        }
        // 屏幕尺寸为large及以上视为平板
        if ((ctx.getResources().getConfiguration().screenLayout & 0xf) >= 3) {
            values.put("sacellPhoneType", "平板");
        } else {
            values.put("sacellPhoneType", "手机");
        }
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        StringBuffer buffer = new StringBuffer();
        String resolution;
        // API level 13 and below read getMetrics. Later levels read getRealSize and fall back to
        // getMetrics when it reports a zero width or height; the result is stored as width x
        // height, for example "1080x1920".
        if (sdkInt <= 13) {
            defaultDisplay.getMetrics(metrics);
            buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
            resolution = buffer.toString();
            SdkLog.info("version <= 13宽：" + metrics.widthPixels + "，高：" + metrics.heightPixels);
        } else {
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            SdkLog.info("info size.x:" + point.x + "  size.y:" + point.y);
            if (point.x != 0 && point.y != 0) {
                resolution = point.x + "x" + point.y;
            } else {
                defaultDisplay.getMetrics(metrics);
                buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
                resolution = buffer.toString();
            }
        }
        values.put("resolution", resolution);
        values.put("mac", com.mivaro.statistics.util.DeviceUtils.getMacAddress());
        values.put("connectType", connectType);
        values.put("factory", Build.MANUFACTURER);
        values.put("deviceID", com.mivaro.statistics.util.DeviceUtils.getDeviceId(ctx, storage));
        String model = Build.MODEL;
        // The manufacturer is prefixed to the model, so maker X and model Y are stored as "XY".
        values.put("model", Build.MANUFACTURER + model);
        values.put("ip", com.mivaro.statistics.util.DeviceUtils.getIpAddress(context));
        values.put("versionName", versionName);
        values.put("packageName", com.mivaro.statistics.util.AppUtils.getPackageName(context));
        values.put("SDK", Build.VERSION.RELEASE);
        values.put("providersName", com.mivaro.statistics.util.DeviceUtils.getProviderName(context));
        values.put("cellPhoneType", cellPhoneType);
        values.put("channel", channelValue);
        values.put("landType", landType);
        values.put("appKey", appKey);
        values.put("url", serverType);
        storage.putAll(values);
        // firstStart is cleared only after all values were written in one batch.
        firstStart = false;
    }

    // 延迟触发日志文件上传
    final void scheduleLogFileUpload(int delay, CloudytraceLogFileUploadListener uploadListener) {
        // Removing pending 14s before sending keeps only the latest request, so an earlier
        // caller's delay and listener are dropped.
        Message message = Message.obtain(messageHandler, 14, uploadListener);
        messageHandler.removeMessages(14);
        messageHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Can run again: each call replaces processInfo and the handler, resets startCount and
     * dataSending and re-registers the progress receiver, but keeps existing executors, the page
     * stack and a live CPU monitor. InitTask is submitted last, after all these fields are set.
     */
    public final void init(boolean enableCpuMonitor, Context ctx) {
        processInfo = new com.mivaro.statistics.config.ProcessInfo();
        processInfo.setPackageName(ctx.getPackageName());
        processInfo.setPid(android.os.Process.myPid());
        String processName = null;
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's name by matching its pid in the running-process list; it stays null
        // when no entry matches.
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        int myPid = android.os.Process.myPid();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            if (info.pid == myPid) {
                processName = info.processName;
                break;
            }
        }
        processInfo.setProcessName(processName);
        storage = StatStorage.getInstance(ctx);
        context = ctx;
        messageHandler = new StatisticsService$MonitorHandler(this);
        // A CPU monitor is made only while the field is null; dispatchType(2) sets it to null, so
        // a later init with monitoring enabled starts another.
        if (enableCpuMonitor && cpuMonitor == null) {
            cpuMonitor = new CpuMonitor(messageHandler);
            new CpuMonitorThread(cpuMonitor).start();
        }
        if (pageStack == null) {
            pageStack = new BoundedQueue<String>(10);
        }
        // Both executors are created together, so a non-null executor means fileExecutor exists
        // too; they get idle times of 10 s and 0 ms.
        if (executor == null) {
            // 设置线程池空闲存活时间为10秒
            long idle = 10;
            executor = new com.mivaro.statistics.funtion.SdkExecutor(idle, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            fileExecutor = new com.mivaro.statistics.funtion.SdkExecutor(0l, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        }
        if (nativeCrashEnabled) {
            new NativeCrashHandler().initNativeCrashHandler(ctx);
        }
        ContextHolder.getInstance().init(context);
        try {//注册进度控制广播接收者
            IntentFilter filter = new IntentFilter();
            filter.addAction("statistic.action.sendinfo.background");
            if (progressReceiver == null) {
                progressReceiver = new StatisticsService$ProgressBroadcastReceiver(this);
            }
            // Registered through LocalBroadcastManager, so only in-app broadcasts of this action
            // reach it; any failure is ignored.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(progressReceiver, filter);
        } catch (Exception ex) {
            // ignore
        }
        // With startCount back at 0, the next onResume treats its session as first and skips
        // resending cached data.
        startCount = 0;
        dataSending = false;
        executor.submit(new InitTask(this));
    }

    public final void setIp(String ip) {
        if (!TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip)) {
            storage.put("ip", ip);
        }
    }

    public final void setDifferTime(String time) {
        // Dropped when empty or when called before init has set storage.
        if (TextUtils.isEmpty(time) || time == null) {
            return;
        }
        if (storage == null) {
            return;
        }
        storage.put("differTime", time);
    }

    public final String getDifferTime() {
        String differTime;
        // Returns "0" before init or when nothing is stored, otherwise the stored text unchanged.
        if (storage == null) {
            differTime = "0";
        } else {
            differTime = storage.get("differTime", "");
            if (differTime.length() == 0 || TextUtils.equals("", differTime)) {
                differTime = "0";
            }
        }
        return differTime;
    }

    public final void setServerTime(String changeTime) {
        if (TextUtils.isEmpty(changeTime) || changeTime == null) {
            return;
        }
        storage.put("serverTime", changeTime);
    }

    public final String getIp() {
        return storage.get("ip", "");
    }

    public final void setChannel(String newChannel) {
        channel = newChannel;
    }

    public final void setCellPhoneType(String type) {
        cellPhoneType = type;
        storage.put("cellPhoneType", type);
    }

    public final void setServerType(int type) {
        // Stored as the decimal text of the int; getServerUrl then returns it as is and skips the
        // stored url.
        serverType = String.valueOf(type);
    }

    // 登录成功设置userId
    public final void setUserId(String id) {
        storage.put("userId", id);
    }

    public final void setUserInfo(String userId, String userLevel, String isSuper) {
        storage.put("userId", userId);
        storage.put("userLevel", userLevel);
        storage.put("isSuper", isSuper);
    }

    // 发送数据类型
    public final void dispatchType(int type) {

        // Types 3, 256, 257, 4 and 5 only submit their own task and return. Type 2 first ends the
        // session and then, like any other value such as the 1 from the handler, resets perfCount
        // and dataCount, records sendType and submits DispatchTask.
        if (type == 2) {
            String endTime = StatUtils.now();
            running = false;
            // running is cleared before the interrupt, so the sampling thread leaves its loop
            // instead of starting another pass.
            if (cpuRateThread != null) {
                cpuRateThread.interrupt();
            }
            // Goes through the static instance; it is the same object as this when the service
            // came from getInstance.
            instance.cpuMonitor = null;
            List<com.mivaro.statistics.beans.RunData> runDataBeansTemporory = null;
            // Snapshot and clear under the list lock, so samples added after this point start the
            // next session's list.
            synchronized (runDataList) {
                runDataBeansTemporory = new ArrayList<>(runDataList);
                runDataList.clear();
            }
            try {
                com.mivaro.statistics.beans.RunData runData = new com.mivaro.statistics.beans.RunData();
                // With no samples every metric is 0; otherwise each is the mean over the samples.
                // For example, CPU loads 10 and 30 store 20, and the cell info is the last
                // sample's.
                if (runDataBeansTemporory.size() == 0) {
                    runData.setTime(endTime);
                    runData.setEndTime(endTime);
                    runData.setStartTime(sessionStartTime);
                    runData.getInfo().setCpuLoad(0);
                    runData.getInfo().setAppCpuRate(0);
                    runData.getInfo().setCellInfo("");
                    runData.getInfo().setCpuRate(0);
                    // The stored run_data is read back by sendMonitorData on the following send.
                    storage.put("run_data",
                            runData.toString());
                } else {
                    float cpu = 0;
                    float mem = 0;
                    float red = 0;
                    String cell = "";
                    for (com.mivaro.statistics.beans.RunData runDataBean : runDataBeansTemporory) {
                        cpu += runDataBean.getInfo().getCpuLoad();
                        mem += runDataBean.getInfo().getAppCpuRate();
                        red += runDataBean.getInfo().getCpuRate();
                        cell = runDataBean.getInfo().getCellInfo();
                    }
                    int size = runDataBeansTemporory.size();
                    runData.setTime(endTime);
                    runData.setEndTime(endTime);
                    runData.setStartTime(sessionStartTime);
                    runData.getInfo().setCpuLoad(cpu / size);
                    runData.getInfo().setAppCpuRate(mem / size);
                    runData.getInfo().setCellInfo(cell);
                    runData.getInfo().setCpuRate(red / size);
                    storage.put("run_data", runData.toString());
                }
            } catch (Exception e) {
                // ignore
            }
            // Stops the signal-strength listener and unregisters the receiver that onResume
            // registered, so the next session can register them again.
            if (phoneStateListener != null) {
                getTelephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
            try {
                if (connReceiver != null) {
                    context.unregisterReceiver(connReceiver);
                    connReceiver = null;
                }
            } catch (Exception e) {
                //ignore
            }
        } else if (type == 3) {
            executor.submit(new CustomDataTask(this));
            return;
        } else if (type == 256) {
            BusinessDataTask businessDataTask = new BusinessDataTask(this);
            executor.submit(businessDataTask);
            return;
        } else if (type == 257) {
            BusinessJsonDataTask businessJsonDataTask = new BusinessJsonDataTask(this);
            executor.submit(businessJsonDataTask);
            return;
        } else if (type == 4) {
            executor.submit(new FileDataTask(this));
            return;
        } else if (type == 5) {
            executor.submit(new ModuleInvalidTask(this));
            return;
        }
        perfCount = 0;
        dataCount = 0;
        sendType = type;
        executor.submit(new DispatchTask(this));
    }

    // 页面性能数据
    public final void recordPerf(String domReadyTime, String request, String response, String domParser,
                                 String domLoad) {
        // Each call appends one record to perf_data in storage. The 101st call since the last
        // reset sends message 5, which the handler turns into dispatchType(1), and that path also
        // resets perfCount.
        perfCount++;
        String timeStamp = StatUtils.now();
        com.mivaro.statistics.beans.PerfData perfData = new com.mivaro.statistics.beans.PerfData(timeStamp, domReadyTime,
                request, response, domParser, domLoad);
        storage.append("perf_data",
                perfData.toString());
        if (perfCount > 100) {
            perfCount = 0;
            messageHandler.sendEmptyMessage(5);
        }
    }

    // 自定义数据 单条数据
    public final void recordCustomData(String eventName, String pageUrl, String ximaId, Object paramsValue,
                                       boolean isSendImmediately) {
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "";
        }
        // 自定义数据统计采样率
        int randomValue = new Random().nextInt(100);
        StringBuffer sb = new StringBuffer(100);
        sb.append("自定义数据采样率拦截:")
                .append("采样率=").append(getSettings().getCustomSampleRate())
                .append(" 当前随机数:").append(randomValue);
        SdkLog.info(sb.toString());
        // nextInt(100) returns 0 to 99, so a rate of 30 keeps draws 0 to 29, about 30 percent of
        // calls. A rate of 0 drops every record and 100 keeps all.
        if (randomValue >= getSettings().getCustomSampleRate()) {
            return;
        }
        String timeStamp = StatUtils.now();
        String strParams = formatSampleData(paramsValue, eventName);
        // dataCount is also reset by any dispatchType call that takes the DispatchTask path; here
        // the 51st buffered record or isSendImmediately flushes through type 3.
        dataCount++;
        com.mivaro.statistics.beans.CustomData sampleData = new com.mivaro.statistics.beans.CustomData(timeStamp,
                eventName, pageUrl, ximaId, strParams);
        sampleDataList.add(sampleData.toString());
        if (dataCount > SAMPLE_COUNT || isSendImmediately) {
            dataCount = 0;
            dispatchType(3);
        }
    }

    /**
     * 活动页统计
     */
    public final void recordBusinessData(String prd, String page, String module, String position, String ctp,
                                         String img, String evt, String cms, String shardID) {
        // Records without prd, page, evt or shardID are dropped. evt "3" also needs clicks
        // enabled, and "1" or "2" need exposure enabled in the settings.
        if (StatUtils.isBlank(prd) || StatUtils.isBlank(page) || StatUtils.isBlank(evt) || StatUtils.isBlank(shardID)) {
            return;
        }

        if ("3".equals(evt) && !getSettings().isClickEnabled()) {
            return;
        }

        if (("1".equals(evt) || "2".equals(evt))
                && !getSettings().isExposureEnabled()) {
            return;
        }

        String dateTime = StatUtils.now();
        com.mivaro.statistics.beans.BusinessData businessData = new com.mivaro.statistics.beans.BusinessData();
        businessData.setDateTime(dateTime);
        businessData.setPrd(prd);
        businessData.setPage(page);
        businessData.setModule(module);
        businessData.setPosition(position);
        businessData.setCtp(ctp);
        businessData.setImg(img);
        businessData.setEvt(evt);
        businessData.setCms(cms);
        businessData.setShardId(shardID);

        // 活动事件只记录最近的20条，重复的跳过
        if (evt.equals("3")) {
            boolean contained = false;
            for (int i = 0; i < recentEvents.size(); i++) {
                if (recentEvents.get(i).equals(businessData)) {
                    contained = true;
                    break;
                }
            }
            if (contained) {
                return;
            } else {
                if (recentEvents.size() >= 20) {
                    recentEvents.remove(0);
                }
                recentEvents.add(businessData);
            }
        }

        // The JSON setting picks one of two buffers. Each flushes on its 11th record, the first
        // count above BUSINESS_COUNT, through type 257 for JSON or 256 for text.
        if (getSettings().isBusinessJson()) {
            // 业务数据为json格式上传
            JSONObject businessJson = businessData.toJson();
            if (businessJson != null) {
                businessJsonList.add(businessJson);
                businessCount++;
                if (businessCount > BUSINESS_COUNT) {
                    businessCount = 0;
                    dispatchType(257);
                }
            }
        } else {
            eventDataList.add(businessData.toString());
            eventCount++;
            if (eventCount > BUSINESS_COUNT) {
                eventCount = 0;
                dispatchType(256);
            }
        }

    }

    // 冷启动原始数据
    public final void recordAppLaunch(AppLaunchType launchType, String launchPoint, long startTime) {
        // 不采样冷启动数据
        if (getSettings().getSampleSwitch() != 1) {
            SdkLog.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样冷启动数据");
            return;
        }
        // Reached only when the sample switch equals 1; the record is appended to acs_data in
        // storage and also kept in acsData, which sendMonitorData later overwrites from storage.
        String toastTimeStamp = StatUtils.now();
        com.mivaro.statistics.beans.AppLaunchData appLaunch = new com.mivaro.statistics.beans.AppLaunchData(toastTimeStamp, launchPoint,
                startTime, launchType);
        acsData = appLaunch.toString();
        storage.append("acs_data", acsData);
    }

    // appKey
    public final void setAppKey(String keyValue) {
        SdkLog.info("appKey--called:" + keyValue);
        appKey = keyValue;
    }

    // 日志开关
    public static void setDebug(boolean debug) {
        SdkLog.enabled = debug;
    }

    /**
     * 设置位置信息
     */
    public final void setLocation(String country, String district, String province, String city, String longitude,
                                  String latitude) {
        // A non-empty province or city sets locationCode to "0", and each is written only when it
        // differs from the stored value; country, street and coordinates are always written, with
        // null stored as empty text.
        String oldProvince = storage.get("province", "");
        String oldCity = storage.get("city", "");
        if (!TextUtils.isEmpty(province)) {
            storage.put("locationCode", "0");
            if (!oldProvince.equals(province)) {
                storage.put("province", province);
            }
        }
        if (!TextUtils.isEmpty(city)) {
            storage.put("locationCode", "0");
            if (!oldCity.equals(city)) {
                storage.put("city", city);
            }
        }
        storage.put("country", country == null ? "" : country);
        storage.put("street", district == null ? "" : district);
        storage.put("longitude", longitude == null ? "" : longitude);
        storage.put("latitude", latitude == null ? "" : latitude);
    }

    // 页面进入统计
    public final void onResume(Context activity, String pageId) {
        // The page is recorded on every call. The first block below runs once per active period
        // while pageActive is set; the second runs once per session, while sessionStartTime is
        // empty.
        SdkLog.info("Static---onResume---start--");
        recordPage(activity, pageId);
        // 页面进入
        boolean isNewSession = false;
        if (pageActive) {
            sessionId = StatUtils.now();
            pageActive = false;
            GlobalContext.Resume();
            // 间隔超过30秒则生成新的sessionID
            if (StatUtils.currentTimeMillis() - lastResumeTime > 30000L && autoSend) {
                String sessionID = String.valueOf(StatUtils.currentTimeMillis());
                SdkLog.info("setSessionID--called:" + sessionID);
                storage.put("sessionID", sessionID);
                isNewSession = true;
            }
            CloudytraceFpsStateMonitor.getInstance().start();
        }

        // sessionStartTime is set at the end of this block, so later resumes skip it until
        // resetSessionTime clears it after a type 2 dispatch.
        if (TextUtils.isEmpty(sessionStartTime)) {
            // 记录userType
            boolean isFirstIn = storage.getFlag("isFirstIn");
            try {
                ContentResolver cr = context.getContentResolver();
                String packageName = context.getPackageName();
                String pakName = Settings.System.getString(cr, packageName);

                if (isFirstIn) {
                    storage.clearFlag("isFirstIn");
                    if (pakName == null || pakName.length() == 0) {
                        storage.put("userType", "N");
                    } else {
                        if (pakName.equals(com.mivaro.statistics.util.AppUtils.getVersionName(context))) {
                            storage.put("userType", "F");
                        } else {
                            storage.put("userType", "S");
                        }
                    }
                    Settings.System.putString(cr, packageName, com.mivaro.statistics.util.AppUtils.getVersionName(context));

                } else {
                    if (!com.mivaro.statistics.util.AppUtils.getVersionName(context).equals(pakName)) {
                        storage.put("userType", "U");
                        Settings.System.putString(cr, packageName, com.mivaro.statistics.util.AppUtils.getVersionName(context));
                    } else {
                        storage.put("userType", "-");
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            sessionId = StatUtils.now();
            connectType = com.mivaro.statistics.util.DeviceUtils.getConnectType(context);

            // The configuration request goes out now only with a network, and only on the first
            // session since init or with a new sessionID. The message 17 posted 3 s later blocks
            // further requests through the handler until it is handled.
            if (!DeviceUtils$NetType.NONE.equals(connectType)
                    && (startCount == 0 || isNewSession)) {
                messageHandler.sendMessage(createMessage("1"));
                messageHandler.sendEmptyMessageDelayed(17, 3000L);
            }

            // Set before the thread starts so that its first check of running passes.
            running = true;
            (cpuRateThread = new StatisticsService$CpuRateThread(this)).setName("getCPURateThread");
            cpuRateThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
            cpuRateThread.start();
            TelephonyManager tm = getTelephonyManager();
            phoneStateListener = new SignalStateListener(this);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                if (connReceiver == null) {
                    connReceiver = new StatisticsService$ConnBroadcastReceiver(this);
                }
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                // current battery state to the receiver right away.
                context.registerReceiver(connReceiver, filter);
            } catch (Exception e) {
                // ignore
            }

            if (StatUtils.needsStartupTask()) {
                StartupTask task = new StartupTask(this);
                executor.submit(task);
            }

            if (StatUtils.needsUsageTask()) {
                // Levels above M (API 23) use NewUsageTask; M and below use LegacyUsageTask.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    executor.submit(new NewUsageTask(this));
                } else {
                    LegacyUsageTask task = new LegacyUsageTask(this);
                    executor.submit(task);
                }
            }

            // startCount等于0的话就是应用首次启动了，不需要读取缓存的数据了
            if (!dataSending && startCount != 0) {
                // Reached only when no send is running and this is not the first session since
                // init. Message 15, posted 5 s out, makes a network-triggered message 11 in that
                // window skip its own resend, and message 1 then leads to a full dispatch through
                // dispatchType(1).
                messageHandler.sendEmptyMessageDelayed(15, 5000L);
                // 把以前的数据发出去
                sendRemainData();
                messageHandler.sendEmptyMessage(1);
            }

            sessionStartTime = StatUtils.now();
            // startCount stays at 1 from here on, so every later session counts as non-first until
            // init runs again.
            if (startCount == 0) {
                startCount++;
            }
        }
    }

    /**
     * Sends nothing unless storage holds a queue of this sender's type and isNetworkAllowed
     * passes; isRun picks the file executor when true and the main executor otherwise.
     */
    void sendEvent(com.mivaro.statistics.sender.BaseSender event, boolean isRun) {
        boolean isHasApplication = storage
                .hasQueue(event.getType());
        SdkLog.debug("检测数据库中是否有相关类型数据需要发送" + event.getType() + "-" + isHasApplication);
        if (!isHasApplication || !isNetworkAllowed()) {
            return;
        }
        if (isRun) {
            fileExecutor.submit(event);
        } else {
            executor.submit(event);

        }
    }

    /**
     * 发送上次缓存的数据
     */
    final void sendRemainData() {
        // One sender per cached data kind, each with its own RequestConfig; kinds whose queue is
        // empty are skipped inside sendEvent. Only the log-file sender goes through the file
        // executor.
        sendEvent(new com.mivaro.statistics.sender.ActivityDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.CrashDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.JavaCrashSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.CodePerfSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.SlowPerfSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.TraceDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.NativeCrashSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.MemoryDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.FstDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.DnsDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.ErrorLogSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.WebViewTrafficSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.WebViewPerfSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.AppLaunchSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);
        sendEvent(new com.mivaro.statistics.sender.JankDataSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), false);

        sendEvent(new com.mivaro.statistics.sender.HttpErrorSender(storage, getServerUrl(), com.mivaro.statistics.net.RequestConfig.of(context)), false);

        sendEvent(new AjaxErrorSender(storage, getServerUrl(), com.mivaro.statistics.net.RequestConfig.of(context)), false);

        sendEvent(new com.mivaro.statistics.sender.HttpDataSender(storage, getServerUrl(), com.mivaro.statistics.net.RequestConfig.of(context)), false);

        sendEvent(new com.mivaro.statistics.sender.LogFileSender(storage, getServerUrl(),
                com.mivaro.statistics.net.RequestConfig.of(context)), true);

    }

    // 发送退出页面交互事件后 发送数据
    public final void onPause() {
        SdkLog.info("Static---onPause---start--");
        // PauseTask runs 1500 ms later through the handler, not during this call.
        messageHandler.postDelayed(new PauseTask(this), 1500L);
        SdkLog.info("Static---onPause---end--");
    }

    public final StatStorage getStorage() {
        return storage;
    }

    private TelephonyManager getTelephonyManager() {
        // Looked up once and kept; onResume and dispatchType(2) share it to add and remove the
        // signal listener.
        if (null == telephonyManager) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public final PackageInfo getPackageInfo() {
        // Returns null when the lookup throws; both exception kinds are only logged.
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.logException(e);
        } catch (Exception e) {
            SdkLog.logException(e);
        }
        return null;
    }

    private static String getActivityName(Object object) {
        String activityName = "";
        try {
            // getCanonicalName returns null for local and anonymous classes; a null object throws
            // here and leaves the result "".
            activityName = object.getClass().getCanonicalName();
        } catch (Exception e) {
            SdkLog.info("getActivityNamegetActivityNamegetActivityName");
        }
        return activityName;
    }

    // 启动
    public final String moduleStart(String moduleName, String requestURL) {
        // Returns null when the sample switch is not 1. Otherwise a random UUID identifies the new
        // record in moduleHolder, and callers pass it back to the setters below.
        String id = null;
        // 不采样启动数据
        if (getSettings().getSampleSwitch() != 1) {
            SdkLog.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return id;
        }
        id = UUID.randomUUID().toString();
        com.mivaro.statistics.beans.ModuleData module = new com.mivaro.statistics.beans.ModuleData(moduleName,
                StatUtils.encode(requestURL), StatUtils.currentTimeMillis(), id);
        moduleHolder.add(module);
        SdkLog.info("moduleStart moduleName:" + moduleName + " requestURL:" + requestURL + " " + moduleHolder.size());
        return id;
    }

    // 设置模块请求时间 解析时间
    public final void setModuleTime(String id, long startTime, long backTime, long startWriteTime,
                                    long endWriteTime, long backFstTime, long backFceTime) {
        // 不采样启动数据
        if (getSettings().getSampleSwitch() != 1) {
            SdkLog.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return;
        }

        // The probe holds only the id, and moduleHolder.find decides which stored record matches
        // it.
        com.mivaro.statistics.beans.ModuleData module = moduleHolder.find(new com.mivaro.statistics.beans.ModuleData(
                id));

        SdkLog.info("setModuleTime id:" + id + " httpStart:" + startTime + " httpEnd:" + backTime
                + " jsonStart:" + startWriteTime + " jsonEnd:" + endWriteTime + " jsonToBeanStart:" + backFstTime
                + " jsonToBeanEnd:" + backFceTime);
        if (module != null) {
            // Caller timestamps are converted with StatUtils.toServerTime, while setModuleInitTime
            // stamps the current time as it is.
            module.setHttpStart(StatUtils.toServerTime(startTime));
            module.setHttpEnd(StatUtils.toServerTime(backTime));
            module.setJsonStart(StatUtils.toServerTime(startWriteTime));
            module.setJsonEnd(StatUtils.toServerTime(endWriteTime));
            module.setJsonToBeanStart(StatUtils.toServerTime(backFstTime));
            module.setJsonToBeanEnd(StatUtils.toServerTime(backFceTime));
        }

    }

    // 设置模块 fst fce 渲染时间
    public final void setModuleInitTime(ModuleDataType moduleDataType, String id) {
        // 不采样启动数据
        if (getSettings().getSampleSwitch() != 1) {
            SdkLog.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return;
        }
        com.mivaro.statistics.beans.ModuleData module = moduleHolder.find(new com.mivaro.statistics.beans.ModuleData(
                id));
        SdkLog.info("setModuleInitTimeData dataType:" + moduleDataType + " id:" + id + " fstData:"
                + module);
        // Unknown ids are ignored; each case stamps one phase with the current time, and viewStart
        // also records the CPU rate and cell location.
        if (module != null) {
            switch (moduleDataType) {
                case httpStart:
                    module.setHttpStart(StatUtils.currentTimeMillis());
                    break;
                case httpEnd:
                    module.setHttpEnd(StatUtils.currentTimeMillis());
                    break;
                case jsonStart:
                    module.setJsonStart(StatUtils.currentTimeMillis());
                    break;
                case jsonEnd:
                    module.setJsonEnd(StatUtils.currentTimeMillis());
                    break;
                case viewStart:
                    module.setViewStart(StatUtils.currentTimeMillis());
                    module.setCpuRate(com.mivaro.statistics.util.DeviceUtils.getCpuRate());
                    module.setCellLocation(com.mivaro.statistics.util.DeviceUtils.getCellInfo(context)[0]);
                    break;
                case viewEnd:
                    module.setViewEnd(StatUtils.currentTimeMillis());
                    break;
                case moduleEnd:
                    module.setModuleEnd(StatUtils.currentTimeMillis());
                    // moduleEnd removes the record whether or not it is valid. Invalid records are
                    // also buffered, and the 101st invalid one since the last flush triggers
                    // dispatchType(5).
                    if (!module.isValid()) {
                        invalidModuleCount++;
                        moduleInvalidList.add(module.toString());
                        SdkLog.info("moduleEnd Invalid size:" + invalidModuleCount);
                        if (invalidModuleCount > 100) {
                            invalidModuleCount = 0;
                            dispatchType(5);// 耗时任务线程池处理
                        }
                    }
                    moduleHolder.remove(module);
                    break;
                case jsonToBeanStart:
                    module.setJsonToBeanStart(StatUtils.currentTimeMillis());
                    break;
                case jsonToBeanEnd:
                    module.setJsonToBeanEnd(StatUtils.currentTimeMillis());
                    break;

                default:
                    break;
            }
        }
    }

    public final boolean uploadLog(String fid, Object data, boolean isSampling, boolean isImportant,
                                   boolean observeUpload, boolean onlyWiFiUpload, boolean deleteAfterUpload,
                                   CloudytraceLogFileUploadListener listener) {
        boolean isUpload = false;
        // Uploads when sampling is off, or when the urgent or normal rate, chosen by isImportant,
        // is above 0; there is no random draw. Returns true once the sender is submitted, and
        // false when skipped or when building or submitting throws.
        if (!isSampling || (isImportant && isUrgentLogSampled()) || (!isImportant && isLogSampled())) {
            try {
                String id = StatUtils.now();
                com.mivaro.statistics.beans.UserLogInfo userLog = new com.mivaro.statistics.beans.UserLogInfo(id, fid, isImportant, observeUpload, onlyWiFiUpload);
                fileExecutor.submit(new com.mivaro.statistics.sender.LogUploadSender(storage, getServerUrl(),
                        com.mivaro.statistics.net.RequestConfig.of(context), userLog, data,
                        deleteAfterUpload, new UploadCallback(this, listener), listener));
                isUpload = true;
            } catch (Exception e) {
                SdkLog.printStack(e);
                isUpload = false;
            }
        }
        return isUpload;

    }


    //获取 日志非急时 日志的采样率
    public final boolean isLogSampled() {
        // Any positive rate counts as sampled, so rate 1 and rate 100 both return true.
        boolean result = getSettings().getLogSampleRate() > 0;
        SdkLog.info("日志非急时采样率 " + getSettings().getLogSampleRate() + " result:" + ((result) ? "采集" : "不采"));
        return result;
    }

    //获取 日志急时 日志的采样率
    public final boolean isUrgentLogSampled() {
        boolean result = getSettings().getUrgentLogSampleRate() > 0;
        SdkLog.info("日志急时采样率 " + getSettings().getUrgentLogSampleRate() + " result:" + ((result) ? "采集" : "不采"));
        return result;
    }

    public final void setMaxFileSize(long fileSize) {
        // Negative sizes are clamped to 0.
        maxFileSize = fileSize < 0 ? 0 : fileSize;
    }

    public final long getMaxFileSize() {
        return maxFileSize;
    }

    private CloudytraceListener listener;

    public final void setListener(CloudytraceListener listener) {
        // A null argument is ignored, so this method cannot clear a listener that was set before.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public final CloudytraceListener getListener() {
        return listener;
    }

    /**
     * 记录页面跳转路径
     */
    public final void recordPage(Context context, String activityName) {
        // Without a given name the context's class name is used as the page URL source.
        if (activityName == null) {
            activityName = getActivityName(context);
        }
        // 保存当前的Activity的路径到storage
        storage.put("pageUrl", activityName);
        // pageBuilder is a shared field, so it is emptied before and after use; the URL text is
        // the time tag and the name joined by @.
        pageBuilder.setLength(0);
        pageBuilder.append(StatUtils.timeTag())
                .append("@").append(activityName);
        String pageName = getActivityName(context);
        String pageUrl = pageBuilder.toString();
        try {
            com.mivaro.statistics.beans.PageRecord pageRecord = new com.mivaro.statistics.beans.PageRecord();
            // Consecutive records for the same context class update the last entry's URL instead
            // of adding one, so A, A, B leaves two entries. The name compared is always the
            // context's class name, even when activityName was given.
            if (pageTraceList.size() == 0) {
                pageRecord.setName(pageName);
                pageRecord.setUrl(pageUrl);
                pageTraceList.add(pageRecord);
            } else {
                pageRecord = pageTraceList.get(pageTraceList.size() - 1);
                if (!TextUtils.equals(pageName, pageRecord.getName())) {
                    pageRecord = new com.mivaro.statistics.beans.PageRecord();
                    pageRecord.setName(pageName);
                    pageRecord.setUrl(pageUrl);
                    pageTraceList.add(pageRecord);
                } else {
                    pageRecord.setUrl(pageUrl);
                    pageRecord.setName(pageName);
                }
            }

        } catch (Exception e) {
            SdkLog.error("CrashTracePage ---- " + e.getMessage());
        }
        pageBuilder.setLength(0);
    }

    private com.mivaro.statistics.beans.RunData getRunData(String session) {

        // Same averaging as dispatchType(2), except runDataList is only copied and not cleared, so
        // a crash report can read it mid-session.
        List<com.mivaro.statistics.beans.RunData> runDataBeansTemporory = null;
        synchronized (runDataList) {
            runDataBeansTemporory = new ArrayList<>(runDataList);
        }

        com.mivaro.statistics.beans.RunData runData = new com.mivaro.statistics.beans.RunData();
        try {
            if (runDataBeansTemporory.size() == 0) {
                runData.setTime(session);
                runData.setEndTime(session);
                runData.setStartTime(sessionStartTime);
                runData.getInfo().setCpuLoad(0);
                runData.getInfo().setAppCpuRate(0);
                runData.getInfo().setCellInfo("");
                runData.getInfo().setCpuRate(0);
            } else {
                float cpu = 0;
                float mem = 0;
                float red = 0;
                String cell = "";
                for (com.mivaro.statistics.beans.RunData runDataBean : runDataBeansTemporory) {
                    cpu += runDataBean.getInfo().getCpuLoad();
                    mem += runDataBean.getInfo().getAppCpuRate();
                    red += runDataBean.getInfo().getCpuRate();
                    cell = runDataBean.getInfo().getCellInfo();
                }
                int size = runDataBeansTemporory.size();
                runData.setTime(session);
                runData.setEndTime(session);
                runData.setStartTime(sessionStartTime);
                runData.getInfo().setCpuLoad(cpu / size);
                runData.getInfo().setAppCpuRate(mem / size);
                runData.getInfo().setCellInfo(cell);
                runData.getInfo().setCpuRate(red / size);
            }
        } catch (Exception e) {
            //ignore
        }
        return runData;
    }

    // 数据类型
    private static String getDataType(Object object) {
        // Type tag for formatSampleData; any unmatched type, null included, falls back to S.
        String returnType = "S";
        if (object instanceof String) {
            // 字符串类型
            returnType = "S";
        } else if (object instanceof Boolean) {
            // 布尔类型
            returnType = "B";
        } else if (object instanceof Calendar) {
            // 时间类型
            returnType = "T";
        } else if (object instanceof Number) {
            // 数字类型
            returnType = "D";
        }
        return returnType;
    }

    // 系统无网络或网络发送失败，把activity信息保存下次发送
    final void saveMonitorDataToFile() {
        SdkLog.info("--saveMonitorDataToFile--");
        // Skipped only when all four parts are empty; otherwise one record of key:value parts
        // joined by !@! is queued under sendQueuesys, and a null part appears as the text null.
        if (TextUtils.isEmpty(timeData) && TextUtils.isEmpty(runData) && TextUtils.isEmpty(httpData)
                && TextUtils.isEmpty(perfData)) {
            return;
        }
        StringBuffer appBuffer = new StringBuffer(200);
        appBuffer.append("sys_data:").append(sysData).append("!@!").append("run_data")
                .append(":").append(runData).append("!@!").append("http_data").append(":")
                .append(httpData).append("!@!").append("perf_data").append(":")
                .append(perfData).append("!@!").append("time_data").append(":")
                .append(timeData);
        String appStorage = appBuffer.toString();
        saveToCache(appStorage, "sendQueuesys");
    }

    // 系统无网络或网络发送失败，把socket信息保存下次发送
    final void saveSocketDataToFile() {
        SdkLog.info("--saveSocketDataToFile--");
        if (TextUtils.isEmpty(socketBasicData) && TextUtils.isEmpty(socketRwData)
                && TextUtils.isEmpty(socketExceptionData)
                && TextUtils.isEmpty(socketTimeData)) {
            return;
        }
        StringBuffer appBuffer = new StringBuffer(200);
        appBuffer.append("sys_data:").append(sysData).append("!@!").append("socket_data_basic")
                .append(":").append(socketBasicData).append("!@!").append("socket_data_rw").append(":")
                .append(socketRwData).append("!@!").append("socket_data_exception").append(":")
                .append(socketExceptionData).append("!@!").append("socket_data_time").append(":")
                .append(socketTimeData);
        String appStorage = appBuffer.toString();
        saveToCache(appStorage, "sendQueueSocket");
    }


    // 系统无网络或网络发送失败，把数据保存下次发送
    public final long saveDataToFile(String typeData, String type) {
        SdkLog.info("--saveDataToFile--：" + type + " typeData:" + typeData);
        // sysData is filled lazily from getBaseInfo on first use, so every queued record carries
        // device information.
        if (TextUtils.isEmpty(sysData)) {
            sysData = getBaseInfo().toString().toString();
        }
        // Returns -1 for empty data and for sendQueuesys, which saveMonitorDataToFile writes
        // instead; otherwise it returns what saveToQueue returns.
        if (TextUtils.isEmpty(typeData) || "sendQueuesys".equals(type)) {
            return -1;
        }
        StringBuffer appBuffer = new StringBuffer(200);
        appBuffer.append("sys_data:").append(sysData).append("!@!").append(type).append(":")
                .append(typeData);
        String appStorage = appBuffer.toString();
        return saveToCache(appStorage, type);
    }

    /**
     * All queue writes go through StatStorage.saveToQueue with the queue type as key.
     */
    private long saveToCache(String appStorage, String type) {
        return storage.saveToQueue(type, appStorage);
    }


    // 获取系统信息 app信息 业务自定义信息
    protected final synchronized void sendMonitorData() {
        // Synchronized so that two drains cannot interleave. Each get* call empties its source
        // list, so after this the data lives only in these fields and in storage, until a send
        // task or deleteSavedData moves it on.
        SdkLog.info("sending data ...");
        sysData = getBaseInfo().toString();
        crashData = storage.get("crash_data", "");
        perfData = storage.get("perf_data", "");
        timeData = storage.get("time_data", "");
        runData = storage.get("run_data", "");
        acsData = storage.get("acs_data", "");
        httpData = getHttpData();
        httpErrorData = getHttpErrorData();
        customData = getHttpSampleData();
        businessData = getEventData();
        // getBaseInfo reads storage again on each of its three calls here.
        businessJsonData = getBusinessData(getBaseInfo());
        fstData = getModuleInvalidData();
        dnsData = storage.get("dns_data", "");
        // webview流量统计，需要系统信息
        getWebViewData();
        webViewErrorData = getWebViewErrorData(getBaseInfo());
        getJsErrorData();
        getAjaxErrorData();
        // Copy then clear empties the shared code-perf list; the joined text is kept for sending
        // and also appended to storage.
        ArrayList codePerfList = new ArrayList<>(SNInstrumentation.mCodePerfList);
        synchronized (SNInstrumentation.mCodePerfList) {
            SNInstrumentation.mCodePerfList.clear();
        }
        codePerfData = StatUtils.join(codePerfList);
        storage.append("code_perf_data", codePerfData);
        getSocketData();
        ArrayList slowPerfList = new ArrayList<>(TraceMachine.mTraceList);
        synchronized (TraceMachine.mTraceList) {
            TraceMachine.mTraceList.clear();
        }
        slowPerfData = StatUtils.join(slowPerfList);
        storage.append("slow_perf_data", slowPerfData);
        getAdrData();
        SdkLog.info("MonitorData---getMonitorData success:");

        // ANR records are joined with #@#, and the leading separator is removed only when the
        // buffer is longer than it. The first record's stack, cut at its first newline, is written
        // as anrTag.
        if (anrList.size() != 0) {
            StringBuffer anrBuffer = new StringBuffer();
            List<com.mivaro.statistics.beans.AnrData> temp;
            synchronized (anrList) {
                temp = new ArrayList<>(anrList);
                anrList.clear();
            }
            for (com.mivaro.statistics.beans.AnrData bean : temp) {
                anrBuffer.append("#@#").append(bean.toString());
            }
            if (anrBuffer.length() > "#@#".length()) {
                anrBuffer.delete(0, "#@#".length());
            }
            if (!temp.isEmpty()) {
                String anrData = temp.get(0).getStack();
                int limitIndex = anrData.indexOf('\n');
                if (limitIndex >= 0) {
                    anrData = anrData.substring(0, limitIndex);
                }
                storage.write("anrTag", anrData);
            }
            anrData = anrBuffer.toString();
        }
        connectType = com.mivaro.statistics.util.DeviceUtils.getConnectType(context);

        // 无网络时保存数据下次发送
        if (DeviceUtils$NetType.NONE.equals(connectType)) {
            deleteSavedData();
            resetSessionTime();
        } else {
            if (isNetworkAllowed()) {
                // MonitorDataSendTask is always submitted; every other task is submitted only when
                // its data field is non-empty. dataSending stays true until deleteSavedData or
                // init clears it.
                dataSending = true;
                MonitorDataSendTask initializerTask = new MonitorDataSendTask(this);
                executor.submit(initializerTask);
                if (!TextUtils.isEmpty(crashData)) {
                    executor.submit(new CrashDataSendTask(this));
                }

                if (!TextUtils.isEmpty(dnsData)) {
                    executor.submit(new DnsDataSendTask(this));
                }

                if (!TextUtils.isEmpty(customData)) {
                    executor.submit(new CustomDataSendTask(this));
                }

                if (!TextUtils.isEmpty(businessData)) {
                    executor.submit(new BusinessDataSendTask(this));
                }

                if (!TextUtils.isEmpty(businessJsonData)) {
                    executor.submit(new BusinessJsonSendTask(this));
                }

                if (!TextUtils.isEmpty(jsErrorData)) {
                    executor.submit(new JsErrorSendTask(this));
                }

                if (!TextUtils.isEmpty(webViewData)) {
                    executor.submit(new WebViewDataSendTask(this));
                }

                if (!TextUtils.isEmpty(webViewErrorData)) {
                    executor.submit(new WebViewErrorSendTask(this));
                }

                if (!TextUtils.isEmpty(anrData)) {
                    executor.submit(new AnrDataSendTask(this));
                }

                if (!TextUtils.isEmpty(codePerfData)) {
                    executor.submit(new CodePerfSendTask(this));
                }

                if (!TextUtils.isEmpty(acsData)) {
                    executor.submit(new AcsDataSendTask(this));
                }

                if (!TextUtils.isEmpty(fstData)) {
                    executor.submit(new FstDataSendTask(this));
                }

                if (!TextUtils.isEmpty(socketBasicData) || !TextUtils.isEmpty(socketRwData)
                        || !TextUtils.isEmpty(socketExceptionData)
                        || !TextUtils.isEmpty(socketTimeData)) {
                    executor.submit(new SocketDataSendTask(this));
                }

                if (!TextUtils.isEmpty(slowPerfData)) {
                    executor.submit(new SlowPerfSendTask(this));
                }

                if (!TextUtils.isEmpty(adrData)) {
                    executor.submit(new AdrDataSendTask(this));
                }
                if (!TextUtils.isEmpty(ajaxErrorData)) {
                    executor.submit(new AjaxErrorSendTask(this));
                }
                if (!TextUtils.isEmpty(httpErrorData)) {
                    HttpErrorSendTask httpErrorTask = new HttpErrorSendTask(this);
                    executor.submit(httpErrorTask);
                }
            } else {
                deleteSavedData();
            }
            resetSessionTime();
        }
    }

    private void deleteSavedData() {
        // Moves each kind from its field into its own send queue, each record prefixed with
        // sys_data, then deletes the storage keys that were cleared here; saveDataToFile skips
        // empty fields, so only kinds with data become queue records.
        dataSending = false;
        saveMonitorDataToFile();
        SdkLog.info("--deletesaveddata-run_data-");
        storage.clearData("run_data");
        storage.clearData("perf_data");
        storage.clearData("http_data");
        storage.clearData("time_data");

        // 保存crash到本次内存发送
        saveDataToFile(crashData, "sendQueuecrash");
        storage.clearData("crash_data");

        // 保存dns到本次内存发送
        saveDataToFile(dnsData, "sendQueuedns");
        storage.clearData("dns_data");

        // 保存自定义数据到本次内存发送
        saveDataToFile(customData, "sendQueuecus");
        SdkLog.info("--deletesaveddata-custom_data-");

        // 保存活动事件数据到本次内存发送
        saveDataToFile(businessData, "sendQueuebusi");
        SdkLog.info("--deletesaveddata-business_data-");

        // 保存业务数据到本次内存发送
        saveDataToFile(businessJsonData,
                "sendQueuebusiJson");

        // 保存webviewData到本次内存发送
        saveDataToFile(webViewData, "sendQueueWebView");
        storage.clearData("webviewData");

        saveDataToFile(webViewErrorData, "sendQueueWebViewError");

        // 保存jsErrorData到本次内存发送
        saveDataToFile(jsErrorData, "sendQueueJs");
        storage.clearData("jsError");

        //Backup AjaxError to Memoery
        saveDataToFile(ajaxErrorData, "sendQueueAjax");
        storage.clearData("ajaxError");

        // http异常请求到本次内存发送
        saveDataToFile(httpErrorData, "sendQueuecusHttpError");
        storage.clearData("httpError_data");

        saveDataToFile(anrData, "sendQueueAnr");
        // anrData is set to null after queuing, since anrList was already cleared when it was
        // built.
        anrData = null;
        saveDataToFile(codePerfData, "sendQueueCodePerf");
        storage.clearData("code_perf_data");
        saveSocketDataToFile();
        storage.clearData("socket_data_basic");
        storage.clearData("socket_data_rw");
        storage.clearData("socket_data_exception");
        storage.clearData("socket_data_time");

        saveDataToFile(slowPerfData, "sendQueueSlowPerf");
        saveDataToFile(adrData, "sendQueueAdr");
        saveDataToFile(acsData, "sendQueueAcs");
        storage.clearData("acs_data");

        // 保存模块失败数据到本次内存发送
        saveDataToFile(fstData, "sendQueueFst");
        SdkLog.info("--deletesaveddata-fst_data- saveAllDataToFileWhenNotSentNow");
    }

    // 获取参数
    private static String getMapValue(Map<String, String> sacl, String key) {
        // A missing map and a missing key both give "".
        String result = "";
        if (sacl != null) {
            result = sacl.get(key);
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    // 系统信息
    public final com.mivaro.statistics.beans.BaseInfo getBaseInfo() {
        // Reads the whole storage map once; the stored country fills both country arguments, and a
        // province or city containing the text null is blanked.
        Map<String, String> sacl = storage.getAll();
        String appKey = getMapValue(sacl, "appKey");
        String versionCode = getMapValue(sacl, "versionName");
        String cellPhoneType = getMapValue(sacl, "sacellPhoneType");
        String factory = getMapValue(sacl, "factory");
        String os = getMapValue(sacl, "SDK");
        String model = getMapValue(sacl, "model");
        String deviceId = getMapValue(sacl, "deviceID");
        String ip = getMapValue(sacl, "ip");
        String ximaID = getMapValue(sacl, "userId");
        String province = getMapValue(sacl, "province");
        String city = getMapValue(sacl, "city");
        String longitude = getMapValue(sacl, "longitude");
        String country = getMapValue(sacl, "country");
        String locationCountry = getMapValue(sacl, "country");
        String locationDistrict = getMapValue(sacl, "street");

        String locationCode = getMapValue(sacl, "locationCode");
        String connectType = getMapValue(sacl, "connectType");
        String simOperator = getMapValue(sacl, "providersName");
        String channel = getMapValue(sacl, "channel");
        String resolution = getMapValue(sacl, "resolution");
        String packageName = getMapValue(sacl, "packageName");
        String userLeve = getMapValue(sacl, "userLevel");
        String isSuper = getMapValue(sacl, "isSuper");
        String appId = com.mivaro.statistics.util.AppUtils.getAppId(context);
        String appName = context.getPackageName();
        String version = Build.DISPLAY;
        String appRelease = AppState.isRelease() ? "1" : "0";
        String appVersion = String.valueOf(Build.VERSION.SDK_INT);
        String launchSign = getMapValue(sacl, "isAppLaunch");
        if (province == null || province.contains("null")) {
            province = "";
        }
        if (city == null || city.contains("null")) {
            city = "";
        }
        com.mivaro.statistics.beans.BaseInfo baseInfo = new com.mivaro.statistics.beans.BaseInfo(appKey, versionCode,
                cellPhoneType, factory, os, model, deviceId, ip, province, city, connectType, simOperator,
                ximaID, channel, this.sdkVersion, locationCode, resolution, packageName, appId, appName,
                version, appRelease, appVersion, longitude, country, locationCountry, locationDistrict,
                userLeve, isSuper, launchSign);
        return baseInfo;
    }


    private String getJsErrorData() {
        // Same pattern as the other drains: copy the shared list, clear it under its lock, join
        // the copy, keep it in a field and append it to storage.
        ArrayList jsRequestTemporory = new ArrayList<>(SNInstrumentation.mJsErrorList);
        synchronized (SNInstrumentation.mJsErrorList) {
            SNInstrumentation.mJsErrorList.clear();
        }
        jsErrorData = StatUtils.join(jsRequestTemporory);
        storage.append("jsError", jsErrorData);
        return jsErrorData;
    }

    private String getHttpErrorData() {
        // http异常请求的统计数据
        ArrayList tempAjaxData = new ArrayList<>(SNInstrumentation.mEHttpInfoList);
        synchronized (SNInstrumentation.mEHttpInfoList) {
            SNInstrumentation.mEHttpInfoList.clear();
        }
        // The TreeSet with HttpErrorComparator keeps one entry for each group the comparator calls
        // equal and orders the result before joining.
        Set set = new TreeSet<>(new HttpErrorComparator(this));
        set.addAll(tempAjaxData);
        httpErrorData = StatUtils.join(new ArrayList(set));
        storage.append("httpError_data", httpErrorData);
        return httpErrorData;
    }


    final String getHttpSampleData() {
        // 自定义数据
        ArrayList tempSample = new ArrayList<>(sampleDataList);
        synchronized (sampleDataList) {
            sampleDataList.clear();
        }
        return StatUtils.join(tempSample);
    }


    final String getEventData() {
        //活动事件统计
        ArrayList tempBusinessData = new ArrayList<>(eventDataList);
        synchronized (eventDataList) {
            eventDataList.clear();
        }
        return StatUtils.join(tempBusinessData);
    }


    private String getBusinessData(com.mivaro.statistics.beans.BaseInfo baseInfo) {
        //业务统计数据，json格式
        ArrayList tempBusinessJsonData = new ArrayList<>(businessJsonList);
        synchronized (businessJsonList) {
            businessJsonList.clear();
        }

        // The JSON records are wrapped together with the base info under the businessDataList key.
        return StatUtils.toJsonString(tempBusinessJsonData, baseInfo, "businessDataList");
    }


    final String getModuleInvalidData() {
        //模块失败统计
        ArrayList tempModuleInvalidData = new ArrayList<>(moduleInvalidList);
        synchronized (moduleInvalidList) {
            moduleInvalidList.clear();
        }
        return StatUtils.join(tempModuleInvalidData);
    }

    private String getAjaxErrorData() {
        ArrayList ajaxErrorTemporory = new ArrayList<>(SNInstrumentation.mAjaxErrorData);
        synchronized (SNInstrumentation.mAjaxErrorData) {
            SNInstrumentation.mAjaxErrorData.clear();
        }
        ajaxErrorData = StatUtils.join(ajaxErrorTemporory);
        storage.append("ajaxError", ajaxErrorData);
        return ajaxErrorData;
    }

    // adr
    final void getAdrData() {
        ArrayList tempAdrData = new ArrayList<>(TraceMachine.mAdrList);
        synchronized (TraceMachine.mAdrList) {
            TraceMachine.mAdrList.clear();
        }
        adrData = StatUtils.join(tempAdrData);
        storage.append("adr_data", adrData);
    }


    private void getSocketData() {
        List tempSocketData = new ArrayList<>(SNInstrumentation.mSocketList);
        synchronized (SNInstrumentation.mSocketList) {
            SNInstrumentation.mSocketList.clear();
        }

        List<com.mivaro.statistics.beans.SocketData> base = new ArrayList<>();
        List<com.mivaro.statistics.beans.SocketData> socketRWBeens = new ArrayList<>();
        List<com.mivaro.statistics.beans.SocketData> socketExceptions = new ArrayList<>();
        List<com.mivaro.statistics.beans.SocketData> socketTimes = new ArrayList<>();

        // Splits the socket records by subclass into four lists; any other SocketData kind is
        // dropped.
        for (com.mivaro.statistics.beans.SocketData bean : (List<com.mivaro.statistics.beans.SocketData>) tempSocketData) {
            if (bean instanceof com.mivaro.statistics.beans.SocketBasicData) {
                base.add(bean);
            } else if (bean instanceof com.mivaro.statistics.beans.SocketRwData) {
                socketRWBeens.add(bean);
            } else if (bean instanceof com.mivaro.statistics.beans.SocketExceptionData) {
                socketExceptions.add(bean);
            } else if (bean instanceof com.mivaro.statistics.beans.SocketTimeData) {
                socketTimes.add(bean);
            }
        }
        socketBasicData = StatUtils.join(base);
        socketRwData = StatUtils.join(socketRWBeens);
        socketExceptionData = StatUtils.join(socketExceptions);
        socketTimeData = StatUtils.join(socketTimes);
        storage.append("socket_data_basic", socketBasicData);
        storage.append("socket_data_rw", socketRwData);
        storage.append("socket_data_exception", socketExceptionData);
        storage.append("socket_data_time", socketTimeData);
    }

    private String getWebViewData() {
        // webview流量统计数据
        ArrayList tempWebViewData = new ArrayList<>(SNInstrumentation.mWebViewInfoList);
        synchronized (SNInstrumentation.mWebViewInfoList) {
            SNInstrumentation.mWebViewInfoList.clear();
        }
        webViewData = StatUtils.join(tempWebViewData);
        storage.append("webviewData", webViewData);
        return webViewData;
    }

    private static String getWebViewErrorData(com.mivaro.statistics.beans.BaseInfo baseInfo) {
        // webview请求异常数据，需要系统信息
        ArrayList tempWebViewError = new ArrayList<>(SNInstrumentation.mWebViewErrorInfoList);
        synchronized (SNInstrumentation.mWebViewErrorInfoList) {
            SNInstrumentation.mWebViewErrorInfoList.clear();
        }
        return StatUtils.toJsonString(tempWebViewError, baseInfo, "webviewRequestErrorDataList");
    }

    private String getHttpData() {
        ArrayList mHttpInfoListTemporary = new ArrayList<>(SNInstrumentation.mHttpInfoList);
        synchronized (SNInstrumentation.mHttpInfoList) {
            SNInstrumentation.mHttpInfoList.clear();
        }
        ArrayList mRHttpInfoListTemporary = new ArrayList<>(SNInstrumentation.mRHttpInfoList);
        synchronized (SNInstrumentation.mRHttpInfoList) {
            SNInstrumentation.mRHttpInfoList.clear();
        }
        httpData = "";
        String mHttpInfoListString = StatUtils.join(mHttpInfoListTemporary);
        String mRHttpInfoListString = StatUtils.join(mRHttpInfoListTemporary);

        // Joins both lists with #@#, or uses whichever one is non-empty; the result is "" when
        // both are empty.
        if (!TextUtils.isEmpty(mHttpInfoListString) && !TextUtils.isEmpty(mRHttpInfoListString)) {
            httpData = mHttpInfoListString + "#@#" + mRHttpInfoListString;
        } else if (!TextUtils.isEmpty(mHttpInfoListString)) {
            httpData = mHttpInfoListString;
        } else if (!TextUtils.isEmpty(mRHttpInfoListString)) {
            httpData = mRHttpInfoListString;
        }

        storage.append("http_data", httpData);
        return httpData;
    }

    /*
     * 重置会话开始时间
     */
    private void resetSessionTime() {
        // Only a type 2 dispatch clears the start time, which lets the next onResume open a new
        // session.
        if (sendType == 2) {
            sessionStartTime = "";
        }
    }

    public final String[] getPageTrace() {
        // Moves all page records into the 10-slot pageStack and empties the record list.
        if (pageTraceList != null && pageTraceList.size() > 0) {
            for (com.mivaro.statistics.beans.PageRecord pageRecord : pageTraceList) {
                String pageValue = pageRecord.getUrl();
                SdkLog.info("页面轨迹：" + pageValue);
                // 将页面信息放到栈里
                pageStack.offer(pageValue);
            }
            pageTraceList.clear();
        }
        String[] pageTraceDatas = {"", ""};
        StringBuffer sb = new StringBuffer();
        // Parses the stack's list text: drops the leading [ and the trailing ], splits on
        // comma-space and joins with semicolons. For example, [a, b] gives "a;b", with b, the last
        // page pushed, as the second value.
        if (!pageStack.isEmpty()) {
            String stackInfo = pageStack.items.toString();
            stackInfo = stackInfo.substring(1);
            String[] pageData = stackInfo.split("\\, ");
            if (pageData != null && pageData.length > 0) {
                for (int i = 0; i < pageData.length; i++) {
                    if (i == pageData.length - 1) {
                        pageData[i] = pageData[i].substring(0, pageData[i].length() - 1);
                        // 最后入栈的数据为crash页
                        pageTraceDatas[1] = pageData[i];
                    }
                    sb.append(";").append(pageData[i]);
                }
            }
            pageTraceDatas[0] = sb.toString().substring(1);
        }
        return pageTraceDatas;
    }

    public final String getCrashData(String userData) {

        // null or empty input is returned unchanged. Otherwise the input must be
        // name|message|stack for those three fields to be set.
        if (userData == null || userData.equals("")) {
            SdkLog.info("--activity-crash_data-" + userData);
            return userData;
        }
        com.mivaro.statistics.beans.CrashData crashData = new com.mivaro.statistics.beans.CrashData();
        String[] pageData = getPageTrace();
        crashData.setPageTrace(pageData[0]);
        crashData.setCrashPage(pageData[1]);
        storage.delete("pageTrace");
        // 捕获异常信息
        String[] catchInfo = userData.split("\\|");
        if (catchInfo.length == 3) {
            crashData.setExceptionName(catchInfo[0]);
            crashData.setExceptionMessage(catchInfo[1]);
            crashData.setStackTrace(catchInfo[2]);
        }
        // 捕获基站信息
        String[] cell = com.mivaro.statistics.util.DeviceUtils
                .getCellInfo(context);
        cellLocation = cell[0];
        cellInfo = cell[1];
        com.mivaro.statistics.beans.RunData run = getRunData(StatUtils
                .now());
        String[] runData = run.toString().split("\\|");
        // 会话开始时间
        crashData.setSessionStart(sessionStartTime);
        // The network type is field 3 of the run-data text when that field exists.
        if (runData != null && runData.length > 0) {
            if (runData.length > 3) {
                crashData.setNetworkType(runData[3]);
                crashData.setCpuUsage(getCpuUsage() + "");// 使用率
                crashData.setCellInfo(cellInfo);
                crashData.setCpuRate(cpuRate + "");
            } else {
                crashData.setNetworkType("");
                crashData.setCpuUsage(getCpuUsage() + "");
                crashData.setCellInfo(cellInfo);
                crashData.setCpuRate(cpuRate + "");
            }
        }
        crashData.setSessionTag(SdkInitializer.getSessionTag());
        crashData.setCrashPage("");
        StatisticsService statistics = getInstance();
        if (null == statistics.windowManager) {
            statistics.windowManager = (WindowManager) statistics.context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager wm = statistics.windowManager;
        // Orientation comes from the default display size; a width greater than the height counts
        // as landscape.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        crashData.setOrientation((width > height) ? "横屏" : "竖屏");
        crashData.setCellLocation(cellLocation);
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free space in KiB; for example, 1000 available blocks of 4096 bytes give 4000.
        crashData.setFreeSpace(String.valueOf(availableBlocks * blockSize / 1024));
        crashData.setBatteryLevel(batteryLevel);
        crashData.setCharging(charging + "");

        // Crash前收集的用户日志
        BoundedQueue userLogs = CloudytraceLog.getUserLog();
        // User logs are joined by newlines with the trailing one removed, then encoded, and the
        // queue is cleared so each crash carries only the logs since the last one.
        if (userLogs != null && !userLogs.isEmpty()) {
            StringBuffer userLogBuilder = new StringBuffer();
            for (Iterator it = userLogs.items.iterator(); it.hasNext(); ) {
                String userLog = (String) it.next();
                userLogBuilder.append(userLog).append("\n");
            }
            if (userLogBuilder.length() > 0) {
                userLogBuilder.delete(userLogBuilder.length() - 1, userLogBuilder.length());
            }
            crashData.setUserLog(StatUtils.encode(userLogBuilder.toString()));
            userLogs.clear();
        } else {
            crashData.setUserLog("");
        }

        String crashVersion = "";
        if (storage != null) {
            crashVersion = storage.get("previousVersionName", "");
        }
        crashData.setPreviousVersion(crashVersion);
        userData = crashData.toString();
        SdkLog.info("--activity-crash_data-" + userData);

        return userData;
    }

    private float getCpuUsage() {
        // App CPU time over total CPU time since the baselines, times 100.
        return (float) (100L * (com.mivaro.statistics.util.DeviceUtils.getAppCpuTime() - cpuTimeStart))
                / (com.mivaro.statistics.util.DeviceUtils.getTotalCpuTime() - totalTimeStart);
    }

    private static String formatSampleData(Object paramsValue, String type) {
        // type为ERROR时对值进行编码
        StringBuffer paramsBuffer = new StringBuffer(100);
        String datas = "";
        // A String is used as is, encoded when type is ERROR, and a Number as its text; any other
        // type except HashMap gives "".
        if (paramsValue instanceof String) {
            // 部分自定义数据传递为String
            datas = (String) paramsValue;

            if ("ERROR".equalsIgnoreCase(type)) {
                datas = StatUtils.encode(datas);
            }
        } else if (paramsValue instanceof Number) {
            //部分自定义数据传递为Number
            datas = String.valueOf(paramsValue);
        } else if (paramsValue instanceof HashMap<?, ?>) {
            // Each entry becomes #$#key:value:tag; for example, {a=1} gives "a:1:D". String keys
            // with non-Calendar values are written directly, and a Calendar value is formatted as
            // yyyyMMddHHmmssSSS.
            HashMap<?, ?> sample = (HashMap<?, ?>) paramsValue;
            Set<?> entryseSet = sample.entrySet();
            Iterator<?> it = entryseSet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object keyValue = entry.getKey();
                Object objValue = entry.getValue();
                if (keyValue instanceof String && !(objValue instanceof Calendar)) {
                    if ("ERROR".equalsIgnoreCase(type)) {
                        String value = StatUtils.encode(String.valueOf(objValue));
                        paramsBuffer.append("#$#").append((String) keyValue).append(":")
                                .append(value).append(":").append(getDataType(objValue));
                    } else {
                        paramsBuffer.append("#$#").append((String) keyValue)
                                .append(":").append(objValue).append(":").append(getDataType(objValue));
                    }
                } else {
                    // 时间
                    Calendar cal = (Calendar) objValue;
                    paramsBuffer.append("#$#").append(keyValue).append(":")
                            .append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(cal.getTimeInMillis())
                                    .toString())
                            .append(":").append(getDataType(objValue));
                }
            }

            datas = datas + paramsBuffer.toString();
            if (datas.length() != 0) {
                // substring(3) removes the leading "#$#" of the first entry.
                datas = datas.substring(3, datas.length());
            }
        } else {
            SdkLog.info("未知数据类型过滤统计");
        }

        return datas;
    }


    final boolean isNetworkAllowed() {
        boolean isAllow = false;
        // Refreshes connectType, then returns false with no network or on a non-Wi-Fi connection
        // when the settings are Wi-Fi-only.
        connectType = com.mivaro.statistics.util.DeviceUtils.getConnectType(context);
        if (DeviceUtils$NetType.NONE.equals(connectType)) {
            SdkLog.info("当前是无网状态无法发送数据:" + connectType);
        } else if (!connectType.equals(DeviceUtils$NetType.WIFI) && getSettings().isWifiOnly()) {
            SdkLog.info("App设置仅在wifi下发送，当前网络状态不符合" + connectType);
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    public static String getCrashTag() {
        return "Statistics_sdk_crash";
    }


    public final boolean isCrashEnabled() {
        return crashEnabled;
    }


    public final void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    public final void setNativeCrashEnabled(boolean enabled) {
        nativeCrashEnabled = enabled;
    }


    public final void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }


    public final com.mivaro.statistics.config.SdkSettings getSettings() {
        // Parses on every call; a missing stored value leaves settingJson null, and that null goes
        // to fromJson.
        if (TextUtils.isEmpty(settingJson) && storage != null) {
            settingJson = storage.get("setting", null);
        }
        return com.mivaro.statistics.config.SdkSettings.fromJson(settingJson);
    }


    public final StatisticsService$MonitorHandler getHandler() {
        return messageHandler;
    }


    public final com.mivaro.statistics.config.ProcessInfo getProcessInfo() {
        return processInfo;
    }

    public final boolean isResumed() {
        return pageActive;
    }

    public final String getServerUrl() {
        // Uses the stored url, or else the PRD ordinal as text; the value is then cached in
        // serverType.
        if (TextUtils.isEmpty(serverType)) {
            serverType = storage.get("url", String.valueOf(ServerEnv.PRD.ordinal()));
        }
        return serverType;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Set by onResume and interrupted by dispatchType(2).
     */
    private Thread cpuRateThread;

    public final void submit(Runnable runnable) {
        // Before init has created the executor, the runnable is silently dropped.
        if (executor != null) {
            executor.submit(runnable);
        }
    }

    static Message createMessage(String arg0) {
        // Every configuration request is code 8 with its argument as obj; the handler stores a
        // non-null obj as isAppLaunch, for example "1" from onResume and "0" from the sampling
        // thread.
        Message message = new Message();
        message.obj = arg0;
        message.what = 8;
        return message;
    }

}
