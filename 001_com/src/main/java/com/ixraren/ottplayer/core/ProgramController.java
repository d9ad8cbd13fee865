/*
 * Queues media programs and drives a PlayerAgent through them on a dedicated control thread.
 * Public calls such as offer, replay and remove change pendingPrograms and post messages to
 * ControlHandler, which runs preload, play, remove, pause and resume against the engine. The
 * engine reports back through internalListener, which advances the queue: status 4 asks for play,
 * status 5 makes the program ready and current, and status 6 removes it and may start the new
 * head. Each event and status is then passed on to the outside statusListener on a separate
 * callback thread. start() must run before offer accepts programs, and release() quits both
 * threads.
 */
package com.ixraren.ottplayer.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.ottplayer.utils.RightsUtil;
import com.ixraren.ottplayer.videoview.BaseVideoView;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.EventEnu;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.StatesEnu;
import com.ixraren.protocols.logger.LoggerBaseExport;
import com.ixraren.protocols.utils.CollectionUtils;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SystemUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 播放控制器（对上层提供控制接口） 任务的增删改查
 */

class ProgramController extends LoggerBaseExport implements ProgramManager {

    /**
     * Marks ints that hold STATUS_STARTED or STATUS_ENDED; it carries no value check, so it only
     * documents intent.
     */
    @interface ControlStatus {
    }

    /**
     * While ENDED, offer drops programs and doPlay2 returns at its first check.
     */
    private static final int STATUS_STARTED = 0;
    private static final int STATUS_ENDED = 1;

    /**
     * Message codes read by ControlHandler.handleMessage on the control thread.
     */
    private static final int MSG_PRELOAD = 0;
    private static final int MSG_PLAY = 1;
    private static final int MSG_RESERVED = 2;
    private static final int MSG_REMOVE = 3;
    private static final int MSG_RESUME = 4;
    private static final int MSG_PAUSE = 5;
    /**
     * Prefixes for console entries written by logConsole when a program is added, removed or
     * preloaded.
     */
    private static final String TAG_ADD = "A";
    private static final String TAG_REMOVE = "R";
    private static final String TAG_PRELOAD = "P";

    /**
     * Programs in order; only the head may be started by doPlay2. It is read and changed from
     * caller threads and the control thread, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<MediaPlayInfo> pendingPrograms = new ConcurrentLinkedQueue<>();
    /**
     * Starts as ENDED, so a fresh controller ignores offer until start() or replay() is called.
     */
    @ControlStatus private int controlStatus = STATUS_ENDED;
    private String consoleLog;
    /**
     * readyProgram is set on status 5, currentProgram is the program being started or shown;
     * isCurrentPlaying needs both to be the same object.
     */
    private volatile MediaPlayInfo readyProgram;
    private volatile MediaPlayInfo currentProgram;

    /**
     * Listener given to the engine; it updates queue state, then reposts each report onto
     * callbackHandler so the outside listener always runs on the callback thread.
     */
    private BaseStatusListener internalListener = new BaseStatusListener() {
        @Override public void onEvent(final int event, final MediaPlayInfo info) {
            logDebug("onEvent", "event:" + EventEnu.getName(event) + ",info:" + info.toString());
            if (statusListener != null) {
                callbackHandler.post(new Runnable() {
                    @Override public void run() {
                        statusListener.onEvent(event, info);
                    }
                });
            }
        }

        @Override public void onStatus(final int state, final MediaPlayInfo info) {
            // The stop type is only logged for status 6.
            String stop = "";
            if (state == 6) {
                stop = ",stopType:" + info.stopType;
            }
            logDebug("onStatus()",
                "on program(" + info.hashCode() + ")status:" + StatesEnu.getName(state) + ",program:"
                    + info.program.url + stop);
            switch (state) {
                // Status 4 is turned into a play request on the control thread; doPreload2 reports
                // 4 itself for non-engine programs, so image programs reach doPlay2 this way.
                case 4:
                    controlHandler.obtainMessage(MSG_PLAY, info).sendToTarget();
                    break;
                case 5:
                    logDebug("onStatus()",
                        "on program preloaded it firstIdr:" + info.firstIDRLoadtimeMs + "---mediaFileLoadTime:"
                            + info.mediaFileLoadTimeMs);
                    // Both fields now point at the same object, so isCurrentPlaying becomes true
                    // and later play requests quit at step 1 of doPlay2.
                    readyProgram = info;
                    currentProgram = readyProgram;
                    logConsole(info, TAG_PRELOAD);
                    break;
                case 6:
                    // Removed first so that peek below already returns the next program.
                    removeProgram2(info);
                    if (currentProgram == info) {
                        logDebug("onStatus", "on current program stopped,type:" + info.stopType);
                        currentProgram = null;
                        // 播放队列不为空，则切换播放
                        if (!pendingPrograms.isEmpty() && info.stopType != IPlayer.StopType.CHANGE_ENGINE
                            && info.stopType != IPlayer.StopType.CHANGE_FT) {
                            logInfo("onStatus",
                                "on program finished."
                                    + "start a new one,url:"
                                    + pendingPrograms.peek().program.url
                                    + ",hash:"
                                    + pendingPrograms.peek().hashCode());
                            // 将队首的节目提交播放
                            controlHandler.obtainMessage(MSG_PLAY, pendingPrograms.peek()).sendToTarget();
                        }
                    } else {
                        logDebug("onStatus", "on a preloaded program stopped,type:" + info.stopType);
                    }
                    break;
                case 2:
                    // If the failing program is the head, it becomes currentProgram, so a repeated
                    // play request for it returns at step 2 of doPlay2 instead of restarting it.
                    if (pendingPrograms.peek() == info) {
                        currentProgram = info;
                        logDebug("onStatus", "the head program  is error.");
                    }
                    break;
                default:
                    break;
            }
            // Forwarded only after the internal handling above, so the outside listener sees queue
            // state already updated.
            if (statusListener != null) {
                callbackHandler.post(new Runnable() {
                    @Override public void run() {
                        statusListener.onStatus(state, info);
                    }
                });
            }
        }
    };
    /**
     * Control and callback threads are started in the constructor and live until release().
     */
    private HandlerThread controlThread = new HandlerThread("pc_control");
    /**
     * Set by setView; doPlay2, doPreload2, replay and logConsole use it, so setView must be called
     * before programs are played.
     */
    BaseVideoView videoView;
    PlayerAgent playerEngine;
    ControlHandler controlHandler;
    /**
     * Only one listener is kept; addStatusListener replaces the previous one.
     */
    BaseStatusListener statusListener;
    private HandlerThread callbackThread;
    Handler callbackHandler;

    /**
     * 构造函数
     */
    public ProgramController() {
        // The thread must be started before getLooper can return a looper for the handler.
        controlThread.start();
        controlHandler = new ControlHandler(controlThread.getLooper(), this);

        callbackThread = new HandlerThread("pc_callback");
        callbackThread.start();
        callbackHandler = new Handler(callbackThread.getLooper());
        playerEngine = new PlayerAgent();
        // The engine reports all events and statuses to internalListener, never directly to the
        // outside listener.
        playerEngine.setListener(internalListener);
    }

    /**
     * Queries like this one call the engine directly on the caller's thread, not through the
     * control handler, and return 0 when no engine is set.
     */
    @Override public int getDuration() {
        if (playerEngine != null) {
            return playerEngine.getDuration2();
        } else {
            loggerWarn("ProgramController", "getDuration", "getDuration fail Have you done the offer");
            return 0;
        }
    }

    @Override public void pause() {
        // Queued on the control thread, so it runs after any preload or play already posted.
        controlHandler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override public void setVolume(float volume) {
        if (playerEngine != null) {
            playerEngine.setVolume(volume);
        } else {
            loggerWarn("ProgramController", "setVolume", "setVolume fail Have you done the offer");
        }
    }

    private boolean isCurrentPlaying() {
        // Example: after A reaches status 5, readyProgram and currentProgram are both A, so this
        // is true; once A stops, currentProgram is null and it is false.
        return currentProgram != null && currentProgram == readyProgram;
    }

    /**
     * Calling it again while already started does nothing; returns this for chaining.
     */
    public ProgramController startController() {
        if (controlStatus != (STATUS_STARTED)) {
            setStatus(STATUS_STARTED);
        }
        return this;
    }

    private void removeProgram2(MediaPlayInfo info) {
        // Removal is by object identity through equals of MediaPlayInfo; only a real removal is
        // written to the console log.
        if (pendingPrograms.remove(info)) {
            logInfo("removeProgram:", "program(" + info.hashCode() + ")removed,success");
            logConsole(info, TAG_REMOVE);
        } else {
            logInfo("removeProgram:", "program(" + info.hashCode() + ")removed,failed!");
        }
    }

    /**
     * Runs on the control thread. Example: queue [A, B] with A playing makes a request for B quit
     * at step 1; when A stops, status 6 removes A, clears currentProgram and posts B, which then
     * passes every check.
     */
    private synchronized void doPlay2(MediaPlayInfo infoTemp) {
        logInfo("doPlay", "doPlay() with controlStatus:" + controlStatus
            + ",pendingTaskSize:"
            + pendingPrograms.size()
            + ",playing:"
            + isCurrentPlaying()
            + ",hash:"
            + ((infoTemp == null) ? " object is null" : infoTemp.hashCode())
            + ",target:"
            + ((infoTemp != null) ? infoTemp.program.url : " info is null"));

        // 1.控制器已结束、队列为空或正在播放则直接return
        if (controlStatus == STATUS_ENDED || pendingPrograms.isEmpty() || isCurrentPlaying()) {
            logInfo("doPlay", "quit");
            return;
        }
        // 2.检查是否是当前正在处理的节目，若是，直接return
        if (infoTemp == currentProgram) {
            logInfo("doPlay", "current program is on handling,plz wait,currentStartingProgram " + currentProgram);
            return;
        }
        // 3.获得队列第一个任务
        MediaPlayInfo info = pendingPrograms.peek();
        // A play request for a program that is not the head is ignored; the head is started later
        // by the stop handling in onStatus.
        if (info != infoTemp) {
            logInfo("doPlay", "this task is not on the top!!!quit");
            return;
        }
        // Url type 0 goes to the player engine; every other type is shown as an image on the view.
        if (info.program.getUrlType() == 0) {
            logInfo("doPlay", " url:" + info.program.url);
            boolean startResult = playerEngine.start(info, videoView.getPlayerView());

            if (startResult) {
                // currentProgram changes only when the engine accepts the start; on false it is
                // left as is, so a later request for the same head can try again.
                currentProgram = info;
                logInfo("doPlay", "currentStartingProgram,set:" + currentProgram);
            }
            logInfo("doPlay", " url:" + info.program.url + ",result:" + startResult + ",hash:" + info.hashCode());
        } else {
            // currentProgram is set before the image is shown, then status 5 is reported at once,
            // which also sets readyProgram and marks the program as playing.
            currentProgram = info;
            logInfo("doPlay", "start image");
            videoView.showImage(info.url, true, info.program.getSourceType() == 1,
                new ImageCallback(this, infoTemp));
            infoTemp.status = 5;
            infoTemp.isps = true;
            if (internalListener != null) {
                internalListener.onStatus(5, infoTemp);
            }
        }

        logInfo("doPlay", "start play:" + info.url + ",playing:" + isCurrentPlaying() + ",hash:" + info.hashCode());
    }

    /**
     * Runs on the control thread; a null program is only logged.
     */
    private void doPreload2(MediaPlayInfo infoTmp2) {
        // 预加载节目
        if (infoTmp2 != null) {
            if (infoTmp2.program.getUrlType() == 0) {
                logInfo("doPreload()",
                    "preparing media,"
                        + "pendingSize:"
                        + pendingPrograms.size()
                        + ","
                        + "replace head:,"
                        + "preload url:"
                        + infoTmp2.program.url);
                // Engine programs are preloaded on the engine, which later reports back through
                // internalListener.
                playerEngine.preload(infoTmp2, videoView.getPlayerView());
                logInfo("doPreload()", "finished,url:" + infoTmp2.program.url);
            } else {
                logInfo("doPreload()",
                    "preparing media,"
                        + "pendingSize:"
                        + pendingPrograms.size()
                        + ","
                        + "replace head:,"
                        + "preload url:"
                        + infoTmp2.program.url);
                if (internalListener != null) {
                    // Other programs need no preload, so status 4 is reported at once, which posts
                    // a play request.
                    infoTmp2.status = 4;
                    internalListener.onStatus(4, infoTmp2);
                    logInfo("doPreload()", "finished,url:" + infoTmp2.program.url);
                }
            }
        } else {
            logInfo("doPreload()", "preload media quit with strategy full size or this program  is alreay preloaded");
        }
    }

    /**
     * Matches by program.sourceHashcode so a caller can pass a different object for the same
     * source; the first queued match is returned, otherwise p itself.
     */
    private MediaPlayInfo findProgram(MediaPlayInfo p) {
        if (pendingPrograms != null) {
            for (MediaPlayInfo mediaPlayInfo : pendingPrograms) {
                if (mediaPlayInfo.program.sourceHashcode == p.program.sourceHashcode) {
                    return mediaPlayInfo;
                }
            }
        }
        return p;
    }

    final void sendPreload(MediaPlayInfo p) {
        // A null program sends nothing.
        if (p != null) {
            controlHandler.obtainMessage(MSG_PRELOAD, p).sendToTarget();
        }
    }

    @Override public void replay(final MediaPlayInfo p) {
        logDebug("popAll",
            "[popAll  p&& offer a new program("
                + p.hashCode()
                + ")to the list:"
                + p.url
                + ",pos:"
                + p.currentPos
                + "]");
        // The controller is set to STARTED even when the url is empty and nothing is queued.
        setStatus(STATUS_STARTED);
        if (!TextUtils.isEmpty(p.url)) {
            // 1.清空队列，只保留此节目
            pendingPrograms.clear();
            pendingPrograms.add(p);
            logConsole(p, TAG_ADD);
            logDebug("popAll",
                "[popAll a program to the list:" + p.url + "],pendingSize:" + pendingPrograms.size());

            // 2.若当前正在播放，清除画面
            if (isCurrentPlaying()) {
                if (videoView != null) {
                    // Showing a null image blanks the view before the switch.
                    videoView.showImage(null, false, false, null);
                }
            }

            // 3.MTK 设备先重置 surface 再切换，其他设备直接切换
            final IPlayer.StopType type =
                playerEngine.hasEngineSwitched() ? IPlayer.StopType.CHANGE_ENGINE : IPlayer.StopType.CHANGE_FT;
            logDebug("popAll", type.name());
            // On MediaTek hardware the surface is reset on the view's thread first, then
            // ResetSurfaceTask posts EngineSwitchTask to the control thread; both paths shut down,
            // clear the player and preload p in that order.
            if (SystemUtil.isHardWareVendorMediaTek()) {
                logDebug("popAll", "MTK changeEng reset surface");
                videoView.post(new ResetSurfaceTask(this, type, p));
            } else {
                // 停止和删除上一个任务，预加载当前任务
                controlHandler.post(new Runnable() {
                    @Override public void run() {
                        playerEngine.shutdown2(type);
                        playerEngine.setPlayer2(null);
                        sendPreload(p);
                    }
                });
            }
        }
    }

    @Override public void remove(MediaPlayInfo p) {
        logDebug("remove", "remove  the program:" + p.program.url + ",program.sourceCode:" + p.program.sourceHashcode);
        // Swap to the queued instance so the contains check and removal use the same object.
        p = findProgram(p);
        if (pendingPrograms.contains(p)) {
            if (p.program.getUrlType() == 0) {
                // Engine programs leave the queue now, and the engine removal runs later on the
                // control thread with stop type NEW_PROGRAM.
                removeProgram2(p);
                controlHandler.obtainMessage(MSG_REMOVE, p).sendToTarget();
            } else {
                // Image programs are not removed here; reporting status 6 makes onStatus remove
                // them from the queue.
                videoView.showImage(p.url, false, p.program.getSourceType() == 1, null);
                p.status = 6;
                if (internalListener != null) {
                    internalListener.onStatus(6, p);
                }
            }
        } else {
            logInfo("remove", " warning: the  program is invalid!!!");
        }
    }

    protected void resumeEngine() {
        if (playerEngine != null) {
            playerEngine.resume2();
        } else {
            loggerWarn("ProgramController", "resume", "resume fail Have you done the offer");
        }
    }

    @Override public ProgramManager start() {
        return startController();
    }

    @Override public void stop() {
        logDebug("stop", "stop method invoked!!");
        // 1. 控制器设置为末状态，不再接受play任务
        if (controlStatus != STATUS_ENDED) {
            // ENDED is set first, so any play request posted by the status 6 report below quits in
            // doPlay2.
            setStatus(STATUS_ENDED);

            // Only an image program is stopped here; engine programs are stopped by the shutdown
            // below.
            if (videoView != null && currentProgram != null
                && currentProgram.program.getUrlType() == 1) {
                videoView.showImage(null, false, false, null);
                currentProgram.status = 6;
                if (internalListener != null) {
                    internalListener.onStatus(6, currentProgram);
                }
            }
            // 2.清除等待任务
            pendingPrograms.clear();
            logDebug("stop", "clear  task list and stop all preload program");

            // 3.停止引擎上的播放
            if (playerEngine != null) {
                playerEngine.shutdown2(IPlayer.StopType.DESTROY);
            } else {
                loggerWarn("ProgramController", "stop", "stop fail Have you done the offer");
            }
            loggerError("ProgramController",
                "stop",
                "=======the controller is in ENDED " + "status " + "=======");
        }
    }

    @Override public void seekTo(int seekSec) {
        logDebug("seek", "seek to pos:" + seekSec);

        if (playerEngine != null) {
            // Passed straight to the engine on the caller's thread; a missing engine only logs a
            // warning.
            playerEngine.seek2(seekSec);
        } else {
            loggerWarn("ProgramController", "seek", "seek fail Have you done the offer");
        }
    }

    @Override public void playNext(final MediaPlayInfo after, final MediaPlayInfo newProgram) {
        // With an empty queue or an after that is not queued, newProgram goes to the front;
        // otherwise CollectionUtils.insert places it relative to after. The queue field is
        // replaced with the returned queue. controlStatus is not checked, and newProgram is
        // preloaded either way.
        if (pendingPrograms.isEmpty()) {
            pendingPrograms = CollectionUtils.offerFirst(newProgram, pendingPrograms);
        } else if (pendingPrograms.contains(after)) {
            pendingPrograms = CollectionUtils.insert(after, newProgram, pendingPrograms);
        } else {
            pendingPrograms = CollectionUtils.offerFirst(newProgram, pendingPrograms);
        }
        logConsole(newProgram, TAG_ADD);
        sendPreload(newProgram);
    }

    @Override public int getSpeed() {
        if (playerEngine != null) {
            return playerEngine.getSpeed();
        } else {
            loggerWarn("ProgramController", "getSpeed", "getSpeed fail Have you done the offer");
            return 0;
        }
    }

    @Override public ProgramManager setView(BaseVideoView mSurface) {
        // mSurface must not be null; its player view is bound to the engine at once.
        videoView = mSurface;

        if (playerEngine != null) {
            playerEngine.bindSurfaceView(mSurface.getPlayerView());
        }
        return this;
    }

    @Override public void offer(MediaPlayInfo p) {
        logInfo("offer",
            "[offer a program to the list:"
                + (p == null ? " program is null" : "url:" + p.url)
                + "]"
                + "[controllerStatus:"
                + controlStatus
                + "]");
        // While ENDED the program is only logged and dropped.
        if (controlStatus == STATUS_ENDED) {
            logInfo("offer",
                "can not offer a program ,the controller " + "is ended status,should invoke start() first");
        } else if (p != null && !TextUtils.isEmpty(p.url)) {
            pendingPrograms.add(p);
            logConsole(p, TAG_ADD);
            sendPreload(p);
        }
    }

    private void logInfo(String where, String msg) {
        // Each line carries this controller's hash as a token, the queue size and the thread id,
        // so logs from several controllers and threads can be told apart.
        LogUtils.i("PLAYER--",
            "[ProgramController]["
                + where
                + "][TOKEN:"
                + this.hashCode()
                + "][pend size:"
                + pendingPrograms.size()
                + "][ThreadId:"
                + Thread.currentThread().getId()
                + "][msg:"
                + msg
                + "]");
    }

    private void logDebug(String where, String msg) {
        LogUtils.d("PLAYER--",
            "[ProgramController]["
                + where
                + "][TOKEN:"
                + this.hashCode()
                + "][pend size:"
                + pendingPrograms.size()
                + "][ThreadId:"
                + Thread.currentThread().getId()
                + "][msg:"
                + msg
                + "]");
    }

    protected void pauseEngine() {
        // Runs on the control thread through MSG_PAUSE.
        if (playerEngine != null) {
            playerEngine.pause2();
        } else {
            loggerWarn("ProgramController", "pause", "pause fail Have you done the offer");
        }
    }

    @Override public void offerAll(List<MediaPlayInfo> ps) {
        // Each item goes through offer, so while ENDED every item is dropped.
        for (MediaPlayInfo p : ps) {
            offer(p);
        }
    }

    @Override public ProgramManager addStatusListener(BaseStatusListener listener) {
        this.statusListener = listener;
        return this;
    }

    /**
     * Holds the controller weakly so queued messages do not keep it alive; once it is collected,
     * messages are dropped.
     */
    static class ControlHandler extends Handler {

        private WeakReference<ProgramController> wrenPC;

        public ControlHandler(Looper looper, ProgramController controller) {
            super(looper);
            wrenPC = new WeakReference<>(controller);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (wrenPC == null || wrenPC.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY:
                    wrenPC.get().doPlay2((MediaPlayInfo) msg.obj);
                    break;
                case MSG_PRELOAD:
                    wrenPC.get().doPreload2((MediaPlayInfo) msg.obj);
                    break;
                case MSG_REMOVE:
                    // Removal goes straight to the engine with stop type NEW_PROGRAM.
                    wrenPC.get().playerEngine.remove2((MediaPlayInfo) msg.obj, IPlayer.StopType.NEW_PROGRAM);
                    break;
                case MSG_PAUSE:
                    wrenPC.get().pauseEngine();
                    break;
                case MSG_RESUME:
                    wrenPC.get().resumeEngine();
                    break;
                default:
                    break;
            }
        }
    }

    @Override public void resume() {
        // Queued on the control thread like pause, so it keeps order with earlier messages.
        controlHandler.sendEmptyMessage(MSG_RESUME);
    }

    @Override public void release() {
        // Quitting a Looper discards messages not yet handled, so queued plays, preloads and
        // callbacks are lost, and later posts to these handlers fail.
        if (callbackThread != null) {
            callbackThread.quit();
        }
        if (controlThread != null) {
            controlThread.quit();
        }

        if (videoView != null) {
            videoView.releaseVideoView();
        }
    }

    @Override public int getPosition() {
        if (playerEngine != null) {
            return playerEngine.getPosition2();
        } else {
            loggerWarn("ProgramController", "getPosition", "getPosition fail Have you done the offer");
            return 0;
        }
    }

    private void setStatus(final @ControlStatus int status) {
        // Logged at error level so status changes show even when lower log levels are filtered.
        loggerError("ProgramController", "setStatus", status == STATUS_STARTED ? "STARTED" : "ENDED");
        this.controlStatus = status;
    }

    @Override public void changeEngine(int idx) {

        // For index 0, stop runs on a new thread while sendCommand(0) is sent at once from the
        // caller's thread without waiting for stop; other values besides 0 and 1 do nothing.
        if (idx == 0) {
            new Thread(new Runnable() {
                @Override public void run() {
                    stop();
                }
            }).start();
            playerEngine.sendCommand(0);
        }
        // Index 1 stops, starts the controller again and adds currentProgram again. currentProgram
        // is read when the change is asked for.
        if(idx == 1){
            final MediaPlayInfo program = currentProgram;
            new Thread(new Runnable() {
                @Override public void run() {
                    stop();
                    startController();
                    // offer runs after startController on its own thread, so the controller is
                    // already STARTED; a null program is ignored by offer.
                    new Thread(new Runnable() {
                        @Override public void run() {
                            offer(program);
                        }
                    }).start();
                }
            }).start();

        }
    }

    @Override public void command(int command) {
        // Sent straight to the engine on the caller's thread; nothing happens without an engine.
        if (playerEngine != null) {
            playerEngine.sendCommand(command);
        }
    }

    @Override public void setPlaybackSpeed(float speed) {
        logDebug("setPlaybackSpeed", "setPlaybackSpeed:" + speed);
        if (playerEngine != null) {
            playerEngine.setPlaybackSpeed2(speed);
        } else {
            loggerWarn("ProgramController", "setPlaybackSpeed", "setPlaybackSpeed fail Have you done the offer");
        }
    }

    private void logConsole(MediaPlayInfo program, String status) {
        // Only when RightsUtil.isAdmin() is true. Example: url ending in "chan123.ts" keeps its
        // last 8 characters "an123.ts", and with tag A, program status 0 and engine index 1 the
        // view gets "[A,0,an123.ts,E1]".
        if (RightsUtil.isAdmin()) {
            consoleLog = program.program.url.length() > 8
                ? program.program.url.substring(program.program.url.length() - 8)
                : program.program.url;
            consoleLog = status + "," + program.status + ",".concat(consoleLog) + ",E" + PlayerAgent.getEngIndex();
            videoView.addConsoleLog("[".concat(consoleLog).concat("]"));
        }
    }
}
