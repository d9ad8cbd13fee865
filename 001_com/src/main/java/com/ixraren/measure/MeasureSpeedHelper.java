/*
 * Measures download speed on Android, either when the caller asks or silently when the device
 * looks idle, and uploads the result. A singleton loads a measurement strategy from a server or
 * from a SharedPreferences cache, then downloads the strategy's test files node by node on a
 * single-thread executor. Each strategy, download or upload task reports back by posting a message
 * to mHandler, and that handler decides the next step: another file, a retry, another node, an
 * upload or completion. Call measureSpeedInit before anything else; measureSpeedUnit shuts down
 * the executor and timers and allows init to run again.
 */
package com.ixraren.measure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.model.DownloadFileBody;
import com.ixraren.measure.model.MeasureSpeedInfo;
import com.ixraren.measure.model.MeasureStrategy;
import com.ixraren.measure.model.MeasureUploadBody;
import com.ixraren.measure.model.RequestMeasureStrategyParameter;
import com.ixraren.measure.system.SystemInfo;
import com.ixraren.measure.system.SystemInfoUtils;
import com.ixraren.measure.system.SystemTask;
import com.ixraren.measure.util.ApplogManager;
import com.ixraren.measure.util.CryptUtils;
import com.ixraren.measure.util.MSLogUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class MeasureSpeedHelper {

    /**
     * The three public status values below are the states initStatus moves through: UNINITIALIZED
     * until init, INITIALIZING while the first strategy request is pending, and INITIALIZED once
     * any strategy result, success or failure, has been handled.
     */
    private static final String TAG = MeasureSpeedHelper.class.getSimpleName();
    public static final int UNINITIALIZED = 1;
    public static final int INITIALIZING = 2;
    public static final int INITIALIZED = 3;


    // 测速服务器，可在初始化时修改
    protected static String SERVER_HOST = "speedtest.example";
    // 测试策略服务器地址，使用条件：MEASURE_STRATEGY_TEST不为空
    protected static String MEASURE_STRATEGY_TEST = null;
    protected static String MEASURE_STRATEGY_TEST_SERVER = "http://%s/get_config.json";
    // 正式环境
    protected static String MEASURE_STRATEGY_SERVER = "http://%s/transfer/get_config";

    protected static String MEASURE_SPEED_UPLOAD_SERVER = "http://%s/transfer/get_result";

    /**
     * Message codes for mHandler; background tasks receive the handler and post these codes, so
     * the handler's switch and the tasks must agree on each value.
     */
    protected static final int MESSAGE_REQUEST_STRATEGY_SUCCESS = 1;
    protected static final int MESSAGE_REQUEST_STRATEGY_FAILURE = 2;
    protected static final int MESSAGE_MEASURE_SPEED_COMPLETE = 3;
    protected static final int MESSAGE_MEASURE_SPEED_ONCE_FINISH = 4;

    protected static final int MESSAGE_DOWNLOAD_DNS_ANALYSIS_FAILURE = 5;
    protected static final int MESSAGE_DOWNLOAD_CONNECT_TIMEOUT = 6;
    protected static final int MESSAGE_MEASURE_SPEED_TIMEOUT = 8;
    protected static final int MESSAGE_REQUEST_LOCAL_STRATEGY_SUCCESS = 10;
    protected static final int MESSAGE_MEASURE_SPEED_START = 11;

    protected static final int MESSAGE_MEASURE_SPEED_UPLOAD_SUCCESS = 31;
    protected static final int MESSAGE_MEASURE_SPEED_UPLOAD_FAILURE = 32;
    protected static final int MESSAGE_INFO_CALLBACK_SUCCESS = 15;
    public static final int MESSAGE_SYSTEM_INFO_OBTAIN = 16;


    protected static final int MESSAGE_DOWNLOAD_FAILURE = 21;
    protected static final int MESSAGE_DOWNLOAD_WAIT_TIMEOUT = 26;
    protected static final int MESSAGE_DOWNLOAD_FILE_NOT_EXISTED = 22;

    protected static final int MESSAGE_ACTIVE_MEASURE_TIMER = 41;
    protected static final int MESSAGE_MEASURE_SPEED_FAILURE = 40;

    /**
     * THREAD_SIZE is not read in this class; mExecutor is always created as a single-thread
     * executor, so strategy, download and upload tasks run one at a time in submission order.
     */
    protected static int THREAD_SIZE = 3;


    /**
     * SharedPreferences file and keys that hold the cached strategy JSON, its validity period in
     * hours, and the wall-clock time in milliseconds when it was fetched.
     */
    protected static final String SP_NAME = "measure_strategy";
    protected static final int SP_MODE = 0x0000;
    protected static final String SP_MEASURE_STRATEGY = "measure_strategy";
    protected static final String SP_STRATEGY_PERIOD = "strategy_period";
    protected static final String SP_REQUEST_TIME = "request_time";

    protected static final int TIME_DAY = 86400000;
    protected static final int TIME_HOUR = 3600000;
    protected static final int TIME_MINUTE = 60000;
    protected static final int TIME_MISECOND = 60000;
    protected static final int TIME_SECOND = 1000;


    protected Context mContext;
    /**
     * Node name to server node for the current access type; its key order sets which node is tried
     * first and the order of fallback nodes.
     */
    protected Map<String, MeasureStrategy.ServerNode> mMeasureFiles;
    protected MeasureStrategy mStrategy;
    protected MeasureSpeedInfo mInfo;
    protected ExecutorService mExecutor;
    protected MeasureStrategyTask mStrategyTask;
    protected String mCurrentServerNode = "";
    /**
     * Index into the current node's files list; it only grows while each file measures fast
     * enough, and it resets to 0 on every node change.
     */
    protected int mCurrentServerFileIndex = 0;
    protected MeasureUploadBody mUploadBody;
    protected UploadMeasureTask mUploadTask;
    protected SystemInfo mSystemInfo = new SystemInfo();
    /**
     * True while the running or last measurement is a silent one; onCallback uses it to choose
     * between mSilenceCallback and mActiveCallback.
     */
    protected boolean isSilence = false;
    /**
     * elapsedRealtime of the last measurement start, stop or completion; checkSystemIdleCondition
     * waits silence_period minutes after it before allowing another silent run.
     */
    protected long mSilentInterval = 0;
    /**
     * True marks a node as finished, either measured or given up after retries; checkAllDownloaded
     * and changeDownloadNode use these flags to pick the next untried node.
     */
    protected Map<String, Boolean> mNodeFlags = new HashMap<String, Boolean>();
    protected RequestMeasureStrategyParameter mRequestStrategyParameter;
    protected boolean isMeasureStart = false;
    protected DownloadTask mDownloadTask;
    protected boolean isUploadFinish = false;
    protected float mTotalSize;
    protected float mDownloadSize;
    /**
     * Set by forceStop; the next startDownload, or the next download result, clears it and uploads
     * whatever has been measured so far.
     */
    protected boolean stopNow = false;
    /**
     * Set when an active start interrupts a silent run; the next download result clears it, skips
     * the upload and, if reStartMeasureSpeed is set, starts the active run.
     */
    protected boolean stopNowAndDonotUpload = false;
    protected boolean reStartMeasureSpeed = false;
    /**
     * Retries for the current file; it is reset to 0 once retries are used up and is compared with
     * the strategy's retry_times.
     */
    protected int retryTime = 0;
    /**
     * Running totals over successful files only; calculateMeasureResult and measureStop divide
     * size by time to get the average speed.
     */
    protected float mDownloadTotalTime;
    protected float mDownloadTotalSize;

    protected com.ixraren.measure.system.Callback mSystemCallback;

    /**
     * Error code passed to callbacks and uploaded as error_code; handler cases, timeouts and
     * download results overwrite it as the run goes on.
     */
    protected int ERROR = 0;
    protected long mMeasureStartTime;
    protected long mDownloadStartTime;
    protected boolean handStop = true;
    protected Timer mSystemTimer;
    protected SystemTask systemTask;
    protected int initStatus = UNINITIALIZED;
    /**
     * Tags of players that measureSpeedSetStatus reports as playing; silent measurement is allowed
     * only while this set is empty.
     */
    protected Set<String> mPlayers = new HashSet<>();
    protected boolean allowSilence = true;
    private static final String VERSION = "1.20171218.0";


    public String uploadJson;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handler message ，msg.what=" + msg.what + ",isMeasureSpeed=" + isMeasureStart
                    + ",SilenceAccess=" + (mPlayers != null ? String.valueOf(mPlayers.isEmpty()) : "null"));
            switch (msg.what) {
                case MESSAGE_REQUEST_STRATEGY_SUCCESS:
                    MSLogUtils.error("request server strategy successful");
                    try {
                        MSLogUtils.error((String) msg.obj);
                        // The strategy is parsed before it is saved, so a response that fails to
                        // parse never replaces the cached copy.
                        mStrategy = MeasureStrategy.createFromJson((String) msg.obj);
                        saveMeasureStrategy(mContext, (String) msg.obj);
                        if (mSystemCallback != null) {
                            mSystemCallback.onCall(null);
                        }
                        // config_id is copied into the upload body so the uploaded result names
                        // the strategy it was measured with.
                        mUploadBody.config_id = mStrategy.config_id;
                        // A start requested while this request was pending did not send its own
                        // request, because measureStart skips requesting while INITIALIZING; this
                        // is where that pending run begins.
                        if (isMeasureStart) {
                            if (!isSilence) {
                                runActiveMeasureTimer();
                            }
                            sendEmptyMessage(MESSAGE_MEASURE_SPEED_START);
                        }
                        // Silent polling starts only when the strategy allows it, no player is
                        // active and forbidSilence has not disabled it.
                        if (mStrategy.allow_silent == 1 && !is_playing && allowSilence) {
                            launchSystemInfoTimer();
                        }
                    } catch (JSONException e) {
                        MSLogUtils.error("parse strategy fail,exception" + e.getMessage());
                        // Pending messages, including active-timer ticks, are dropped before
                        // failure is posted, so the failure path runs against an empty queue.
                        removeCallbacksAndMessages(null);
                        sendEmptyMessage(MESSAGE_REQUEST_STRATEGY_FAILURE);
                    } finally {
                        // The status becomes INITIALIZED even after a parse failure, so a later
                        // start re-checks the cache or requests again instead of waiting forever.
                        initStatus = INITIALIZED;
                    }
                    break;
                case MESSAGE_REQUEST_STRATEGY_FAILURE:
                    MSLogUtils.error("request strategy fail");
                    // Strategy failure ends the run straight away: progress -1 marks it as failed,
                    // and measureComplete sends the final callback.
                    ERROR = 6;
                    initStatus = INITIALIZED;
                    mInfo.setProgress(-1.0F);
                    measureComplete();
                    break;
                case MESSAGE_MEASURE_SPEED_COMPLETE:
                    measureComplete();
                    break;
                // One file finished; its error_code becomes the run's ERROR and
                // downloadFileSuccess picks the next step.
                case MESSAGE_MEASURE_SPEED_ONCE_FINISH: {
                    DownloadFileBody body = (DownloadFileBody) msg.obj;
                    ERROR = (int) body.error_code;
                    downloadFileSuccess((DownloadFileBody) msg.obj);
                    break;
                }
                // All download failure kinds share one path; the body's error_code is kept and
                // downloadFailure decides between retry, another node and upload.
                case MESSAGE_DOWNLOAD_DNS_ANALYSIS_FAILURE:
                case MESSAGE_DOWNLOAD_CONNECT_TIMEOUT:
                case MESSAGE_DOWNLOAD_FAILURE:
                case MESSAGE_DOWNLOAD_FILE_NOT_EXISTED:
                case MESSAGE_DOWNLOAD_WAIT_TIMEOUT: {
                    DownloadFileBody body = (DownloadFileBody) msg.obj;
                    ERROR = (int) body.error_code;
                    downloadFailure(body);
                    break;
                }
                // The cached strategy was already parsed and stored in mStrategy by
                // requestLocalMeasureStrategy; this case mirrors the server-success case except
                // that nothing is saved.
                case MESSAGE_REQUEST_LOCAL_STRATEGY_SUCCESS:
                    initStatus = INITIALIZED;
                    if (mSystemCallback != null) {
                        mSystemCallback.onCall(null);
                    }
                    if (mStrategy.allow_silent == 1 && !is_playing && allowSilence) {
                        launchSystemInfoTimer();
                    }
                    if (isMeasureStart) {
                        if (!isSilence) {
                            runActiveMeasureTimer();
                        }
                        sendEmptyMessage(MESSAGE_MEASURE_SPEED_START);
                    }
                    break;
                case MESSAGE_MEASURE_SPEED_START:
                    startMeasureDownload();
                    break;
                // A system info sample arrived; its values are copied into mSystemInfo, passed to
                // the system callback, and may trigger a silent run if the idle check passes.
                case MESSAGE_SYSTEM_INFO_OBTAIN:
                    mSystemInfo.copy(SystemInfoUtils.getInstance().getSystemInfo());
                    if (mSystemCallback != null) {
                        mSystemCallback.onCall(mSystemInfo);
                    }
                    if (checkSystemIdleCondition()) {
                        // The silent interval restarts here so that a run starting now is measured
                        // from this moment.
                        mSilentInterval = SystemClock.elapsedRealtime();
                        silentMeasureSpeedStart();
                    }
                    break;
                // Upload success and failure both clear the node flags and end the run through
                // MESSAGE_MEASURE_SPEED_COMPLETE; only ERROR differs.
                case MESSAGE_MEASURE_SPEED_UPLOAD_SUCCESS:
                    MSLogUtils.error("upload successful");
                    mNodeFlags.clear();
                    ERROR = 0;
                    sendEmptyMessage(MESSAGE_MEASURE_SPEED_COMPLETE);
                    break;
                case MESSAGE_MEASURE_SPEED_UPLOAD_FAILURE:
                    MSLogUtils.error("upload failure");
                    mNodeFlags.clear();
                    ERROR = 6;
                    sendEmptyMessage(MESSAGE_MEASURE_SPEED_COMPLETE);
                    break;
                // One-second tick during an active run: it reports live speed and progress, then
                // checkMeasureTimeout either schedules the next tick or stops the run.
                case MESSAGE_ACTIVE_MEASURE_TIMER:
                    if (isMeasureStart && !isSilence) {
                        // mSecondSpeed is zeroed after every tick, so it holds the amount counted
                        // since the last tick; dividing by 1024 gives KB for that second.
                        mInfo.setSpeed(mSecondSpeed / 1024L);
                        // Progress is the downloaded KB over the planned total KB; for example
                        // 512000 bytes of a 1000 KB plan gives (int)(100 * 500 / 1000) = 50. A
                        // download larger than the plan is capped at 98.1 so that 100 comes only
                        // from measureComplete.
                        if (mDownloadSize / 1024.0F > mTotalSize) {
                            MSLogUtils.error("mDownloadSize :" + mDownloadSize / 1024.0F + "Kb");
                            mInfo.setProgress(98.1F);
                        } else {
                            mInfo.setProgress((int) (100.0F * mDownloadSize / 1024.0F / mTotalSize));
                        }
                        onCallback();
                    }
                    mSecondSpeed = 0;
                    checkMeasureTimeout();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Holder-class singleton: the instance, and with it mHandler, is created on the first
     * getInstance call.
     */
    private static class SingleTon {
        private static MeasureSpeedHelper INSTANCE = new MeasureSpeedHelper();
    }

    private MeasureSpeedHelper() {
    }

    public static MeasureSpeedHelper getInstance() {
        return SingleTon.INSTANCE;
    }


    /**
     * 测网速模块初始化
     *
     * @param context            应用的上下文
     * @param uid                用户id
     * @param serverHost         测速服务器地址，为空时使用默认地址
     * @param terminal_category  终端类型
     * @param logPath            日志目录，为空时使用外部缓存目录
     * @param silentCallback     静默测速后，接收状态及网速信息的回调
     * @param systemInfoCallback 接收系统信息的回调
     */
    public boolean measureSpeedInit(Context context, String uid, String serverHost, String terminal_category,
                                    String logPath, MeasureSpeedCallback silentCallback,
                                    com.ixraren.measure.system.Callback systemInfoCallback) {

        Log.e(TAG, "measure speed sdk init version = " + VERSION);

        // Init runs once; a second call after success returns false until measureSpeedUnit resets
        // initStatus to UNINITIALIZED.
        if (initStatus == INITIALIZED) {
            MSLogUtils.error("measure module had already initialized");
            return false;
        }
        // A call made while INITIALIZING only logs and goes on to initialize again.
        if (initStatus == INITIALIZING) {
            MSLogUtils.error("measure module is initializing now");
        }

        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(terminal_category)) {
            MSLogUtils.error("there is null value on unNullable parameter when measureSpeedInit");
            return false;
        }

        initStatus = INITIALIZING;

        mInfo = new MeasureSpeedInfo();
        mUploadBody = new MeasureUploadBody();
        mRequestStrategyParameter = new RequestMeasureStrategyParameter();
        mExecutor = Executors.newSingleThreadExecutor();
        if (!TextUtils.isEmpty(serverHost)) {
            SERVER_HOST = serverHost;
        }
        // The default log directory falls back to the internal cache directory when external
        // storage is unavailable.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        logPath = TextUtils.isEmpty(logPath) ? externalCacheDir.getAbsolutePath() : logPath;

        ApplogManager.getInstance().init(logPath);
        MSLogUtils.enableLog();

        MSLogUtils.error("measure speed sdk init version = " + VERSION);

        mContext = context;
        // Starting the silent interval at init means a silent run can start only silence_period
        // minutes after init.
        mSilentInterval = SystemClock.elapsedRealtime();


        mRequestStrategyParameter.terminal_category = terminal_category;
        mRequestStrategyParameter.uid = uid;
        mRequestStrategyParameter.sdk_version = VERSION;


        // The token is built from the current Unix time in seconds plus a fixed suffix,
        // 3DES-encrypted with CryptUtils.sk, and sent with every strategy request and upload.
        String rawString = (new Date().getTime() / 1000) + "TOKEN_SALT_PLACEHOLDER";
        Log.d(TAG, "encrypt raw data prepared");
        try {
            mRequestStrategyParameter.token = new String(CryptUtils.encrypt3DES(rawString.getBytes(), CryptUtils.sk));
        } catch (NullPointerException e) {
            mRequestStrategyParameter.token = "";
        }
        Log.d(TAG, "mRequestStrategyParameter.token prepared");
        mRequestStrategyParameter.device_type = Build.MODEL;
        mRequestStrategyParameter.access_type = SystemInfoUtils.getInstance().getAccessType(context);
        mRequestStrategyParameter.config_type = 1;

        mSilenceCallback = silentCallback;
        mSystemCallback = systemInfoCallback;

        // A cached strategy that is still within its period is reused without a network call;
        // otherwise the server is asked.
        if (checkMeasureStrategyOutDate(context)) {
            requestMeasureStrategy();
        } else {
            requestLocalMeasureStrategy(context);
        }
        return true;
    }

    /**
     * 模块销毁
     * 注意：调用此方法后sdk相关的线程及成员变量都会被销毁
     */
    public void measureSpeedUnit() {
        MSLogUtils.error("measure speed unit start");
        // Timer, task and executor are stopped before fields are cleared; shutdownNow interrupts a
        // running download or upload so that nothing posts results for a torn-down run.
        if (systemTask != null) {
            systemTask.cancel();
        }
        systemTask = null;
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mSystemTimer != null)
            mSystemTimer.cancel();
        mActiveCallback = null;
        mSilenceCallback = null;
        mExecutor = null;
        mUploadTask = null;
        systemTask = null;
        mContext = null;
        initStatus = UNINITIALIZED;
    }


    private MeasureSpeedCallback mActiveCallback;
    /**
     * 触发主动测速
     *
     * @param timeout                    主动测网速的超时时间(该参数无效，推荐使用测速策略的active_timeout)
     * @param activeUserInitiativeOnProgress 接收主动测速信息的回调
     */
    public int measureSpeedStart(long timeout, MeasureSpeedCallback activeUserInitiativeOnProgress) {
        mActiveCallback = activeUserInitiativeOnProgress;
        measureSpeedStart();
        handle++;
        return handle;
    }

    protected int handle;

    private int measureSpeedStart() {

        // An active run may start while INITIALIZING; measureStart then leaves the strategy
        // request to the one already pending.
        if (initStatus == UNINITIALIZED) {
            MSLogUtils.error("please initialize sdk first!!!");
            return -1;
        }
        if (isMeasureStart && !isSilence) {
            MSLogUtils.error("active measure speed is already started");
            return handle;
        }
        // A silent run in progress is stopped without uploading, and all per-run state and the
        // strategy are reset; the active run then starts from the download result handlers once
        // the stopped task reports back, so measureStart is skipped below.
        if (isMeasureStart && isSilence) {
            MSLogUtils.error("silence measure speed is running, stop it now");
            stopNowAndDonotUpload = true;
            reStartMeasureSpeed = true;
            measureSpeedStop(handle);
            resetMeasureSpeed();
        }
        MSLogUtils.error("active start measure speed");
        mRequestStrategyParameter.config_type = 1;
        handle++;
        isSilence = false;
        if (!stopNowAndDonotUpload) {
            measureStart();
        }
        return handle;
    }

    private void silentMeasureSpeedStart() {

        MSLogUtils.error("silent measure speed start,allow silence is " + mStrategy.allow_silent + ",isMeasureStart is " + isMeasureStart);
        // Reached only from the system-info tick after checkSystemIdleCondition passed; the checks
        // are repeated because state may have changed since that check.
        if (initStatus == UNINITIALIZED) {
            MSLogUtils.error("please initialize sdk first!!!");
            return;
        }

        if (mStrategy == null || mStrategy.allow_silent != 1 || !allowSilence) {
            MSLogUtils.error("silence measure is forbidden");
            return;
        }

        if (isMeasureStart && !isSilence) {
            MSLogUtils.error("active measure is already started");
            return;
        }
        if (isMeasureStart) {
            MSLogUtils.error("measure speed is already started");
            return;
        }

        if ((mPlayers == null || mPlayers.isEmpty()) && !is_playing) {
            isSilence = true;
            // Silent runs always use handle 0, so handles returned to active callers stay separate
            // from silent runs.
            handle = 0;
            if (!stopNowAndDonotUpload) {
                measureStart();
            }
        } else {
            MSLogUtils.error("media player is playing now");
        }
    }

    /**
     * Resets per-run counters and fills the upload body from the request parameters; the actual
     * download begins only after a strategy result posts MESSAGE_MEASURE_SPEED_START.
     */
    private void measureStart() {
        MSLogUtils.error("measure speed start");
        mInfo.reset();
        isMeasureStart = true;
        handStop = false;
        mMeasureStartTime = SystemClock.elapsedRealtime();
        mDownloadTotalTime = 0;
        mDownloadTotalSize = 0;
        mTotalSize = 0;
        mDownloadSize = 0;
        // The access type is read again on every run because the network may have changed since
        // init.
        int accessType = SystemInfoUtils.getAccessType(mContext);

        // A silent run on access type 2 is refused unless set4GSwitch enabled it; the silent
        // callback gets ERROR 6 and no strategy is requested.
        if (!mobileNetworkEnable && accessType == 2 && isSilence) {
            MSLogUtils.error("measure speed end,4g silence measure is forbidden");
            isMeasureStart = false;
            ERROR = 6;
            onCallback();
            return;
        }
        if (mRequestStrategyParameter != null && mRequestStrategyParameter.access_type != accessType) {
            MSLogUtils.error("network type has been changed!!!");
            mRequestStrategyParameter.access_type = accessType;
        }
        mRequestStrategyParameter.config_type = 1;

        mUploadBody.sdk_version = mRequestStrategyParameter.sdk_version;
        mUploadBody.device_type = mRequestStrategyParameter.device_type;
        mUploadBody.token = mRequestStrategyParameter.token;
        mUploadBody.uid = mRequestStrategyParameter.uid;
        mUploadBody.access_type = mRequestStrategyParameter.access_type;
        mUploadBody.terminal_category = mRequestStrategyParameter.terminal_category;

        // config_type in the upload body tells an active run (1) from a silent run (2).
        if (!isSilence) {
            mUploadBody.config_type = 1;
        } else {
            mUploadBody.config_type = 2;
        }
        // Each run checks the cached strategy again, so a period that expired mid-session leads to
        // a new server request.
        if (initStatus != INITIALIZING) {
            if (checkMeasureStrategyOutDate(mContext)) {
                requestMeasureStrategy();
            } else {
                requestLocalMeasureStrategy(mContext);
            }
        }
    }

    /**
     * Entry point for the download phase, called from the MESSAGE_MEASURE_SPEED_START case once a
     * strategy is loaded.
     */
    private void startMeasureDownload() {
        mUploadBody.download_files.clear();
        if (mStrategy == null) {
            mHandler.sendEmptyMessage(MESSAGE_REQUEST_STRATEGY_FAILURE);
            return;
        }

        // A null map from the strategy makes this return silently; no message is posted and
        // isMeasureStart stays true.
        mMeasureFiles = mStrategy.getDownloadFiles(mUploadBody.access_type);

        // 获取策略失败或者策略有问题
        if (mMeasureFiles == null) {
            return;
        }
        // 初始化节点状态
        MSLogUtils.error("init download node flags");
        // Every node starts as untried; the fallback logic in downloadFailure and
        // changeDownloadNode depends on this full set of keys.
        if (mNodeFlags == null) {
            mNodeFlags = new HashMap<>();
        }
        mNodeFlags.clear();
        for (String nodeName : mMeasureFiles.keySet()) {
            mNodeFlags.put(nodeName, false);
        }

        // 目前为获取Map的第一个节点
        mCurrentServerNode = (String) mMeasureFiles.keySet().toArray()[0];
        // mTotalSize is the planned size in KB used for progress; node switches later replace it
        // with that node's totalSize.
        mTotalSize = mStrategy.getDownloadFileSize(mUploadBody.access_type);
        mCurrentServerFileIndex = 0;
        mUploadBody.downloadNode = mCurrentServerNode;
        mNodeFlags.put(mCurrentServerNode, false);
        MSLogUtils.error("measure download process start,current node is " + mCurrentServerNode);
        startDownload(mMeasureFiles.get(mCurrentServerNode).files
                .get(mCurrentServerFileIndex));

    }

    /**
     * 测网速停止
     */
    public void measureSpeedStop(long handle) {
        MSLogUtils.error("measure speed stop");
        if (initStatus == UNINITIALIZED) {
            MSLogUtils.error("please initialize sdk first!!!");
            return;
        }
        if (!isMeasureStart) {
            MSLogUtils.error("there is no measure process");
            return;
        }
        forceStop();
        // handStop marks the stop as coming from a caller; checkMeasureTimeout sets handStop to
        // false before calling here, then this line sets it to true again.
        handStop = true;
        if (mDownloadTask != null) {
            mDownloadTask.forceStop(true);
        }
    }

    private boolean is_playing = false;

    /**
     * 是否启用移动网络标志位
     */
    private boolean mobileNetworkEnable = false;

    /**
     * Tracks which players are active by tag; silent measurement runs only when no tag is
     * registered. Adding a tag stops any run and the system timer, and removing the last one
     * restarts the timer if the strategy allows silence.
     */
    public void measureSpeedSetStatus(boolean isPlaying, String playerTag) {
        MSLogUtils.error("measureSpeedSetStatus is_playing=" + !mPlayers.isEmpty());
        if (mPlayers == null) {
            mPlayers = new HashSet<>();
        }
        if (isPlaying) {
            // Null tags are ignored, and the set keeps duplicates out, so repeated reports for one
            // player count once.
            if (playerTag != null && !mPlayers.contains(playerTag)) {
                mPlayers.add(playerTag);
            }
        } else {
            if (playerTag != null && mPlayers.contains(playerTag)) {
                mPlayers.remove(playerTag);
            }
        }
        is_playing = !mPlayers.isEmpty();
        MSLogUtils.error("current silence measure status:" + !is_playing);
        // The player set is updated before the init and strategy checks, so status reported before
        // init is still kept for later silent checks.
        if (initStatus == UNINITIALIZED) {
            MSLogUtils.error("please initialized first");
            return;
        }
        if (mStrategy == null) {
            MSLogUtils.error("strategy is null");
            return;
        }

        MSLogUtils.error("player instance size = " + mPlayers.size());

        if (isPlaying) {
            MSLogUtils.error("measure speed set status is_playing  " + is_playing);
            // 停止自动测速
            // 停止正在测速的进程
            if (isMeasureStart) {
                measureSpeedStop(handle);
            }
            if (systemTask != null) {
                systemTask.cancel();
            }
            systemTask = null;
            if (mSystemTimer != null) {
                mSystemTimer.cancel();
            }
            mSystemTimer = null;

        } else {
            if (mPlayers.isEmpty()) {
                MSLogUtils.error("measure speed set status is_playing  " + is_playing);
                // 开启自动测速
                if (mStrategy != null && mStrategy.allow_silent == 1) {
                    stopNow = false;
                    launchSystemInfoTimer();
                }

            }
        }
    }

    /**
     * Final step of every run, on upload success or failure or strategy failure: pending handler
     * messages are removed to stop timer ticks, the average speed is computed, the upload body is
     * cleared, and the last callback is sent with progress 100 unless it failed earlier.
     */
    private void measureComplete() {
        MSLogUtils.error("measure complete");
        mMeasureStartTime = 0;
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        isMeasureStart = false;
        // The completion time starts the next silent interval, so silent runs are spaced at least
        // silence_period apart.
        mSilentInterval = SystemClock.elapsedRealtime();

        mDownloadSize = 0;
        mTotalSize = 0;
        calculateMeasureResult();
        mUploadBody.clearData();
        stopNow = false;

        mDownloadTotalTime = 0;
        mDownloadTotalSize = 0;
        onCallback();
    }

    /**
     * Loads the strategy saved by saveMeasureStrategy; a JSONException while parsing falls back to
     * a server request, so a cache that cannot be parsed is replaced on the next success.
     */
    private void requestLocalMeasureStrategy(Context context) {
        MSLogUtils.error("request local measure strategy");
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, SP_MODE);
            String strategyInfo = sp.getString(SP_MEASURE_STRATEGY, null);

            mStrategy = MeasureStrategy.createFromJson(strategyInfo);

            mUploadBody.config_id = mStrategy.config_id;


            MSLogUtils.error(sp.getString(SP_MEASURE_STRATEGY, null));
            // Success is posted rather than handled inline, so initStatus and start logic always
            // run on the handler thread in message order.
            mHandler.sendEmptyMessage(MESSAGE_REQUEST_LOCAL_STRATEGY_SUCCESS);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            requestMeasureStrategy();
            return;
        }
    }

    /**
     * Saves the raw JSON with the wall-clock fetch time and strategy_period;
     * checkMeasureStrategyOutDate and checkStrategyError read these values back.
     */
    private void saveMeasureStrategy(Context context, String strategy) {
        MSLogUtils.error("save measure strategy start");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, SP_MODE);
        SharedPreferences.Editor editor = sp.edit();

        long currentTime = new Date().getTime();

        editor.putLong(SP_REQUEST_TIME, currentTime);
        editor.putFloat(SP_STRATEGY_PERIOD, (float) mStrategy.strategy_period);
        editor.putString(SP_MEASURE_STRATEGY, strategy);
        // commit writes synchronously, so a check made right after sees the new request time.
        editor.commit();
    }

    /**
     * 开始下载测速文件
     */
    private void startDownload(MeasureStrategy.TestFile downloadFile) {
        // 已请求停止时，重置停止标志并结束测速
        if (stopNow) {
            // The stop flag is cleared before measureStop, so the next run does not stop on its
            // first download.
            stopNow = !stopNow;
            measureStop();
            return;
        }
        // One DownloadTask is reused: it is told to stop its previous run (forceStop(false)) and
        // given the new file before it is queued again on the single-thread executor.
        if (mDownloadTask == null) {
            mDownloadTask = new DownloadTask(mHandler, downloadFile);
        } else {
            mDownloadTask.forceStop(false);
            mDownloadTask.setDownloadFile(downloadFile);
        }
        MSLogUtils.error(" start download" + downloadFile.file_url);
        mExecutor.execute(mDownloadTask);
    }

    /**
     * 通过当前测出来的网速和服务器的标准网速相比较，判断下载哪个大小的文件
     *
     * @param body
     * @return 网速情况 -1:异常 0：low 1：normal 2：high 3：more high
     */
    private int checkMeasureSpeedOK(DownloadFileBody body) {
        // Rates body.download_speed against the strategy thresholds in order. With low=500,
        // normal=2000, high=5000, a speed of 1500 gives 1 (normal) and 6000 gives 3; a missing
        // threshold is skipped, so with no low key, 400 is rated against normal and gives 1.
        if (body == null) {
            return -1;
        }
        int rate = 1;
        String speedRate;
        // 依次与策略中的low、normal、high标准比较，缺少的标准跳过
        if (mStrategy.speed.containsKey("low")
                && body.download_speed <= mStrategy.speed.get("low")) {
            speedRate = "low";
            rate = 0;
        } else if (mStrategy.speed.containsKey("normal")
                && body.download_speed <= mStrategy.speed.get("normal")) {
            speedRate = "normal";
            rate = 1;
        } else if (mStrategy.speed.containsKey("high")
                && body.download_speed <= mStrategy.speed.get("high")) {
            speedRate = "high";
            rate = 2;
        } else {
            speedRate = "more high";
            rate = 3;
        }
        MSLogUtils.error("check measure speed" + speedRate);
        return rate;
    }

    /**
     * 检查本地策略是否过了策略的有效时间
     *
     * @param context
     */
    private boolean checkMeasureStrategyOutDate(Context context) {
        boolean isOutDate = true;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, SP_MODE);
        String strategy = sp.getString(SP_MEASURE_STRATEGY, null);
        long currentTime = new Date().getTime();
        if (strategy != null) {
            // Wall-clock time is used here, so changing the device clock can make the cache look
            // fresh or outdated.
            float period = sp.getFloat(SP_STRATEGY_PERIOD, 0);

            long requestTime = sp.getLong(SP_REQUEST_TIME, 0);

            if (currentTime - requestTime > period * TIME_HOUR) {
                isOutDate = true;
            } else {
                isOutDate = false;
            }
            MSLogUtils.error("checked whether measure strategy outdate :" + isOutDate);
        }

        return isOutDate;
    }


    /**
     * Counts system-info samples; the idle check always returns false for the first two samples.
     */
    private int currentCheckTimes = 0;

    /**
     * 基于SystemInfo的信息，判断是否满足系统空闲条件
     *
     * @return
     */
    private boolean checkSystemIdleCondition() {
        boolean needMeasureNow = false;
        currentCheckTimes++;
        if (mSystemInfo == null) {
            MSLogUtils.error("SystemInfo null");
        } else if (currentCheckTimes > 2 && mStrategy != null && !is_playing && !isMeasureStart
                && mStrategy.allow_silent == 1
                && SystemClock.elapsedRealtime() - mSilentInterval > mStrategy.silence_period * 60000L) {
            // Every metric must pass its strategy threshold: CPU use and live traffic below the
            // limit, signal strength at least the limit, free memory and power above the limit.
            if (mSystemInfo.getSysCpuUsage() < mStrategy.getCpuStrategy()
                    && mSystemInfo.getSignalStrength() >= mStrategy
                    .getStrengthStrategy()
                    && mSystemInfo.getSysMemoryFree() > mStrategy
                    .getMemoryFreeStrategy()
                    && mSystemInfo.getPowerUsage() > mStrategy
                    .getPowerUsageStrategy()
                    && mSystemInfo.getRealTraffic() < mStrategy
                    .getInternetSpeedStrategy()) {
                needMeasureNow = true;
            }
        }
        Log.e(TAG, "check systemIdle condition " + " need silence:" + needMeasureNow + " time interval:" + (SystemClock.elapsedRealtime() - mSilentInterval) + ",system state:" + mSystemInfo.toString());
        return needMeasureNow;
    }

    /**
     * 停止测速
     */
    private void forceStop() {
        stopNow = true;
    }

    /***
     * 从服务器获取测速策略
     */
    private void requestMeasureStrategy() {
        MSLogUtils.error("request server measure strategy");
        String url;
        if (!TextUtils.isEmpty(MEASURE_STRATEGY_TEST)) {
            url = String.format(MEASURE_STRATEGY_TEST_SERVER, MEASURE_STRATEGY_TEST);
        } else {

            url = String.format(MEASURE_STRATEGY_SERVER, SERVER_HOST)
                    + "?" + mRequestStrategyParameter.toParameters();
        }
        mStrategyTask = new MeasureStrategyTask(mHandler, url);
        mExecutor.execute(mStrategyTask);
    }

    /**
     * Average speed is total KB over total seconds of successful files; for example 3000 KB in 2.5
     * s gives 1200. A zero size or time reports speed 0 instead of dividing.
     */
    private void calculateMeasureResult() {
        MSLogUtils.error("calculate measure result start");
        mInfo.setDuration(mDownloadTotalTime);

        MSLogUtils.error("size = " + mDownloadTotalSize + "KB , time = "
                + mDownloadTotalTime + "s");
        mInfo.setProgress(100);
        if (mDownloadTotalTime == 0 || mDownloadTotalSize == 0) {
            mInfo.setSpeed(0);
        } else {
            mInfo.setSpeed(mDownloadTotalSize / mDownloadTotalTime);
        }
    }

    /**
     * 检查所有下载过的节点
     *
     * @return
     */
    private boolean checkAllDownloaded() {
        MSLogUtils.error("check all download state start");
        int nodeSize = mNodeFlags.size();
        int downloadNodeCount = 0;
        boolean allDownloaded = true;
        for (Boolean flag : mNodeFlags.values()) {
            if (flag) {
                downloadNodeCount++;
            } else {
                allDownloaded = false;
            }
        }

        MSLogUtils.error("检查下载过的节点情况:" + (allDownloaded ? "节点都下载过了" : "还有节点没下载") + "节点个数：" + nodeSize + ",下载了：" + downloadNodeCount + "个");
        return allDownloaded;
    }

    /**
     * 下载结束后上传测速信息
     */
    private void measureStop() {
        MSLogUtils.error("measure stop");
        mSilentInterval = SystemClock.elapsedRealtime();
        mUploadBody.error_code = ERROR;

        if (mDownloadTotalTime == 0 || mDownloadTotalSize == 0) {
            // With nothing measured, an upload speed already in the body is left unchanged; only a
            // zero speed also sets mInfo's speed to 0.
            if (mUploadBody.download_speed == 0) {
                mUploadBody.download_speed = 0;
                mInfo.setSpeed(0);
            }
        } else {
            mUploadBody.download_speed = mDownloadTotalSize / mDownloadTotalTime;
            mInfo.setSpeed(mDownloadTotalSize / mDownloadTotalTime);
        }

        mInfo.setDuration(mDownloadTotalTime);

        // uploadJson keeps the exact body text sent in this upload for callers to read.
        uploadJson = mUploadBody.toString();

        // The upload task is built once with a reference to mUploadBody, so later runs resend the
        // same object with its current contents.
        if (mUploadTask == null) {
            String url = String.format(MEASURE_SPEED_UPLOAD_SERVER, SERVER_HOST);
            mUploadTask = new UploadMeasureTask(mHandler, mUploadBody, url);
        }
        mExecutor.execute(mUploadTask);
    }

    private void downloadFailure(DownloadFileBody body) {
        MSLogUtils.error("downloadFailure");
        // A download stopped by an active start gives no upload: the flag is consumed, and the
        // active run starts here once the stopped download has reported back.
        if (stopNowAndDonotUpload) {
            MSLogUtils.error("stop now and do not upload measure data");
            stopNowAndDonotUpload = !stopNowAndDonotUpload;
            if (reStartMeasureSpeed) {
                MSLogUtils.error("stop success and restart measure");
                reStartMeasureSpeed = reStartMeasureSpeed ? false : true;
                stopNow = false;
                measureStart();
            }
            return;
        }
        // Retries continue until retry_times is reached: with retry_times 2, the first two
        // failures each retry the same file and the third gives up. Giving up records the failed
        // body and marks the node done.
        if (mStrategy == null || stopNow ||
                retryTime >= mStrategy.retry_times) {
            mUploadBody.download_files.add(body);
            retryTime = 0;
            mNodeFlags.put(mCurrentServerNode, true);
            if (stopNow) {
                stopNow = stopNow ? false : true;
                MSLogUtils.error("stop right now");
                measureStop();
            } else {
                // A failure on a later file of a node still leaves earlier successful files to
                // report, so the run uploads instead of moving to another node.
                if (mCurrentServerFileIndex != 0) {
                    MSLogUtils.error("download file error,file index is " + mCurrentServerFileIndex);
                    measureStop();
                } else {
                    // Every node failed on its first file. If the strategy was fetched less than a
                    // minute ago it is treated as bad and the run uploads with ERROR 6; otherwise
                    // a new strategy is requested, and its success starts the download again
                    // because isMeasureStart is still true.
                    if (checkAllDownloaded()) {
                        if (checkStrategyError()) {
                            MSLogUtils.error("download file error,perhaps the server strategy was wrong");
                            ERROR = 6;
                            measureStop();
                        } else {
                            MSLogUtils.error("测速文件不存在，策略需要重新请求");
                            mUploadBody.download_files.clear();
                            requestMeasureStrategy();
                        }
                    } else if (mMeasureFiles != null) {
                        // Moves to the first node, in map order, that is unflagged or flagged
                        // false, and restarts at file index 0 with that node's total size.
                        for (String nodeName : mMeasureFiles.keySet()) {
                            if (!mNodeFlags.containsKey(nodeName) || !mNodeFlags.get(nodeName)) {
                                MSLogUtils.error("download error,try download another node "
                                        + nodeName);
                                mCurrentServerNode = nodeName;
                                mTotalSize = mMeasureFiles.get(mCurrentServerNode).totalSize;
                                mCurrentServerFileIndex = 0;
                                mUploadBody.downloadNode = mCurrentServerNode;
                                mNodeFlags.put(mCurrentServerNode, false);
                                startDownload(mMeasureFiles.get(mCurrentServerNode).files
                                        .get(mCurrentServerFileIndex));

                                return;
                            }
                        }
                    }
                }
            }
        } else {
            MSLogUtils.error("redownload   node:" + mCurrentServerNode + ",第"
                    + mCurrentServerFileIndex + "个文件");
            // Retries the same file on the same node; retryTime is not reset on success, so a
            // count left over from an earlier file carries into this one.
            retryTime++;
            startDownload(mMeasureFiles.get(mCurrentServerNode).files
                    .get(mCurrentServerFileIndex));
        }
    }

    private void downloadFileSuccess(DownloadFileBody body) {
        MSLogUtils.error("downloadFileSuccess");
        // Same interrupt handling as downloadFailure: the finished file is thrown away and the
        // pending active run starts.
        if (stopNowAndDonotUpload) {
            MSLogUtils.error("stop now and do not upload measure data");
            stopNowAndDonotUpload = !stopNowAndDonotUpload;
            if (reStartMeasureSpeed) {
                MSLogUtils.error("stop success and restart measure");
                reStartMeasureSpeed = reStartMeasureSpeed ? false : true;
                stopNow = false;
                measureStart();
            }
            return;
        }
        // Only successful files add to the totals used for the average speed.
        mUploadBody.download_files.add(body);
        mDownloadTotalSize += body.download_size;
        mDownloadTotalTime += body.total_duration;
        mNodeFlags.put(mCurrentServerNode, true);

        if (stopNow) {
            stopNow = stopNow ? false : true;
            MSLogUtils.error("stop right now");
            measureStop();

        } else {
            // The first file slower than the low threshold means this node is poor; another
            // untried node is measured, or the run uploads if all are flagged.
            if (mStrategy != null && mCurrentServerFileIndex == 0 && mStrategy.speed.get("low") != null
                    && body.download_speed < mStrategy.speed.get("low")) {
                if (!changeDownloadNode()) {
                    MSLogUtils.error("speed is smaller than low speed and has no node to measure next,stop");
                    measureStop();
                }
                // 如果存在更大的文件，而测速没有使用到，则继续测下一个文件
            } else if ((mMeasureFiles.get(mCurrentServerNode).files.size() - 1) > mCurrentServerFileIndex
                    && checkMeasureSpeedOK(body) > mCurrentServerFileIndex) {
                MSLogUtils.error("download the " + mCurrentServerFileIndex
                        + "th file,the speed measured is high enough to download bigger file");
                mCurrentServerFileIndex++;
                startDownload(mMeasureFiles.get(mCurrentServerNode).files
                        .get(mCurrentServerFileIndex));
            } else {
                ERROR = 0;
                MSLogUtils.error("download the " + mCurrentServerFileIndex
                        + "th file,files in this server node have all measured successful,stop");
                measureStop();

            }
        }
    }

    /**
     * Returns false only when all nodes are flagged; otherwise it starts the first unflagged node
     * and returns true, so the caller uploads only on false.
     */
    private boolean changeDownloadNode() {
        MSLogUtils.error("change download node start");
        // 如果所有节点都下载过了则结束测速
        if (!checkAllDownloaded()) {
            for (String nodeName : mMeasureFiles.keySet()) {
                if (!mNodeFlags.containsKey(nodeName) || !mNodeFlags.get(nodeName)) {
                    MSLogUtils.error("there is server node don't measured ,node is "
                            + nodeName + ",start download");
                    mCurrentServerNode = nodeName;
                    mTotalSize = mMeasureFiles.get(mCurrentServerNode).totalSize;
                    mCurrentServerFileIndex = 0;
                    mUploadBody.downloadNode = mCurrentServerNode;
                    mNodeFlags.put(mCurrentServerNode, false);
                    startDownload(mMeasureFiles.get(mCurrentServerNode).files
                            .get(mCurrentServerFileIndex));
                    return true;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Amount counted for the current second; the active timer tick reads it as speed and resets it
     * to 0.
     */
    protected long mSecondSpeed = 0;

    protected static final int INTERVAL_INFO_CALLBACK = 1000;

    /**
     * Replaces any running timer with a new one whose SystemTask gets mHandler, running at once
     * and then every silence_timer seconds.
     */
    private void launchSystemInfoTimer() {
        MSLogUtils.error("launch system timer start,allow silence is " + mStrategy.allow_silent);
        if (mStrategy == null || mStrategy.allow_silent != 1) {
            return;
        }
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
        }
        mSystemTimer = null;
        mSystemTimer = new Timer();
        systemTask = null;
        systemTask = new SystemTask(mContext, mHandler);
        mSystemTimer.schedule(systemTask, 0, mStrategy.silence_timer * 1000L);
    }

    /**
     * Sends the first tick at once; later ticks are scheduled one second apart by
     * checkMeasureTimeout.
     */
    private void runActiveMeasureTimer() {
        MSLogUtils.error("run active timer start");
        mSilentInterval = SystemClock.elapsedRealtime();
        if (mHandler != null)
            mHandler.sendEmptyMessage(MESSAGE_ACTIVE_MEASURE_TIMER);
    }

    /**
     * 超时强制结束测速
     */
    private void checkMeasureTimeout() {
        MSLogUtils.error("check active timeout start");
        // Ticks continue while the run is active and younger than active_timeout seconds; for
        // example 30 allows 30000 ms after mMeasureStartTime.
        if (SystemClock.elapsedRealtime() - mMeasureStartTime < mStrategy.active_timeout * 1000L && isMeasureStart) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_ACTIVE_MEASURE_TIMER, 1000);
        } else {
            // Only active runs are stopped by timeout, with ERROR 5; silent runs just stop getting
            // ticks.
            if (!isSilence && mStrategy != null) {
                MSLogUtils.error("confirm active measure timeout");
                ERROR = 5;
                handStop = false;
                measureSpeedStop(handle);
            }
        }
    }

    /**
     * Removes the cached strategy and its timestamps, so the next outdated check returns true and
     * a server request follows.
     */
    public void deleteStrategy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, SP_MODE);
        sp.edit().clear().commit();
    }

    /**
     * Returns true when the cached strategy was fetched less than 60,000 ms ago, meaning a freshly
     * fetched strategy still gave no downloadable file.
     */
    private boolean checkStrategyError() {
        MSLogUtils.error("check strategy error start");
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, SP_MODE);
        long requestTime = sp.getLong(SP_REQUEST_TIME, 0);
        long currentTime = new Date().getTime();

        boolean isOneMinute = false;
        if (currentTime - requestTime < 1 * 60 * 1000) {
            isOneMinute = true;
        } else {
            isOneMinute = false;
        }

        MSLogUtils.error(isOneMinute ? "服务器策略可能出错，新请求的策略还是无法获取测速文件" : "需要重新请求策略");
        return isOneMinute;
    }

    private MeasureSpeedCallback mSilenceCallback;

    /**
     * Progress and results go only to the callback for the current mode, active or silent; a null
     * callback is skipped.
     */
    private void onCallback() {
        if (!isSilence) {
            if (mActiveCallback != null)
                mActiveCallback.OnProgress(isSilence, ERROR, mInfo);
        } else {
            if (mSilenceCallback != null)
                mSilenceCallback.OnProgress(isSilence, ERROR, mInfo);
        }

    }


    /**
     * 设置静默测速4G开关
     *
     * @param mobileNetworkEnable ture:开启4G静默 false:关闭4G静默
     */
    public void set4GSwitch(boolean mobileNetworkEnable) {
        this.mobileNetworkEnable = mobileNetworkEnable;
    }


    /**
     * Clears all per-run state, cancels silent polling and drops mStrategy, so the next run loads
     * a strategy again from cache or server; mDownloadTask is also dropped so a new task is built.
     */
    private void resetMeasureSpeed() {
        mUploadBody.clearData();
        mNodeFlags.clear();
        mTotalSize = 0;
        mDownloadSize = 0;
        mDownloadTotalSize = 0;
        mDownloadTotalTime = 0;
        if (systemTask != null) {
            systemTask.cancel();
        }
        systemTask = null;
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
        }
        mSystemTimer = null;
        mStrategy = null;
        mCurrentServerNode = null;
        mCurrentServerFileIndex = 0;
        mDownloadTask = null;
        handStop = false;
        mInfo.reset();
    }


    public MeasureStrategy getStrategy() {
        return mStrategy;
    }

    public void setTestUrl(String testUrl) {
        MEASURE_STRATEGY_TEST = testUrl;
    }

    public int getInitStatus() {
        return initStatus;
    }

    /**
     * 是否允许静默测速
     *
     * @param forbidSilence true：禁止静默测速
     */
    public void forbidSilence(boolean forbidSilence) {
        this.allowSilence = !forbidSilence;
        if (forbidSilence) {
            if (systemTask != null) {
                systemTask.cancel();
            }
            systemTask = null;
            if (mSystemTimer != null) {
                mSystemTimer.cancel();
            }
            mSystemTimer = null;
        } else {
            if (mStrategy != null && mStrategy.allow_silent == 1) {
                launchSystemInfoTimer();
            }
        }
    }
}
