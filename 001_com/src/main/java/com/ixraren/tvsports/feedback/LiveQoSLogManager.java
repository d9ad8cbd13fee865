/*
 * Collects live-playback QoS logs and uploads them through the CloudyTrace statistics SDK, but
 * only after a server switch check turns the feature on. start asks the server for the switch, and
 * on success init sets up the SDK, the log directories, the player's live_qos properties and a
 * background upload thread. Playback code then calls startLiveQoSLog, sendLiveQoSLogOnPause and
 * initLiveQoSLogOnResume, which keep the current cid, rid, vvid, ft and log type in fields and
 * post LogUploadRun tasks. Each task queues a snapshot of device and play info with its sampling
 * decision, then uploads the log directories whose vvid matches. While playback stays blocked, a
 * countdown timer resends a real-time log every three minutes.
 */
package com.ixraren.tvsports.feedback;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.ottplayer.data.bean.PlayinfoBean;
import com.ixraren.player.provider.IPlayProviderFactory;
import com.ixraren.player.provider.PlayProviderFactory;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DeviceUtils;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.common.utils.LiveQosUtil;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.LiveQoSPlayInfo;
import com.ixraren.tvsports.model.LiveQoSRuleGson;
import com.ixraren.tvsports.model.LiveQoSSwitchInfo;
import com.ixraren.tvsports.sender.BeanFactory;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.HttpSenderProxy;
import com.ixraren.tvsports.url.UrlValue;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.p2p.P2pProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Enum singleton, so all state lives in the one INSTANCE and is shared by the UI-side calls, the
 * upload thread and the timer.
 */
public enum LiveQoSLogManager {

    INSTANCE;
    /**
     * 3 * 60 * 1000 = 180000 ms; used both as the minimum gap between block reports and as the
     * countdown timer's total length.
     */
    private static final int MIN_SEND_INTERVAL = 1 * 1000 * 60 * 3; // 至少间隔3分钟
    /**
     * 30000 ms tick; onTick only logs, so only the total countdown length affects behaviour.
     */
    private static final int MIN_TICK_INTERVAL = 1 * 1000 * 30; // 间隔30s
    private Context mContext;
    /**
     * Starts at 0, so the first block is never "quick": the current time minus 0 is far above
     * 180000 ms.
     */
    private long mLastBlockedTime;

    private PackageEnvInfo mPkgEnvInfo;
    private LiveQoSRuleGson mRuleData;

    /**
     * Stays null until init runs; the public entry points return early while closeLiveQoS is true,
     * so no task is posted before it is set.
     */
    private Handler mUploadHdlr;
    // 控制开关
    private Boolean closeLiveQoS = true;
    // live qos 日志路径
    private String cTmpLiveQosLogPath = "";
    /**
     * Player writes per-vvid log directories here; uploadLiveQosLog scans it.
     */
    private String cLiveQosLogPath = "";
    // 日志文件最大值 2M
    private int cLiveQosLogSize = 0;
    // 日志回调
    private Object cLiveQoSLogCallback = null;

    // 服务器给的判断条件
    private String cLogTypeOffline = "0";
    /**
     * Log type "1" marks a real-time (blocking) log, "0" an offline one; compared with the
     * server's rules and sent as an integer in the package info.
     */
    private String cLogTypeReal = "1";
    /**
     * When the custom rule's logmode equals "1", checkCustomSample sets immediate sending.
     */
    private String cLogModeImmediately = "1";
    // 样本
    private static String cCloudyTraceAppKey = CommonApplication.isCloudySit() ? "YOUR_CLOUDY_TRACE_SIT_APP_KEY" : "YOUR_CLOUDY_TRACE_PRD_APP_KEY";
    /**
     * Chooses the SDK environment together with the app key above from the same isCloudySit flag.
     */
    private static int cCloudyTraceUrl = CommonApplication.isCloudySit() ? 0 : 1; //0--测试，1--生产
    private static boolean cCloudyTraceDebug = true;

    /**
     * Sampling flags from isDeleteSourceFile to isCustomHit are rewritten by checkUpload for each
     * log and copied into a PackageUploadInfo. isRealHit and isOfflineHit keep true once a custom
     * rule matches.
     */
    private boolean isDeleteSourceFile = true;
    private boolean isSendImmediately = false;
    private boolean isRealLog = false;
    private boolean isUpload = false;
    private boolean isRealHit = false;
    private boolean isOfflineHit = false;
    private boolean isCustomHit = false;

    /**
     * Pending upload entries; read and changed only by LogUploadRun tasks, so only on the upload
     * thread.
     */
    private List<PackageUploadInfo> mUploadInfoList = new ArrayList<PackageUploadInfo>();

    private HashMap<String, Object> mPackageInfo = new HashMap<String, Object>();

    private HandlerThread mLogUploadThread = new HandlerThread("live qos");

    /**
     * True while playback is reported blocked; the countdown's onFinish reads it to decide whether
     * to resend.
     */
    private boolean isBlocking = false;

    /**
     * cid to ft describe the play in progress; they are filled by getLiveQoSPlayInfo and cleared
     * by initLiveQoSLogOnResume.
     */
    private String cid = "";
    private String rid = "";
    private String vvid = "";
    private String ft = "";
    /**
     * Switched to real by isPlayBlocked and kept there until initLiveQoSLogOnResume resets it, so
     * a later play-over send also goes out as real.
     */
    private String logtype = cLogTypeOffline;

    /**
     * Runs only in the main application process; other processes return without contacting the
     * server.
     */
    public void start(Context context) {
        if (!TVSportsUtils.isAppProcessNameEqualsCurProcessName(context)) {
            LogUtils.d("current process name is not application process!");
            return;
        }

        LogUtils.d("live_qos -> start");
        // Assigned before the request arguments are built, because getMacAddress and
        // getAccountName below read mContext.
        mContext = context;

        BeanFactory
                .getInstance4Interface(TvSportsSender4LiveQosLog.class, new HttpSenderProxy())
                .sendCheckLiveQoSLog(new HttpSenderCallback<LiveQoSSwitchInfo>() {
                    @Override
                    public void onSuccess(LiveQoSSwitchInfo result) {
                        LogUtils.d("live_qos -> start -> onSuccess");
                        // On a null result or a non-"0" error code, closeLiveQoS stays true, so
                        // every public entry point remains a no-op.
                        if (result == null || !"0".equals(result.getErrorCode())) {
                            LogUtils.d("live_qos -> result " + (result != null ? result.toString() : null));
                            return;
                        }

                        // Switch "0" closes the feature; any other value, e.g. "1", opens it and
                        // lets init proceed.
                        closeLiveQoS = "0".equals(result.getSwitchX());
                        LogUtils.d("live_qos -> close : " + String.valueOf(closeLiveQoS));
                        init();
                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        LogUtils.d("live_qos -> start -> onFail");
                    }
                }, NetworkUtils.getMacAddress(mContext)
                        , UserInfoFactory.getAccountName(mContext), context.getPackageName()
                        , CommonApplication.sVersionName, CommonApplication.sChannel);
    }

    /**
     * HandlerThread.start can succeed only once, so init must run at most once per process or the
     * thread start throws.
     */
    private void init() {
        if (closeLiveQoS) {
            return;
        }

        LogUtils.d("live_qos -> init");
        CloudytraceStatisticsProcessor.setAppKey(cCloudyTraceAppKey)
                .enableDebug(cCloudyTraceDebug)
                .setUrlsitOrprd(cCloudyTraceUrl)
                .enableCrash(false)
                .setChannel(CommonApplication.sChannel)
                .start(mContext);

        // Order matters: initPlayerLogSetting must fill the path, size and callback before
        // initLiveQoSPropSet reads them through the getters.
        initCloudyTraceSample();
        initPlayerLogSetting();
        initLiveQoSPropSet();

        // Built here, after mContext is set, because its field initialisers read mContext.
        mPkgEnvInfo = new PackageEnvInfo();

        mLogUploadThread.start();
        // Upload tasks run on this thread's looper, off the caller's thread.
        mUploadHdlr = new Handler(mLogUploadThread.getLooper());
    }


    private void initPlayerLogSetting() {
        // Both paths sit under the app cache dir; the tmp directory holds trimmed copies of
        // real-time logs.
        cTmpLiveQosLogPath = mContext.getApplicationContext().getCacheDir() + "/live_qos_tmp";
        cLiveQosLogPath = mContext.getApplicationContext().getCacheDir() + "/live_qos";

        // Existing directories are emptied, so logs from an earlier run are never uploaded; a
        // failure here is only logged.
        try {
            File logPath = new File(cLiveQosLogPath);
            if (logPath.exists()) {
                FileUtils.cleanDirectory(new File(cLiveQosLogPath));
            } else {
                logPath.mkdirs();
            }

            File tmpLogPath = new File(cTmpLiveQosLogPath);
            if (tmpLogPath.exists()) {
                FileUtils.cleanDirectory(new File(cTmpLiveQosLogPath));
            } else {
                tmpLogPath.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.d("live_qos -> initPlayerLogSetting: " + e.toString());
        }

        // 日志文件最大值 2M
        cLiveQosLogSize = 1024 * 1024 * 2;
        // Passed to the player as the log_callback property; its invoke forwards each log string
        // to P2pProvider.deliverListenResult.
        cLiveQoSLogCallback = new Object() {
            public void invoke(String log) {
                LogUtils.d("live_qos -> log_callback: " + log);
                P2pProvider.deliverListenResult(log);
            }
        };
    }

    // 延时5s获取自定义样本、全局样本
    private void initCloudyTraceSample() {
        // new Handler() binds to the looper of the thread running init, and the two sampling reads
        // run there 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCustomSample();
                getGlobalSampling();
            }
        }, 5000L);
    }

    // set提交自定义样本规则
    private void getCustomSample() {
        // Returns early on a null or empty rule. A JSON parse failure leaves mRuleData as it was
        // (null at first), so checkCustomSample then does nothing.
        String customSample = CloudytraceStatisticsProcessor.getCustomSampling();
        LogUtils.d("live_qos -> getLiveQosSample: " + customSample);
        if (customSample == null || customSample.isEmpty()) {
            return;
        }

        try {
            mRuleData = new Gson().fromJson(customSample, LiveQoSRuleGson.class);
        } catch (JsonParseException e) {
            LogUtils.e("live_qos -> getLiveQosSample: gson parse error");
        }

        return;
    }

    // 取全局样本中的直播offline和real日志上报判断标志位
    private void getGlobalSampling() {
        // true asks the SDK about real-time log sampling, false about offline sampling.
        isRealHit = CloudytraceStatisticsProcessor.isLogFileSampling(true);
        isOfflineHit = CloudytraceStatisticsProcessor.isLogFileSampling(false);
        LogUtils.d("live_qos -> getGlobalSampling isRealHit: " + String.valueOf(isRealHit));
        LogUtils.d("live_qos -> getGlobalSampling isOfflineHit: " + String.valueOf(isOfflineHit));

        return;
    }

    private void initLiveQoSPropSet() {
        LogUtils.d("live_qos -> config player propset");
        IPlayProviderFactory pptvfactory = PlayProviderFactory.getByUrl("pptv://");
        PropertySet propset = PropertyManager.getInstance().getPropertySet("live_qos", new Object[]{pptvfactory});
        if (propset != null) {
            propset.setProp("log_dir", INSTANCE.getLogPath());
            // Size goes in as a string, e.g. "2097152" for the 2 MB limit.
            propset.setProp("log_max_size", String.valueOf(INSTANCE.getLogSize()));
            propset.setProp("log_callback", INSTANCE.getLogCallback());
        }

        return;
    }

    public String getLogPath() {
        return cLiveQosLogPath;
    }

    public int getLogSize() {
        return cLiveQosLogSize;
    }

    public Object getLogCallback() {
        return cLiveQoSLogCallback;
    }

    /**
     * Forwards to the SDK only when enabled; any Throwable is logged and swallowed, so lifecycle
     * callers never see it.
     */
    public void resume(Context context) {
        try {
            if (closeLiveQoS) {
                return;
            }

            CloudytraceStatisticsProcessor.onResume(context);
        } catch (Throwable e) {
            LogUtils.e("cloudy trace resume error");
        }

        return;
    }

    public void pause(Context context) {
        try {
            if (closeLiveQoS) {
                return;
            }

            CloudytraceStatisticsProcessor.onPause(context);
        } catch (Throwable e) {
            LogUtils.e("cloudy trace pause error");
        }

        return;
    }

    /**
     * Posts to the upload thread; also called from the countdown's onFinish.
     */
    private void startSendLog(Parcelable content) {
        mUploadHdlr.post(new LogUploadRun(content));
    }

    /**
     * Runs on the upload thread. It returns false when there is no cid, e.g. a pause before any
     * play info was read, so nothing is queued or uploaded.
     */
    private boolean getPackageExtraInfo(final LiveQoSPlayInfo content) {
        LogUtils.d("live_qos -> getPackageExtraInfo");

        if (content == null || TextUtils.isEmpty(content.cid)) {
            return false;
        }

        // Only network type and MAC id are refreshed per log; the other environment values keep
        // their values from init.
        mPkgEnvInfo.update();
        mPackageInfo = new HashMap<String, Object>();
        mPackageInfo.put("platform", mPkgEnvInfo.platform);
        mPackageInfo.put("product", mPkgEnvInfo.product);
        mPackageInfo.put("appver", mPkgEnvInfo.appver);
        mPackageInfo.put("osver", mPkgEnvInfo.osver);
        mPackageInfo.put("model", mPkgEnvInfo.model);
        mPackageInfo.put("nettype", mPkgEnvInfo.nettype);
        mPackageInfo.put("carrier", mPkgEnvInfo.carrier);
        mPackageInfo.put("devid", mPkgEnvInfo.devId);
        mPackageInfo.put("macid", mPkgEnvInfo.macId);
        // mem, cid, ft and logtype must be numeric strings, since they are parsed into numbers
        // here.
        mPackageInfo.put("mem", Double.parseDouble(mPkgEnvInfo.mem));
        mPackageInfo.put("uid", UserInfoFactory.getUserId(mContext));
        mPackageInfo.put("cid", Integer.parseInt(content.cid));
        mPackageInfo.put("rid", content.rid);
        mPackageInfo.put("vvid", content.vvid);
        mPackageInfo.put("ft", Integer.parseInt(content.ft));
        mPackageInfo.put("logtype", Integer.parseInt(content.logtype));

        // Sets the sampling flags that the constructor call below copies.
        checkUpload(content);
        // mPackageInfo is a new map on every call, so each PackageUploadInfo keeps its own info
        // while it waits in the list.
        mUploadInfoList.add(new PackageUploadInfo(mPackageInfo, isUpload, isSendImmediately, isDeleteSourceFile, isRealLog));

        return true;
    }

    /**
     * Device and app details for each upload; carrier is always -1.
     */
    private class PackageEnvInfo {
        String platform = UrlValue.sPlatform;
        String product = mContext.getPackageName(); // 产品包名--最小单位
        String appver = DeviceUtils.getAppVersionName(mContext, mContext.getPackageName());
        String osver = DeviceUtils.getBuildVersionRelease();
        String model = DeviceUtils.getModel();
        int nettype = NetworkUtils.getConnectionType(mContext);
        int carrier = -1;
        String devId = TVSportsUtils.generateUUID(mContext);
        String macId = LiveQosUtil.getMacId(mContext);
        String mem = DeviceUtils.getTotalMemory();

        void update() {
            nettype = NetworkUtils.getConnectionType(mContext);
            macId = LiveQosUtil.getMacId(mContext);
        }
    }

    /**
     * One queued log: the assembled info plus the flags decided by checkUpload at the moment it
     * was queued.
     */
    private class PackageUploadInfo {
        // 组装的信息
        HashMap<String, Object> packageInfo;
        // 是否实时日志
        boolean isReal;
        // 是否上报
        boolean isUpload;
        // 是否即时
        boolean isSendImmediately;
        // 是否删除文件
        boolean isDeleteSourceFile;

        PackageUploadInfo(HashMap<String, Object> packageInfo, boolean isUpload, boolean isSendImmediately,
                          boolean isDeleteSourceFile, boolean isReal) {
            this.packageInfo = packageInfo;
            this.isReal = isReal;
            this.isUpload = isUpload;
            this.isSendImmediately = isSendImmediately;
            this.isDeleteSourceFile = isDeleteSourceFile;
        }

        HashMap<String, Object> getPackageInfo() {
            return packageInfo;
        }

        boolean getReal() {
            return isReal;
        }

        boolean getUpload() {
            return isUpload;
        }

        boolean getSendImmediately() {
            return isSendImmediately;
        }

        boolean getDeleteSourceFile() {
            return isDeleteSourceFile;
        }

        /**
         * Returns false for a null or empty vvid; otherwise compares exactly with the vvid stored
         * in the info map.
         */
        boolean isVVIDMatched(String vvid) {
            if (vvid == null || vvid.isEmpty()) {
                return false;
            }

            LogUtils.d("live_qos -> isVVIDMatched -> vvid: " + packageInfo.get("vvid"));
            return vvid.equals(packageInfo.get("vvid"));
        }
    }

    /**
     * Resets only isRealLog, isCustomHit and isUpload. isSendImmediately and isDeleteSourceFile
     * keep their earlier values unless checkCustomSample or checkUpload set them again.
     */
    private void prepareCheck() {
        isRealLog = false;
        isCustomHit = false;
        isUpload = false;
        return;
    }

    // set提交 自定义样本 检测 是否逃生门打开
    private void checkCustomSample() {
        // Without server rules, isSendImmediately keeps whatever value it had before.
        if (mRuleData == null) {
            return;
        }

        isSendImmediately = cLogModeImmediately.equals(mRuleData.getLogmode());
        LogUtils.d("live_qos -> checkCustomSample -> isSendImmediately: " + isSendImmediately);
        // Any one match of app version, device id, MAC id or user id against the rule lists turns
        // on the custom hit.
        if (contains(mRuleData.getAppver(), mPackageInfo.get("appver"))
                || contains(mRuleData.getDevid(), mPackageInfo.get("devid"))
                || contains(mRuleData.getMacid(), mPackageInfo.get("macid"))
                || contains(mRuleData.getUid(), mPackageInfo.get("uid"))) {
            isCustomHit = true;
        }

        return;
    }

    /**
     * Case-insensitive membership; e.g. list ["AA:BB"] with local "aa:bb" gives true, and a null
     * or empty list gives false.
     */
    private boolean contains(List<String> list, Object o) {
        boolean ret = false;
        String paramStr = (String) o;
        if (list == null || list.isEmpty()) {
            return ret;
        }

        for (String s : list) {
            LogUtils.d("live_qos -> contains -> remote: " + s + ", local: " + paramStr);
            if (paramStr.equalsIgnoreCase(s)) {
                return true;
            }
        }

        return ret;
    }

    /**
     * Decision for one log. Offline log with isOfflineHit: upload and delete the source, sending
     * immediately only if the rule says so. Real log with isRealHit: upload, send immediately and
     * delete. Otherwise isUpload stays false.
     */
    private void checkUpload(LiveQoSPlayInfo content) {
        prepareCheck();
        checkCustomSample();
        isRealLog = cLogTypeReal.equals(content.logtype);
        // A custom match forces both global hits on, and they stay true for later logs because
        // these fields are not reset.
        if (isCustomHit) {
            isRealHit = true;
            isOfflineHit = true;
        }

        if (isRealHit && isRealLog) {
            isUpload = true;
            isSendImmediately = true;
            isDeleteSourceFile = true;
        }

        if (isOfflineHit && !isRealLog) {
            isUpload = true;
            isDeleteSourceFile = true;
        }

        LogUtils.d("live_qos -> checkUpload isUpload: " + isUpload);
        LogUtils.d("live_qos -> checkUpload isRealHit: " + isRealHit);
        LogUtils.d("live_qos -> checkUpload isOfflineHit: " + isOfflineHit);
        LogUtils.d("live_qos -> checkUpload isCustomHit: " + isCustomHit);
        LogUtils.d("live_qos -> checkUpload isSendImmediately: " + isSendImmediately);
        LogUtils.d("live_qos -> checkUpload isDeleteSourceFile: " + isDeleteSourceFile);
        LogUtils.d("live_qos -> checkUpload isRealLog: " + isRealLog);

        return;
    }

    class LogUploadRun implements Runnable {
        Parcelable mPlayInfo;

        public LogUploadRun(Parcelable content) {
            mPlayInfo = content;
        }

        @Override
        public void run() {
            // Queues the entry first, then scans the directories, so the lookup can find the entry
            // just added.
            boolean result = getPackageExtraInfo((LiveQoSPlayInfo) mPlayInfo);
            if (!result) {
                return;
            }

            uploadLiveQosLog();
            return;
        }
    }

    // 根据传入进来的vvid进行匹配，返回匹配到的上报实体
    private PackageUploadInfo getUploadInfoByVVID(String vvid) {
        // A list scan rather than a map, because several entries can share a vvid. The first
        // uploadable one added wins; matched entries that are not uploaded are dropped.
        if (vvid == null || mUploadInfoList.size() == 0) {
            return null;
        }

        for (int i = 0; i < mUploadInfoList.size(); i++) {
            if (mUploadInfoList.get(i).isVVIDMatched(vvid)) {
                if (!mUploadInfoList.get(i).getUpload()) {
                    mUploadInfoList.remove(i);
                    i--;
                    continue;
                }
                LogUtils.d("live_qos -> getUploadInfoByVVID -> find matched");
                return mUploadInfoList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns at once on an empty list; otherwise removes the first element equal to uploadInfo.
     */
    private void removeUploadInfo(PackageUploadInfo uploadInfo) {
        if (mUploadInfoList.size() == 0) {
            return;
        }

        mUploadInfoList.remove(uploadInfo);
    }

    // 循环缓存目录，找到vvid匹配的上报
    private void uploadLiveQosLog() {
        // listFiles gives null if the directory is missing or unreadable, and then nothing is
        // uploaded.
        File file = new File(cLiveQosLogPath);
        File[] subFile = file.listFiles();
        if (subFile != null) {
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                if (!subFile[iFileLength].isDirectory()) {
                    continue;
                }

                String pathname = subFile[iFileLength].getAbsolutePath();
                String filename = subFile[iFileLength].getName();
                // Directory names are read as vvid_suffix with the vvid before the last
                // underscore; e.g. "ab_cd_7" gives vvid "ab_cd".
                String vvid = filename.substring(0, filename.lastIndexOf("_"));
                LogUtils.d("live_qos -> uploadLiveQosLog -> path name: " + pathname);
                LogUtils.d("live_qos -> uploadLiveQosLog -> file name: " + filename);
                LogUtils.d("live_qos -> uploadLiveQosLog -> vvid: " + vvid);
                PackageUploadInfo curUploadInfo = getUploadInfoByVVID(vvid);
                // 未匹配上; getUploadInfoByVVID returns only entries that are to be uploaded
                if (curUploadInfo == null) {
                    continue;
                }

                LogUtils.d("live_qos -> uploadLiveQosLog -> start...");
                // Real-time logs are not uploaded whole: FileUtils.copyLastNLine with a limit of
                // 100 writes a copy into the tmp directory, and that copy is uploaded instead.
                if (Boolean.TRUE.equals(curUploadInfo.getReal())) {
                    LogUtils.d("live_qos -> uploadLiveQosLog -> copy log...");
                    String realLogPath = cTmpLiveQosLogPath + File.separator + filename;
                    FileUtils.copyLastNLine(pathname, realLogPath, 100L);
                    pathname = realLogPath;
                }

                // The third argument is always true; the immediacy and delete flags come from the
                // decision made when the entry was queued.
                CloudytraceStatisticsProcessor.uploadLogFile(pathname,
                        curUploadInfo.getPackageInfo(),
                        true,
                        curUploadInfo.getSendImmediately(),
                        curUploadInfo.getDeleteSourceFile());

                // Each queued entry is uploaded at most once. Entries whose directory never shows
                // up stay in the list, and later lookups return the first uploadable match by vvid.
                removeUploadInfo(curUploadInfo);
            }
        }

        return;
    }

    /**
     * Returns true only for a block reported more than 180000 ms after the last counted one. E.g.
     * blocks at 0 and 2 min: the second returns false, leaves the timer running and keeps the time
     * 0. A block at 4 min returns true and records 4 min.
     */
    private boolean isPlayBlocked(boolean isplayblocked) {
        if (isplayblocked) {
            LogUtils.d("live_qos -> isPlayBlocked");
            logtype = cLogTypeReal;
            isBlocking = true;
            if (isBlockedQuickly()) {
                return false;
            } else {
                mLastBlockedTime = System.currentTimeMillis();
            }
        } else {
            // An unblocked report does not cancel the timer; onFinish sees isBlocking false and
            // stops.
            isBlocking = false;
        }

        if (isBlocking) {
            startTimer();
        }

        return isBlocking;
    }

    /**
     * Copies cid, rid, vvid and stream index from the player bean into the fields; returns false
     * for a null bean or play info, or no usable URL at index.
     */
    private boolean getLiveQoSPlayInfo(PlayinfoBean playinfoBean, int index) {
        if (playinfoBean == null || playinfoBean.playInfo == null) {
            LogUtils.d("getLiveQoSPlayInfo --> null");
            return false;
        }

        // A new vvid first sends an offline log for the previous play. This must run before the
        // fields are overwritten below, so that log carries the old cid, rid, vvid and ft.
        if (!vvid.isEmpty() && !vvid.equals(playinfoBean.playInfo.vvid)) {
            LogUtils.d("live_qos -> getLiveQoSPlayInfo -> vvid changed");
            sendLiveQoSLogOnPause();
        }

        if (playinfoBean.playInfo.urls == null || playinfoBean.playInfo.urls.size() <= 0 || playinfoBean.playInfo.urls.get(index) == null) {
            LogUtils.d("getLiveQoSPlayInfo --> null");
            return false;
        }

        cid = playinfoBean.playInfo.id;
        PlayURL playURL = playinfoBean.playInfo.urls.get(index);
        rid = playURL.rid;
        vvid = playinfoBean.playInfo.vvid;
        // ft is the chosen URL's index as text, e.g. index 2 gives "2".
        ft = String.valueOf(index);
        LogUtils.d("live_qos -> getLiveQoSPlayInfo -> cid: " + cid);
        LogUtils.d("live_qos -> getLiveQoSPlayInfo -> rid: " + rid);
        LogUtils.d("live_qos -> getLiveQoSPlayInfo -> vvid: " + vvid);
        LogUtils.d("live_qos -> getLiveQoSPlayInfo -> ft: " + ft);

        return true;
    }

    /**
     * Clears the per-play state, so the next play starts with offline log type and no vvid to
     * compare against.
     */
    public void initLiveQoSLogOnResume() {
        if (closeLiveQoS) {
            return;
        }

        isBlocking = false;
        cid = "";
        rid = "";
        vvid = "";
        ft = "";
        logtype = cLogTypeOffline;

        return;
    }

    /**
     * Always sends with log type offline, whatever logtype currently holds.
     */
    public void sendLiveQoSLogOnPause() {
        if (closeLiveQoS) {
            return;
        }

        LogUtils.d("live_qos -> sendLiveQoSLogOnPause");
        startSendLog(new LiveQoSPlayInfo(cid, rid, vvid, ft, cLogTypeOffline));

        return;
    }

    /**
     * Sends when isPlayBlocked accepts a block or when play is over; a quick repeat block sends
     * nothing unless isPlayOver is also set.
     */
    public void startLiveQoSLog(PlayinfoBean playinfoBean, int index, boolean isPlayBlocked, boolean isPlayOver) {
        if (closeLiveQoS) {
            return;
        }

        boolean bRet = getLiveQoSPlayInfo(playinfoBean, index);
        if (!bRet) {
            return;
        }

        bRet = isPlayBlocked(isPlayBlocked);
        if (bRet || isPlayOver) {
            LogUtils.d("live_qos -> startLiveQoSLog");
            startSendLog(new LiveQoSPlayInfo(cid, rid, vvid, ft, logtype));
        }

        return;
    }

    /**
     * Compares with the last counted block, not the last send; equal to 180000 ms still counts as
     * quick.
     */
    private boolean isBlockedQuickly() {
        long curSendTime = System.currentTimeMillis();
        if (curSendTime - mLastBlockedTime <= MIN_SEND_INTERVAL) {
            LogUtils.d("live_qos -> isBlockedQuickly");
            return true;
        }

        return false;
    }

    /**
     * Cancelling first restarts the full 3-minute countdown instead of keeping an earlier one.
     */
    public void startTimer() {
        closeTimer();
        LogUtils.d("live_qos -> mCountdown -> onStart...");
        mCountdown.start();
    }

    public void closeTimer() {
        LogUtils.d("live_qos -> mCountdown -> onClose...");
        mCountdown.cancel();
    }

    /**
     * 在卡顿发生时启动的计时器，卡顿持续3分钟后再次发送卡顿log
     */
    private CountDownTimer mCountdown = new CountDownTimer(MIN_SEND_INTERVAL, MIN_TICK_INTERVAL) {
        // Only logs; tick spacing has no other effect.
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.d("live_qos -> mCountdown -> onTick...");
        }

        // While still blocked, it sends another real log with the current fields and restarts
        // itself, so a long block reports every 3 minutes until a non-blocked report or
        // closeTimer.
        @Override
        public void onFinish() {
            LogUtils.d("live_qos -> mCountdown -> onFinish... isBlocking: " + isBlocking);
            if (isBlocking) {
                LogUtils.d("live_qos -> mCountdown -> blocking...");
                startSendLog(new LiveQoSPlayInfo(cid, rid, vvid, ft, logtype));
                mCountdown.start();
            }
        }
    };
}
