/*
 * Collects playback statistics for one play session at a time in a lazily created shared instance
 * and reports them through OttStatistics as an online event map, a play event map and separate
 * custom events. onPlayStart builds both maps from StatisticsParams and sends them with status 1.
 * onBufferStart and onBufferEnd add up buffering time, but only while playStart is set, which
 * onChangeFt turns on and playStopOrCompleted turns off. sendOnline sends interval snapshots, and
 * playStopOrCompleted sends the final online and play reports, each with status 5. The s-prefixed
 * and online counters reset after every online send, while the other counters reset only after the
 * play report. setContext must run first, because every send passes the static context.
 */
package com.ixraren.statistic.play;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SystemUtil;
import com.ixraren.statistic.bip.StatisticsManager;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;
import com.ixraren.protocols.databean.VideoProps;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class PlayHelper {
    /**
     * Key put into the DRM custom event map, always with the value "marlin".
     */
    public static final String DRM_MARLIN = "drm_marlin";
    public static final String TAG = "OTTSA--";
    /**
     * Holds the video id of the most recently stopped session; it is written in
     * playStopOrCompleted.
     */
    private static String lastVideoId;
    /**
     * Static and shared by all instances; it is null until setContext runs, and every
     * OttStatistics.sendEvent call receives it.
     */
    private static Context mContext;
    private final int DELAY = 0;
    /**
     * 5 * 60 * 1000 = 300000 ms between runs of the online task; DELAY 0 makes the first run
     * immediate.
     */
    private final int PERIOD = 5 * 60 * 1000;
    /**
     * Recreated for each session in initOnlineExpandParam, so extra keys from an earlier session
     * do not carry over here.
     */
    private ConcurrentHashMap<String, String> extOnlineMap;
    /**
     * Created once with the instance and never replaced, so keys from earlier sessions'
     * extraParams stay until they are overwritten.
     */
    private ConcurrentHashMap<String, String> extPlayMap = new ConcurrentHashMap<>();
    /**
     * Counts buffers that ended while mSeekType was 1; resetValue clears it with the other
     * per-session counters.
     */
    private int ftBufferCount;
    private long ftBufferDuration;
    /**
     * Is -1 for a normal start and -2 when StatisticsParams has a positive playDuration but a
     * startTs of -1; playFailDefinition can override it. Only -1 fills "pdl" and starts the online
     * timer.
     */
    private volatile int isps;
    private String mCdnIP;
    /**
     * The value -2 is sent as an empty "br" by the init methods; the update methods send it as a
     * number.
     */
    private volatile int mCurrentFt;
    /**
     * -1 means no pending seek type; 5 counts the next buffer as seek buffering, and 1 counts it
     * in the ft counters. onBufferEnd resets it to -1 after each counted buffer.
     */
    private volatile int mSeekType = -1;
    private Timer mOLTimer;
    private ConcurrentHashMap<String, String> onLineMap;
    private OnlinePlayTask onlinePlayTask;
    //临时存储缓冲时间
    private volatile long onlineTemBufferCounts;
    private volatile long onlineTemBufferDuration;
    /**
     * Only 2 and 3 are sent as "psts" by sendOnline; any other value is reported as 4.
     */
    private volatile int playStatus = 1;
    private volatile boolean playStart;
    private volatile long preparedDuration;
    private ConcurrentHashMap<String, String> playMap;
    private String playType;
    /**
     * Seek buffering for the whole session, reported as "dgbt" in the play map; sSeekDuration
     * holds the same time for the current online interval only.
     */
    private volatile long seekDuration;
    private volatile int seekBufferCount;
    private volatile long sSeekDuration;
    /**
     * One-shot flag set by sendOnlineMap; the next sendOnline call only clears it instead of
     * reporting.
     */
    private volatile boolean sendStart;
    private int thirdParty;
    private VideoProps videoProps;
    /**
     * Stays -1 until initStartParams copies startTs. It is the base for playDuration and for the
     * 5000 ms threshold in onBufferEnd.
     */
    private volatile long playerFsmStartedTimeTS = -1;
    private volatile long playDuration;
    private volatile long bufferDuration;
    /**
     * Buffer time since the last online send; resetSValue clears it and bufferDuration keeps the
     * session total.
     */
    private volatile long sBufferDuration;
    private volatile int bufferingCounts;
    private volatile int sBufferingCounts;
    private volatile long temBufferDuration;
    private volatile long temBufferCounts;
    /**
     * Wall-clock start of the current buffer, or -1 when buffering began while playStart was
     * false.
     */
    private volatile long bsts = -1;

    /**
     * Maps the play type and original source to the "psr" value: playType "3" with source "411"
     * gives "411", and playType "5" gives "41" whatever the source. Otherwise the source is used,
     * with null becoming "".
     */
    private String bipSource(String playType, String oriSource) {
        String bipSource = "";
        if ("3".equals(playType) && "411".equals(oriSource)) {
            bipSource = "411";
        } else if ("5".equals(playType)) {
            bipSource = "41";
        } else {
            bipSource = null == oriSource ? "" : oriSource;
        }
        return bipSource;
    }


    /**
     * Finds the urls key whose ordinal matches the definition derived from videoProps.currentFt
     * and returns that entry's format. It stops at the first match and returns "" when any link in
     * the chain is null, no key matches, or the entry has no format.
     */
    private String getFormat() {
        String format = "";
        if (videoProps != null && videoProps.info != null && videoProps.sourceRef != null && videoProps.sourceRef.get() != null) {
            TreeMap<IPlayer.Definition, PlayURL> mapFormat = videoProps.sourceRef.get().urls;
            if (mapFormat != null) {
                for (IPlayer.Definition dftFt : mapFormat.keySet()) {
                    IPlayer.Definition dftFormat = IPlayer.Definition.getDefinitionViaFt(videoProps.currentFt);
                    if (dftFormat.ordinal() == dftFt.ordinal()) {
                        if (mapFormat.get(dftFt) != null && mapFormat.get(dftFt).format != null) {
                            format = mapFormat.get(dftFt).format;
                        }

                        break;
                    }
                }
            }

        }
        return format;
    }

    public static volatile PlayHelper playHelper;

    /**
     * Synchronized so concurrent first calls cannot create two instances; all session state lives
     * in this one object.
     */
    public static synchronized PlayHelper getInstance() {
        if (playHelper == null) {
            playHelper = new PlayHelper();
        }
        return playHelper;
    }

    /**
     * Builds the online map for a new session; the expand map is built first so both maps exist
     * before sendOnlineMap. Buffer count is hidden below 500 ms of buffering: 300 ms over 2
     * buffers gives "pbc" "0", while 800 ms gives "2".
     */
    private void initOnLineParam(StatisticsParams statisticsParams, String paySource, int isps) {
        initOnlineExpandParam(statisticsParams);
        onLineMap = new ConcurrentHashMap<>();
        String videoId = statisticsParams.videoId;
        onLineMap.put("vdid", videoId == null ? "" : videoId);
        onLineMap.put("cate", "");
        onLineMap.put("plid", TextUtils.isEmpty(statisticsParams.vvid) ? "" : statisticsParams.vvid);
        onLineMap.put("pbc", sBufferDuration < 500 ? "0" : ("" + sBufferingCounts));
        onLineMap.put("pbt", sBufferDuration < 0 ? ("0") : ("" + sBufferDuration));
        onLineMap.put("cdnip", statisticsParams.cdnIp == null ? "" : statisticsParams.cdnIp);
        onLineMap.put("br", mCurrentFt == -2 ? "" : ("" + mCurrentFt));
        onLineMap.put("bwtp", statisticsParams.bwType == -1 ? "" : ("" + statisticsParams.bwType));
        onLineMap.put("pgnt", "");
        onLineMap.put("ctp", "");
        onLineMap.put("ptp", "" + playType);
        onLineMap.put("dgbc", 0 + "");
        onLineMap.put("dgbt", 0 + "");
        //预加载时间
        onLineMap.put("pdl", isps == -1 ? ("" + preparedDuration) : "");
        //应用来源,充值入口
        onLineMap.put("chge", paySource == null ? "" : paySource);
        //播放状态 1开始，2成功，3失败，4心跳，5停止
        onLineMap.put("psts", "" + 1);
    }

    /**
     * Copies extraParams first, so the "err" put afterwards overwrites any "err" those params
     * carried. tem_pbt, tem_pbc and format are added only when the video id is non-empty.
     */
    private void initOnlineExpandParam(StatisticsParams statisticsParams) {
        extOnlineMap = new ConcurrentHashMap<>();
        if (extOnlineMap != null) {
            if (statisticsParams.extraParams != null && statisticsParams.extraParams.size() > 0) {
                extOnlineMap.putAll(statisticsParams.extraParams);
            }
        }
        extOnlineMap.put("err", statisticsParams.errorCode == null ? "" : statisticsParams.errorCode);
        if (!TextUtils.isEmpty(statisticsParams.videoId)) {
            extOnlineMap.put("tem_pbt", temBufferDuration < 0 ? ("0") : ("" + temBufferDuration));
            extOnlineMap.put("tem_pbc", temBufferCounts + "");
            extOnlineMap.put("format", getFormat());
            LogUtils.d(TAG, "[PlayHelper] [initOnlineExpandParam][extOnlineMap:" + extOnlineMap.toString());
        }
    }

    /**
     * Clears the per-interval counters after each online report so the next report covers only the
     * new interval.
     */
    private void resetSValue() {
        seekBufferCount = 0;
        sBufferDuration = 0;
        sBufferingCounts = 0;
        sSeekDuration = 0;
        onlineTemBufferDuration = 0;
        onlineTemBufferCounts = 0;
    }

    /**
     * Cancels both the timer and its task and nulls them; onPlayStart schedules a new timer only
     * when mOLTimer is null.
     */
    private void resetTimer() {
        if (mOLTimer != null) {
            mOLTimer.cancel();
            mOLTimer = null;
        }
        if (onlinePlayTask != null) {
            onlinePlayTask.cancel();
            onlinePlayTask = null;
        }
    }

    /**
     * Clears the per-session counters after the play report; playDuration is not cleared because
     * playStopOrCompleted recomputes it.
     */
    private void resetValue() {
        bufferDuration = 0;
        bufferingCounts = 0;
        seekDuration = 0;
        ftBufferDuration = 0;
        ftBufferCount = 0;
        preparedDuration = 0;
        temBufferCounts = 0;
        temBufferDuration = 0;
    }

    private void sendCustomEventSA(Map<String, String> map) {
        LogUtils.d(TAG, "sendCustomEventSA");
        OttStatistics.recordCustomEvent("51000112", "pgtp=播放器|pgnm=播放器", map);
    }

    /**
     * 上报播放耗时相关的自定义事件
     */
    public void playStopOrCompleted(Map<String, String> map) {
        // Forwards to sendPlayConsumingSA, which sends nothing for a null map.
        sendPlayConsumingSA(map);
    }

    /**
     * Stops the periodic task before the final online report so no interval runs after the session
     * ends. It sends "psts" 5 only if the online map was built, and always clears the interval
     * counters.
     */
    private void sendEndOnline(StatisticsParams statisticsParams) {
        resetTimer();
        updateOnlineParam(statisticsParams);
        if (onLineMap != null) {
            onLineMap.put("psts", "" + 5);
            OttStatistics.sendEvent(mContext, StatisticConstant.DataType.PLAYONLINE, onLineMap, extOnlineMap);
            LogUtils.i(TAG, "[PlayHelper][sendEndOnline][SET, onLineMap:" + onLineMap + ",extOnlineMap:"
                    + extOnlineMap + ",from:" + statisticsParams.extraParams);
        }
        resetSValue();
    }

    /**
     * Sends the start report with "psts" 1 and sets sendStart so the following sendOnline call
     * skips instead of repeating it.
     */
    private void sendOnlineMap() {
        OttStatistics.sendEvent(mContext, StatisticConstant.DataType.PLAYONLINE, onLineMap, extOnlineMap);
        sendStart = true;
        LogUtils.i(TAG, "[PlayHelper][initOnLineParam][SET,onLineParam:" + onLineMap + "ext:" + extOnlineMap);
    }

    private void sendPlayConsumingSA(Map<String, String> map) {
        LogUtils.d(TAG, "sendPlayConsumingSA");
        if (map != null) {
            LogUtils.d(TAG, "sendPlayConsumingSA map " + map.toString());
            sendCustomEventSA(map);
        }
    }

    private void sendPlayMap() {
        OttStatistics.sendEvent(mContext, StatisticConstant.DataType.PLAY, playMap, extPlayMap);
        LogUtils.d(TAG, "[PlayHelper] [initPlayParam][SET, playParam:" + playMap + ",ext:" + extPlayMap);
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    private void setPlayStart(boolean bool) {
        this.playStart = bool;
        LogUtils.d(TAG, "[PlayHelper]---playStart--" + playStart);
    }

    /**
     * mediaType 1 gives playType "2", 0 gives "1", and anything else gives "".
     */
    private void setPlayType(int mediaType) {
        if (mediaType == 1) {
            playType = "2";
        } else if (mediaType == 0) {
            playType = "1";
        } else {
            //其他类型为空
            playType = "";
        }
        LogUtils.d(TAG, "[PlayHelper] [setPlayType：" + playType + ",mediaType:" + mediaType + "]");
    }

    public void setVideoProps(VideoProps videoProps) {
        this.videoProps = videoProps;
    }

    /**
     * Refreshes the online map from the interval counters and the latest definition and CDN
     * address, which onChangeFt may have changed. Nothing is written if initOnLineParam has not
     * run.
     */
    private void updateOnlineParam(StatisticsParams statisticsParams) {
        if (onLineMap != null) {
            onLineMap.put("pbc", sBufferDuration < 500 ? "0" : ("" + sBufferingCounts));
            onLineMap.put("pbt", sBufferDuration < 0 ? ("0") : ("" + sBufferDuration));
            onLineMap.put("dgbc", "" + seekBufferCount);
            // Uses the interval seek time, not the session total seekDuration.
            onLineMap.put("dgbt", sSeekDuration < 0 ? ("0") : ("" + sSeekDuration));
            onLineMap.put("br", "" + mCurrentFt);
            onLineMap.put("cdnip", mCdnIP == null ? "" : mCdnIP);
            if (extOnlineMap != null) {
                extOnlineMap.put("tem_pbt", onlineTemBufferDuration < 0 ? "0" : ("" + onlineTemBufferDuration));
                extOnlineMap.put("tem_pbc", "" + onlineTemBufferCounts);
                extOnlineMap.put("err", statisticsParams.errorCode == null ? "" : statisticsParams.errorCode);
                if (statisticsParams != null && statisticsParams.extraParams != null && statisticsParams.extraParams.size() > 0) {
                    extOnlineMap.putAll(statisticsParams.extraParams);
                }
            }
        }
    }

    private void updatePlayParam(StatisticsParams statisticsParams) {
        if (playMap != null) {
            // Total time includes ads: a playDuration of 60000 with an adDuration of 15000 gives
            // "pt" "75000" and "pte" "60000". A negative sum is sent as "0".
            playMap.put("pt", (playDuration + statisticsParams.adDuration) < 0 ? "0" : ("" + (playDuration + statisticsParams.adDuration)));
            playMap.put("pte", playDuration < 0 ? "0" : ("" + playDuration));
            playMap.put("pbt", bufferDuration < 0 ? "0" : ("" + bufferDuration));
            playMap.put("pbc", bufferDuration < 500 ? "0" : ("" + bufferingCounts));
            playMap.put("dgc", statisticsParams.seekCount + "");
            playMap.put("dgbt", seekDuration + "");
            playMap.put("isps", isps + "");
            playMap.put("br", mCurrentFt + "");
            playMap.put("psts", "5");
            if (extPlayMap != null) {
                extPlayMap.put("tem_pbt", temBufferDuration < 0 ? "0" : ("" + temBufferDuration));
                extPlayMap.put("tem_pbc", temBufferCounts + "");
                extPlayMap.put("format", getFormat());
                extPlayMap.put("err", statisticsParams.errorCode == null ? "" : statisticsParams.errorCode);
                if (statisticsParams != null && statisticsParams.extraParams != null && statisticsParams.extraParams.size() > 0) {
                    extPlayMap.putAll(statisticsParams.extraParams);
                }
            }
            // The stop report is sent from inside the null check, but the timer and counter resets
            // below always run.
            OttStatistics.sendEvent(mContext, StatisticConstant.DataType.PLAY, playMap, extPlayMap);
            LogUtils.i(TAG, "[PlayHelper][updatePlayParam][SET,playMap: " + playMap.toString() + "，exPlayMap:" + extPlayMap + ",from:" + statisticsParams.extraParams);
        }
        resetTimer();
        resetValue();
    }

    /**
     * Builds the play map with zeroed times and "psts" 1. The buffer fields reflect counters left
     * from before this session unless resetValue has already run.
     */
    public void initPlayParam(StatisticsParams statisticsParams, String paySource, String source) {
        playMap = new ConcurrentHashMap<>();
        String videoId = statisticsParams.videoId;
        playMap.put("vdid", videoId == null ? "" : videoId);
        playMap.put("cate", "");
        playMap.put("plid", TextUtils.isEmpty(statisticsParams.vvid) ? "" : statisticsParams.vvid);
        playMap.put("pt", 0 + "");
        playMap.put("pte", 0 + "");
        playMap.put("psr", source);
        playMap.put("pbt", bufferDuration < 0 ? ("0") : ("" + bufferDuration));
        playMap.put("pbc", bufferDuration < 500 ? "0" : ("" + bufferingCounts));
        //预加载时间
        playMap.put("pdl", isps == -1 ? ("" + preparedDuration) : "");
        //拖动次数
        playMap.put("dgc", "0");
        playMap.put("dgbt", "0");
        //广告加载次数
        playMap.put("adls", 0 + "");
        playMap.put("isps", isps + "");
        //用户id
        playMap.put("puid", "");
        //token id
        playMap.put("tknid", "");
        //播放类型
        playMap.put("ptp", playType + "");
        //比特率 bit rate
        playMap.put("br", mCurrentFt == -2 ? "" : ("" + mCurrentFt));
        //节目类型 相应的节目id
        playMap.put("pgnt", "");
        //内容类型
        playMap.put("ctp", "");
        //设备
        playMap.put("udi", SystemUtil.getDevice());
        playMap.put("um", "");
        playMap.put("chge", paySource == null ? "" : paySource);
        //播放状态  取值有 1:开始  2:成功 3:失败 4:心跳 5:停止
        playMap.put("psts", "" + 1);
        // Merges into the long-lived extPlayMap, adding to its keys rather than replacing them.
        if (extPlayMap != null && statisticsParams != null && statisticsParams.extraParams != null && statisticsParams.extraParams.size() > 0) {
            extPlayMap.putAll(statisticsParams.extraParams);
        }
        if (extPlayMap != null) {
            extPlayMap.put("err", statisticsParams.errorCode == null ? "" : statisticsParams.errorCode);
            extPlayMap.put("tem_pbt", temBufferDuration < 0 ? ("0") : ("" + temBufferDuration));
            extPlayMap.put("tem_pbc", temBufferCounts + "");
            extPlayMap.put("format", getFormat());
        }
    }

    public void initStartParams(StatisticsParams statisticsParams) {
        // Stored before any buffer events so onBufferEnd can measure the 5000 ms threshold from
        // it.
        playerFsmStartedTimeTS = statisticsParams.startTs;
        // e.g. a startTs of 10500 and a prepareTime of 10000 give a preparedDuration of 500
        // ms.
        preparedDuration = statisticsParams.startTs - statisticsParams.prepareTime;
        mCurrentFt = statisticsParams.definition;
        mCdnIP = statisticsParams.cdnIp;
        playStatus = 1;
        thirdParty = statisticsParams.thirdParty;
        setPlayType(statisticsParams.mediaType);
        StatisticsManager.getInstance();
        // The pay source falls back to the numeric sourceType when the manager returns an empty
        // value.
        String paySource = StatisticsManager.getPayable();
        if (TextUtils.isEmpty(paySource)) {
            paySource = String.valueOf(statisticsParams.sourceType);
        }
        String source = bipSource(playType, StatisticsManager.getInstance().getSource());
        // A playDuration of 30000 with a startTs of -1 gives isps -2, so "pdl" is empty and no
        // online timer starts.
        if (statisticsParams.playDuration > 0 && statisticsParams.startTs == -1) {
            isps = -2;
        } else {
            isps = -1;
        }
        // Runs after isps and playType are set, because both maps read them.
        initOnLineParam(statisticsParams, paySource, isps);
        initPlayParam(statisticsParams, paySource, source);
    }

    /**
     * Adds the elapsed buffer time to the session and interval totals: with bsts 1000 and an end
     * of 3500, 2500 ms is added. If the end is more than 5000 ms after the start timestamp, it
     * also counts toward the tem totals.
     */
    public void onBufferEnd(int type) {
        int timesTotalInMillSecond = 0;
        long bufferEndTs = System.currentTimeMillis();
        if (playStart) {
            // A bsts of -1, from a buffer that began before playStart, adds 0 ms; its start was
            // not counted either.
            timesTotalInMillSecond = bsts <= 0 ? 0 : (int) (bufferEndTs - bsts);
            // Clamps a backward clock jump to 0 so totals never decrease.
            if (timesTotalInMillSecond < 0) {
                timesTotalInMillSecond = 0;
            }
            bufferDuration += timesTotalInMillSecond;
            sBufferDuration += timesTotalInMillSecond;
            if (mSeekType == 5) {
                seekBufferCount += 1;
                seekDuration += timesTotalInMillSecond;
                sSeekDuration += timesTotalInMillSecond;
            } else if (mSeekType == 1) {
                ftBufferCount += 1;
                ftBufferDuration += timesTotalInMillSecond;
            }
            if ((bufferEndTs - playerFsmStartedTimeTS) > 5000) {
                temBufferDuration += timesTotalInMillSecond;
                temBufferCounts += 1;
                onlineTemBufferDuration += timesTotalInMillSecond;
                onlineTemBufferCounts += 1;
            }
            LogUtils.d(TAG, "[PlayHelper][onBufferEnd][seekType:" + mSeekType + ",bufferStartTs:" + bsts + " ,bufferEndTs:" + bufferEndTs + ",timesTotalInMillSecond:" + timesTotalInMillSecond + ",bufferingCounts:" + bufferingCounts + ",sBufferingCounts:" + sBufferingCounts + ",sBufferDuration:" + sBufferDuration + ",bufferDuration:" + bufferDuration + ",sSeekDuration:" + sSeekDuration + ",seekBufferCount:" + seekBufferCount + ",seekDuration:" + seekDuration + ",onlineTemBufferDuration:" + onlineTemBufferDuration + ",onlineTemBufferCounts:" + onlineTemBufferCounts);
            mSeekType = -1;
        }
    }

    /**
     * Counts are raised when buffering starts, so a buffer that never reaches onBufferEnd still
     * counts but adds no time. The seek type is kept even when playStart is false.
     */
    public void onBufferStart(int seekType) {
        mSeekType = seekType;
        LogUtils.d(TAG, "[PlayHelper][onBufferStart] seekType--" + seekType + " with playStart=" + playStart);
        if (playStart) {
            bsts = System.currentTimeMillis();
            bufferingCounts += 1;
            sBufferingCounts += 1;
        } else {
            bsts = -1;
        }
    }

    /**
     * The only shown place that sets playStart to true, so buffering is measured only after this
     * call. The DRM event is sent only when a license value other than -1 is present.
     */
    public void onChangeFt(StatisticsParams statisticsParams) {
        setPlayStart(true);
        mCurrentFt = statisticsParams.definition;
        mCdnIP = statisticsParams.cdnIp;
        if (statisticsParams.isDrm && -1 != statisticsParams.drmLicense) {
            sendDrmCustomEventSA(statisticsParams);
        }
    }

    /**
     * Order matters here: the maps must be built before they are sent, and the online start report
     * sets sendStart before the timer can fire.
     */
    public void onPlayStart(StatisticsParams statisticsParams) {
        LogUtils.d(TAG, "[PlayHelper][onPlayStart][" + statisticsParams.toString());
        initStartParams(statisticsParams);
        sendOnlineMap();
        sendPlayMap();
        if (statisticsParams.isDrm)
            sendDrmCustomEventSA(statisticsParams);
        try {
            // Starts the five-minute timer only for isps -1 and only if none is running. The catch
            // keeps a scheduling failure from escaping onPlayStart.
            if (isps == -1) {
                if (mOLTimer == null) {
                    mOLTimer = new Timer();
                    onlinePlayTask = new OnlinePlayTask(statisticsParams);
                    mOLTimer.schedule(onlinePlayTask, DELAY, PERIOD);
                }
            }
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Overrides isps, which the next play report sends.
     */
    public void playFailDefinition(int t) {
        isps = t;
    }

    public void playStatus(int playstatus) {
        playStatus = playstatus;
        LogUtils.d(TAG, "[PlayHelper][playStatus]---playStatus-" + playStatus);
    }

    /**
     * The active play time excludes pauses: stopTs 70000, a start of 10000 and 5000 ms paused give
     * 55000. Without a recorded start the value is 0.
     */
    public void playStopOrCompleted(StatisticsParams statisticsParams) {
        setPlayStart(false);
        if (playerFsmStartedTimeTS > 0) {
            playDuration = statisticsParams.stopTs - playerFsmStartedTimeTS - statisticsParams.playPauseDuration;
        } else {
            playDuration = 0;
        }
        LogUtils.d(TAG, "[PlayHelper][playStopOrCompleted][playPauseDuration:" + statisticsParams.playPauseDuration
                + ",adPlayDuration:" + statisticsParams.adDuration + ",seekCount:" + statisticsParams.seekCount
                + ",bufferDuration:" + bufferDuration + ",playDuration:" + playDuration + ",playerFsmStartedTimeTS:" + playerFsmStartedTimeTS + statisticsParams.toString());
        // Sends the final online report first, then the play report; each method clears only its
        // own counters.
        sendEndOnline(statisticsParams);
        updatePlayParam(statisticsParams);
        lastVideoId = statisticsParams.videoId;
    }

    /**
     * Sends nothing for null fields. The map sends the plf value under the key "s" and a fixed
     * "cnt" of "1".
     */
    public void sendAdErrorEvent(AdStatisticsFields adStatisticsFields) {
        LogUtils.d(TAG, "[PlayHelper][sendAdErrorEvent]");
        if (adStatisticsFields == null) {
            LogUtils.e(TAG, "[PlayHelper][sendAdErrorEvent][Exception: fiedls is null]");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("aci", adStatisticsFields.aci);
        map.put("vv", adStatisticsFields.vv);
        map.put("s", adStatisticsFields.plf);
        map.put("posId", adStatisticsFields.posId);
        map.put("osv", adStatisticsFields.osv);
        map.put("ver", adStatisticsFields.ver);
        map.put("make", adStatisticsFields.make);
        map.put("net_tp", adStatisticsFields.net_tp);
        map.put("cnt", "1");
        map.put("et", adStatisticsFields.et);
        map.put("rqul", adStatisticsFields.rqul);
        map.put("rqcd", adStatisticsFields.rqcd);
        map.put("mul", adStatisticsFields.mul);
        map.put("mtp", adStatisticsFields.mtp);
        map.put("aid", adStatisticsFields.aid);
        map.put("lc", adStatisticsFields.lc);
        map.put("rsn", adStatisticsFields.rsn);
        LogUtils.d(TAG, "[PlayHelper][sendAdErrorEvent][" + map.toString() + "]");
        OttStatistics.recordCustomEvent("51000112", "pgtp=播放器|pgnm=广告未播放成功", map);
    }

    /**
     * Sends nothing for null fields, otherwise copies the tracking fields one to one.
     */
    public void sendAdTrackingEvent(AdStatisticsFields adStatisticsFields) {
        LogUtils.d(TAG, "[PlayHelper][sendAdTrackingEvent]");
        if (adStatisticsFields == null) {
            LogUtils.e(TAG, "[PlayHelper][sendAdTrackingEvent][Exception: fiedls is null]");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("aci", adStatisticsFields.aci);
        map.put("posId", adStatisticsFields.posId);
        map.put("aid", adStatisticsFields.aid);
        map.put("plf", adStatisticsFields.plf);
        map.put("vv", adStatisticsFields.vv);
        map.put("osv", adStatisticsFields.osv);
        map.put("ver", adStatisticsFields.ver);
        map.put("make", adStatisticsFields.make);
        map.put("url_tp", adStatisticsFields.url_tp);
        map.put("url", adStatisticsFields.url);
        LogUtils.d(TAG, "[PlayHelper][sendAdTrackingEvent][" + map.toString() + "]");
        OttStatistics.recordCustomEvent("51000112", "pgtp=播放器|pgnm=播放器触发监测url", map);
    }

    /**
     * Copies the DRM fields straight from the params, so any null string field goes into the map
     * as null.
     */
    public void sendDrmCustomEventSA(StatisticsParams statisticsParams) {
        LogUtils.d(TAG, "[PlayHelper][sendDrmCustomEventSA]");
        HashMap<String, String> map = new HashMap<>();
        map.put("vdid", statisticsParams.videoId);
        map.put("ft", statisticsParams.definition + "");
        map.put("vdnm", statisticsParams.videoName);
        map.put("DrmLicense", statisticsParams.drmLicense + "");
        map.put("DrmError", statisticsParams.drmErrorCode + "");
        map.put("DrmLicenseTime", statisticsParams.drmLicenseTime + "");
        map.put("nemoid", statisticsParams.drmNemoId);
        map.put("plid", statisticsParams.vvid);
        map.put(DRM_MARLIN, "marlin");
        map.put("eid", "DRM");
        LogUtils.d(TAG, "[PlayHelper][sendDrmCustomEventSA][" + map.toString() + "]");
        OttStatistics.recordCustomEvent("51000112", "pgtp=播放器|pgnm=播放器", map);
    }

    /**
     * Sends an interval snapshot unless sendStart is set, in which case it only clears the flag.
     * After sending, it resets the interval counters so each report covers only the time since the
     * last one.
     */
    public void sendOnline(StatisticsParams statisticsParams) {
        if (sendStart) {
            sendStart = false;
        } else {
            updateOnlineParam(statisticsParams);
            if (onLineMap != null) {
                if (playStatus == 2 || playStatus == 3) {
                    onLineMap.put("psts", "" + playStatus);
                } else {
                    onLineMap.put("psts", "" + 4);
                }
                OttStatistics.sendEvent(mContext, StatisticConstant.DataType.PLAYONLINE, onLineMap, extOnlineMap);
                LogUtils.i(TAG, "[PlayHelper] [sendOnline][SET, onLineMap:" + onLineMap.toString() + "--extOnlineMap:" + extOnlineMap.toString());
            }
            resetSValue();
        }
    }

}
