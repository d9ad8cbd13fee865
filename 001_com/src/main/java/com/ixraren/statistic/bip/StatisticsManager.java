/*
 * Collects statistics for each playback from player callbacks into one shared instance and reports
 * them as GET requests built from key/value maps. init stores the context, the app type and a
 * static map of fixed device parameters. onPreStarted creates the per-play record that most other
 * callbacks require, and later callbacks fill in bitrate, buffering, seek and button counts.
 * onError, onVideoStop and onSizeChangeFull merge the fixed map, the static session values and the
 * per-play record in buildParameters and send the result on a new thread, while onErrorAdOrPlay
 * sends a separate error log built by buildErrorParameters. Static setters hold account, source
 * and screen-mode values shared across plays, and enable(false) suppresses play reports but not
 * error logs.
 */
package com.ixraren.statistic.bip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SystemUtil;
import com.ixraren.statistic.parameters.PlayInfoStatistics;
import com.ixraren.statistic.bip.helper.BipToolsHelper;
import com.ixraren.statistic.bip.parameters.BipAPPType;
import com.ixraren.statistic.errorlog.entity.PlayErrorInfo;
import com.ixraren.statistic.utils.CountLogUtil;

import java.util.HashMap;

/**
 * 播放统计上报工具类: 先调用 StatisticsManager.init(ctx, map, bipAPPType) 初始化固定参数,
 * <p>
 * 然后在播放器的 StatisticsCallback 回调中调用 StatisticsManager.getInstance() 的对应方法即可
 */
public class StatisticsManager implements StatisticsCallback {

    public static final String TAG = "StatisticsManager";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static StatisticsManager INSTANCE;
    /**
     * Stored by init and used only for OS version lookups when the error log is built.
     */
    private static Context ctx;
    /**
     * Stays null until init runs. Each play report starts from a copy of this map, so its keys are
     * the base that later puts override.
     */
    private static HashMap<String, String> fixedParametersMap;
    /**
     * Accumulates entries from addExternalBipPara so that they can be merged into the fixed map
     * even when they arrive before init.
     */
    private static HashMap<String, String> externalParaMap;//external parameters
    private static String userName; // 用户帐号
    private static String payable;  // 是否是VIP用户
    private static String shopSource; // 购物渠道
    private static boolean isSizeChangeFullScreen; // 是否全屏
    private static String specialTopicId; //专题Id
    private static String projectName;  //专题和物料区分标识
    /**
     * Reported as K. setCarouse2VodSource may temporarily replace it with "411".
     */
    private static String source; // 不同播放场景下的Pageid
    private static BipAPPType bipAPPType;
    /**
     * Bitrate-switch durations in whole seconds, joined by "|". For example, switches taking 4200
     * ms and then 1800 ms give "4|1".
     */
    private String sysBbt = ""; // 切换码率累计，如 99|19
    /**
     * Appended to sysBbt in buildParameters only when non-empty, and cleared together with the
     * buffering counters.
     */
    private String bbt = "";
    /**
     * Set by onErrorPre and written under both P and W in the error log.
     */
    private String currentFt;// 出错前的码率
    private PlayErrorInfo errorInfoStatistics;

    private PlayInfoStatistics infoStatistics;

    /**
     * Set by onError so that the error report keeps the buffering counters. onVideoStop clears it
     * before sending, so the end-of-play report resets them.
     */
    private boolean isError = false; // 播放后是否出现异常
    /**
     * Set by onSizeChangeFull and cleared by onSizeChangedSmall. buildParameters reads it after
     * the map is built.
     */
    private boolean isSizeChangeFull = false; // 每次播放后切换大小 是否为全屏
    /**
     * Becomes true in onPrepared, gates the full-screen report, and is cleared after the stop
     * report is queued.
     */
    private boolean isPreStartedSuccess = false;// preStarted是否成功
    /**
     * 1 for normal size and 2 for full screen. buildParameters recomputes it from
     * isSizeChangeFullScreen before writing PT.
     */
    private int pt = 1;// 切换成全屏置为2
    /**
     * Seek type recorded at buffering start. The value 5 marks a stall caused by dragging, and -1
     * means no buffering is in progress.
     */
    private int mSeekType = -1;

    /**
     * Buffering totals for the current report. Times are kept in milliseconds and reported in
     * whole seconds.
     */
    private int bufferingCounts;   //bufferings
    private int bufferingTimesInMillsec;// 缓冲总时长
    private int dragBufferingCounts; // 拖拽导致的卡顿次数
    private int dragBufferingTimesInMillsec; // 拖拽导致的缓冲时长
    private long bufferingStart;

    /**
     * Joins a button name to its count in the UA value.
     */
    private static final String VALUE_BRIDGE_STR = ":";
    /**
     * Separates entries in the UA value and in the bitrate-switch history.
     */
    private static final String MULTIPARAMS_BRIDGE_STR = "|";

    /**
     * Checked only by send, so error logs are still sent when this is false.
     */
    private static boolean enable = true;

    public static void enable(boolean enable) {
        StatisticsManager.enable = enable;
    }


    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static StatisticsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (StatisticsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatisticsManager();
                }
            }
        }
        return INSTANCE;
    }

    private StatisticsManager() {

    }

    /**
     * Null or empty maps are ignored, and later keys overwrite earlier ones. If init has already
     * run, the entries go into the fixed map immediately; otherwise init merges them when it
     * builds that map.
     */
    public static void addExternalBipPara(HashMap<String, String> paraMap) {
        if (paraMap != null && paraMap.size() > 0) {
            if (externalParaMap == null)
                externalParaMap = new HashMap<String, String>();
            externalParaMap.putAll(paraMap);
            if (fixedParametersMap != null) {
                fixedParametersMap.putAll(externalParaMap);
            }
        }
    }

    /**
     * Needs errorInfoStatistics to be set, which onErrorAdOrPlay does just before it queues the
     * send. The keys are single letters that the report format expects.
     */
    private HashMap buildErrorParameters() {
        HashMap hashMap = new HashMap();
        hashMap.put("A", System.currentTimeMillis() + "");
        // The addition is numeric, not string concatenation: the current millisecond time plus a
        // random number from 100 to 999. For example, a time of 1000 and a random value of 0.5
        // give 1000 + 450 + 100 = "1550".
        hashMap.put("B", System.currentTimeMillis() + ((int) (Math.random() * 900) + 100) + "");
        hashMap.put("C", "atv");
        hashMap.put("D", errorInfoStatistics.errorMsg);
        hashMap.put("E", "PS");
        hashMap.put("F", Build.VERSION.RELEASE);
        hashMap.put("G", BipToolsHelper.getOsVersionName(ctx));
        hashMap.put("H", fixedParametersMap == null ? "" : fixedParametersMap.get("E"));//版本
        hashMap.put("I", fixedParametersMap == null ? "" : "" + fixedParametersMap.get("Y1"));//渠道
        hashMap.put("J", "" + errorInfoStatistics.statusCode);
        hashMap.put("K", errorInfoStatistics.errorType);
        hashMap.put("L", BipToolsHelper.getSerialNumber() + "");
        // Uses the WiFi MAC only when getMacAddStr returns null.
        hashMap.put("M", BipToolsHelper.getMacAddStr() == null ? BipToolsHelper.getFxWifiMacAddr() : BipToolsHelper.getMacAddStr());
        hashMap.put("N", userName == null ? "" : userName);
        hashMap.put("O", errorInfoStatistics.remark);
        hashMap.put("P", currentFt);
        hashMap.put("Q", "" + errorInfoStatistics.eventId);
        hashMap.put("R", "" + errorInfoStatistics.ft);
        hashMap.put("S", "" + errorInfoStatistics.traceId);
        hashMap.put("T", "" + errorInfoStatistics.h);
        hashMap.put("U", "" + errorInfoStatistics.boxVvid);
        hashMap.put("V", "" + errorInfoStatistics.domainIp);
        hashMap.put("W", currentFt);
        hashMap.put("X", SystemUtil.getDevice());
        return hashMap;
    }

    /**
     * Runs on the sender thread and requires infoStatistics to be set; every caller of send checks
     * this first. Beyond building the map, it refreshes WiFimac in the shared fixed map, extends
     * sysBbt with bbt, and clears the buffering counters unless an error is pending.
     */
    private HashMap buildParameters() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (fixedParametersMap == null) {
            LogUtils.i(TAG, "fixed params map is null ----");
        } else {
            // Writes into the shared fixed map, so later reports and getParameters also see the
            // refreshed value.
            fixedParametersMap.put("WiFimac", BipToolsHelper.getFxWifiMacAddr());
            hashMap.putAll(fixedParametersMap);
        }

        if (isSizeChangeFullScreen) {
            pt = 2;
        } else {
            pt = 1;
        }


        hashMap.put("payable", payable == null ? "" : payable);
        // A negative startup time is reported as "0".
        hashMap.put("L", infoStatistics.startUpTimes < 0 ? "0" : (infoStatistics.startUpTimes + ""));                                //  1.页面启动到播放器底层启动之间的时间
        // Integer division drops the remainder, so 2999 ms of buffering reports "2".
        hashMap.put("M", (bufferingTimesInMillsec / 1000) + "");
        hashMap.put("N", (bufferingCounts) + "");            //    3.播放过的总卡顿次数
        hashMap.put("O", (infoStatistics.seekTimes) + "");                  //    4.seek次数
        // A play type of 0 means none was given and is reported as "-1".
        hashMap.put("_X", infoStatistics.playType == 0 ? "-1" : (infoStatistics.playType + ""));                                //    5.播放的类型（直播、点播、回看、回放、点播转直播等）-1
        hashMap.put("G", infoStatistics.collecionid);                                    //    7.点播、回看专辑ID
        hashMap.put("sectionid", infoStatistics.sectionId);                //    8.点播、回看视频ID
        // Subtracts the startup time when the watch time is larger. For example, watchTime 120 and
        // startUpTimes 5 give "115", while watchTime 3 and startUpTimes 5 give "3".
        hashMap.put("I", (infoStatistics.watchTime > infoStatistics.startUpTimes ? (infoStatistics.watchTime - infoStatistics.startUpTimes) + "" : (infoStatistics.watchTime + "")));                             //   10.从确定播放到播放完成的时间
        hashMap.put("CI", infoStatistics.type == null ? "" : infoStatistics.type);
        hashMap.put("H", infoStatistics.typeName);
        hashMap.put("ut", infoStatistics.userType);
        hashMap.put("P", (dragBufferingTimesInMillsec / 1000) + "");          //   24.拖动导致的缓冲时长
        hashMap.put("VVID", infoStatistics.vvid);                     //   25.vvid
        // Natural stalls are all stalls minus those caused by dragging; for example, 7 stalls with
        // 2 drag stalls report "5".
        hashMap.put("Q", (bufferingCounts - dragBufferingCounts) + "");                   //   26.自然卡顿
        hashMap.put("FT", infoStatistics.ft + "");                                    //   27.请求码率
        hashMap.put("FN", infoStatistics.bitrate + "");                                 //   28.实际码率
        hashMap.put("L1", infoStatistics.playSuccess + "");                                //   29.播放成功状态
        hashMap.put("PW", infoStatistics.bwtype + "");                  //   30.播放网络
        hashMap.put("PK", infoStatistics.sdkstart + "");                           //   31.SDK启动
        hashMap.put("PD", "");                                  //   32.播放解码 业务端不传
        hashMap.put("W2", infoStatistics.errorCode + "");   // 前端错误码
        hashMap.put("PH", infoStatistics.cdnip + "");

        hashMap.put("rdch", infoStatistics.rdch + "");
        hashMap.put("pause_times", infoStatistics.click_btn_pause + "");
        hashMap.put("passportid", userName == null ? "" : userName);
        hashMap.put("PT", pt + "");
        hashMap.put("roomid", shopSource == null ? "" : shopSource);
        hashMap.put("S1", specialTopicId == null ? "" : specialTopicId);
        hashMap.put("ZT", projectName == null ? "" : projectName);
        hashMap.put("FM", infoStatistics.duration + "");
        hashMap.put("rdchname", infoStatistics.rdchname);
        hashMap.put("sectionTitle", infoStatistics.sectionTitle); //剧集名称
        // A non-empty bbt is always joined with a leading "|", even when sysBbt is empty.
        if (!TextUtils.isEmpty(bbt)) {
            sysBbt = sysBbt + MULTIPARAMS_BRIDGE_STR + bbt;
        }
        hashMap.put("BBT", sysBbt);//切换码率累计

        // Play type 3 with source "411" reports "411". Play type 5 always reports "41", even when
        // the source is "411". Every other case reports the stored source, or an empty string when
        // none is set.
        if (infoStatistics.playType == 3 && "411".equals(source)) {
            hashMap.put("K", "411");

        } else if (infoStatistics.playType == 5) {
            hashMap.put("K", "41");
        } else {
            hashMap.put("K", source == null ? "" : source);
        }

        // Produces, for example,
        // "btn_pause:2|btn_play:1|btn_forward:0|btn_backward:0|btn_down:0|btn_menu:3".
        StringBuilder builder = new StringBuilder();
        builder.append("btn_pause").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_pause)
                .append(MULTIPARAMS_BRIDGE_STR)
                .append("btn_play").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_resume)
                .append(MULTIPARAMS_BRIDGE_STR)
                .append("btn_forward").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_forward)
                .append(MULTIPARAMS_BRIDGE_STR)
                .append("btn_backward").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_backward)
                .append(MULTIPARAMS_BRIDGE_STR)
                .append("btn_down").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_down)
                .append(MULTIPARAMS_BRIDGE_STR)
                .append("btn_menu").append(VALUE_BRIDGE_STR).append(infoStatistics.click_btn_menu);
        hashMap.put("UA", builder.toString());//按钮点击次数

        // After an error report the counters are kept, so the next report still includes buffering
        // from before the error.
        if (!isError) {
            setBufferIsNull();
        }

        if (isSizeChangeFull || isSizeChangeFullScreen) {
            pt = 2;
        }

        return hashMap;
    }

    /**
     * Only the first call, while the fixed map is null, builds it. Later calls just replace ctx
     * and bipAPPType and log the existing map. Caller entries go in first, the device keys below
     * override any caller values with the same names, and external parameters are merged last and
     * override both.
     */
    public static void init(Context ctx, HashMap<String, String> hashMap, BipAPPType bipAPPType) {
        StatisticsManager.ctx = ctx;
        StatisticsManager.bipAPPType = bipAPPType;
        if (fixedParametersMap == null) {
            fixedParametersMap = new HashMap<String, String>();
            // A null hashMap adds nothing here, and the device values below are still filled in.
            if (hashMap != null) {
                fixedParametersMap.putAll(hashMap);
            }
            fixedParametersMap.put("Action", "0");
            fixedParametersMap.put("B", "1");
            fixedParametersMap.put("Y3", BipToolsHelper.getOsVersionName(ctx));
            fixedParametersMap.put("mac", BipToolsHelper.getMac());
            fixedParametersMap.put("D", BipToolsHelper.getMac());
            fixedParametersMap.put("Y5", BipToolsHelper.getDeviceSerialForY5());

            fixedParametersMap.put("WiFimac", BipToolsHelper.getFxWifiMacAddr());

            fixedParametersMap.put("Btmac", BipToolsHelper.getBTMac());
            fixedParametersMap.put("ppos", BipToolsHelper.getPPOSVserion(ctx));
            fixedParametersMap.put("C3", BipToolsHelper.getSerialNumber());


            fixedParametersMap.put("Y7", BipToolsHelper.getRoomVersion());

            // D6 is filled with the device name only when a caller map is given and has no
            // non-empty D6.
            if (hashMap != null) {
                if (!hashMap.containsKey("D6") || TextUtils.isEmpty(hashMap.get("D6"))) {
                    String dn = BipToolsHelper.getDeviceName();
                    fixedParametersMap.put("D6", dn);
                }
            }
            // Covers parameters that were added before init ran.
            if (externalParaMap != null && externalParaMap.size() > 0) {
                fixedParametersMap.putAll(externalParaMap);
            }
            LogUtils.i(TAG, "[StatisticsManager][init] init success" + fixedParametersMap.toString());
        } else {
            LogUtils.i(TAG, "[StatisticsManager][init] already inited: " + fixedParametersMap.toString());
        }
    }

    /**
     * Returns the live shared map rather than a copy, so changes made through it reach every later
     * report. It returns null before init.
     */
    public HashMap<String, String> getParameters() {
        return fixedParametersMap;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getSpecialTopicId() {
        return specialTopicId;
    }

    public static void setSpecialTopicId(String id) {
        specialTopicId = id;
    }

    public static String getProjectName() {
        return projectName;
    }

    public static void setProjectName(String name) {
        projectName = name;
    }

    /**
     * Also remembers the value in oldSource so that setCarouse2VodSource(false) can restore it.
     */
    public static void setSource(String source) {
        StatisticsManager.source = source;
        oldSource = source;
    }

    /**
     * The last value passed to setSource.
     */
    private static String oldSource;

    public String getSource() {
        return source;
    }

    public static String getPayable() {
        return payable;
    }

    public static void setPayable(String pay) {
        payable = pay;
    }

    /**
     * Read by buildParameters to choose the PT value.
     */
    public static void setIsSizeChangeFullScreen(boolean isFull) {
        isSizeChangeFullScreen = isFull;
    }

    public static boolean isIsSizeChangeFullScreen() {
        return isSizeChangeFullScreen;
    }

    public static String getShopSource() {
        return shopSource;
    }

    public static void setShopSource(String str) {
        shopSource = str;
    }

    /**
     * 轮播转点播时来源置为411, 否则恢复为原来的来源
     */
    public static void setCarouse2VodSource(boolean isCarouse2VOD) {
        // If setSource was never called, oldSource is null and the restored source is reported as
        // an empty string.
        if (isCarouse2VOD) {
            source = "411";
        } else {
            source = oldSource;
        }
    }

    /**
     * 累计缓冲时长, 拖拽引起的缓冲另外计入拖拽缓冲次数和时长
     */
    @Override
    public void onBufferingEnd(int seekType) {
        // The drag check uses the seek type saved at buffering start in mSeekType.
        long endTimeStamp = System.currentTimeMillis();
        // The elapsed time in milliseconds since onBufferingStart; for example, a start of 1000
        // and an end of 4500 add 3500 to the total.
        int timeTotalInMillSec = (int) (endTimeStamp - bufferingStart);

        LogUtils.i(TAG, "[StatisticsManager][onBufferingEnd] bufferEnd seekType;" + mSeekType + "--endTimeStamp" + endTimeStamp + "--beginTimeStamp:" + bufferingStart + "--timeTotalInMillSec:" + timeTotalInMillSec);
        bufferingTimesInMillsec = bufferingTimesInMillsec + timeTotalInMillSec;
        if (mSeekType == 5) {
            dragBufferingCounts = dragBufferingCounts + 1;
            dragBufferingTimesInMillsec = dragBufferingTimesInMillsec + timeTotalInMillSec;
        }
        timeTotalInMillSec = timeTotalInMillSec / 1000; // 转成秒  抹0
        // Resets the type so a later stall counts as a drag only if its own start passes 5.
        mSeekType = -1;
    }

    @Override
    public void onBufferingStart(int seekType) {
        // The count goes up at the start, so a stall that never ends is still counted but adds no
        // time.
        mSeekType = seekType;
        this.bufferingStart = System.currentTimeMillis();
        bufferingCounts = bufferingCounts + 1;
        LogUtils.i(TAG, "[StatisticsManager][onBufferingStart] onBufferingBegin--seekType;" + seekType + "--timeStamp:" + bufferingStart);
    }

    /**
     * Clears everything accumulated for one report, including the bitrate-switch history.
     */
    private void setBufferIsNull() {
        bufferingCounts = 0;
        bufferingTimesInMillsec = 0;
        dragBufferingCounts = 0;
        dragBufferingTimesInMillsec = 0;
        bbt = "";
        sysBbt = "";
    }

    /**
     * Returns at once when reporting is disabled. Otherwise the map is built on the new thread, so
     * it reflects state at the moment the thread runs, not at the moment of the call.
     */
    private void send(final int playType) {
        if (!enable) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String param = CountLogUtil.generateParamString(buildParameters());
                String url = CountLogUtil.generateURL(bipAPPType, param, playType);
                sendRequest(url);
            }
        }).start();
    }

    /**
     * Not gated by the enable flag.
     */
    private void sendErrorLog() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String param = CountLogUtil.generateParamString(buildErrorParameters());
                String url = CountLogUtil.buildErrorLog(param);
                sendRequest(url);
            }
        }).start();
    }

    private void sendRequest(String uri) {
        BipToolsHelper.doGet(uri);
    }

    @Override
    public void onError(String errorCode) {
        // Requires onPreStarted to have created the per-play record.
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onPrepared] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        // Keeps the buffering counters after this report; they are reset by the next report built
        // without an error.
        isError = true;// 出错时上报后不清零缓冲统计
        infoStatistics.errorCode = errorCode;
        infoStatistics.playSuccess = 0;

        send(infoStatistics.playType);// 发送播放错误日志
    }

    @Override
    public void onChangeFtEnd(long timeInMillis) {

        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onChangeFtEnd] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        // The first switch is stored without a separator, and each later one is prefixed with "|".
        if (TextUtils.isEmpty(sysBbt)) {
            sysBbt = (timeInMillis / 1000) + "";
        } else {
            sysBbt = sysBbt + MULTIPARAMS_BRIDGE_STR + (timeInMillis / 1000);
        }

    }

    /**
     * 开始播放/切换成功时调用, 记录码率、网络类型、CDN信息及启动耗时
     */
    @Override
    public void onPrepared(int ft, int bitrate, int bwtype, String cdnip, String rdch,
                           String rdchname) {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onPrepared]  infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        infoStatistics.ft = ft;
        infoStatistics.bitrate = bitrate;
        infoStatistics.bwtype = bwtype;
        infoStatistics.sdkstart = 1;
        infoStatistics.cdnip = cdnip;
        infoStatistics.rdch = rdch;
        infoStatistics.rdchname = rdchname;
        // The cast applies to the difference before dividing, and preparedTime must use the same
        // clock as System.currentTimeMillis. For example, 10000 and 13500 give 3 seconds.
        infoStatistics.startUpTimes = (int) (System.currentTimeMillis() - infoStatistics.preparedTime) / 1000; //   1.页面启动到播放器底层启动之间的时间
        infoStatistics.playSuccess = 1; // 29.播放成功状态
        // Allows onSizeChangeFull to send reports for this play.
        isPreStartedSuccess = true;
    }

    @Override
    public void onSizeChangeFull() {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onSizeChangeFull] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        // Every switch to full screen after a successful prepare sends a report carrying the watch
        // time so far.
        if (isPreStartedSuccess) {
            isSizeChangeFull = true;
            // Seconds since preparedTime, computed the same way as the startup time.
            infoStatistics.watchTime = (int) (System.currentTimeMillis() - infoStatistics.preparedTime) / 1000;
            send(infoStatistics.playType);
        }
    }

    @Override
    public void onSizeChangedSmall() {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onSizeChangedSmall] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        // Only the per-play flag is cleared; the static isSizeChangeFullScreen is left unchanged.
        isSizeChangeFull = false;
    }

    /**
     * 视频播放结束时调用, 记录播放信息并上报
     */
    @Override
    public void onVideoStop(int ft, int bitrate, int bwtype, String cdnip, String rdch,
                            String rdchname, int duration) {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onVideoStoped]  infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        // Clearing this before the send lets buildParameters reset the buffering counters after
        // the final report.
        isError = false; // 播放结束时 重置状态
        infoStatistics.ft = ft;
        infoStatistics.bitrate = bitrate;
        infoStatistics.bwtype = bwtype;
        infoStatistics.sdkstart = 1;
        infoStatistics.cdnip = cdnip;
        infoStatistics.rdch = rdch;
        infoStatistics.rdchname = rdchname;
        infoStatistics.duration = duration;
        infoStatistics.watchTime = (int) (System.currentTimeMillis() - infoStatistics.preparedTime) / 1000;
        // Zeroes the buffering start time after the stop.
        bufferingStart = 0;

        send(infoStatistics.playType); // 发送播放结束日志

        // Cleared after the report is queued, so full-screen switches send nothing until the next
        // onPrepared.
        isPreStartedSuccess = false;
    }

    @Override
    public void onPreStarted(final String vvid, final String vid, final String collecionid, final String sectionId, final String sectionTitle, final int playType,
                             final String type, final String typeName, final String userType, long preparedTime) {
        LogUtils.i(TAG, "[StatisticsManager][onPreStarted]:vid" + vid + ",vvid:" + vvid + ",cid:" + collecionid + ",sectionId:" + sectionId + ",sectionTitle:" + sectionTitle + ",playType:" + playType + ",type:" + type + ",typeName:" + typeName + ",usertype:" + userType + ",preTime:" + preparedTime);
        // Replaces any previous record, so button, seek, bitrate and error fields start fresh.
        // Buffering counters live on the manager and are not reset here.
        infoStatistics = new PlayInfoStatistics();
        infoStatistics.vid = vid;
        infoStatistics.vvid = vvid;
        infoStatistics.collecionid = collecionid;
        infoStatistics.sectionId = sectionId;
        infoStatistics.sectionTitle = sectionTitle;
        infoStatistics.playType = playType;
        infoStatistics.type = type;
        infoStatistics.typeName = typeName;
        infoStatistics.userType = userType;
        infoStatistics.preparedTime = preparedTime;
    }

    @Override
    public void onBtnPauseOrResume(boolean isPause) {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onBtnPauseOrResume] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        if (isPause) {
            // Read later as both pause_times and the btn_pause entry in UA.
            infoStatistics.click_btn_pause += 1;
        } else {
            infoStatistics.click_btn_resume += 1;
        }

    }

    @Override
    public void onBtnDown() {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onBtnDown] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        infoStatistics.click_btn_down += 1;
    }

    @Override
    public void onBtnMenu() {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onBtnMenu] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        infoStatistics.click_btn_menu += 1;

    }

    @Override
    public void onBtnSeek(boolean isForward) {
        if (null == infoStatistics) {
            LogUtils.i(TAG, "[StatisticsManager][onBtnSeek] infoStatistics is null,return without nothing,maybe the player did not invoke onPreStarted() method");
            return;
        }
        if (isForward) {
            infoStatistics.click_btn_forward += 1;
        } else {
            infoStatistics.click_btn_backward += 1;
        }
        // Counts seeks in both directions together.
        infoStatistics.seekTimes = infoStatistics.seekTimes + 1;
    }


    @Override
    public void onErrorPre(String ft) {
        // Kept until replaced and written into every later error log.
        this.currentFt = ft;
    }

    @Override
    public void onErrorAdOrPlay(String eventId, String errorType, String boxVvid, int statusCode,
                                String ft, String traceId, String domainIp, String errorMsg, String remark) {
        // Does not need onPreStarted. It builds a new error record and sends the log at once.
        errorInfoStatistics = new PlayErrorInfo();
        errorInfoStatistics.eventId = eventId;
        // Prefixes the error type, so "timeout" becomes "PS_timeout".
        errorInfoStatistics.errorType = "PS_" + errorType;

        errorInfoStatistics.boxVvid = boxVvid;
        errorInfoStatistics.statusCode = statusCode;
        errorInfoStatistics.ft = ft;
        errorInfoStatistics.traceId = traceId;
        errorInfoStatistics.errorMsg = errorMsg;
        errorInfoStatistics.domainIp = domainIp;
        errorInfoStatistics.remark = remark;

        sendErrorLog();
    }
}
