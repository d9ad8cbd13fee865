/*
 * Plays programs (MediaPlayInfo) through IMediaPlayer instances under the IPlayer contract,
 * keeping one player per program in playerMap, with no more than maxPreloadCount at once.
 * prepareSource2 creates a player, attaches its listeners, sets the source, binds the surface and
 * prepares it. Programs over the limit wait in pendingList, and onPlayerCompletion preloads the
 * first waiting one. start() takes a prepared player from preparedList and makes it mediaPlayer
 * and currentInfo, which pause, resume, seekTo, stop and the getters then act on. Status and event
 * codes are written into MediaPlayInfo and pushed to statusListener.
 */
package com.ixraren.ottplayer.systemplayer;

import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.iplayer.SurfaceEventCallback;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ReflectUtil;
import com.ixraren.ottplayer.util.TimeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemPlayerImp extends IPlayer {
    /**
     * Static, so every instance shares the choice between prepareAsync and a blocking prepare();
     * the blocking path runs while playerLock is held.
     */
    public static boolean usePrepareAsync = true;
    /**
     * Upper bound on playerMap's size, checked in prepareSource2; at 1 the surface is bound while
     * preparing, above 1 start() binds it.
     */
    public static int maxPreloadCount = 1;
    public static final int DEFAULT_SPEED = 1;
    // 错误码
    public static final int SERVER_DIED_ERROR = 100;
    public static final int IO_ERROR = -1004;
    public static final int MALFORMED_ERROR = -1007;
    // 不支持的流类型
    public static final int UNSUPPORTED_ERROR = -1010;
    // 连接超时
    public static final int TIMED_OUT_ERROR = -110;
    public static final int UNKNOWN_ERROR = 0x80000000;

    // 状态值：0 空闲，1 已释放，2 出错，3 准备中，4 已预加载，5 播放中，6 已停止，7 暂停
    // 事件值：0 就绪，4 开始缓冲，5 结束缓冲，6 跳转，7 跳转完成，8 surface改变，9 缓冲位置改变
    private volatile IMediaPlayer mediaPlayer;
    private volatile BaseStatusListener statusListener;
    private IResizeModeView<SurfaceHolder> resizeView;
    private volatile Object surface;
    /**
     * Guards surface for the wait/notify handshake between prepareSource2 or resume and the
     * surface callback's onCreate.
     */
    private Object surfaceLock = new Object();
    /**
     * Serializes creating, removing, tearing down and completing players in playerMap.
     */
    private Object playerLock = new Object();

    /**
     * Last position read from the player, in whole seconds rounded up; returned unchanged when no
     * active player can be read.
     */
    volatile int position = 0;
    /**
     * Previous position reading in seconds, -1 meaning none since the last stop, remove, destroy,
     * error or completion; sendReadyIfNeeded needs a reading above it to infer that playback is
     * moving.
     */
    volatile int lastPosition = -1;
    /**
     * Zero until the ready event (0) is sent for the current run; while zero, buffering, seek and
     * seek-complete events are held back, and once non-zero a further render-start is ignored.
     */
    private AtomicInteger readyCount = new AtomicInteger();
    /**
     * Programs whose player reported onPrepared and that start() has not taken yet; start()
     * refuses a mapped program missing from here.
     */
    private List<MediaPlayInfo> preparedList = Collections.synchronizedList(new ArrayList<MediaPlayInfo>());
    /**
     * Programs that arrived while playerMap was full; one leaves when prepareSource2 gets a slot
     * for it, remove() drops it, or destroy() marks it stopped.
     */
    private List<MediaPlayInfo> pendingList = Collections.synchronizedList(new ArrayList<MediaPlayInfo>());
    private ConcurrentHashMap<MediaPlayInfo, IMediaPlayer> playerMap = new ConcurrentHashMap<MediaPlayInfo, IMediaPlayer>();//节目与其播放器的映射
    /**
     * Buffered position in seconds from the latest buffering update, compared with
     * info.bufferedPos to suppress repeats.
     */
    private int bufferedPos;
    /**
     * Receives surface lifecycle from the bound view: creation wakes a thread waiting on
     * surfaceLock, a size change is reported and rebinds the display, destruction clears the
     * stored surface.
     */
    private SurfaceEventCallback surfaceCallback = new SurfaceEventCallback() {
        // Each callback reaches the player through this reference and skips its work when the
        // reference is cleared.
        private WeakReference<SystemPlayerImp> playerRef = new WeakReference<>(SystemPlayerImp.this);

        @Override
        public void onCreate(Object value) {
            synchronized (surfaceLock) {
                logger_d("SurfaceEventCallback", "surface-- on create syn surface start--");
                if (playerRef.get() != null) {
                    // The surface is stored before notify so a thread waking from surfaceLock.wait
                    // in prepareSource2 or resume sees it non-null; notify wakes one waiter.
                    playerRef.get().surface = value;
                    surfaceLock.notify();
                }
                logger_d("SurfaceEventCallback", "surface-- on create syn surface finish-");
            }
        }

        @Override
        public void onChange(Object value, int w, int h) {
            logger_d("SurfaceEventCallback", "surface-- onChanged  ,width w:" + w + ",h:" + h + ",format:");
            if (playerRef.get() != null && playerRef.get().statusListener != null) {
                if (playerRef.get().currentInfo != null) {
                    // Size is recorded on the current info before event 8 is dispatched, so
                    // listeners read the new width and height.
                    playerRef.get().currentInfo.w = w;
                    playerRef.get().currentInfo.h = h;
                    playerRef.get().dispatchEvent(8, playerRef.get().currentInfo);
                    // Rebinds only while playing (5) or paused (7); a player still preparing gets
                    // its display in prepareSource2 or start().
                    if (playerRef.get().currentInfo.status == 5
                            || playerRef.get().currentInfo.status == 7) {
                        playerRef.get().mediaPlayer.setDisplay(value);
                        logger_d("SurfaceEventCallback", "on surface change,do setdisplay");
                    }
                }
            }
        }

        @Override
        public void onDestroy(Object value) {
            if (playerRef == null
                    || playerRef.get() == null
                    || playerRef.get().surface == null) {
                logger_d("SurfaceEventCallback", "surface-- on onDestroy the surface is null");
            } else {
                synchronized (playerRef.get().surface) {
                    logger_d("SurfaceEventCallback", "surface-- on onDestroy syn surface start-");
                    if (playerRef.get() != null) {
                        // With the stored surface cleared, the next prepare or resume reads the
                        // view's target again or waits for onCreate.
                        playerRef.get().surface = null;
                    }
                    logger_d("SurfaceEventCallback", "surface-- on onDestroy syn surface finish-");
                }
            }
            logger_d("onDestroy", "surface-- with thread" + Thread.currentThread().getId());
        }
    };

    @Override
    public void bindSurfaceView(IResizeModeView resizeView) {
        this.resizeView = resizeView;
        if (resizeView != null) {
            // The view's current target may be null until its surface exists; onCreate fills it in
            // later.
            surface = resizeView.getSurfaceTarget();
            resizeView.addCallback(surfaceCallback);
            logger_d("bindSurfaceView()", "sys_bindSurfaceView:" + resizeView.getView().hashCode() + ",groupView:" + (resizeView.getView().getParent() == null ? "null" : resizeView.getView().getParent().hashCode()));
        }
    }

    @Override
    public void destroy(final StopType stopType) {
        logger_d("destroy()", " method invoked");
        // Reset before the teardown thread runs, so the next program starts with no ready event
        // sent and no previous position.
        readyCount.set(0);
        lastPosition = -1;
        // Teardown runs on its own thread under playerLock and the caller waits for it at most
        // 2500 ms, so destroy can return while players are still being released.
        Thread destroyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (playerLock) {
                    logger_d("destroy", "start destroy all the programs");
                    // A snapshot of the keys lets entries be removed from playerMap inside the
                    // loop.
                    Object[] keys = playerMap.keySet().toArray();
                    if (keys != null) {
                        logger_d("destroy()", "shutdown list size" + keys.length);
                        for (Object key : keys) {
                            logger_d("destroy()", "shutdown player for:" + ((MediaPlayInfo) key).program.url);
                            IMediaPlayer mediaPlayer = playerMap.remove(key);
                            clearListeners(mediaPlayer);
                            final MediaPlayInfo info = (MediaPlayInfo) key;
                            // Only preloaded (4), playing (5) or paused (7) players are stopped;
                            // every mapped player is then reset and released and its program
                            // reported stopped (6) with the given stopType.
                            if (info.status == 5 || info.status == 7 || info.status == 4) {
                                logger_d("destroy()", "do stop with program.status:" + info.status);
                                info.currentPos = getPosition();
                                mediaPlayer.stop();
                            }
                            info.status = 6;
                            // A failure releasing one player is logged and the loop continues, so
                            // the remaining players are still torn down.
                            try {
                                mediaPlayer.setDisplay(null);
                                mediaPlayer.reset();
                                mediaPlayer.release();
                            } catch (Exception e) {
                                logger_e("destroy()", "shutdown player with exception:" + e);
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                            info.stopType = stopType;
                            notifyStatusChange(statusListener, info);
                            logger_d("destroy()", "shutdown player finished for:" + info.program.url);
                        }
                        // preparedList is emptied along with the map, so start() cannot pick up a
                        // program whose player was released.
                        playerMap.clear();
                        preparedList.clear();
                    } else {
                        logger_d("destroy()", "shutdown list null");
                    }
                    // Pending programs never had a player; they are only marked stopped (6) and
                    // reported before the queue is cleared.
                    int len = pendingList.size();
                    for (int index = 0; index < len; index++) {
                        MediaPlayInfo info = pendingList.get(index);
                        info.status = 6;
                        logger_d("destroy()", "clear  program in pending queue task with url: " + info.program.url);
                        notifyStatusChange(statusListener, info);
                    }
                    if (len > 0) {
                        pendingList.clear();
                        logger_d("destroy()", "clear pending queue task,succeed!!! ");
                    } else {
                        logger_d("destroy()", "clear pending queue task,failed!!! ,reason queue size empty ");
                    }
                }
            }
        });
        destroyThread.start();
        try {
            // Waits up to 2.5 s; a timeout is not reported to the caller, and popAll's following
            // prepare still waits on playerLock until teardown ends.
            destroyThread.join(2500);
            logger_d("destroy()", "wait destroy task finishing..... ");
        } catch (InterruptedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        logger_d("destroy()", "destroy task finished succeed!!! ");
    }

    @Override
    public int getDuration() {
        // Returns seconds: -1 with no current program, a fresh value for VOD while preloaded,
        // playing or paused, else the stored duration; 125900 ms truncates to 125.
        if (currentInfo == null) {
            return -1;
        }
        if (isPlaybackActive() && currentInfo.mediaType == MediaType.VOD && mediaPlayer != null) {
            currentInfo.duration = mediaPlayer.getDuration() / 1000;
        }
        return currentInfo.duration;
    }

    @Override
    public int getPosition() {
        if (mediaPlayer != null) {
            if (isPlaybackActive()) {
                // Rounds milliseconds up to whole seconds: 0 gives 0, 1000 gives 1, 1001 gives 2.
                position = (mediaPlayer.getCurrentPosition() + 999) / 1000;
                // The ready check runs before lastPosition is overwritten, so sendReadyIfNeeded
                // compares this reading with the previous poll.
                if (readyCount.get() == 0) {
                    sendReadyIfNeeded(position);
                }
                lastPosition = position;
                // currentPos is updated only below the known duration; with duration 120, a
                // reading of 120 leaves the last in-range value.
                if (currentInfo != null && position < currentInfo.duration) {
                    currentInfo.currentPos = position;
                }
                logger_v("getPosition", "mediaPlayer value:" + position + "---status:" + currentInfo.status);
            }
        } else {
            logger_v("getPosition", "mediaPlayer is not playing value:" + position + "---status:" + (currentInfo == null ? "-1" : currentInfo.status));
        }
        return position;
    }


    @Override
    public int getSpeed() {
        // Speed comes from a static getP2PSpeed(String) looked up by reflection with the program
        // URL; DRM programs, or a null result, give 0.
        if (currentInfo != null && !currentInfo.isDrm) {
            Object speed = ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent",
                    "getP2PSpeed", new Class[]{String.class},
                    new Object[]{currentInfo.url});
            if (null != speed) {
                return (Integer) speed;
            }
        }
        return 0;
    }

    @Override
    public void pause() {
        logger_d("pause()", "sys_pause() invoked! with status:" + (currentInfo == null ? "" : currentInfo.status) + ",mid:" + this.hashCode());
        if (mediaPlayer != null) {
            // Only a playing (5) program is paused; lastPauseMts records the pause time in epoch
            // seconds.
            if (currentInfo != null && currentInfo.status == 5) {
                mediaPlayer.pause();
                currentInfo.status = 7;
                notifyStatusChange(statusListener, currentInfo);
                lastPauseMts = (int) (System.currentTimeMillis() / 1000);
            }
        }
    }

    @Override
    public void popAll(final MediaPlayInfo info, StopType stopType) {
        // Clears everything, then prepares info with start(info) as the prepared callback, so
        // playback begins once onPrepared fires; prepareSource2 waits on playerLock until
        // destroy's teardown thread releases it.
        readyCount.set(0);
        lastPosition = -1;
        destroy(stopType);
        prepareSource2(info, new Runnable() {
            @Override
            public void run() {
                start(info);
            }
        });
    }

    @Override
    public void preload(MediaPlayInfo info) {
        logger_d("preload()", "method invoked ");
        // With no callback the program is only prepared, or queued when playerMap is full; a later
        // start() plays it.
        prepareSource2(info, null);
    }

    @Override
    public void release() {
        // Skipped when already released (1); only the current player is released, other preloaded
        // players are left as they are.
        if (mediaPlayer != null && currentInfo.status != 1) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            currentInfo.status = 1;
            notifyStatusChange(statusListener, currentInfo);
            logger_d("release()", "release finish");
        }
    }

    @Override
    public void remove(MediaPlayInfo program, StopType stopType) {
        logger_d("remove", "method invoked,with program:" + (program == null ? "null" : program.program.url));
        synchronized (playerLock) {
            printPreloadInfo();
            readyCount.set(0);
            lastPosition = -1;
            final MediaPlayInfo info = program;
            // A queued program has no player, so it is dropped from pendingList without a status
            // notification.
            if (pendingList.contains(program)) {
                boolean result = pendingList.remove(program);
                logger_d("remove", "removed this program :" + program.program.url + "result:" + result + "!!");
            } else if (playerMap.keySet().contains(info)) {
                IMediaPlayer mediaPlayer = playerMap.remove(info);
                preparedList.remove(info);
                clearListeners(mediaPlayer);
                // Only preparing (3), preloaded (4), playing (5) or paused (7) programs are
                // stopped, and stopType is recorded only then; every mapped player is then reset,
                // released and reported stopped (6).
                if (info.status != 2
                        && info.status != 1
                        && info.status != 0
                        && info.status != 6) {
                    logger_d("remove", "stop the program:" + info.program.url);
                    mediaPlayer.stop();
                    mediaPlayer.setDisplay(null);
                    info.stopType = stopType;
                }
                logger_d("remove", "release the program:" + info.program.url);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception e) {
                    logger_e("remove", "release player with exception:" + e);
                }
                logger_d("remove", "released  finished with the program:" + info.program.url);
                info.status = 6;
                logger_d("remove", "on status:" + info.status);
                notifyStatusChange(statusListener, info);
            } else {
                logger_e("remove", "this program is invalid,abort remove action");
            }
        }
    }

    @Override
    public void reset() {
        // Skipped when idle (0) or released (1); otherwise the current player goes back to idle
        // and the program is reported as 0.
        if (mediaPlayer != null && currentInfo.status != 0 && currentInfo.status != 1) {
            mediaPlayer.reset();
            currentInfo.status = 0;
            logger_d("mediaReset()", "reset finish");
            notifyStatusChange(statusListener, currentInfo);
        }
    }

    @Override
    public void resume() {
        // Resumes only a paused (7) program; with no stored surface it waits up to 3 s on
        // surfaceLock for onCreate, and after such a wait the display is bound again to the target
        // read afterwards.
        if (mediaPlayer != null && currentInfo.status == 7) {
            logger_d("resume()", "resume() invoked!,mid:" + hashCode());
            boolean needBind = false;
            synchronized (surfaceLock) {
                if (surface == null && resizeView != null) {
                    surface = resizeView.getSurfaceTarget();
                }
                if (surface == null) {
                    logger_d("resume()", "surface is not ready,waiting...");
                    try {
                        surfaceLock.wait(3000L);
                    } catch (InterruptedException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // The target is read again after the wait, whether onCreate woke the thread or
                    // the wait timed out.
                    surface = resizeView.getSurfaceTarget();
                    needBind = true;
                }
                // Still no surface: with a listener set, the program is marked error (2) with code
                // 138 and a retry message, and playback is not resumed either way.
                if (surface == null) {
                    logger_e("resume()", "surface create timeout with displayView:" + resizeView.hashCode());
                    if (statusListener != null) {
                        logger_e("resume()", "surface create timeout throw error:" + 138);
                        currentInfo.what = 138;
                        currentInfo.status = 2;
                        currentInfo.msg = "surface创建超时,请重试";
                        notifyStatusChange(statusListener, currentInfo);
                    }
                    return;
                } else {
                    logger_d("resume()", "surface is ready");
                }
            }
            if (needBind) {
                logger_d("resume()", "rebind surface");
                mediaPlayer.setDisplay(surface);
            }
            mediaPlayer.start();
            currentInfo.status = 5;
            notifyStatusChange(statusListener, currentInfo);
        }
    }

    @Override
    public void seekTo(int seekToTime) {
        logger_d("seekTo()",
                "getPos Seek to:" + TimeUtil.secToTime(seekToTime) + ",with duration:" + getDuration() + ",seekTo:" + seekToTime);
        if (mediaPlayer != null) {
            // The duration is refreshed before the checks so the end clamp uses the player's
            // current value.
            if (isPlaybackActive()) {
                updateDuration();
            }
            // A seek is refused for a negative target, a duration of 0 or less, or a status other
            // than preloaded, playing or paused.
            if (seekToTime < 0 || getDuration() <= 0
                    || !(currentInfo.status == 4
                    || currentInfo.status == 5
                    || currentInfo.status == 7)) {
                logger_d("seekTo()",
                        "Seek to:" + seekToTime + ",with duration:" + getDuration() + ",won't seek ,return");
                return;
            }
            // Clamps past the end: with duration 90 s a seek to 120 becomes 90, passed to the
            // player as 90000 ms.
            if (seekToTime > getDuration() && getDuration() > 0) {
                seekToTime = getDuration();
                logger_d("seekTo()",
                        "Seek to time>totalTime:" + getDuration() + ",reset seekToTime to totaltime");
            }
            mediaPlayer.seekTo(seekToTime * 1000);
            // The seek event (6) carries the target seconds in extra and goes out only after the
            // ready event.
            if (isReadyEventSent()) {
                currentInfo.extra = seekToTime;
                dispatchEvent(6, currentInfo);
            }
        }

    }

    /**
     * 发送命令给当前播放器
     */
    @Override
    public void sendCommand(int command) {
        // Command 0 runs completion handling for the current program on a new thread, since
        // onPlayerCompletion takes playerLock; other values are ignored.
        if (command == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onPlayerCompletion(mediaPlayer, currentInfo);
                }
            }).start();

        }
    }

    @Override
    public void setListener(BaseStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setPlaybackSpeed(float value) {
        // PlaybackParams needs API 23 (M); applying a speed also calls start(), so a paused
        // program resumes and is reported as playing (5).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPlaybackActive()) {
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(value);
            currentInfo.program.playbackSpeed = value;
            mediaPlayer.setPlaybackParams(playbackParams);
            mediaPlayer.start();
            currentInfo.status = 5;
            currentInfo.isps = true;
            notifyStatusChange(statusListener, currentInfo);
        } else {
            logger_e("setPlaybackSpeed", "setPlaybackSpeed fail with status=" + (currentInfo == null ? "-1" : currentInfo.status) + " And sdkVersion=" + Build.VERSION.SDK_INT);
        }
    }

    @Override
    public void setVolume(float value) {
        if (mediaPlayer != null && isPlaybackActive()) {
            mediaPlayer.setVolume(value);
        } else {
            logger_e("setVolume", "setVolume failed video is playing?");
        }
    }

    @Override
    public boolean start(MediaPlayInfo info) {
        logger_d("start", "start program  :" + info.program.url);
        boolean result = false;
        // 先在preload map中检查，再从prepared的list中检查
        if (playerMap.containsKey(info)) {
            logger_i("start", "start the preload program!!:" + info.program.url);
            // 当前需要播放的媒资在prepared list中未准备就绪时放弃播放
            if (!preparedList.contains(info)) {
                logger_e("start", "start the preload program failed,reason:this program is not prepared yet!!:" + info.program.url);
                return result;
            }
            // Taking the program out of preparedList means a second start() for it fails the
            // prepared check.
            preparedList.remove(info);
            currentInfo = info;
            mediaPlayer = playerMap.get(currentInfo);
            // Aspect ratio stays 1 when either size is unknown (0); 1920x1080 gives about 1.78,
            // applied on the view's thread via post.
            float ratio = 1;
            if (info.h != 0 && info.w != 0) {
                ratio = info.w * 1.0F / info.h;
            }
            logger_d("start()", "set surface ratio(" + info.w + ") or height(" + info.h + ") with ratio:" + ratio);
            if (resizeView != null) {
                final float aspectRatio = ratio;
                resizeView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        resizeView.setAspectRatio(aspectRatio);
                    }
                });
            }
            if (maxPreloadCount > 1) {
                mediaPlayer.setDisplay(resizeView.getSurfaceTarget());
            }
            mediaPlayer.start();
            logger_d("start", "on Program  started,with url:" + info.program.url);
            // Called for its side effect while the status is still preloaded (4), so a VOD
            // duration is read from the player before the status becomes playing (5).
            getDuration();
            currentInfo.status = 5;
            currentInfo.isps = true;
            notifyStatusChange(statusListener, currentInfo);
            Program program = info.program;
            // A speed above the default 1 is applied again only for VOD programs whose source type
            // is not 1.
            if (program.playbackSpeed > DEFAULT_SPEED && info.mediaType == MediaType.VOD && program.getSourceType() != 1) {
                setPlaybackSpeed(info.program.playbackSpeed);
                logger_v("doPlay", "playbackSpeed is " + info.program.playbackSpeed);
            }
            // After 1.5 s on the view's thread the fallback ready check starts, in case no
            // render-start info arrives; the position field is read when it runs.
            resizeView.getView().postDelayed(new Runnable() {        //send ready
                @Override
                public void run() {
                    sendReadyIfNeeded(position);
                }
            }, 1500);
            result = true;
        } else {
            logger_i("start", "the program is not in the preload queue,url:" + info.program.url + ",size:" + playerMap.keySet().size());
            // An unmapped program goes to preload and false is returned; no callback is passed, so
            // once prepared it waits for another start().
            preload(info);
        }
        return result;
    }

    @Override
    public void stop(final StopType stopType) {
        // Skipped when error (2), released (1), idle (0) or already stopped (6); duration and
        // position are captured while the status is still active, so both are read from the
        // player.
        if (mediaPlayer != null && currentInfo.status != 2 && currentInfo.status != 1 && currentInfo.status != 0 && currentInfo.status != 6) {
            logger_d("stop()", "--" + (stopType == null ? "" : stopType.name()) + ",with url:" + currentInfo.url);
            readyCount.set(0);
            lastPosition = -1;
            currentInfo.duration = getDuration();
            currentInfo.currentPos = getPosition();
            if (currentInfo != null) {
                currentInfo.stopType = stopType;
            }
            // Listeners are detached before stop() so the stopped player cannot report completion
            // or errors into this object.
            clearListeners(mediaPlayer);
            mediaPlayer.stop();
            currentInfo.status = 6;
            notifyStatusChange(statusListener, currentInfo);
        }
    }

    private void printPreloadInfo() {
        if (playerMap.isEmpty()) {
            logger_d("printPreloadInfo", "method invoked,with null preload size");
            return;
        }
        for (MediaPlayInfo key : playerMap.keySet()) {
            logger_d("printPreloadInfo", "method invoked,with program:" + key.program.url + ",hashcode:" + playerMap.get(key).hashCode());
        }
    }

    /**
     * Milliseconds to seconds, truncated; mediaPlayer must be non-null, as seekTo checks before
     * calling.
     */
    private void updateDuration() {
        if (currentInfo != null) {
            currentInfo.duration = mediaPlayer.getDuration() / 1000;
        }
    }

    private boolean isReadyEventSent() {
        return readyCount.get() > 0;
    }

    /**
     * Creates and prepares a player when playerMap has a free slot and info is not mapped, else
     * queues info once in pendingList; returns the new player, or null when deferred. All of it
     * runs under playerLock, including the optional 3 s surface wait and a blocking prepare(), and
     * runWhenPrepared runs in onPrepared before the start-position seek.
     */
    private IMediaPlayer prepareSource2(final MediaPlayInfo info, final Runnable runWhenPrepared) {
        logger_i("prepareSource()", " method invoked");
        final IMediaPlayer mediaPlayer;
        synchronized (playerLock) {
            logger_d("prepareSource", "prepare task start with program(" + info.hashCode() + "),url:" + info.program.url);
            if (playerMap.size() < maxPreloadCount
                    && !playerMap.keySet().contains(info)) {
                // Which player class is built depends on useRatioTextureView.
                if (useRatioTextureView) {
                    mediaPlayer = new SysMediaPlayer();
                } else {
                    mediaPlayer = new SysSurfaceHolderMediaPlayer();
                }
                // The slot is taken before setup, so it stays occupied even if setup fails; info
                // also leaves pendingList if it had been queued.
                playerMap.put(info, mediaPlayer);
                // splts records when preloading began, in epoch seconds.
                info.splts = System.currentTimeMillis() / 1000;
                pendingList.remove(info);
                logger_d("prepareSource()", "player is created to load source:" + info.program.url + ",player_hashcode:" + mediaPlayer.hashCode() + ",info_hash:" + info.hashCode());
                printPreloadInfo();
                mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {//跳转完毕监听器
                    @Override
                    public void onSeekComplete(IMediaPlayer mp) {
                        logger_d("onSeekComplete()", "player is seek completed for  " +
                                " source:" + info.program.url + ",player_hashcode:" + mp.hashCode() + ",info_hash:" + info.hashCode());
                        // The event code is stored even before ready, but the dispatch waits for
                        // the ready event.
                        info.event = 7;
                        if (isReadyEventSent()) {
                            dispatchEvent(7, info);
                        }
                    }
                });
                mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {//媒体播放信息回调监听器
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        logger_v("onInfo", "what:" + what + ",extra:" + extra + ",program(" + info.hashCode() + ") ,url:" + info.program.url + "ready:" + isReadyEventSent());
                        if (statusListener != null) {
                            switch (what) {
                                case 701: // 开始缓冲
                                    if (info != null) {
                                        info.buffering = true;
                                        if (isReadyEventSent()) {
                                            dispatchEvent(4, info);
                                        }
                                    }
                                    break;
                                case 702: // 结束缓冲
                                    // End of buffering clears the flag only after ready; before
                                    // that the flag stays set and no event is sent.
                                    if (info != null && info.buffering) {
                                        if (isReadyEventSent()) {
                                            info.buffering = false;
                                            dispatchEvent(5, info);
                                        }
                                    }
                                    break;
                                case 3: // 开始渲染
                                    // Render start sends ready (0) once per run; later ones are
                                    // ignored until stop, remove, destroy, popAll, an error or
                                    // completion resets readyCount.
                                    if (readyCount.get() == 0) {
                                        logger_d("onEventReady", "MEDIA_EVENT_READY");
                                        dispatchEvent(0, info);
                                        readyCount.incrementAndGet();
                                    } else {
                                        logger_d("onEventReady", "MEDIA_currentInfo_EVENT_READY,abort notify this event( the ready counters is " + readyCount.get() + ")");
                                    }
                                    break;
                            }
                        } else {
                            logger_v("onInfo", "fail because listener is null what:" + what + ",extra:" + extra);
                        }
                        return false;
                    }
                });
                mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {//错误回调监听器
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        logger_e("onError", "what:" + what + ",extra:" + extra);
                        // An error discards the player: ready state is reset, the player is reset
                        // and released, and info becomes error (2) with what and extra copied.
                        readyCount.set(0);
                        lastPosition = -1;
                        mp.reset();
                        mp.release();
                        info.what = what;
                        info.extra = extra;
                        info.status = 2;
                        if (what == SERVER_DIED_ERROR) {
                            info.msg = "系统播放服务异常，请尝试重启机器";
                        } else {
                            info.msg = "系统引擎未知错误，请尝试切换自研引擎";
                        }
                        // The message finally stored is chosen by extra, using the error constants
                        // declared above.
                        switch (extra) {
                            case UNSUPPORTED_ERROR:
                                info.msg = "不支持的音视频格式,请尝试其他片源";
                                break;
                            case MALFORMED_ERROR:
                                info.msg = "音视频格式或解码错误,请重试";
                                break;
                            case IO_ERROR:
                                info.msg = "流文件或网络请求失败，请重试";
                                break;
                            case TIMED_OUT_ERROR:
                                info.msg = "网络和流请求超时，请重试";
                                break;
                            default:
                                info.msg = "未知错误，请尝试切换自研引擎";
                        }
                        notifyStatusChange(statusListener, info);
                        return false;
                    }
                });
                // Completion goes to SystemPlayerCompletionListener, which hands off to
                // onPlayerCompletion.
                mediaPlayer.setOnCompletionListener(new SystemPlayerCompletionListener(this, info, mediaPlayer));//播放完毕监听器
                mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {//缓冲进度更新监听器
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        // Takes percent of the known duration in seconds, truncated: 37% of 200 s
                        // gives 74; with the duration still 0 the result is 0.
                        bufferedPos = (int) ((percent / 100.0f) * info.duration);
                        LogUtils.v("ENGINE--", "onBufferingUpdate():" + info.bufferedPos);
                        info.bufferingSpeed = getSpeed();
                        // getSpeed is sampled on every update, but event 9 is sent only when the
                        // buffered second changes.
                        if (bufferedPos == info.bufferedPos) {
                            return;
                        }
                        info.bufferedPos = bufferedPos;
                        dispatchEvent(9, info);
                    }
                });
                mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {//准备就绪监听器
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        logger_d("prepareSource", "onPrepared!" + info.program.url + ",hashcode:" + mp.hashCode());
                        // Added before the preloaded status is reported, so a start() made from
                        // that notification or from runWhenPrepared finds the program prepared.
                        preparedList.add(info);
                        // setLooping is called only on API 23 and up; the completion listener
                        // treats loop programs as not ending.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mp.setLooping(info.program.loop);
                        }
                        logger_i("prepareSource()", "mp preload success! with hashcode:" + info.hashCode() + ",with url:" + info.program.url + ",players.size()" + playerMap.values().size());
                        info.status = 4;
                        // The listener sees preloaded (4) before popAll's start() sets playing
                        // (5).
                        notifyStatusChange(statusListener, info);
                        if (runWhenPrepared != null) {
                            runWhenPrepared.run();
                        }
                        // startPos is in seconds and the seek follows runWhenPrepared, so under
                        // popAll playback starts and then jumps; 30 becomes 30000 ms.
                        if (info.startPos.getValue() > 0 && info.mediaType == MediaType.VOD) {//如果开始播放时间大于0，则跳转到开始播放时间点进行播放
                            mediaPlayer.seekTo(info.startPos.getValue() * 1000);
                            logger_i("prepareSource", "seek:" + info.startPos.getValue());
                        }
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {//视频大小改变监听器
                    @Override
                    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                        logger_d("onVideoSizeChanged()", "with width=" + width + " height=" + height);
                        // Stored for start(), which derives the aspect ratio from w and h.
                        info.w = width;
                        info.h = height;
                    }
                });
                // Reported as preparing (3) before the source is set; prepareAsync below runs only
                // if the status is still 3.
                info.status = 3;
                notifyStatusChange(statusListener, info);
                try {
                    // DRM programs play drmPlayUrl, others url, opened with the bound view's
                    // application context.
                    String dataSource = info.isDrm ? info.drmPlayUrl : info.url;
                    mediaPlayer.setDataSource(resizeView.getView().getContext().getApplicationContext(), Uri.parse(dataSource));
                    // 只预加载一个时在此绑定surface，否则在start()中绑定
                    if (maxPreloadCount <= 1) {
                        try {
                            synchronized (surfaceLock) {
                                if (surface == null && resizeView != null) {
                                    surface = resizeView.getSurfaceTarget();
                                }
                                // Waits up to 3 s for onCreate; wait releases surfaceLock but
                                // playerLock stays held, so prepare, remove, destroy and
                                // completion calls wait meanwhile.
                                if (surface == null) {
                                    logger_d("prepareSource()", "surface is not ready,waiting...");
                                    surfaceLock.wait(3000L);
                                }
                                // On timeout with a listener set, info becomes error (2) with code
                                // 138 and the method returns before preparing; without a listener
                                // it goes on with a null surface.
                                if (surface == null) {
                                    logger_e("prepareSource()", "surface create timeout with displayView:" + resizeView.hashCode());
                                    if (statusListener != null) {
                                        logger_e("prepareSource()", "surface create timeout throw error:" + 138);
                                        info.what = 138;
                                        info.status = 2;
                                        info.msg = "surface创建超时,请重试";
                                        notifyStatusChange(statusListener, info);
                                        return mediaPlayer;
                                    }
                                }
                                logger_d("prepareSource()", "surface is ready");
                            }
                        } catch (Exception e) {
                            logger_e("prepareSource()", "sys_set data source exception,error: " + e.getMessage());
                        }
                        mediaPlayer.setDisplay(surface);
                    }
                } catch (Exception e) {
                    logger_e("prepareSource", "Exception when SetDataSource:" + e.getMessage() + ",with exception:" + e);
                    if (e instanceof IOException) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        info.what = 125;
                        info.status = 2;
                        notifyStatusChange(statusListener, info);
                    } else {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        info.what = 146;
                        info.status = 2;
                        notifyStatusChange(statusListener, info);
                    }
                    return mediaPlayer;
                }
                logger_d("prepareSource", "preparing......");
                if (usePrepareAsync) {
                    // Skipped when the status has moved off preparing (3) since it was set above.
                    if (info.status == 3) {
                        try {
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            logger_e("prepareSource", "Exception " + e + " is catched with status:" + info.status + ",abort prepare async");
                            if (e instanceof IOException) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                info.what = 125;
                                info.status = 2;
                                notifyStatusChange(statusListener, info);
                            } else {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                info.what = 146;
                                info.status = 2;
                                notifyStatusChange(statusListener, info);
                            }
                        }
                    } else {
                        logger_e("prepareSource", "current status is invalid:" + info.status + ",abort prepare async");
                    }

                } else {
                    try {
                        // The blocking prepare runs with playerLock held; only IOException is
                        // caught here and mapped to code 125.
                        mediaPlayer.prepare();
                        logger_d("prepareSource", "prepared......");
                    } catch (IOException e) {
                        logger_e("prepareSource", "IOException when prepare:" + e.getMessage() + ",url:" + info.program.url);
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        info.what = 125;
                        info.status = 2;
                        notifyStatusChange(statusListener, info);
                    }
                }
            } else {
                // Deferred: info is queued only if not already queued or mapped, and null is
                // returned.
                if (pendingList.contains(info) || playerMap.keySet().contains(info)) {
                    logger_i("prepareSource", "this program " + info.program.url + " is already in the pending queue,or in preloading:" + playerMap.keySet().contains(info));
                } else {
                    pendingList.add(info);
                    logger_d("prepareSource", "can not preload now,delay this program(" + info.hashCode() + "),url:" + info.program.url);
                }
                mediaPlayer = null;
            }
        }
        return mediaPlayer;
    }

    /**
     * Runs off the player's callback thread, from CompletionTask or sendCommand. Unless the
     * program is already stopped (6), it stops and releases the player, marks the program
     * COMPLETED, removes it from playerMap and reports it; then the first pending program, if any,
     * is preloaded into the freed slot.
     */
    void onPlayerCompletion(IMediaPlayer mediaPlayer, MediaPlayInfo info) {
        logger_d("onPlayerCompletion", "method invoked");
        synchronized (playerLock) {
            logger_d("onPlayerCompletion", "onPlayerCompletion task start,stop current player,with status:" + info.status);
            readyCount.set(0);
            lastPosition = -1;
            if (info.status != 6) {
                mediaPlayer.stop();
                logger_d("onPlayerCompletion", "release current player");
                mediaPlayer.release();
                info.status = 6;
                info.stopType = StopType.COMPLETED;
                playerMap.remove(info);
                logger_i("onPlayerCompletion", "the program (" + info.program.url + ")is completed,with player size:" + playerMap.size());
                notifyStatusChange(statusListener, info);
            }
            // Only the first pending program is tried; prepareSource2 takes it out of pendingList
            // once it gets a slot.
            MediaPlayInfo todoInfo = pendingList.isEmpty() ? null : pendingList.get(0);
            if (todoInfo != null) {
                preload(todoInfo);
            } else {
                logger_i("onPlayerCompletion", "pend task is empty:" + pendingList.isEmpty());
            }
        }
    }

    /**
     * Fallback when render-start never arrives: with no ready sent, a position above a previous
     * reading sends ready (0), otherwise getPosition is polled again after 1 s. For example the
     * first poll sees lastPosition -1 and reschedules, recording 3; the next reading 4 exceeds 3
     * and sends ready. Polling ends once getPosition finds no active player.
     */
    private void sendReadyIfNeeded(final int position) {
        if (readyCount.get() == 0) {
            if (lastPosition != -1 && position > lastPosition) {
                logger_d("checkReadySend", "send ready event without event render comes");
                dispatchEvent(0, currentInfo);
                readyCount.incrementAndGet();
            } else {
                resizeView.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPosition();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Preloaded (4), playing (5) and paused (7) count as active; only then are duration, position,
     * volume and speed read from or applied to the player.
     */
    private boolean isPlaybackActive() {
        return currentInfo != null && (currentInfo.status == 5
                || currentInfo.status == 7
                || currentInfo.status == 4);
    }

    /**
     * Detaches all seven callbacks so a stopped, removed or completed player no longer reports
     * into this object or its program.
     */
    void clearListeners(IMediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnSeekCompleteListener(null);
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
    }

    /**
     * The event code goes into info.event and out through notifyEventChange, separate from the
     * status changes sent by notifyStatusChange.
     */
    private void dispatchEvent(int event, MediaPlayInfo info) {
        info.event = event;
        notifyEventChange(statusListener, info);
    }
}
