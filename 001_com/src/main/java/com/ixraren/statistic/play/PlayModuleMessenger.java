/*
 * Turns player and ad event messages into playback statistics, which it sends through the
 * PlayHelper singleton. A program-add message creates a PlayRecord keyed by the program's
 * sourceHashcode. Later messages for that program fill in its timestamps, or update fields shared
 * across the session: ad and main-content start times, pause time, seek count, fail phase and
 * change flags. The first ad or main start sends a single start event. A stop, an error or a data
 * error sends the stop parameters and a consumption map, then clears the record and its timing
 * fields. Engine switch, definition switch and live seek flags make the next start and stop
 * messages skip the usual reporting.
 */
package com.ixraren.statistic.play;

import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.databean.VideoProps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 处理播放统计信息中介者
 */
public class PlayModuleMessenger extends BaseObserverManager{
    /**
     * Keyed by program sourceHashcode. Only startConsuming adds entries; stopPlay and
     * resetConsuming remove them, and the release message clears them all. Looking up a program
     * with no entry gives a throwaway record that is never stored.
     */
    private volatile HashMap<Integer, PlayRecord> pendingStatisticsTask = new HashMap<Integer, PlayRecord>();//按节目sourceHashcode保存的播放记录
    // -1无，1切换清晰度，5 seek，7切换内核
    private volatile int seekType = -1;
    //seek或切换清晰度期间为true，此时缓冲开始不重置seekType
    private boolean onPlayerSeekingChangeFt = false;
    /**
     * -1 means no failure. Case 2 copies failDefinition into it and onDataError sets it to 1. The
     * first main start and resetConsuming put it back to -1.
     */
    private int playFailDefinition = -1;
    /**
     * Phase that a player error is reported under: 3 after message 3, 6 while paused, 5 once
     * started or resumed, 7 after a stop.
     */
    private int failDefinition = 3;
    private String errorCodeMsg = "";
    private String errorMsg = "";
    /**
     * 2 while buffering, 3 paused, 4 playing or resumed. A value is only pushed to PlayHelper when
     * it changes it here.
     */
    private int playStatus = 1;
    /**
     * The pause and resume stamps feed playPauseDuration. The stop time is the message ts of the
     * stop that ends the playback.
     */
    private long playPauseTimeStart = 0, playResumeTimeStart = 0, playStopTime;
    private boolean isPause;
    private boolean isChangeEng = false;
    private boolean isChangeFt = false;
    private boolean isLiveSeek = false;
    private boolean isVideoError = false;
    /**
     * Makes startPlayStatistics send onPlayStart once per playback. Only resetValue clears it.
     */
    private boolean isSendStarted;
    String playType = "";
    private int seekCount;
    private long playPauseDuration;
    /**
     * Milliseconds of ad played, added at each ad stop or ad error as finish minus adStartedTime.
     * Message 5001 overwrites it.
     */
    private volatile int adPlayDuration ;
    private volatile long playerFsmStartedTimeTS = -1;//正片开始时间戳
    private volatile long eventReadyTime = -1;//EVENT_READY 时间戳
    private volatile long adStartedTime = -1;
    private volatile long prerAdStartedTime = -1;//前插广告开始时间戳
    private volatile long adFinishedTime = -1;
    private volatile long prerAdFinishedTime = -1;//前插广告结束时间戳
    /**
     * 4 after an ad player error, 2 after ad error info, in both cases only before the main
     * content starts. When set, it replaces the isadplayend value in the consumption map.
     */
    private volatile int adErrorType = -1;
    private volatile int adPlayType = -1;
    /**
     * Set at every reported stop or error and never reset. Once set, the next program's
     * consumption times are measured from it instead of from the record's startTime.
     */
    private volatile long lastStopTime = -1;//上次停止时间戳
    /**
     * Created lazily and reused for each stop. resetConsuming empties it after it is sent.
     */
    private Map<String, String> consumingMap;
    /**
     * Taken from arg1 of the first ready event that carries an engine, that is, arg1 other than
     * -1.
     */
    private volatile  int firstPlayEngine = -1;//首个播放内核
    private volatile long mediaFileLoadTimeMs = -1; // 视频文件加载耗时
    private volatile long firstIDRLoadtimeMs  = -1; // 视频首帧加载耗时
    String userType;
    String sdkNm;
    /**
     * Field initializers run before this body, so callback is already built when init hands it to
     * the observer manager.
     */
    public PlayModuleMessenger(){
        init();
    }




    /**
     * Registers callback under the thread name passed to the base manager.
     */
    private void init(){
        init("playModuleThd", callback);

    }

    /**
     * True once either a pre-roll ad or the main content has started. stopPlay reports nothing
     * until then.
     */
    private boolean isStart() {
        return playerFsmStartedTimeTS > 0 || prerAdStartedTime > 0;
    }

    /**
     *
     * @return 正片是否已经开始
     */
    private boolean isVideoStart() {
        return playerFsmStartedTimeTS > 0;
    }


    /**
     * Handles every message by msgCode, using msg.ts as the event time. All the shared fields are
     * read and written only from here and from the helpers it calls.
     */
    BaseObserverManager.ActionCallback callback = new BaseObserverManager.ActionCallback() {

        @Override
        public void update(Observable o, Msg msg){
            // Messages without a message or an observable are dropped.
            if(msg == null || o ==null){
                return;
            }
            LogUtils.v("OTTSA--", "[PlayModuleMessenger][update] msgCode: " + msg.msgCode);
            if(msg.obj != null && msg.obj instanceof MediaPlayInfo){
                MediaPlayInfo info = (MediaPlayInfo)msg.obj;
                LogUtils.i("OTTSA--","[PlayModuleMessenger][update] msgCode: " + msg.msgCode + "-info:"
                        + info.hashCode() + "-url:" + info.program.url + "-url hash:" + info.program.url.hashCode());
            }
            MediaPlayInfo info;
            PlayRecord currentStatistics;
            switch (msg.msgCode) {
                // Stream info ready: stores the info-success time and the p2p prepare cost on the
                // record.
                case 2001 :
                    LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][INFO_SUCCESS]");
                    infoSuccess(msg);
                    break;
                // Program added: creates the PlayRecord. Later messages for that program only find
                // their record if this one came first.
                case -1 :
                    LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][PROGRAM_ADD]");
                    startConsuming(msg);
                    break;

                // Ad stopped. Before the main content starts, this marks the end of the pre-roll
                // for adfinishconsuming.
                case 106 :
                    if (!isVideoStart()) {
                        // 如果正片未开始，则只算前插广告的时间
                        prerAdFinishedTime = msg.ts;
                        LogUtils.d("OTTSA--",
                                "[PlayModuleMessenger][update][AD_PLAYER_FSM_STOPPED][set prerAdFinishedTime: " + prerAdFinishedTime);
                    }
                    // Duration is added only for an ad whose info.isps is set. Example:
                    // adStartedTime 1000 and ts 16000 add 15000 ms.
                    if (msg.obj != null && msg.obj instanceof MediaPlayInfo) {
                        adFinishedTime = msg.ts;
                        info = (MediaPlayInfo) msg.obj;
                        // 结束时间晚于开始时间才累计广告时长
                        if (adStartedTime != -1 &&
                                adFinishedTime > adStartedTime && info.isps) {
                            adPlayDuration = (int) (adPlayDuration + (adFinishedTime - adStartedTime));
                        }
                        if (!info.isps) {
                            LogUtils.e("OTTSA--", "[PlayModuleMessenger][update][AD_PLAYER_FSM_STOPPED][this ad is not started yet]");
                        }
                    }

                    LogUtils.d("OTTSA--",
                            "[PlayModuleMessenger][update][AD_PLAYER_FSM_STOPPED][set adPlayDuration " + adPlayDuration + ",adFinishedTime:" + adFinishedTime
                                    + ",this adDur:" + (adFinishedTime - adStartedTime) + "]");
                    break;

                // Ad started. Only the first ad sets prerAdStartedTime and pushes props. Every ad
                // moves adStartedTime, so each duration is counted from its own ad's start.
                case 105 : {
                    info = (MediaPlayInfo) msg.obj;
                    if (prerAdStartedTime == -1) {
                        prerAdStartedTime = msg.ts;
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][AD_PLAYER_FSM_STARTED]"
                                + "[set prerAdStartedTime " + prerAdStartedTime + "]");
                        PlayHelper.getInstance().setVideoProps(getCurrentVideoProps(info));
                    }

                    adStartedTime = msg.ts;
                    // The ad's start counts as the playback start, so the main start later finds
                    // isSendStarted already true.
                    startPlayStatistics(info);
                    LogUtils.d("OTTSA--",
                            "[PlayModuleMessenger][update][AD_PLAYER_FSM_STARTED][set adStartedTime " + adStartedTime + "]");
                    break;
                }

                // Ad player error. Before the main content starts it sets adErrorType 4 and closes
                // the pre-roll.
                case 102 : {
                    info = (MediaPlayInfo) msg.obj;
                    if (!isVideoStart()) {
                        adErrorType = 4;
                        prerAdFinishedTime = msg.ts;
                    }
                    // A null or non-FreshAdBean extraInfo only skips the ad error event; the
                    // duration below is still added.
                    try {
                        FreshAdBean freshAdBean = (FreshAdBean) info.extraInfo;
                        sendAdErrorEvent(freshAdBean.adStatisticsFields);
                    } catch (Exception e) {
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][sendAdErrorEvent error " + e.getMessage());
                    }


                    adFinishedTime = msg.ts;
                    // 结束时间晚于开始时间才累计广告时长
                    if (adStartedTime != -1 && adFinishedTime > adStartedTime) {
                        adPlayDuration = (int) (adPlayDuration + (adFinishedTime - adStartedTime));
                    }
                    LogUtils.d("OTTSA--",
                            "[PlayModuleMessenger][update][set adErrorType " + adErrorType + "adFinishedTime" + adFinishedTime + "]");
                    break;
                }
                // Prepared: the record's preparedTime later becomes prepareTime in start and error
                // parameters.
                case 4 :
                    LogUtils.i("OTTSA--", "[PlayModuleMessenger][update][onPlayerPrepared][PLAYER_FSM_PREPARED]");
                    onPlayerPrepared(msg);
                    break;

                // Pause: failDefinition 6 means a failure from now on is reported under the paused
                // phase.
                case 7 : //暂停状态
                    isPause = true;
                    playStatus = 3;
                    failDefinition = 6; // 暂停播放状态
                    playPauseTimeStart = msg.ts;
                    setPlayStatus(playStatus);
                    break;

                // Start. The flags are checked in a fixed order: definition switch, engine switch,
                // resume from pause, live seek, then a normal start. Only the first flag that is
                // set is consumed by this start.
                case 5 : //开始播放
                    LogUtils.i("OTTSA--", "[PlayModuleMessenger][update][PLAYER_FSM_STARTED]");
                     info = (MediaPlayInfo) msg.obj;
                    // Definition switch done: sends the refreshed props and session through
                    // onChangeFt instead of a new start.
                    if(isChangeFt){
                        onPlayerSeekingChangeFt = false;
                        isChangeFt = false;
                        VideoProps props = getCurrentVideoProps(info);
                        props.updatePlayInfo(info);//更新videoProps
                        StatisticsParams ftparm = new StatisticsParams(props);
                        ftparm.sessionId = props.sessionId;//sessionId
                        if(props != null && props.playInfoRef != null && props.playInfoRef.get() != null) {
                            ftparm.sourceType = props.playInfoRef.get().program.getSourceType();
                        }
                        PlayHelper.getInstance().onChangeFt(ftparm);
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][PLAYER_FSM_STARTED][changeFT]");
                    } else if(isChangeEng) {
                        isChangeEng = false;//切内核不发起停止
                    } else if (isPause) { //继续播放
                        isPause = false;
                        playStatus = 4;
                        failDefinition = 5;
                        playResumeTimeStart = msg.ts;
                        // Pause time counts only when both stamps are set and resume is later.
                        // Example: pause 5000 and resume 8000 add 3000 ms.
                        if(playResumeTimeStart > playPauseTimeStart && playPauseTimeStart != 0 && playResumeTimeStart != 0){
                            playPauseDuration = playPauseDuration + (playResumeTimeStart - playPauseTimeStart);
                        }
                        setPlayStatus(playStatus);
                    } else if(isLiveSeek) {
                        isLiveSeek = false;//直播seek不发起停止
                    }else { //第一次播放，正常执行统计操作
                        // Only the first main start records its time. resetConsuming clears it, so
                        // the next program records its own.
                        if(playerFsmStartedTimeTS == -1) {
                            playerFsmStartedTimeTS = msg.ts;
                            PlayHelper.getInstance().setVideoProps(getCurrentVideoProps(info));
                            LogUtils.d("OTTSA--",
                                    "[PlayModuleMessenger][update][set playerFsmStartedTimeTS: " + playerFsmStartedTimeTS + ",playerPlayCost:"
                                            + (playerFsmStartedTimeTS - getCurrentStatisticsByInfo(info).p2pFirstFrameTime) + "]");
                        }
                        // A normal start moves the fail phase to 5 and clears any earlier fail
                        // status.
                        failDefinition = 5;
                        playFailDefinition = -1;
                        updateFailStatus(playFailDefinition);
                        VideoProps props = getCurrentVideoProps(info);
                        PlayHelper.getInstance().initStartParams(initStartPlayParams(info, props));
                        //发送播放开始事件
                        startPlayStatistics(info);
                    }
                    break;

                // Release: drops every pending record and destroys the observer manager.
                case -3 :
                    pendingStatisticsTask.clear();
                    release();
                    break;

                // Stop is skipped while an engine switch, definition switch or live seek is in
                // progress, because the player stops and restarts during those.
                case 6 :
                    //播放结束统计
                    if(!(isChangeEng || isChangeFt || isLiveSeek)) { // 切内核和切清晰度/直播流seek不发起停止
                        playStopTime = msg.ts;
                        stopPlay(msg);
                    }
                    break;

                // Ad error info, handled like an ad player error but with adErrorType 2.
                case 4044 :
                    adErrorInfo(msg);//广告
                    break;

                // Player error. It records the SDK error, marks the record as failed so
                // isadplayend becomes 1, and reports the error under the phase held in
                // failDefinition.
                case 2 :
                    LogUtils.e("OTTSA--", "[PlayModuleMessenger][update][PLAYER_FSM_ERROR]");

                    info = (MediaPlayInfo) msg.obj;
                    Object obj = msg.obj1;
                    if(obj != null){
                        SdkError sdkError = (SdkError) obj;
                        errorCodeMsg = sdkError.getErrorCode();
                        errorMsg = sdkError.getErrorMsg();
                        LogUtils.e("OTTSA--", "[playError][" + errorCodeMsg + ",msg:" + errorMsg + "]");
                    }
                    // Clearing the change flags keeps a pending switch from hiding later stop
                    // messages.
                    resetChangeEngFTValue();
                    currentStatistics = getCurrentStatisticsByInfo(info);
                    currentStatistics.hasError = true;
                    playFailDefinition = failDefinition;
                    updateFailStatus(playFailDefinition);
                    VideoProps props = getCurrentVideoProps(info);
                    StatisticsParams statisticsParams = new StatisticsParams(props);
                    statisticsParams.prepareTime = currentStatistics.preparedTime;//开始prepare时间
                    statisticsParams.adDuration = adPlayDuration;
                    statisticsParams.errorCode = errorCodeMsg;
                    // DRM fields are sent only once. Clearing isDrmNeedSend stops
                    // sendDrmCustomEvent from sending them again.
                    if(props.isDrm && info != null && info.isDrmNeedSend) {
                        statisticsParams.drmLicense = info.drmLicense;
                        statisticsParams.drmErrorCode = info.drmErrorCode;
                        statisticsParams.drmLicenseTime = info.drmLicenseTime;
                        statisticsParams.drmNemoId = info.drmNemoId;
                        statisticsParams.isDrmSend = true;
                        info.isDrmNeedSend = false;
                    }
                    sendError(statisticsParams, info, msg);
                    break;

                // Message 3 sets the fail phase to 3.
                case 3 :
                    failDefinition = 3;
                    break;

                // Data error: reported as a failure with its own parameter set, see onDataError.
                case 3013 :
                    LogUtils.i("OTTSA--", "[PlayModuleMessenger][update][EVENT_DATA_ERROR]");
                    onDataError(msg);
                    break;

                // Buffer start. The early returns below leave update entirely, which has the same
                // effect as break here.
                case 3001 : //缓冲开始
                    info = (MediaPlayInfo) msg.obj;
                    // 切换清晰度不发缓冲事件
                    props = getCurrentVideoProps(info);

                    if (isChangeEng || isChangeFt) {
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][return bufferStart because changeEng = " + isChangeEng + "---changeFt = " + isChangeFt + "]");
                        return;
                    }
                    // Outside a seek or definition switch, seekType goes back to -1, so plain
                    // buffering is reported with -1.
                    if (!onPlayerSeekingChangeFt) {
                        seekType = -1;
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][reset seekType to " + seekType + "]");
                    }
                    if (props != null && props.videoType == 0 && (seekType == 1 || seekType == 5)) {
                        //点播seek不产生缓冲事件
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][return bufferStart because seekType = " + seekType + "]");
                        return;
                    }
                    // Status 2 is pushed only on a change and never while paused, but
                    // onBufferStart fires on every buffer start that gets this far.
                    if (!isPause && playStatus != 2) {
                        playStatus = 2;
                        setPlayStatus(playStatus);
                    }
                    PlayHelper.getInstance().onBufferStart(seekType);
                    break;

                // Buffer end does not reset seekType, so it is reported with the value left by the
                // matching buffer start.
                case 3002 : //缓冲结束
                    info = (MediaPlayInfo) msg.obj;
                    props = getCurrentVideoProps(info);

                    if (isChangeEng || isChangeFt) {
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][return bufferEnd because changeEng = " + isChangeEng + "---changeFt = " + isChangeFt + "]");
                        return;
                    }

                    if (props != null && props.videoType == 0 && (seekType == 1 || seekType == 5)) {
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][return bufferEnd because seekType = " + seekType + " onPlayerSeekingChangeFt = " + onPlayerSeekingChangeFt + "]");
                        return;
                    }
                    if (!isPause && playStatus != 4) {
                        playStatus = 4;
                        setPlayStatus(playStatus);
                    }
                    PlayHelper.getInstance().onBufferEnd(seekType);
                    break;

                // Ready event. It sends definition and session through onChangeFt every time. DRM
                // fields go only while isDrmNeedSend is set.
                case 3000 :

                    LogUtils.i("OTTSA--", "[PlayHelper] [update] [EVENT_READY]");
                    info = (MediaPlayInfo) msg.obj;
                    props = getCurrentVideoProps(info);
                    statisticsParams = new StatisticsParams(props);
                    statisticsParams.definition = props.definition;
                    statisticsParams.sessionId = props.sessionId;
                    if(props.isDrm && info != null && info.isDrmNeedSend) {
                        statisticsParams.drmLicense = info.drmLicense;
                        statisticsParams.drmErrorCode = info.drmErrorCode;
                        statisticsParams.drmLicenseTime = info.drmLicenseTime;
                        statisticsParams.drmNemoId = info.drmNemoId;
                        statisticsParams.sourceType = info.program.getSourceType();
                        info.isDrmNeedSend = false;
                        statisticsParams.isDrmSend = true;
                    }
                    if (msg.arg1!= -1 && firstPlayEngine == -1){//第一次事件
                        firstPlayEngine = msg.arg1;
                        props.playEngine = msg.arg1;
                    }
                    PlayHelper.getInstance().onChangeFt(statisticsParams);
                    // Load times are kept only from the first ready event until resetConsuming
                    // puts eventReadyTime back to -1.
                    if(eventReadyTime == -1) {
                        eventReadyTime = msg.ts;
                        LogUtils.d("OTTSA--", "[PlayModuleMessenger][update][set eventReadyTime " + eventReadyTime  + "]");
                        mediaFileLoadTimeMs = info.mediaFileLoadTimeMs;
                        firstIDRLoadtimeMs = info.firstIDRLoadtimeMs;
                    }

                    break;

                // Engine switch: the next start and stop are not reported. seekType 7 also stops
                // buffer start from resetting seekType.
                case 3005:
                    isChangeEng = true;
                    seekType = 7;
                    info = (MediaPlayInfo) msg.obj;
                    props = getCurrentVideoProps(info);
                    if(msg.arg1!=-1){
                        props.playEngine = msg.arg1;
                    }
                    sendDrmCustomEvent(props);
                    break;

                // Seek: seekCount counts only non-live seeks. onPlayerSeekingChangeFt keeps
                // seekType 5 until message 3008 clears it.
                case 3007 :
                    info = (MediaPlayInfo) msg.obj;
                    seekType = 5;
                    onPlayerSeekingChangeFt = true;
                    if (info.mediaType != MediaType.LIVE) {
                        seekCount++;
                    }
                    break;

                //bi
                case 4034: {
                    // Ad tracking event, forwarded as is. msg.obj must be AdStatisticsFields.
                    sendAdTrackingEvent((AdStatisticsFields) msg.obj);
                    break;
                }
                // Both codes forward an ad error event.
                case 4035:
                case 4036:
                    sendAdErrorEvent((AdStatisticsFields) msg.obj);
                    break;

                // Definition switch: the next start is handled as a switch, and buffer events are
                // ignored until then.
                case 3003 : // 清晰度切换

                    info = (MediaPlayInfo) msg.obj;
                    seekType = 1;
                    props = getCurrentVideoProps(info);
                    onPlayerSeekingChangeFt = true;
                    sendDrmCustomEvent(props);
                    isChangeFt = true;
                    break;

                // Seek finished: the next buffer start resets seekType to -1.
                case 3008 :

                    onPlayerSeekingChangeFt = false;
                    break;

                // Only the first p2p data frame time is kept. It is the baseline for
                // sdkvideoplayconsuming and sdkp2pfirstframeconsuming.
                case 3011 :
                    info = (MediaPlayInfo) msg.obj;
                    currentStatistics = getCurrentStatisticsByInfo(info);
                    if(currentStatistics.p2pFirstFrameTime == -1){
                        currentStatistics.p2pFirstFrameTime = msg.ts;
                    }
                    LogUtils.i("OTTSA--", "[PlayModuleMessenger][update][EVENT_PEER_DATA_FIRST_FRAME]["
                            + "p2p data first frame ts: " + currentStatistics.p2pFirstFrameTime + "][changeENG,FT,LIVESEEK:"
                            + isChangeEng + isChangeFt + isLiveSeek + "]");
                    break;

                // Live seek: the next start and stop are skipped, like an engine switch.
                case 3012 :
                    //直播seek
                    isLiveSeek = true;
                    seekType = 5;
                    onPlayerSeekingChangeFt = true;
                    break;

                // Stop during the pre-roll: ad duration is rebuilt as ts minus the pre-roll start.
                // Example: 2000 and 12000 give 10000 ms.
                case 5001 :
                    playStopTime = msg.ts;
                    adFinishedTime = msg.ts;
                    adPlayDuration = (int) (msg.ts - prerAdStartedTime);
                    stopPlay(msg);
                    break;
            }
        }
    };



    /**
     * Builds props from program.videoParams and stores a new record stamped with msg.ts. A program
     * with the same sourceHashcode replaces the old record.
     */
    private void startConsuming(Msg msg) {
        MediaPlayInfo info = (MediaPlayInfo)msg.obj;
        VideoProps props = buildVideoProps(info.program.videoParams);
        props.updatePlayInfo(info);//更新videoProps
        PlayRecord currentStatistics = new PlayRecord(props);
        currentStatistics.startTime = msg.ts;
        pendingStatisticsTask.put(info.program.sourceHashcode, currentStatistics);
        LogUtils.d("OTTSA--", "[PlayModuleMessenger][getCurrentStatisticsByInfo][startConsuming]" + info.program.hashCode());
    }

    private VideoProps buildVideoProps(HashMap params) {
        VideoProps props = new VideoProps();
        props.parseVideoParams(params);
        return props;
    }

    /**
     * isSendStarted is set before props are checked, so a failed attempt still blocks later starts
     * until resetValue runs. Exceptions are only logged.
     */
    private void startPlayStatistics(MediaPlayInfo info) {
        try {
            if(!isSendStarted) {


                isSendStarted = true;
                VideoProps props = getCurrentVideoProps(info);
                if (props != null && props.playInfoRef != null && props.playInfoRef.get() != null) {
                    StatisticsParams statisticsParams = initStartPlayParams(props.playInfoRef.get(), props);
                    LogUtils.d("OTTSA--", "[PlayHelper] [onPlayStart] playParam:" + statisticsParams.toString());
                    PlayHelper.getInstance().onPlayStart(statisticsParams);
                }else {
                    LogUtils.d("OTTSA--", "[PlayHelper] [onPlayStart] playParam:startPlayStatistics fail because props=" + props);
                }

            }
        }catch (Exception e){
            LogUtils.e("OTTSA--", "[PlayModuleMessenger][startPlayStatistics][error:" + e.getMessage() + "]");
        }
    }

    private void setPlayStatus(int status){
        PlayHelper.getInstance().playStatus(status);
    }
    private void updateFailStatus(int status) {
        PlayHelper.getInstance().playFailDefinition(status);
    }
    /**
     * Never returns null. For a null or unmapped info it returns fresh props, so updates made to
     * them are not stored anywhere.
     */
    private VideoProps getCurrentVideoProps(MediaPlayInfo info){
        VideoProps props;
        if(info == null){
            LogUtils.d("OTTSA--","[PlayModuleMessenger][getCurrentVideoProps][info is null]");
            props = new VideoProps();
        }else {
            if(getCurrentStatisticsByInfo(info) != null) {
                props = getCurrentStatisticsByInfo(info).videoProps;
            }else {
                props = new VideoProps();
                LogUtils.d("OTTSA--","[PlayModuleMessenger][getCurrentVideoProps][differentInfo]" + info.hashCode());
            }

        }
        return props;
    }
    /**
     * Never returns null. For an unmapped program it returns a new unstored record, so writes to
     * it such as hasError or preparedTime are lost.
     */
    private PlayRecord getCurrentStatisticsByInfo(MediaPlayInfo info){
        PlayRecord currentStatistics;
        if(info == null || info.program == null) {
            currentStatistics = new PlayRecord(new VideoProps());
            LogUtils.e("OTTSA--","[PlayModuleMessenger][info or program is null][info:]"
                    + (info == null ? "null" : info.hashCode()));
        }else {
            if(pendingStatisticsTask.containsKey(info.program.sourceHashcode)){
                currentStatistics = pendingStatisticsTask.get(info.program.sourceHashcode);
            }else {
                currentStatistics = new PlayRecord(new VideoProps());
                LogUtils.e("OTTSA--","[PlayModuleMessenger][getCurrentStatisticsByInfo][differentInfo]" + info.hashCode());
            }
        }
        return currentStatistics;
    }





    /**
     * Clears the per-playback counters sent with the stop. Only stopPlay calls it; the error path
     * does not.
     */
    private void resetValue () {
        isSendStarted = false;
        seekCount = 0;
        playPauseDuration = 0;
        adPlayDuration = 0;
        adPlayType = -1;
        isPause = false;
        LogUtils.d("OTTSA--","[PlayModuleMessenger][resetValue][finished]]");
    }
    /**
     * Clears the timing fields read by buildConsumingMap and drops the program's record.
     * lastStopTime is kept on purpose as the baseline for the next program.
     */
    private void resetConsuming(Program program) {
        firstPlayEngine = -1;
        mediaFileLoadTimeMs = -1;
        firstIDRLoadtimeMs = -1;
        playFailDefinition = -1;
        playerFsmStartedTimeTS = -1;
        eventReadyTime = -1;
        prerAdStartedTime = -1;
        prerAdFinishedTime = -1;
        adErrorType = -1;
        errorCodeMsg = "";
        errorMsg ="";
        if(consumingMap != null) {
            consumingMap.clear();
        }
        pendingStatisticsTask.remove(program.sourceHashcode);
    }
    private void resetChangeEngFTValue() {
        onPlayerSeekingChangeFt = false;
        isChangeEng = false;
        isChangeFt = false;
    }
    /**
     * Each time is measured from lastStopTime when a stop has already happened, otherwise from
     * record.startTime. Missing values are empty strings. Example: startTime 1000, pre-roll 3000,
     * main 20000, no earlier stop gives playconsuming 2000, adshowconsuming 2000 and
     * programshowconsuming 19000.
     */
    private void buildConsumingMap(PlayRecord record) {
        LogUtils.d("OTTSA--", "[PlayModuleMessenger][buildConsumingMap][lastStopTime=][" + lastStopTime + "]");
        if(consumingMap == null){
            consumingMap = new HashMap<String, String>();
        }
        if(record.startTime != -1){
            //消费 包括广告
            if(playerFsmStartedTimeTS != -1){
                if(lastStopTime != -1){
                    consumingMap.put("programshowconsuming", String.valueOf(playerFsmStartedTimeTS - lastStopTime));
                    if(prerAdStartedTime != -1) {
                        consumingMap.put("playconsuming", String.valueOf(prerAdStartedTime - lastStopTime));
                    } else {
                        consumingMap.put("playconsuming", String.valueOf(playerFsmStartedTimeTS - lastStopTime));
                    }
                }else {
                    consumingMap.put("programshowconsuming", String.valueOf(playerFsmStartedTimeTS - record.startTime));
                    if(prerAdStartedTime != -1) {
                        consumingMap.put("playconsuming", String.valueOf(prerAdStartedTime - record.startTime));
                    } else {
                        consumingMap.put("playconsuming", String.valueOf(playerFsmStartedTimeTS - record.startTime));
                    }
                }
                // Main start minus the first p2p frame, only when the main start is later.
                if((record.p2pFirstFrameTime != -1) && playerFsmStartedTimeTS > record.p2pFirstFrameTime) {
                    consumingMap.put("sdkvideoplayconsuming", String.valueOf(playerFsmStartedTimeTS - record.p2pFirstFrameTime));
                } else {
                    consumingMap.put("sdkvideoplayconsuming", "");
                }

            }else {
                consumingMap.put("programshowconsuming", "");
                consumingMap.put("sdkvideoplayconsuming", "");
                if(prerAdStartedTime != -1) {
                    if(lastStopTime != -1) {
                        consumingMap.put("playconsuming", String.valueOf(prerAdStartedTime - lastStopTime));
                    } else {
                        consumingMap.put("playconsuming", String.valueOf(prerAdStartedTime - record.startTime));
                    }
                } else {
                    consumingMap.put("playconsuming", "");
                }
            }
            // Stream SDK time is info success minus the record start. p2p first frame time is
            // counted from info success.
            if(record.infoSuccessTime != -1) {
                consumingMap.put("sdkstreamsdkconsuming", String.valueOf(record.infoSuccessTime - record.startTime));
                if((record.p2pFirstFrameTime != -1) && (record.p2pFirstFrameTime > record.infoSuccessTime)) {
                    consumingMap.put("sdkp2pfirstframeconsuming", String.valueOf(record.p2pFirstFrameTime - record.infoSuccessTime));
                } else {
                    consumingMap.put("sdkp2pfirstframeconsuming", "");
                }
            } else {
                consumingMap.put("sdkstreamsdkconsuming", "");
                consumingMap.put("sdkp2pfirstframeconsuming", "");
            }
            //消费 广告
            if(lastStopTime == -1) {
                consumingMap.put("adshowconsuming",
                        (prerAdStartedTime != -1) ? String.valueOf(prerAdStartedTime - record.startTime) : "");
            } else {
                consumingMap.put("adshowconsuming",
                        (prerAdStartedTime != -1) ? String.valueOf(prerAdStartedTime - lastStopTime) : "");
            }
            // Pre-roll length, only when both its start and its end were seen.
            consumingMap.put("adfinishconsuming", (prerAdFinishedTime != -1 && prerAdStartedTime != -1) ? String.valueOf(prerAdFinishedTime - prerAdStartedTime) : "");
            // 广告状态
            if(prerAdStartedTime == -1) {
                consumingMap.put("isadplayend", "-1");
            } else {
                consumingMap.put("isadplayend", (isVideoStart() || record.hasError) ? "1" : "0");
            }
            if(adErrorType != -1){
                consumingMap.put("isadplayend","" +  adErrorType);
            }

        }else {
            consumingMap.put("playconsuming", "");
            consumingMap.put("programshowconsuming", "");
            consumingMap.put("sdkp2pfirstframeconsuming", "");
            consumingMap.put("sdkvideoplayconsuming", "");
            consumingMap.put("sdkstreamsdkconsuming", "");
            consumingMap.put("adshowconsuming", "");
            consumingMap.put("adfinishconsuming", "");
            consumingMap.put("isadplayend","-1");
        }
        consumingMap.put("errormsg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
        // An empty error code is reported as "0".
        consumingMap.put("errorcode", TextUtils.isEmpty(errorCodeMsg) ? "0" : errorCodeMsg);
        consumingMap.put("OttPlayerVersion", "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT");
        consumingMap.put("firstPlayEngine", String.valueOf(firstPlayEngine));
        consumingMap.put("mediaFileLoadTimeMs", String.valueOf(mediaFileLoadTimeMs));
        consumingMap.put("firstIDRLoadtimeMs", String.valueOf(firstIDRLoadtimeMs));
        consumingMap.put("p2pPrepareCostMs", String.valueOf(record.p2pPrepareCostMs));
        if(record.videoProps != null && !TextUtils.isEmpty(record.videoProps.vid)) {
            consumingMap.put("ConsumingVid", record.videoProps.vid);
        } else {
            consumingMap.put("ConsumingVid", "");
        }
        LogUtils.d("OTTSA--",
                "[PlayModuleMessenger][buildConsumingMap][map=" + consumingMap + "][adErrorType:" + adErrorType + ",prerAdStartedTime:" + prerAdStartedTime
                        + ",playerFsmStartedTimeTS:" + playerFsmStartedTimeTS + ",currentStatistics.startTime:" + record.startTime);
    }
    /**
     * Consumption is sent only for a record with a start time. After sending, resetConsuming
     * clears the timing fields and the record.
     */
    private void sendConsumingMap(MediaPlayInfo info) {
        PlayRecord currentStatistics = getCurrentStatisticsByInfo(info);
        // 要在playstop和playcomplete上报消费情况
        if(currentStatistics.startTime != -1) {
            buildConsumingMap(currentStatistics);
            PlayHelper.getInstance().playStopOrCompleted(consumingMap);
            resetConsuming(info.program);
        }

    }
    /**
     * Joins entries as key=value separated by ";" with nothing after the last one, in the map's
     * iteration order. Example: a=1 and b=2 give "a=1;b=2"; an empty map gives "".
     */
    private static String pageNameMapToStr(Map<String, String> map){
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String,String> entry = entries.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            if(entries.hasNext()){
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Sends DRM data only while the weakly held play info is still reachable and isDrmNeedSend is
     * set. Clearing the flag makes it a one-time send. The url field carries the vid.
     */
    private void sendDrmCustomEvent(VideoProps props){
        if(props != null && props.playInfoRef!= null) {
            MediaPlayInfo info = props.playInfoRef.get();
            if (info != null && info.isDrmNeedSend) {
                StatisticsParams params = new StatisticsParams(props);
                params.drmLicense = info.drmLicense;
                params.drmErrorCode = info.drmErrorCode;
                params.drmLicenseTime = info.drmLicenseTime;
                params.drmNemoId = info.drmNemoId;
                params.isDrmSend = true;
                params.url = props.vid;
                params.contentId = props.contentId;
                params.vvid = props.vvid;
                info.isDrmNeedSend = false;
                PlayHelper.getInstance().sendDrmCustomEventSA(params);
            }
        }
    }
    /**
     * 生成播放开始统计参数
     * @param info
     * @param props
     */
    private StatisticsParams initStartPlayParams(MediaPlayInfo info, VideoProps props){

            // startTs is -1 when this runs at an ad start, before the main content has begun.
            // adStartTime is the pre-roll start or -1.
            StatisticsParams params = new StatisticsParams(props);
            params.sourceType = info.program.getSourceType();
            params.prepareTime = getCurrentStatisticsByInfo(info).preparedTime;
            params.startTs = playerFsmStartedTimeTS;
            params.adDuration = adPlayDuration;
            params.errorCode = "";
            params.adStartTime = prerAdStartedTime;
            return params;
    }
    /**
     * Updates props, marks the stop phase and clears the change flags. Then, only if something
     * started, it sends the stop parameters and DRM data, resets the counters, sends the
     * consumption map and records lastStopTime. If nothing started, the record stays and nothing
     * is sent.
     */
    private void stopPlay(Msg msg) {
        LogUtils.d("OTTSA--", "[PlayModuleMessenger] [stopPlay] [method invoked]");
        MediaPlayInfo info = (MediaPlayInfo) msg.obj;
        if(info != null) {
            LogUtils.d("OTTSA--", "[PlayModuleMessenger] [stopPlay] [stop program info:" + info.toString() + "]");
        }
        VideoProps props = getCurrentVideoProps(info);
        props.updatePlayInfo(info);//更新videoProps
        failDefinition = 7;
        resetChangeEngFTValue();
        if (isStart()) {
            long ts = msg.ts;
            if (isPause) {
                isPause = false; //如果是暂停状态下stop
                // A stop while paused closes the open pause. Example: pause at 5000 and stop at
                // 9000 add 4000 ms.
                if(ts > playPauseTimeStart && playPauseTimeStart != 0 && ts != 0){
                    playPauseDuration = playPauseDuration + (ts - playPauseTimeStart);
                }
            }
            StatisticsParams stopParms = new StatisticsParams(props);
            stopParms.definition = props.definition;
            stopParms.playPauseDuration = playPauseDuration;//暂停时长
            stopParms.adDuration = adPlayDuration;//广告时长
            stopParms.seekCount = seekCount;
            stopParms.stopTs = playStopTime;
            LogUtils.d("OTTSA--", "[PlayModuleMessenger] [stopPlay][stopParams:" + stopParms.toString());
            PlayHelper.getInstance().playStopOrCompleted(stopParms);

            //发送drm_custom事件
            sendDrmCustomEvent(props);

            resetValue();//reset之后在sendConsumingMap之前
            sendConsumingMap(info);
            // Later consumption times are measured from this stop.
            lastStopTime = msg.ts;
            if (info != null) {
                // Removes the record even when sendConsumingMap skipped it because there was no
                // start time.
                pendingStatisticsTask.remove(info.program.sourceHashcode); //清空一个播放记录
            }
        }
    }

    /**
     * Destroys the observer manager; pending records stay unless the release message cleared them.
     */
    public void release(){
        destroy();
    }
    /**
     * Same accounting as an ad player error, with adErrorType 2 and no check of isps.
     */
    private void adErrorInfo(Msg msg){
        if(!isVideoStart()){ //正片未开始时记录前插广告结束
            adErrorType = 2;
            prerAdFinishedTime = msg.ts;
        }

        adFinishedTime = msg.ts;
        if(adStartedTime != -1 && adFinishedTime > adStartedTime) {
            adPlayDuration = (int) (adPlayDuration + (adFinishedTime - adStartedTime));
        }
        LogUtils.d("OTTSA--","[PlayModuleMessenger][update][set adErrorType " + adErrorType + "adFinishedTime" + adFinishedTime + "]");
    }

    /**
     * 数据错误时上报失败统计
     */
    private void onDataError(Msg msg) {
        // The error code and message default to what|extra; an SdkError in obj1 overrides both.
        // The failure is sent with a new vvid, definition -2, position -1, status -1 and no ad
        // time, under fail phase 1.
        LogUtils.d("OTTSA--", "[PlayModuleMessenger][onDataError][with msg:" + msg.toString() + "]");
        MediaPlayInfo info;
        PlayRecord currentStatistics;
        info = (MediaPlayInfo)msg.obj;
        StatisticsParams failParams;
        if(info != null) {
            errorMsg = errorCodeMsg = info.what + "|" + info.extra;
         Object obj = msg.obj1;
            if(obj != null) {
                if(obj instanceof SdkError){
                    SdkError sdkError = (SdkError) obj;
                    errorCodeMsg = sdkError.getErrorCode();
                    errorMsg = sdkError.getErrorMsg();
                }
            }
            currentStatistics = getCurrentStatisticsByInfo(info);
            playFailDefinition = 1;
            long o = currentStatistics.preparedTime;
            updateFailStatus(playFailDefinition);
            // An unmapped info gives throwaway props here, so the failure is sent with mostly
            // empty fields.
            VideoProps props = getCurrentStatisticsByInfo(info).videoProps;
            props.updatePlayInfo(info);
            failParams = new StatisticsParams(props);
            failParams.url = info.program.url;
            failParams.definition = -2;
            failParams.sessionId = "";
            failParams.vvid = UUID.randomUUID().toString();
            failParams.position = -1;
            failParams.playType = playType;
            failParams.remark = "";
            failParams.prepareTime = o;
            failParams.adDuration = 0L;
            failParams.errorCode = errorCodeMsg;
            failParams.status = -1;
            failParams.userType = userType;
            failParams.contentId = "";
            failParams.sdkName = sdkNm;
            failParams.isDrmSend = false;
            sendError(failParams, info, msg);
            LogUtils.d("OTTSA--", "[PlayModuleMessenger][onDataError][failParams:" + failParams + "]");
        } else {
            LogUtils.d("OTTSA--","[PlayModuleMessenger][onDataError][error= null]");
        }

    }
    /**
     * If the main content never started, a start event goes first so the stop has a matching
     * start. Unlike stopPlay, this path does not reset isSendStarted or the other counters.
     */
    private void sendError(StatisticsParams failParams, MediaPlayInfo info, Msg msg) {
        if(playerFsmStartedTimeTS == -1) { // 正片未开始，补发一个开始事件
            PlayHelper.getInstance().onPlayStart(failParams);
        }
        PlayHelper.getInstance().playStopOrCompleted(failParams);

        sendConsumingMap(info);
        lastStopTime = msg.ts;
    }

    /**
     * Sets preparedTime on the record, or on a throwaway record if the program is unmapped.
     */
    private void onPlayerPrepared(Msg msg) {
        MediaPlayInfo info;
        if(msg.obj != null){
            info = (MediaPlayInfo) msg.obj;
            PlayRecord record = getCurrentStatisticsByInfo(info);
            record.preparedTime = msg.ts;
            LogUtils.i("OTTSA--", "[PlayModuleMessenger][onPlayerPrepared][PLAYER_FSM_PREPARED][" + info.toString() + "]");
        }
    }

    /**
     * The p2p prepare cost is taken only from a PPMediaSourceBean. infoSuccessTime is the baseline
     * for sdkp2pfirstframeconsuming.
     */
    private void infoSuccess(Msg msg) {
        Object obj = msg.obj;
        if(obj != null) {
            MediaPlayInfo info = (MediaPlayInfo) msg.obj;
            PlayRecord record = getCurrentStatisticsByInfo(info);
            Object ppMediaSourceBean = info.ppMediaSourceBean;
            if(ppMediaSourceBean != null && ppMediaSourceBean instanceof PPMediaSourceBean) {
                record.p2pPrepareCostMs = ((PPMediaSourceBean) ppMediaSourceBean).p2pPrepareCostMs;
            }
            record.infoSuccessTime = msg.ts;
            record.updatePlayInfo(info);
        }
    }

    /**
     * Forwards to PlayHelper without checks.
     */
    private void sendAdErrorEvent(AdStatisticsFields adStatisticsFields) {
        PlayHelper.getInstance().sendAdErrorEvent(adStatisticsFields);
    }

    /**
     * Forwards to PlayHelper without checks.
     */
    private void sendAdTrackingEvent(AdStatisticsFields adStatisticsFields) {
        PlayHelper.getInstance().sendAdTrackingEvent(adStatisticsFields);
    }

}
