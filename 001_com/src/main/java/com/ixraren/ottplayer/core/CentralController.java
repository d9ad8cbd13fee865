/*
 * Coordinates playback for one scene: it queues programs, fetches play data, fits pre-roll ads
 * around the main source, and passes player status back to listeners. For a sourceType 0 program,
 * offer() requests remote play data and, if asked, ads at the same time; a per-program PendingTask
 * counts both completions so ads and source reach the program manager only once both are in. Other
 * source types are handed to the program manager as they are. Status and clock callbacks update
 * the current info, drive ad countdowns, turn engine errors into SdkError reports and derive live
 * position and duration from server, start and first-play timestamps. Definition, engine and
 * live-seek changes clone the current info and either replay it or re-request play data with a
 * request type that the data listener turns back into a replay.
 */
package com.ixraren.ottplayer.core;

import com.zalnera.streamingsdk.PPStreamingSDK$UrlInfo;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.ottplayer.ad.AdPosition;
import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.ad.fresh.FreshAdControl;
import com.ixraren.ottplayer.ad.fresh.IFreshAdControl;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.ottplayer.error.Type;
import com.ixraren.ottplayer.server.RemoteDataHelper;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.streamsdk.StreamSDKUtil;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.protocols.iplayer.EventEnu;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.iplayer.ResizeMode;
import com.ixraren.protocols.iplayer.StatesEnu;
import com.ixraren.protocols.utils.CollectionUtils;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.mivaro.ottstatistics.OttStatistics;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State is shared across player callbacks, ad callbacks, the clock, the message-handler thread and
 * the definition-change thread, so the fields are volatile. The maps are keyed by Program and
 * depend on its equals and hashCode.
 */
public class CentralController extends BaseSceneController {

    /*
     Pending Task 数据结构
    */
    private static class PendingTask {
        /**
         * Set only by a successful type 0 play-data response; stays null until the remote data
         * arrives.
         */
        MediaPlayInfo sourceInfo;
        /**
         * Filled from an ad response; stays null when no ads were requested, none exist or the
         * request failed, and tryStartPending then offers only the source.
         */
        List<MediaPlayInfo> adInfos;
        /**
         * tryStartPending adds one for the ad side (success, error, no ads, or requestAd false)
         * and one for the data side; playback starts when the count reaches exactly 2, so a third
         * call cannot queue the same items again.
         */
        AtomicInteger playCounter = new AtomicInteger(0);
    }

    /**
     * Replaced on every offer that requests ads, created on demand by showPauseAd, and released
     * and nulled by stop() and releaseController().
     */
    protected volatile IFreshAdControl adControl;
    /**
     * The value type depends on the program's source type: a PendingTask for sourceType 0, the
     * MediaPlayInfo itself otherwise. Readers cast by source type, so both kinds must stay
     * consistent with offer().
     */
    private volatile HashMap<Program, Object> pendingTasks = new HashMap<>();
    /**
     * Maps a source program to its ad programs in the order of the ad response. An ad's position
     * in this list is the index given to the ad controller's countdown and finish calls.
     */
    private volatile HashMap<Program, List<Program>> adPrograms = new HashMap<>();
    /**
     * The most recently offered program. Ad callbacks and dispatchCurrentInfo act on it, so they
     * always refer to the latest offer.
     */
    private volatile Program currentProgram;
    /**
     * Set on status 5 and status 2, so it may hold an ad rather than the main source.
     */
    private volatile MediaPlayInfo currentInfo;
    /**
     * Taken from currentInfo at status 5. When it is null, getDuration and refreshPosition fall
     * back to the player's own values.
     */
    private volatile PPMediaSourceBean currentSourceBean;
    /**
     * Cached position in seconds, refreshed by clockCallback through refreshPosition; getPosition
     * returns it, so it can lag by up to one clock tick.
     */
    private volatile int position;
    /**
     * Timestamp in seconds, already including the local time offset. It is set only when a live
     * play starts at startPos 0, so later live seeks keep the first reference point.
     */
    private volatile long firstPlayTs = 0;
    /**
     * Created on first use by getRemoteDataHelper; released and nulled in releaseController().
     */
    private RemoteDataHelper remoteDataHelper;
    /**
     * Results come back by request type: 0 is the initial fetch from offer(); 1, 2 and 3 come from
     * changeFt, changeEngine and seekTo through requestPlayData2.
     */
    private RemoteDataHelper.PlayDataListener playDataListener = new RemoteDataHelper.PlayDataListener() {

        @Override
        public void onPeerCallback(int eventType, String key, MediaPlayInfo info, int ext) {
            // Only the event type and info are forwarded; key and ext are ignored.
            onPeerInfoCallback(eventType, info);
        }

        @Override
        public void onPlayInfoError(MediaPlayInfo info, SdkError error, @RemoteDataHelper.RequestType int type) {
            loggerError("CentralController", "onPlayInfoError（）", error.getErrorCode() + ",msg:" + error.getErrorMsg());
            // A failed initial fetch also drops the pending task, so a later ad callback finds
            // nothing to start. Failures of the re-request types are only reported.
            if (type == 0) {
                onError(info, error);
                pendingTasks.remove(info.program);
            } else {
                onError(info, error);
            }
        }

        @Override
        public void onPlayInfoSuccess(boolean success, String msg, final MediaPlayInfo info, @RemoteDataHelper.RequestType int type) {
            switch (type) {
                case 0:
                    if (success) {
                        if (playStatusListener != null) {
                            playStatusListener.onDataPrepared(info);
                        }

                        // A response for a program that was removed or stopped in the meantime is
                        // logged and not played.
                        if (pendingTasks.get(info.program) != null) {
                            ((PendingTask) pendingTasks.get(info.program)).sourceInfo = info;
                            // Posted so the message controller is always called on the
                            // message-handler thread.
                            msgHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMsgController != null) {
                                        mMsgController.onDataPrepared(info);
                                    }
                                }
                            });
                            // This is the data side of the two-part count; the ad side may already
                            // have counted.
                            tryStartPending(info.program);
                        } else {
                            LogUtils.e("PLAYER--", "startPlay failed!!! url set info  true ,while  this program  is not in the pending task yet,with id:" + info.program.hashCode() + " ,abort playing action");
                        }

                    } else {
                        // The failure is reported as data error S1/140 only while the program is
                        // still pending, and the task is then dropped so the ad side cannot start
                        // it.
                        if (pendingTasks.get(info.program) != null) {
                            LogUtils.e("PLAYER--", "startPlay failed!!! msg:" + msg + ",code:" + ",stop startPlay and return.");
                            SdkError sdkError = new SdkError();
                            sdkError.code_type = Type.TYPE_DATA;
                            sdkError.urlEnum = "S1";
                            sdkError.code_real = 140;
                            sdkError.msg = msg;
                            onError(info, sdkError);
                            pendingTasks.remove(info.program);
                        } else {
                            LogUtils.e("PLAYER--", "startPlay failed!!! msg:" + msg + ",code:" + ",this program with id:" + info.program.hashCode() + " is already be removed.");
                        }
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    if (success) {
                        if (playStatusListener != null) {
                            playStatusListener.onDataPrepared(info);
                        }
                        loggerDebug("CentralController", "onPlayInfoSuccess", "setPlayInfoSuccess:type=" + type);
                        // Re-requests skip the pending task and replay the freshly fetched info
                        // straight away.
                        programManager.replay(info);
                    } else {
                        loggerDebug("CentralController", "onPlayInfoSuccess", "Failed,with reason:" + "setPlayInfoFailed:type=" + type);
                        SdkError sdkError = new SdkError();
                        sdkError.code_type = Type.TYPE_DATA;
                        sdkError.urlEnum = "S1";
                        sdkError.code_real = 140;
                        sdkError.msg = msg;
                        onError(info, sdkError);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean offer(Program program, boolean requestAd) {
        if (program != null) {
            loggerDebug("CentralController", "offer", "method invoked!,with program url:" + program.url + ",requestAd:" + requestAd + ",startOffset:" + program.startOffset + ",hashcode:" + program.hashCode() + ",params:" + program.videoParams);
        }
        // A null program or URL is rejected before any state changes, so currentProgram keeps the
        // previous offer.
        if (program == null || program.url == null) {
            loggerError("PPRemoteHelper", "preparePPMedia()", "error reason " + (program == null ? "program:null" : " or program.url:" + program.url));
            return false;
        }
        // Records the source identity. Ads copy this value in onAdRequestSuccess, so remove() can
        // map an ad back to its source through findProgramByHash.
        program.sourceHashcode = program.hashCode();
        currentProgram = program;
        programManager.start();

        MediaPlayInfo info = null;
        if (program.getSourceType() == 0) {
            // pptv 节目 一般先走adControl  再走 preparePPMedia
            pendingTasks.put(program, new PendingTask());
            // Without ads, tryStartPending is called at once to count the ad side as complete,
            // leaving only the data side.
            if (requestAd) {
                // Any earlier ad controller is released before a new one replaces it for this
                // program.
                if (adControl != null) {
                    adControl.releaseAdControl();
                }
                // An empty map stands in for null videoParams because buildAdParam reads keys from
                // it unconditionally. The channel id argument is the program URL.
                AdParam mAdParam1 = buildAdParam(program.videoParams != null ? program.videoParams : new HashMap<String, String>(), staticParams, AdPosition.VAST_PREROLL_AD, program.vvid, currentProgram.url);
                adControl = new FreshAdControl(mContext, this);
                adControl.requestAd(mAdParam1, AdPosition.VAST_PREROLL_AD, 0);
            } else {
                // 资源广告
                tryStartPending(program);
            }
            // Insertion order decides precedence: vid first, then static params, then video
            // params. Either map can therefore override vid here, unlike in requestPlayData2,
            // which writes vid last.
            HashMap<String, String> params = new HashMap<>();
            params.put("vid", program.url);
            if (staticParams != null && !staticParams.isEmpty()) {
                params.putAll(staticParams);
            }
            if (program.videoParams != null && !program.videoParams.isEmpty()) {
                params.putAll(program.videoParams);
            }
            info = new MediaPlayInfo();
            info.program = program;
            // Request type 0; the result arrives in case 0 of onPlayInfoSuccess.
            getRemoteDataHelper().requestPlayData(info, params, 0);
        } else {
            // Non-remote sources play their program URL directly. The info itself is stored as the
            // pending value so that remove() can find it.
            info = new MediaPlayInfo();
            info.program = program;
            info.url = program.url;
            pendingTasks.put(program, info);
            // 本地广告
            programManager.offer(info);
        }
        final MediaPlayInfo playInfo = info;
        // onOffer is posted for both branches, with the info created above.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.onOffer(playInfo);
                }
            }
        });
        // True only means the program was queued; later failures arrive through onError.
        return true;
    }

    @Override
    public void command(int command) {
        programManager.command(command);
    }

    @Override
    public int getDuration() {
        int result = 0;
        if (currentInfo != null) {
            // Only a live sourceType 0 program with a source bean has its duration derived from
            // timestamps, in seconds. Each branch also writes the result into
            // currentInfo.duration, which refreshPosition uses as the upper bound.
            if (currentInfo.program.getSourceType() == 0 && currentInfo.mediaType == MediaType.LIVE && currentSourceBean != null) {
                // Covers an unknown start time (0) and a start time still ahead of server time.
                // Both add the fixed 7200-second window named in the inline comment.
                if ((currentSourceBean.startTime > 0 && currentSourceBean.startTime > currentSourceBean.svrTime) || currentSourceBean.startTime == 0) {
                    // 直播未结束 走时间戳精计算
                    if (currentSourceBean.startTime == 0) {
                        // Grows with the wall clock from the first-play time. Example: now 1000 s,
                        // firstPlayTs 900, offset 0 gives 100 + 7200 = 7300.
                        currentInfo.duration = (int) ((System.currentTimeMillis() / 1000 - firstPlayTs + currentSourceBean.localTimeOffset) + (7200/*均设置播放器有2小时dvr*/));
                        loggerVerbose("CentralController", "getDur", "live_:" + currentInfo.duration + "realTs:" + firstPlayTs);
                    } else {
                        // Example: startTime 2000, firstPlayTs 1000, svrTime 1500, now 1600,
                        // offset 0 gives 1000 + 7200 + 100 = 8300.
                        currentInfo.duration = (int) ((currentSourceBean.startTime - firstPlayTs) + 7200 + (System.currentTimeMillis() / 1000 - currentSourceBean.svrTime + currentSourceBean.localTimeOffset));
                        loggerVerbose("CentralController", "getDur", "live:" + currentInfo.duration);
                    }
                } else {
                    // Start time at or before server time: the sum is the time since start,
                    // corrected by the local offset. Example: startTime 1000, svrTime 1500, now
                    // 1600 gives 500 + 100 = 600.
                    currentInfo.duration = (int) (currentSourceBean.svrTime - currentSourceBean.startTime + (System.currentTimeMillis() / 1000 - currentSourceBean.svrTime + currentSourceBean.localTimeOffset));
                    loggerVerbose("CentralController", "getDur", "live:" + currentInfo.duration);
                }
                result = currentInfo.duration;
            } else {
                // Every other case uses the player's duration, again stored on currentInfo.
                currentInfo.duration = programManager.getDuration();
                result = currentInfo.duration;
            }
        } else {
            // With no current info, nothing is cached and the player's value is returned.
            result = programManager.getDuration();
        }
        return result;
    }

    @Override
    protected boolean clockCallback() {
        // On each tick, a sourceType 1, urlType 0 ad in status 4, 5 or 7 passes the player
        // position to its countdown. urlType 1 ads are started at status 5 and paused or resumed
        // through pauseLocalCountDown instead.
        if (currentInfo != null && currentInfo.program.getSourceType() == 1 && currentInfo.program.getUrlType() == 0 && adControl != null
                && (currentInfo.status == 5 || currentInfo.status == 7 || currentInfo.status == 4)) {
            List<Program> adPs = adPrograms.get(currentProgram);
            if (adPs != null && adPs.size() > 0) {
                int index = adPs.indexOf(currentInfo.program);
                adControl.countDown(adControl.getAdInfoWithIndex(index), programManager.getPosition(), index);
            }
        }
        // The cached position moves only in statuses 5 and 7; in other states getPosition keeps
        // the last value.
        if (currentInfo != null && (currentInfo.status == 5 || currentInfo.status == 7)) {
            refreshPosition();
        }
        return true;
    }

    @Override
    public void onEvent(int eventCode, MediaPlayInfo info) {
        // info.program is dereferenced here, so callers must pass a non-null info with a program.
        loggerInfo("CentralController", "onEvent:", "event:" + EventEnu.getName(eventCode) + ",program:" + info.program.url);
        super.onEvent(eventCode, info);
        // Events 4 and 5 on a sourceType 0 program are reported to the P2P layer as status 201.
        if (eventCode == 4 || eventCode == 5) {
            if (info.program.getSourceType() == 0) {
                getRemoteDataHelper().setP2PStatus(201, info);
            }
        }
    }

    @Override
    public void onStatus(int statusCode, final MediaPlayInfo info) {
        loggerInfo("CentralController", "onStatus:", "status:" + StatesEnu.getName(statusCode) + ",program:" + info.program.url);
        super.onStatus(statusCode, info);
        // Every status of a sourceType 0 program is forwarded to the P2P layer before the local
        // handling below.
        if (info.program.getSourceType() == 0) {
            getRemoteDataHelper().setP2PStatus(statusCode, info);
        }

        if (statusCode == 5) {
            // Status 5 makes this info current and captures its source bean for the duration and
            // position maths.
            currentInfo = info;
            currentSourceBean = info.ppMediaSourceBean == null ? null : (PPMediaSourceBean) info.ppMediaSourceBean;
            // A urlType 1 ad starts its countdown from 0 at its list index. This requires
            // adPrograms to hold a list for currentProgram and adControl to be set.
            if (currentInfo.program.getSourceType() == 1 && currentInfo.program.getUrlType() == 1) {
                int index = adPrograms.get(currentProgram).indexOf(currentInfo.program);
                adControl.countDown(adControl.getAdInfoWithIndex(index), 0, index);
            }

            if (currentSourceBean != null) {
                // Only a live play that starts at offset 0 sets the first-play reference, so seeks
                // and re-requests with a start offset keep it.
                if (currentInfo.mediaType == MediaType.LIVE && currentInfo.startPos.getValue() == 0) {
                    firstPlayTs = (info.splts + currentSourceBean.localTimeOffset);
                    loggerDebug("CentralController", "onStatus", "set firstZalneRaPlayTs:" + firstPlayTs);
                }
            }
        }

        if (statusCode == 2) {
            // Status 2 is handled in two places; this first block only records the info and closes
            // the playlist connection for its URL.
            currentInfo = info;
            if (info.program.getSourceType() == 0) {
                //prepare 阶段save的数据 直播节目 停止节点 没有复位 需要指明节点
                P2PEngineAgent.closeM3U8Connection(info.url);
            }
        }


        // Status 6 closes the connection for a source, or tells the ad controller which ad index
        // finished. Logs are flushed in both cases.
        if (statusCode == 6) {
            if (info.program.getSourceType() == 0) {
                //prepare 阶段save的数据 直播节目 停止节点 没有复位 需要指明节点
                P2PEngineAgent.closeM3U8Connection(info.url);
            } else if (info.program.getSourceType() == 1 && adPrograms != null && adPrograms.get(currentProgram) != null && adControl != null) {
                List<Program> adPs = adPrograms.get(currentProgram);
                int index = adPs.indexOf(info.program);
                adControl.onCurrentAdFinish(index);
            }
            LogUtils.flush();
        }
        // An ad that hits status 2 is removed so the queue moves on. A main source instead reports
        // an engine error and waits for the user.
        if (statusCode == 2) {
            if (info.program.getSourceType() == 1) {
                loggerError("CentralController", "onStatus", "this ad is on error,skip to next program");
                programManager.remove(info);
            } else {
                loggerError("CentralController", "onStatus", "this program  is on error,suspend and throw an error code to wait the user to action" + info.toString());
                SdkError sdkError = new SdkError();
                sdkError.code_type = Type.TYPE_ENG;
                // The error code is tagged E1 when engine index 1 is active and E0 otherwise.
                sdkError.urlEnum = PlayerAgent.getEngIndex() == 1 ? "E1" : "E0";
                sdkError.code_real = info.what;
                // Integer.MIN_VALUE means there is no extra code, so it becomes an empty string.
                sdkError.code_extra = (info.extra == Integer.MIN_VALUE) ? "" : "" + info.extra;
                sdkError.msg = info.msg;
                onError(info, sdkError);
            }
        }
    }

    @Override
    public int getSpeed() {
        // The field is read once, so the null check and the call use the same reference.
        ProgramManager pm = programManager;
        if (pm != null) {
            return pm.getSpeed();
        } else {
            loggerError("CentralController", "getSpeed", "programManager is null");
        }
        return 0;
    }

    /**
     * Lists the keys of the fetched source's URL map. Returns null for a program that is not
     * sourceType 0, has no pending task or has no fetched data yet.
     */
    public List<IPlayer.Definition> getAvailableDefinitions(Program pInfo) {
        List<IPlayer.Definition> list = null;
        if (pendingTasks != null && pendingTasks.size() > 0 && pInfo != null && pInfo.getSourceType() == 0) {
            PendingTask task = (PendingTask) pendingTasks.get(pInfo);

            if (task != null && task.sourceInfo != null) {
                if (task.sourceInfo != null && task.sourceInfo.ppMediaSourceBean != null && ((PPMediaSourceBean) task.sourceInfo.ppMediaSourceBean).urls != null) {
                    list = CollectionUtils.set2list(((PPMediaSourceBean) task.sourceInfo.ppMediaSourceBean).urls.keySet(), false);
                }
            }
        }
        return list;
    }

    @Override
    public void changeEngine(int engineIndex) {
        loggerDebug("CentralController", "changeEngine()", "method invoked ");
        // Ads and a missing current info are rejected. Asking for the engine already in use is a
        // no-op.
        if (currentInfo == null || currentInfo.program.getSourceType() == 1) {
            loggerDebug("CentralController", "changeEngine", "change engine error:current program is null or pptv_ad");
            return;
        }
        if (PlayerAgent.getEngIndex() == engineIndex) {
            loggerDebug("CentralController", "changeEngine", "current engine is what your wanted.bye ~ ~");
            return;
        }
        // The engine index is set before the replay or re-request below, so the new play uses the
        // new engine.
        PlayerAgent.setEngIndex(engineIndex);
        // The clone carries the new start offset while currentInfo stays unchanged, and the
        // notification receives both.
        final MediaPlayInfo info = currentInfo.clone();
        loggerDebug("CentralController", "changeEngine", "clone info :" + info.toString() + ",currentInfo:" + currentInfo.toString());
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.onChangeEngine(info, currentInfo, engineIndex);
                }
            }
        });
        // VOD resumes at the cached position, and only when it is above zero.
        if (info.mediaType == MediaType.VOD) {
            int seekTo = getPosition();
            if (seekTo > 0) {
                info.startPos.setValue(seekTo);
                loggerDebug("CentralController", "changeEngine", "vod,set seek pos:" + seekTo);
            }
        }
        if (info.mediaType == MediaType.LIVE && info.program.getSourceType() == 0) {
            // Live offsets count back from the end: duration 7300 and position 7000 give startPos
            // 300, the same convention seekTo and refreshPosition use.
            info.startPos.setValue(getDuration() - getPosition());
        }
        // Non-source programs and VOD replay the clone locally. A live source re-fetches with
        // request type 2, which the data listener then replays.
        if (info.program.getSourceType() != 0) {
            //直播广告 不支持change engine
            programManager.replay(info);
        } else if (info.mediaType == MediaType.VOD) {
            //双core播放器 相互独立持有 可以使用本地resume
            programManager.replay(info);
        } else {
            requestPlayData2(info, 2);
        }
    }

    @Override
    public int getPosition() {
        // Refreshed only on clock ticks in statuses 5 and 7; see refreshPosition.
        return position;
    }

    @Override
    public void showPauseAd(boolean isShow) {
        loggerDebug("CentralController", "showPauseAd", "method invoked ");
        // pptv 资源广告暂停时获取缓冲广告 非资源广告没有的
        if (currentInfo != null && (currentInfo.program.getSourceType() == 0)) {
            if (isShow) {
                if (adControl == null) {
                    adControl = new FreshAdControl(mContext, this);
                }
                AdParam adParam = buildAdParam(currentInfo.program.videoParams != null ? currentInfo.program.videoParams : new HashMap<String, String>(), staticParams, AdPosition.VAST_PREROLL_AD, currentInfo.program.vvid, currentInfo.program.url);
                adControl.requestAd(adParam, AdPosition.VAST_PAUSE_AD, 0);
            } else if (adControl != null) {
                adControl.sendPauseDAC(1);
            }
        } else {
            loggerWarn("CentralController", "showPauseAd", "request pauseAd fail because current program is null or not pptv program");
        }
    }

    @Override
    public void seekTo(final int seekTo) {
        loggerDebug("CentralController", "seekTo", "method invoked ");
        if (currentInfo != null) {
            // A live source cannot be seeked in the player, so it is re-fetched at an offset from
            // the end. Example: duration 7300 and seekTo 7000 give offset 300; seekTo 0 keeps
            // offset 0.
            if (currentInfo.program.getSourceType() == 0 && currentInfo.mediaType == MediaType.LIVE) {
                final MediaPlayInfo info = currentInfo.clone();
                int offset = (seekTo == 0) ? 0 : (getDuration() - seekTo);
                info.startPos.setValue(offset);
                loggerDebug("CentralController", "seekTo", "seek with offset:" + offset + ",user pos:" + seekTo + ",currentDur:" + getDuration());
                // Request type 3; the listener replays the result when it arrives.
                requestPlayData2(info, 3);
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgController != null) {
                            mMsgController.onSeek(info, currentInfo);
                        }
                    }
                });
            } else {
                //普通vod直接player seek
                programManager.seekTo(seekTo);
            }
        } else {
            loggerError("CentralController", "seek()", "current info is null,something wrong");
        }
    }

    @Override
    public void changeScale(@ScaleMode int scaleMode) {
        loggerDebug("CentralController", "changeScale(int index)", "method invoked");
        if (super.surface != null) {
            loggerDebug("CentralController", "changeScale(int index)", "[changeScale(" + scaleMode + ")]");
            // Only 1 selects full fill; every other value fits the view.
            if (scaleMode == 1) {
                super.surface.setResizeMode(ResizeMode.RESIZE_MODE_FULL_FILL);
            } else {
                super.surface.setResizeMode(ResizeMode.RESIZE_MODE_FIT);
            }
        } else {
            loggerDebug("CentralController", "changeScale(int index)", "changeScale fail because disPlayView is empty");
        }
    }

    @Override
    public void releaseController() {
        loggerDebug(CentralController.class.getSimpleName(), "[releaseController]", "releaseController");
        // The base class is released before the ad controller and data helper.
        super.releaseController();
        if (adControl != null) {
            adControl.releaseAdControl();
        }
        adControl = null;
        adPrograms = null;

        if (remoteDataHelper != null) {
            remoteDataHelper.releaseRemoteHelper();
        }

        playDataListener = null;
        remoteDataHelper = null;
        // The final notification runs on the message thread. Ads or a missing info are reported by
        // program; a source is reported by its info, and currentInfo is then cleared. The handler
        // thread is quit only when a message controller exists.
        if (msgHandlerThread != null && msgHandler != null) {
            // release message flow
            msgHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMsgController != null) {
                        if (currentInfo == null || currentInfo.program.getSourceType() == 1) {
                            mMsgController.onReleaseProgram(currentProgram);
                        } else {
                            mMsgController.onRelease(currentInfo);
                            currentInfo = null;
                        }
                        msgHandlerThread.quit();
                    }
                }
            });
        }
        // Null callbacks with key -1 detach this controller from the P2P agent.
        P2PEngineAgent.addPeerInfoCallback(null, -1);
        P2PEngineAgent.addPlayInfoCallback(null, -1);
    }

    @Override
    public void changeFt(final IPlayer.Definition ft) {
        // ft is dereferenced in this log call, so a null definition throws before any guard runs.
        loggerVerbose("CentralController", "changeFt(final IPlayer.Definition " + ft + "," + ft.ordinal() + ")", "method invoked");
        if (currentInfo == null) {
            loggerError("CentralController", "changeFt", "this action is not in the correct status(current media info is null),abort ");
            return;
        }
        if (currentInfo.program.getSourceType() != 0) {
            loggerError("CentralController", "changeFt", "invalid action");
            return;
        }
        if (currentInfo.ppMediaSourceBean == null || ((PPMediaSourceBean) currentInfo.ppMediaSourceBean).urls == null) {
            loggerError("CentralController", "changeFt", "change ft failed,reason: " + ((currentInfo.ppMediaSourceBean == null) ? " play obj is null" : ((PPMediaSourceBean) currentInfo.ppMediaSourceBean).urls == null ? "urls is null" : " "));
            return;
        }
        // The target definition must be a key of the current source's URL map, and must differ
        // from the current one.
        if (!((PPMediaSourceBean) currentInfo.ppMediaSourceBean).urls.containsKey(ft)) {
            loggerError("CentralController", "changeFt", "change ft failed ,this program doesn't have this  steam,fts:" + ((PPMediaSourceBean) currentInfo.ppMediaSourceBean).urls.toString());
            return;
        }
        if (currentInfo.currentFt == ft) {
            loggerError("CentralController", "changeFt", "change ft failed ,the current ft is what you wanted");
            return;
        }
        // The stream lookup can block or time out, so it runs off the caller's thread. currentInfo
        // is captured once beforehand, so the thread works on the state that was checked.
        final MediaPlayInfo current = currentInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (current.program.getSourceType() == 0) {
                    // The clone gets the new definition and start position; current is only read.
                    final MediaPlayInfo info = current.clone();
                    loggerInfo("CentralController", "changeFt", "clone the info from current info,current_hash:" + current.hashCode() + ",clone_hash:" + info.hashCode() + ",with clone pos:" + info.currentPos + ",currentInfo pos:" + current.currentPos);
                    info.currentFt = ft;
                    if (info.mediaType == MediaType.VOD) {
                        // VOD restarts at the cached position in seconds.
                        info.startPos.setValue(getPosition());
                        PPMediaSourceBean sourceInfo = (PPMediaSourceBean) info.ppMediaSourceBean;

                        // With opsEnable the URL comes from the streaming SDK for the target
                        // definition. Otherwise the DRM or plain path below must succeed first.
                        if (info.program.opsEnable) {//终端ops播放 切换mt播放
                            PPStreamingSDK$UrlInfo urlInfo = new PPStreamingSDK$UrlInfo();
                            StreamSDKUtil.getNextPlayUrlByMt(IPlayer.Definition.toFt(ft), sourceInfo.onePlayRequest, sourceInfo.playXml, urlInfo);
                            info.url = urlInfo.url;
                        } else {
                            if (info.isDrm) {
                                // A non-zero tag aborts with data error S1/140. On success the URL
                                // is still taken from the map entry after this branch.
                                long tag = getRemoteDataHelper().getDrmPlayUrl(BaseSceneController.mContext, info, ft);
                                if (tag != 0) {
                                    LogUtils.e("PLAYER--", "changeFt_with result " + tag + ",stop changeft and return.");
                                    SdkError sdkError = new SdkError();
                                    sdkError.code_type = Type.TYPE_DATA;
                                    sdkError.urlEnum = "S1";
                                    sdkError.code_real = 140;
                                    sdkError.msg = "更新播放地址异常,请重试";
                                    onError(info, sdkError);
                                    return;
                                }
                            } else {
                                try {
                                    // A non-zero result or a timeout aborts with the same data
                                    // error code; only the message differs for a timeout.
                                    long result = PlayUrlUtils.getStream(sourceInfo.urls.get(ft));
                                    if (result != 0) {
                                        LogUtils.e("PLAYER--", "changeFt_with result " + result + ",stop changeft and return.");
                                        SdkError sdkError = new SdkError();
                                        sdkError.code_type = Type.TYPE_DATA;
                                        sdkError.urlEnum = "S1";
                                        sdkError.code_real = 140;
                                        sdkError.msg = "更新播放地址异常,请重试";
                                        onError(info, sdkError);
                                        return;
                                    }
                                } catch (TimeoutException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    LogUtils.e("PLAYER--", "changeFt with timeout exception,stop " + " and return.");
                                    SdkError sdkError = new SdkError();
                                    sdkError.code_type = Type.TYPE_DATA;
                                    sdkError.urlEnum = "S1";
                                    sdkError.code_real = 140;
                                    sdkError.msg = "更新播放地址超时,请重试";
                                    onError(info, sdkError);
                                    return;
                                }
                            }
                            // Both the DRM and the plain path end with the URL from the map entry
                            // for ft.
                            info.url = sourceInfo.urls.get(ft).url;
                        }
                        if (info.startPos.getValue() > 0 && info.mediaType == MediaType.VOD) {
                            // The seek parameter is URL-encoded before it is appended. Example:
                            // startPos 120 appends the encoded form of "&seek=120".
                            String seekStr = URLEncoder.encode("&seek=" + info.startPos.getValue());
                            loggerDebug("CentralController", "changeFt", "pre_seekStr=" + seekStr + ",SEEK VALUE:" + info.startPos.getValue());
                            info.url = info.url + seekStr;
                        }
                        // On the callback the info is replayed whatever mountSuccess says. Inside
                        // this anonymous class hashCode() is the callback's own, so it unregisters
                        // itself under the key it was registered with.
                        SetPlayInfoCallback callback = new SetPlayInfoCallback() {
                            @Override
                            public void setPlayInfoSuccess(boolean mountSuccess, String errMsg) {
                                loggerDebug("CentralController", "preparePPMedia", "setPlayInfoSuccess" + info.toString());
                                programManager.replay(info);
                                P2PEngineUtil.addPlayInfoCallBack(null, hashCode());
                            }
                        };
                        // The callback is registered under its own hash before setPlayInfo is
                        // called with that same key.
                        P2PEngineUtil.addPlayInfoCallBack(callback, callback.hashCode());
                        P2PEngineAgent.setPlayInfo("CentralController", sourceInfo.urlType, sourceInfo.playXml, info.url, callback.hashCode());
                    } else {
                        //不管是回看还是直播  做拖动和切换定义都等同于切换节目
                        info.startPos.setValue(getDuration() - getPosition());
                        // Live playback re-fetches at an offset from the end with request type 1,
                        // which the listener replays.
                        requestPlayData2(info, 1);
                    }

                    loggerDebug("CentralController", "changeFt", "changeFt_with url is " + current.url);
                    // The notification reads the volatile currentInfo when it runs, so it may
                    // differ from the captured current.
                    msgHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMsgController != null) {
                                mMsgController.onChangeFt(info, currentInfo);
                            }
                        }
                    });
                    loggerDebug("CentralController", "changeFt", "changeFt_with url is " + info.url);
                } else {
                    //普通播放器 unsupport
                    loggerDebug("CentralController", "changeFt", "changeFt_with url is " + current.url);
                }
                LogUtils.d("PLAYER--", " changeFt_with currentUrl:" + current.url);
            }
        }).start();
    }

    @Override
    public void pause() {
        if (currentInfo == null) {
            loggerWarn("CentralController", "pause", "pause fail because currentInfo is null or urlType is picture");
            return;
        }
        // A urlType 1 item pauses its locally driven countdown, and resume restarts it; adControl
        // must be set in that case.
        if (currentInfo.program.getUrlType() == 1) {
            adControl.pauseLocalCountDown(true);
        }
        loggerVerbose("CentralController", "pause", "pause success");
        super.pause();
    }

    @Override
    public void resume() {
        if (currentInfo == null) {
            loggerWarn("CentralController", "resume", "resume fail because currentInfo is null or urlType is picture");
            return;
        }
        if (currentInfo.program.getUrlType() == 1) {
            adControl.pauseLocalCountDown(false);
        }
        loggerVerbose("CentralController", "resume", "resume success");
        super.resume();
    }

    @Override
    public void stop() {
        loggerDebug("CentralController", "stop()", "method invoked ");
        // onStop must go out before pendingTasks is cleared, because dispatchCurrentInfo reads the
        // source info from the pending task.
        dispatchCurrentInfo();
        pendingTasks.clear();
        if (adControl != null) {
            adControl.releaseAdControl();
            adControl = null;
        }
        super.stop();
    }

    @Override
    public void onAdRequestSuccess(String type, LinkedHashMap<Program, FreshAdBean> map) {
        loggerDebug("CentralController", "onAdRequestSuccess", "--map size: " + map.size());
        super.onAdRequestSuccess(type, map);
        // Pause-ad responses only signal DAC 0. Any other response is treated as a pre-roll list
        // for currentProgram.
        if (type == AdPosition.VAST_PAUSE_AD) {
            if (adControl != null) {
                adControl.sendPauseDAC(0);
            }
        } else {
            List<Program> adPs = new ArrayList<>();
            for (Map.Entry<Program, FreshAdBean> entry : map.entrySet()) {
                Program temp = entry.getKey();
                // 广告与资源共用同一个 sourceHashcode
                temp.sourceHashcode = currentProgram.sourceHashcode;
                adPs.add(temp);
            }

            // The list keeps response order so that indexOf gives the index the ad controller
            // expects.
            adPrograms.put(currentProgram, adPs);

            List<MediaPlayInfo> adInfos = new ArrayList<>();
            for (Program temp : adPs) {
                MediaPlayInfo freshAdInfo = new MediaPlayInfo();
                freshAdInfo.program = temp;
                freshAdInfo.url = temp.url;
                freshAdInfo.extraInfo = map.get(temp);
                adInfos.add(freshAdInfo);
            }
            // Ads are attached only while the task is pending; tryStartPending ignores a program
            // that is no longer pending.
            if (pendingTasks.containsKey(currentProgram)) {
                ((PendingTask) pendingTasks.get(currentProgram)).adInfos = adInfos;
            }
            tryStartPending(currentProgram);
        }
    }

    @Override
    public void onAdCountDownFinish() {
        super.onAdCountDownFinish();
        loggerDebug("CentralController", "onAdCountDownFinish", "onAdCountDownFinish");
        //广告全部播放完后 开始播放资源
        if (!pendingTasks.isEmpty() && pendingTasks.get(currentProgram) != null
                && ((PendingTask) pendingTasks.get(currentProgram)).sourceInfo != null
                && ((PendingTask) pendingTasks.get(currentProgram)).sourceInfo.mediaType == MediaType.LIVE) {
            loggerDebug("CentralController", "onAdCountDownFinish", "offer");
            programManager.offer(((PendingTask) pendingTasks.get(currentProgram)).sourceInfo);
        }
    }

    @Override
    public void onAdNonExistent() {
        super.onAdNonExistent();
        // No ads counts as the ad side being done, as does a failed ad request below.
        tryStartPending(currentProgram);
    }

    @Override
    public void onAdRequestError(AdStatisticsFields mAdStatisticsFields) {
        loggerDebug("CentralController", "onAdRequestError", "--AdStatisticsFields:" + mAdStatisticsFields);
        super.onAdRequestError(mAdStatisticsFields);
        tryStartPending(currentProgram);
    }

    @Override
    public void onLocalAdCountDownFinish() {
        super.onLocalAdCountDownFinish();
        loggerDebug("CentralController", "onLocalAdCountDownFinish", "onLocalAdCountDownFinish");
        // A finished local ad is removed from the program manager so the queue moves on.
        if (programManager != null && currentInfo != null) {
            programManager.remove(currentInfo);
        }
    }

    @Override
    public boolean remove(Program program) {
        if (program == null) {
            loggerError("CentralController", "remove()", "method invoked fail program  is null");
            return false;
        }
        loggerDebug("CentralController", "remove()", "method invoked program:" + program.sourceHashcode + " url:" + program.url);
        if (programManager == null || pendingTasks == null) {
            loggerDebug("CentralController", "remove()", "remove fail with programManager:" + (programManager == null ? "null" : programManager) + " fail with pendingTask.size:" + (pendingTasks == null ? "null" : pendingTasks.size() + ""));
            return false;
        }
        // Ads and their source share a sourceHashcode, so this resolves either kind to the pending
        // source program.
        Program sourceProgram = findProgramByHash(program.sourceHashcode);
        if (program.getSourceType() == 0 || program.getSourceType() == 1) {
            PendingTask task = null;
            // A non-PendingTask value, as stored for directly offered programs, throws
            // ClassCastException here; it is logged and task stays null.
            try {
                task = (PendingTask) pendingTasks.get(sourceProgram);
            } catch (Exception castException) {
                ThrowableExtension.printStackTrace(castException);
                loggerError("CentralController", "remove()", "cast PPMediaAdEvent fail with program sourceType:" + program.getSourceType());
            }
            // Removing a source shuts down a playing local ad, removes its queued ads, drops its
            // ad list and removes the source, in that order, before dropping the pending task.
            if (program.getSourceType() == 0) {//pending队列中的program 都是pptv 节目源
                // 1.判断当前正播放广告，则先shutdown掉
                if (adControl != null && currentInfo != null && currentInfo.program.getUrlType() == 1 && currentInfo.program.getSourceType() == 1) {
                    adControl.shutDownAd();
                }
                // 2.移除剩余广告
                if (task != null && task.adInfos != null) {
                    for (MediaPlayInfo info : task.adInfos) {
                        programManager.remove(info);
                    }
                }
                // 3.从底层释放广告集合
                if (adPrograms != null) {
                    adPrograms.remove(program);
                }
                // 4.移除节目源
                if (task != null && task.sourceInfo != null) {
                    programManager.remove(task.sourceInfo);
                }

                // 5.移除pending task
                pendingTasks.remove(sourceProgram);
            } else if (task != null && task.adInfos != null) {
                // 仅移除pending队列中的一条广告
                for (MediaPlayInfo tmp : task.adInfos) {
                    if (tmp.program == program) {
                        programManager.remove(tmp);
                        break;
                    }
                }
            }
        } else if (program.getSourceType() == 2 && sourceProgram != null) {
            MediaPlayInfo info = (MediaPlayInfo) pendingTasks.get(sourceProgram);
            if (info != null) {
                programManager.remove(info);
            }
        }
        // Runs after every path, so onStop is sent when nothing or an ad is current.
        dispatchCurrentInfo();
        return true;
    }

    @Override
    public void setPlaybackSpeed(float speedRate) {
        // Speed changes apply only to a VOD main program that is currently set.
        if (currentInfo == null || programManager == null
                || currentInfo.program.getSourceType() == 1
                || currentInfo.mediaType != MediaType.VOD) {
            loggerWarn("CentralController", "setPlaybackSpeed()", "setPlaybackSpeed fail with "
                    + "currentInfo:" + (currentInfo == null ? "null" : (currentInfo.program.getSourceType() + ":"
                    + currentInfo.mediaType))
                    + ",programManager:" + programManager);
            return;
        }
        programManager.setPlaybackSpeed(speedRate);
    }

    /**
     * Called once from the data side and once from the ad side. The task starts on the second
     * call, whichever side comes first.
     */
    private void tryStartPending(Program program) {
        if (program == null || !pendingTasks.containsKey(program)) {
            loggerWarn("CentralController", "onPPMediaAdEvent", "onPPMediaAdEvent fail with program is " + (program == null ? "null" : program.url));
            return;
        }
        PendingTask task = (PendingTask) pendingTasks.get(program);
        int val = task.playCounter.incrementAndGet();
        loggerDebug("CentralController", "onPPMediaAdEvent", "onPPMediaAdEvent with success program is " + (program == null ? "null" : program.url) + " val:" + val);
        // Example: requestAd false counts 1 in offer() and 2 on the data response. With ads, ad
        // success and data success count 1 and 2 in either order.
        if (val == 2) {
            //资源广告和pptv章节都请求成功
            if (task.sourceInfo != null) {
                if (task != null && task.adInfos != null) {
                    // Ads are queued before the source, so they play first.
                    programManager.offerAll(task.adInfos);
                }
                // A live source with ads is not queued yet; onAdCountDownFinish offers it after
                // the ads.
                if (task.adInfos != null && !task.adInfos.isEmpty() && task.sourceInfo.mediaType == MediaType.LIVE) {
                    loggerDebug("CentralController", "onPPMediaAdEvent", "this program is live,should not preload in case of program delay ");
                } else {
                    programManager.offer(task.sourceInfo);
                }
            }
        }
    }

    private RemoteDataHelper getRemoteDataHelper() {
        // Created once and reused until releaseController nulls it.
        if (remoteDataHelper == null) {
            remoteDataHelper = new RemoteDataHelper(BaseSceneController.mContext, playDataListener);
        }
        return remoteDataHelper;
    }

    private void dispatchCurrentInfo() {
        // onStop is sent only when nothing or an ad is current, and only with the pending source
        // info of currentProgram.
        if (currentInfo == null || (currentInfo.program != null && currentInfo.program.getSourceType() == 1)) {
            MediaPlayInfo playInfo = getCurrentSourceInfo();
            if (playInfo != null && mMsgController != null) {
                mMsgController.onStop(playInfo);
            }
        }
    }

    /**
     * Fills ad request fields from video and common params and, as a side effect, sets several
     * static DataService fields for every later request.
     */
    private AdParam buildAdParam(HashMap<String, String> videoParams, HashMap<String, String> commonParams, String adPosition, String vvid, String channelId) {
        long totalTime = DataCommon.DETAIL_LIVE_TOTALTIME;
        AdParam param = new AdParam(adPosition, vvid, "", videoParams.get("cateId"), totalTime);
        // vid comes from the statistics parameters, not from videoParams.
        param.vid = (String) OttStatistics.getParams().get("vid");
        // media_type overrides the AdParam default only when it is present and non-empty.
        if (videoParams.containsKey("media_type") && !TextUtils.isEmpty(videoParams.get("media_type"))) {
            param.mediaType = videoParams.get("media_type");
        }
        param.setChid(channelId);
        param.setClid(videoParams.get("cateId"));
        // Media type "0" gets section "0", "1" takes sectionId from the params, and any other
        // value leaves sectionId as AdParam set it.
        if (param.mediaType.equals("0")) {
            param.sectionId = "0";
        } else if (param.mediaType.equals("1")) {
            param.sectionId = videoParams.get("sectionId");
        }
        param.appid = commonParams.get("appid");
        param.setClientId(videoParams.get("clientId"));
        DataService.sdkVer = "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT";
        DataService.setChannel(commonParams.get("app_channel_id"));
        DataService.setPlatForm(commonParams.get("ad_platform"));
        DataService.username = videoParams.get("username");
        // userkind defaults to "0" when userType is missing.
        DataService.userkind = videoParams.get("userType") == null ? "0" : videoParams.get("userType");
        return param;
    }

    /**
     * Computes the position in seconds, caches it in the position field and returns it. The live
     * branches clamp it to currentInfo.duration as last set by getDuration.
     */
    private int refreshPosition() {
        if (currentInfo == null || currentInfo.program.getSourceType() != 0 || currentSourceBean == null) {
            //pptv广告或者本地广告 节目 直接从播放器获取当前位置即可
            position = programManager.getPosition();
            loggerDebug("CentralController", "getPosition", "not PPTV source currentPos:" + position);
        } else {
            position = programManager.getPosition();
            //存储当前播放位置
            getRemoteDataHelper().getPassageway().setPlayCurrentPos(CentralController.class.getSimpleName(), currentInfo.url, position * 1000);
            if (currentInfo.mediaType == MediaType.LIVE) {
                //直播计算当前时间轴
                if ((currentSourceBean.startTime > 0 && currentSourceBean.startTime > currentSourceBean.svrTime) || currentSourceBean.startTime == 0) {
                    // Example: splts 1000, firstPlayTs 1000, player position 60, startOffset 0,
                    // startPos 0 gives 7260, then clamped to the duration.
                    position = (int) (currentInfo.splts + 7200 - firstPlayTs + position) - currentInfo.program.startOffset - currentInfo.startPos.getValue(); //单位：秒
                    loggerVerbose("CentralController", "getPosition", "直播中， 垫片，pos:" + TimeUtil.secToTime(position) + ",dur:" + position + ",mp_local:" + (currentSourceBean.svrTime - firstPlayTs) + "(" + currentSourceBean.svrTime + "," + firstPlayTs + ")" + ",mp_server:" + 7200 + ",nowDur:" + getDuration() + ",starTs:" + currentSourceBean.startTime);
                    position = position > currentInfo.duration ? currentInfo.duration : position;
                } else {
                    // firstPlayTs cancels out, leaving splts - startTime + position - startPos.
                    // Example: startTime 500, splts 1000, position 60, startPos 0 gives 560.
                    position = (int) (firstPlayTs - currentSourceBean.startTime + currentInfo.splts - firstPlayTs + position - currentInfo.startPos.getValue()); //单位：秒
                    loggerVerbose("CentralController", "getPosition", "直播中，pos:" + TimeUtil.secToTime(position) + ",dur:" + position + ",mp_local:" + (currentSourceBean.svrTime - firstPlayTs) + ",mp_server:" + (firstPlayTs - currentSourceBean.startTime) + ",nowDur:" + getDuration() + ",shift:" + currentInfo.startPos.getValue() + ",pend cost:" + (currentInfo.splts + currentSourceBean.localTimeOffset - currentSourceBean.svrTime) + ",getPos:" + programManager.getPosition());
                    position = position > currentInfo.duration ? currentInfo.duration : position;
                }
            } else {
                // A VOD whose duration is not yet known fetches it before clamping.
                if (currentInfo.duration <= 0) {
                    currentInfo.duration = getDuration();
                }
                position = position > currentInfo.duration ? currentInfo.duration : position;
            }

        }
        return position;
    }

    /**
     * Unlike offer(), vid is written last, so it is always the program URL whatever the merged
     * maps contain.
     */
    private void requestPlayData2(MediaPlayInfo info, @RemoteDataHelper.RequestType int type) {
        HashMap<String, String> params = new HashMap<>();
        if (staticParams != null && !staticParams.isEmpty()) {
            params.putAll(staticParams);
        }
        if (info.program.videoParams != null && !info.program.videoParams.isEmpty()) {
            params.putAll(info.program.videoParams);
        }
        params.put("vid", info.program.url);
        getRemoteDataHelper().requestPlayData(info, params, type);
    }

    private MediaPlayInfo getCurrentSourceInfo() {
        // Returns the fetched source info of currentProgram, or null when it is not sourceType 0,
        // has no pending task or has no data yet.
        if (currentProgram != null && currentProgram.getSourceType() == 0 && pendingTasks != null && pendingTasks.size() > 0) {
            try {
                PendingTask pendingTask = (PendingTask) pendingTasks.get(currentProgram);
                if (pendingTask != null) {
                    return pendingTask.sourceInfo;
                }
            } catch (Exception castException) {
                LogUtils.e("PLAYER--", "getCurrentSourceInfo fail because " + castException.toString());
            }
        }
        return null;
    }

    /*
    通过sourcehashcode找program
     */
    private Program findProgramByHash(int hashCode) {
        // Linear scan over the pending keys that returns the first match, or null. With duplicate
        // sourceHashcodes the match depends on HashMap iteration order.
        if (pendingTasks.size() > 0) {
            for (Program program : pendingTasks.keySet()) {
                if (hashCode == program.sourceHashcode) {
                    return program;
                }
            }
        }
        return null;
    }


}
