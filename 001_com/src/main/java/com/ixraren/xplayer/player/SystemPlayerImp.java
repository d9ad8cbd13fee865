/*
 * Wraps a media player behind the IPlayer contract and turns its prepare, info, error, seek, size
 * and completion callbacks into numbered statuses and events for one registered listener. play
 * stores the program info and waits up to three seconds for a surface, which the view callback
 * supplies. doPlay then builds a fresh player, sets its source and display and prepares it
 * asynchronously, and the prepared callback starts playback through doStart. mStatus holds the
 * current status, and every status change goes through onListenerCallback, which also reports P2P
 * state to the passageway, appends to the info's status history and can hold back statuses during
 * live shifting or CDN refresh. Positions and durations are in seconds and are polled through
 * getPosition; for live programs they are derived from server and local timestamps kept across
 * plays.
 */
package com.ixraren.xplayer.player;

import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.datasource.AgentPassageway;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;
import com.ixraren.protocols.exception.MethodInWrongThreadException;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.SurfaceEventCallback;
import com.ixraren.protocols.utils.ReflectUtil;
import com.ixraren.protocols.utils.TimeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemPlayerImp extends IPlayer<MediaPlayInfo> {

    /**
     * Monitor shared by play and the surface create callback: play waits on it for a surface, and
     * onCreate assigns the surface and notifies under it.
     */
    private Object lock = new Object();
    /**
     * Position in seconds last returned by getPosition and copied into the info; for live programs
     * it is the computed offset, not the raw player position.
     */
    volatile int pos = 0;
    /**
     * Raw position seen on the previous poll. The value -1 after cleanup means no poll yet, so
     * checkReadySend needs two polls with an advancing position before it can send ready.
     */
    volatile int lastPos = -1;
    /**
     * Raw live position from the player in seconds, before the timestamp offsets are applied.
     */
    volatile int currentPos;
    /**
     * Raw player position in seconds from the latest poll, copied into the info's engPos.
     */
    volatile int engPos = 0;
    /**
     * Position saved by stop or sendSignal(8); onListenerCallback captures it so that the info
     * delivered with status 6 carries it as currentPos.
     */
    private int stopPos;
    private volatile BaseStatusListener listener;
    /**
     * Either a Surface or another display target taken from the view; its type decides which
     * player class doPlay builds.
     */
    private volatile Object surface;
    private IResizeModeView displayView;
    private volatile IMediaPlayer mediaPlayer;
    private boolean mIsVideoSizeKnown = false;
    /**
     * Counts ready events since the last cleanup. Event 0 is sent only while it is zero, so it
     * goes out once per program, whether triggered by player info 3 or by checkReadySend.
     */
    private AtomicInteger readyCount = new AtomicInteger();
    /**
     * With a core size of zero, the single worker thread ends after 60 idle seconds and is started
     * again by the next status.
     */
    private final ThreadPoolExecutor statusExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Server times taken from the first play of a live program and from the latest play; their
     * difference shifts live positions and durations.
     */
    long firstPlayTs, currentPlayTs;

    @Override
    public void setListener(BaseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Only signal 8 acts: it keeps the info's current position as the stop position and reports
     * status 8, the status a finished, non-looping program also reports.
     */
    @Override
    public void sendSignal(int signal) {
        logger("sendSignal()", "[sendSignal][ signal:" + signal + "]");
        if (signal == 8) {
            stopPos = currentInfo.currentPos;
            mStatus = signal;
            onListenerCallback(mStatus);
        }
    }

    /**
     * Takes the view's current target at once and also registers the surface callback, so a
     * surface created later still reaches a waiting play.
     */
    @Override
    public void bindSurfaceView(IResizeModeView displayView) {
        this.displayView = displayView;
        surface = this.displayView.getSurfaceTarget();
        this.displayView.addCallback(surfaceEventCallback);
        logger("bindSurfaceView()", "sys_bindSurfaceView:" + displayView.getView().getClass().getName());
    }

    @Override
    public void addMediaTask(MediaPlayInfo currentInfo) {
    }

    @Override
    public void removeMediaTask(MediaPlayInfo currentInfo) {
    }

    /**
     * Maps mode 0 to player mode 1 and any other mode to 2. It acts only when a player exists and
     * the DataConfig flag allows scaling; doPlay calls it before prepare with the info's scale
     * index.
     */
    @Override
    public void setVideoScaleMode(int mode) {
        if (mediaPlayer != null && DataConfig.MEDIA_PLAYER_SCALE) {
            final int finalMode = mode == 0 ? 1 : 2;
            logger("setVideoScaleMode", "set scaleMode is " + finalMode);
            mediaPlayer.setVideoScaleMode(finalMode);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) mediaPlayer.setvolume(volume);
    }

    @Override
    public boolean setPlaybackParameters(float speed, float pitch) {
        logger_e("setPlaybackParameters", "systemPlayer setPlaybackParameters is not supported or mediaPlayer=" + mediaPlayer);
        return false;
    }

    /**
     * Only marks an engine change; doStart clears the flag and sends event 9 once the next
     * prepared program has started.
     */
    @Override
    public void setEngine(int index) {
        if (currentInfo != null) currentInfo.engIndex = index;
        changeEngMode = true;
    }

    /**
     * Reads a speed for the current url by calling a static method by class name through
     * ReflectUtil. It returns 0 for DRM programs, when there is no info, or when the call yields
     * null.
     */
    @Override
    public int getSpeed() {
        if (currentInfo == null || currentInfo.isDrm) return 0;
        Object o = ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent", "getP2PSpeed", new Class[]{String.class}, new Object[]{currentInfo.url});
        if (o != null) return (int) o;
        return 0;
    }

    /**
     * Prefers the info's status, which is written on the status thread when a status is delivered,
     * so it can trail mStatus for a short time.
     */
    @Override
    public int getCurrentStatus() {
        return currentInfo == null ? mStatus : currentInfo.status;
    }

    /**
     * Resets per-program state before a new play, so currentInfo must already be set. In live
     * shifting mode the ready counter is kept, so no second ready event is sent for the same
     * stream.
     */
    private void doCleanUp() {
        if (!isInLiveShiftingMode()) {
            readyCount.set(0);
            logger("onEventReady", "setReadyCount=" + 0);
        }
        currentInfo.duration = 0;
        stopPos = 0;
        engPos = 0;
        lastPos = -1;
        mIsVideoSizeKnown = false;
        // Stamps the current time in whole seconds, as pause() does.
        lastPauseMts = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Live shifting here means a non-DRM info with sourceType 0 whose start position is the
     * LIVE_SHIFT_SEEK constant.
     */
    private boolean isInLiveShiftingMode() {
        boolean b = currentInfo != null && currentInfo.sourceType == 0 && currentInfo.startPos == StartPos.LIVE_SHIFT_SEEK && !currentInfo.isDrm;
        if (b) logger("isInLiveShiftingMode", "true");
        return b;
    }

    /**
     * Feeds surface lifecycle into the player: creation wakes a waiting play, destruction clears
     * the surface, and a size change updates the info and rebinds the display.
     */
    private SurfaceEventCallback surfaceEventCallback = new SurfaceEventCallback() {

        private WeakReference<SystemPlayerImp> weakImp = new WeakReference<>(SystemPlayerImp.this);

        @Override
        public void onCreate(Object surface) {
            // Assigning and notifying under the same monitor that play waits on lets a waiting
            // play wake before its three-second timeout.
            synchronized (lock) {
                logger("SurfaceEventCallback", "surface-- on create syn surface start--");
                if (weakImp.get() != null) {
                    weakImp.get().surface = surface;
                    lock.notify();
                }
                logger("SurfaceEventCallback", "surface-- on create syn surface finish-");
            }
        }

        @Override
        public void onDestroy(Object surface) {
            // Clearing the surface makes the next play take the view's target again or wait for a
            // new surface.
            if (weakImp != null && weakImp.get() != null && weakImp.get().surface != null) {
                synchronized (weakImp.get().surface) {
                    logger("SurfaceEventCallback", "surface-- on onDestroy syn surface start-");
                    if (weakImp.get() != null) weakImp.get().surface = null;
                    logger("SurfaceEventCallback", "surface-- on onDestroy syn surface finish-");
                }
            } else {
                logger("SurfaceEventCallback", "surface-- on onDestroy the surface is null");
            }
            logger("onDestroy", "surface-- with thread" + Thread.currentThread().getId());
        }

        @Override
        public void onChange(Object surface, int width, int height) {
            logger("SurfaceEventCallback", "surface-- onChanged " +
                    " ,width w:" + width + ",h:" + height + ",format:");
            // Nothing happens without a listener or info. Otherwise the new size goes into the
            // info and event 12 is sent before any rebinding.
            if (weakImp.get() != null && weakImp.get().listener != null && weakImp.get().currentInfo != null) {
                weakImp.get().currentInfo.w = width;
                weakImp.get().currentInfo.h = height;
                weakImp.get().onEventCallback(12, weakImp.get().currentInfo);
                // Only a started or paused player (statuses 5 and 7) gets the new display here; in
                // other states doPlay sets the display before preparing.
                if (weakImp.get().currentInfo.status == 5 ||
                        weakImp.get().currentInfo.status == 7) {
                    weakImp.get().mediaPlayer.setDisplay(surface);
                    logger("SurfaceEventCallback", "on surface change,do setdisplay");
                }
            }
        }
    };

    /**
     * Installs every player callback on a newly built player. doPlay calls it before prepareAsync,
     * so the prepared callback cannot fire before it is installed.
     */
    private void setListener(IMediaPlayer mediaPlayer) {

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // doStart acts only while the status is still 3, so a prepare that completes after
                // a stop or reset starts nothing.
                doStart();
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                logger("onCompletion()", "sys_MediaPlay listener onCompletion");
                // On API 23 and later, doPlay hands looping to the player, so a completion with
                // looping on is ignored. Older versions replay by hand below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mediaPlayer.isLoop()) {
                        return;
                    }
                } else if (currentInfo.loopMode) {
                    // Manual loop: reset, set the same url, prepare synchronously and start. No
                    // statuses are reported, so the listener keeps seeing the playing status.
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(currentInfo.url);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (IllegalStateException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    mediaPlayer.start();
                    return;
                }
                // Status 8 is reported only when the program ends without looping.
                mStatus = 8;
                onListenerCallback(mStatus);
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Sets status 2 and fills the info's error before the callback, so the delivered
                // info carries the error.
                mStatus = 2;
                currentInfo.sdkError = new SdkError();
                currentInfo.sdkError.code_type = Type.TYPE_SDK;
                currentInfo.sdkError.urlEnum = "E0";
                // Pads what to three digits and appends extra; what 1 with extra -1004 gives
                // "001-1004", and what 38 with extra 0 gives "0380".
                currentInfo.sdkError.code_player = (what > 99 ? "" + what : what > 9 ? "0" + what : "00" + what) + "" + extra;
                currentInfo.what = what;
                currentInfo.extra = extra;
                logger_e("onError()", "sys_MediaPlay onError,what:" + what + ",extra:" + extra);
                onListenerCallback(mStatus);
                // Returning true marks the error as handled, so the player does not go on to its
                // completion callback.
                return true;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Turns the percentage into seconds of the duration: 50 percent of a 120-second
                // program gives 60.
                currentInfo.bufferedPos = (int) ((percent / 100.0f) * currentInfo.duration);
                currentInfo.bufferingSpeed = getSpeed();
            }
        });

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Info 701 is treated as buffering start and 702 as buffering end. Both update P2P
                // state through code 201, which sends 2 while buffering and 1 otherwise.
                if (what == 701) {
                    currentInfo.buffering = true;
                    setP2PStatus(201);
                }

                if (what == 702) {
                    currentInfo.buffering = false;
                    setP2PStatus(201);
                }

                // The buffering flag and P2P state change even without a listener; the events
                // below are only sent when one is set.
                if (listener != null) {
                    logger("oncurrentInfo()", "what:" + what + " extra," + extra);
                    currentInfo.event = what;
                    currentInfo.extra = extra;
                    if (what == 701)
                        onEventCallback(4, currentInfo);
                    if (what == 702) {
                        onEventCallback(5, currentInfo);
                        // If the program was paused during buffering, the player is paused again
                        // once buffering ends, so status 7 stays true.
                        if (mStatus == 7) mediaPlayer.pause();
                    }
                    // Info 3 sends ready once per program and completes a pending definition
                    // change with event 7.
                    if (what == 3) {
                        currentInfo.extra = 2;
                        if (readyCount.get() == 0) {
                            logger("onEventReady", "MEDIA_INFO_EVENT_READY");
                            onEventCallback(0, currentInfo);
                            readyCount.incrementAndGet();
                        }
                        if (changeFtMode) {
                            changeFtMode = false;
                            onEventCallback(7, currentInfo);
                        }
                    }
                }
                return false;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                logger("onSeekComplete()", "sys_oncurrentInfo ,onSeekComplete");
                // Refreshes the duration before event 11, so listeners see the current length
                // after the seek.
                currentInfo.duration = getDuration();
                onEventCallback(11, currentInfo);
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height) {
                currentInfo.w = width;
                currentInfo.h = height;
                // Zero sizes are still stored in the info, but the aspect ratio is left unchanged.
                if (width == 0 || height == 0) {
                    logger_e("onSeekComplete()", "sys_invalid video width(" + width + ") or height(" + height + ")");
                    return;
                }
                mIsVideoSizeKnown = true;
                // Example: 1920 by 1080 gives a ratio of about 1.78.
                final float ratio = (height == 0 || width == 0) ? 1.0f : (1.0f * width / height);
                logger("onVideoSizeChanged()", "sys_invalid video width(" + width + ") or height(" + height + ") with ratio:" + ratio);

                //use post to assure it is invoked in main thread.
                if (displayView != null) {
                    ((View) displayView).post(new Runnable() {
                        @Override
                        public void run() {
                            displayView.setAspectRatio(ratio);
                        }
                    });
                } else {
                    logger_e("onVideoSizeChanged()", "sys_on video size changed,but exception is " +
                            "the  displayview is null");
                }
            }
        });

    }

    /**
     * Runs from the prepared callback and only while the status is 3, as set by doPlay. It reports
     * 4, computes the duration, and seeks to the start position unless the program is live or
     * viewType is 3. Then it starts the player and reports 5.
     */
    private void doStart() {
        if (mStatus == 3) {
            mStatus = 4;
            onListenerCallback(mStatus);
            setDuration();
            logger("onPrepared()", "sys_onPrepared,withDuration:" + currentInfo.duration);
            if (currentInfo != null) {
                if (currentInfo.startPos.getValue() > 0 && currentInfo.viewType != 3 && currentInfo.mediaType != MediaType.LIVE) {
                    // A seek type of 5 is replaced by -1 before the seek.
                    if (currentInfo.seekType == 5) {
                        currentInfo.seekType = -1;
                    }
                    // seekTo accepts status 4, so the seek is issued before the player starts.
                    seekTo(currentInfo.startPos.getValue(), currentInfo.seekType);
                }
            }
            // The start goes ahead if the status is still 4 or has moved to 7 or 8 meanwhile. An
            // error (2) or a stop (6) in between prevents it.
            if (mStatus == 4 || mStatus == 7 || mStatus == 8) {
                mediaPlayer.start();
                mStatus = 5;
                logger("onPrepared()", "video is prepared sys_started,mIsVideoSizeKnown:" + mIsVideoSizeKnown);
                onListenerCallback(mStatus);
                if (changeEngMode) {
                    changeEngMode = false;
                    onEventCallback(9, currentInfo);
                }
            }
        }
    }

    @Override
    public void play(MediaPlayInfo info, AgentPassageway passageway) {
        logger("play()", "sys play() invoked:SystemImp play with currentInfo = " + info.toString());

        this.currentInfo = info;
        this.passageway = passageway;

        // For live programs with a play object, the machine time is stamped on every play.
        // firstPlayTs keeps the server time of the first play, since it is only set while zero,
        // and currentPlayTs always takes the latest.
        if (currentInfo.sourceType == 0 && currentInfo.mediaType == MediaType.LIVE
                && currentInfo.playObj != null) {
            firstPlayMachineTs = System.currentTimeMillis() / 1000;
            if (firstPlayTs == 0) firstPlayTs = currentInfo.playObj.svrTime;
            currentPlayTs = currentInfo.playObj.svrTime;
        }
        try {
            synchronized (lock) {
                // When the surface was cleared, the view's current target is tried before waiting.
                if (surface == null && displayView != null)
                    surface = displayView.getSurfaceTarget();
                if (surface == null) {
                    logger("play()", "surface is not ready,waiting...");
                    // A single timed wait of 3000 ms; onCreate wakes it by notifying under the
                    // same lock.
                    lock.wait(3000);
                }

                // On timeout, status 2 with code "138" goes straight to the listener, bypassing
                // onListenerCallback, so mStatus and the status history stay unchanged.
                if (surface == null) {
                    logger_e("MP--", "surface create timeout with displayView:" + (displayView != null ? displayView.hashCode() : 0));
                    if (listener != null) {
                        logger_e("MP--", "surface create timeout throw error:138");
                        currentInfo.sdkError = new SdkError();
                        currentInfo.sdkError.code_type = Type.TYPE_SDK;
                        currentInfo.sdkError.urlEnum = "S0";
                        currentInfo.sdkError.code_player = "138";
                        listener.onStatus(2, currentInfo);
                    }
                    return;
                }
                logger("play()", "surface is ready");
            }
            // Cleanup runs only once a surface exists. Exceptions from either step are logged and
            // swallowed, so the listener learns of failures only through the statuses doPlay
            // reports.
            doCleanUp();
            doPlay();
        } catch (Exception e) {
            logger_e("play()", "sys_set data source exception,error: " + e.getMessage());
        }
    }

    /**
     * Replaces any existing player through remove (stop, reset, release) and builds a new one
     * according to the surface type. It reports status 0, sets the source (drmPlayUrl for DRM
     * programs), then reports status 3. Any exception reports status 2.
     */
    private void doPlay() {
        try {
            if (mediaPlayer != null) {
                logger("doPlay()", "player is not null,check status validity,make sure remove done safely ");
                remove(StopType.NEW_PROGRAM);
            }
            mediaPlayer = surface instanceof Surface ? new SysMediaPlayer() : new SysSurfaceHolderMediaPlayer();
            logger("doPlay()", "player is created");
            mStatus = 0;
            onListenerCallback(mStatus);

            if (currentInfo.isDrm) mediaPlayer.setDataSource(currentInfo.drmPlayUrl);
            else mediaPlayer.setDataSource(currentInfo.url);

            mStatus = 3;
            onListenerCallback(mStatus);
            // Listeners are installed after status 3 is set, so doStart's check for status 3
            // passes when prepare completes.
            setListener(mediaPlayer);
            mediaPlayer.setDisplay(surface);
            logger("play()", "prepare invoke,mid:" + hashCode() + "   sys_MediaPlaycurrentInfo==" + currentInfo.url);

            setVideoScaleMode(currentInfo.currentScaleIndex);
            // prepareAsync returns at once, and the prepared callback later drives doStart. The
            // passageway is told after the prepare request, and looping is set after it on API 23
            // and later.
            mediaPlayer.prepareAsync();

            if (passageway != null) passageway.onDrmPlayReady();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mediaPlayer.setLooping(currentInfo.loopMode);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            logger_e("doPlay()", "do play(),with  exception,error: " + e.getMessage());
            mStatus = 2;
            onListenerCallback(mStatus);
        }
    }

    /**
     * Acts only from status 5, so pausing a preparing, stopped or already paused player does
     * nothing. It records the pause time in seconds.
     */
    @Override
    public void pause() {
        logger("pause()", "sys_pause() invoked! with status:" + mStatus + ",mid:" + this.hashCode());
        if (mediaPlayer != null && mStatus == 5) {
            mediaPlayer.pause();
            mStatus = 7;
            onListenerCallback(mStatus);
            lastPauseMts = (int) (System.currentTimeMillis() / 1000);
        }
    }

    @Override
    public void resume() {
        // Acts only from the paused status 7.
        if (mediaPlayer != null && mStatus == 7) {
            logger("resume()", "sys_resume() invoked!,mid:" + this.hashCode());
            mediaPlayer.start();
            mStatus = 5;
            onListenerCallback(mStatus);
        }
    }

    /**
     * Replaces the info and enters shifting mode. Until status 5 arrives, onListenerCallback drops
     * every status except 2, and event 10 marks the start of the seek.
     */
    @Override
    public void liveSeek(MediaPlayInfo info) {
        currentInfo = info;
        if (currentInfo != null && mediaPlayer != null) {
            isLiveShifting = true;
            onEventCallback(10, currentInfo);
        } else {
            logger("liveSeek()", "liveSeek fail because currentcurrentInfo is null or player is null");
        }
    }

    @Override
    public void changeFt(Definition ft) {
        logger_v("changeFt", "invoked ft: " + ft);
        //play后，先发callback，缓存完成后，再发一个callback。
        changeFtMode = true;
        // Event 6 is sent directly on the caller's thread. Event 7 follows on the next ready, from
        // info 3 or from checkReadySend.
        if (listener != null) listener.onEvent(6, currentInfo);
    }

    @Override
    public TreeMap<Definition, PlayURL> getFtList() {
        // Returns the info's own map.
        return currentInfo.urls;
    }

    @Override
    public String[] getEngineNames() {
        // No engine names are offered.
        return null;
    }

    /**
     * Fallback ready detection from polling: it sends event 0 when no ready has gone out and the
     * position has moved past the previous poll. With lastPos 12 and pos 13, ready is sent; the
     * first poll after cleanup finds lastPos -1 and only records.
     */
    private void checkReadySend(int pos) {
        if (readyCount.get() == 0 && lastPos != -1 && pos > lastPos) {
            logger("checkReadySend", "send checkReady with pos:" + pos + "  duration:" + getDuration());
            currentInfo.extra = 2;
            if (readyCount.get() == 0) {
                logger("onEventReady", "MEDIA_currentInfo_EVENT_READY");
                onEventCallback(0, currentInfo);
                readyCount.incrementAndGet();
            }
            if (changeFtMode) {
                changeFtMode = false;
                onEventCallback(7, currentInfo);
            }
        }
    }

    //不能在主线程中调用
    @Override
    public int getPosition() {
        // Throws MethodInWrongThreadException when verifyThread reports the main looper.
        if (verifyThread(Looper.getMainLooper()))
            throw new MethodInWrongThreadException("SystemPlayerImp getPosition() can not run in mainThread");

        // Positions update only in statuses 4, 5 or 7; otherwise the previous pos is returned and
        // copied into the info again.
        if ((mediaPlayer != null && isPlaying())) {
            // The duration is read first, so live durations follow the clock on every poll.
            getDuration(); // get realtime duration.
            if (currentInfo.mediaType == MediaType.VOD && isPlaying() && mediaPlayer != null) {
                // The player reports milliseconds; integer division drops the fraction, so 12999
                // ms gives 12.
                pos = mediaPlayer.getCurrentPosition() / 1000;//millisec->sec
                engPos = pos;
                checkReadySend(pos);
                lastPos = pos;
                logger_v("getPosition", "vod:" + pos);
                // The passageway gets milliseconds rebuilt from whole seconds, so 12 s is passed
                // as 12000.
                if (passageway != null)
                    passageway.setPlayCurrentPos("SystemPlayerImpl", currentInfo.url, pos * 1000);
            }
            if (currentInfo.mediaType == MediaType.LIVE) {
                // 直播需要计算直播seek后偏移量,shift 模式下保留原pos
                if (!isLiveShifting && isPlaying() && mediaPlayer != null) {
                    currentPos = mediaPlayer.getCurrentPosition() / 1000;
                    engPos = currentPos;
                    logger_v("getPosition", "live:" + pos);
                    if (passageway != null)
                        passageway.setPlayCurrentPos("SystemPlayerImpl", currentInfo.url, currentPos * 1000);
                    checkReadySend(currentPos);
                    lastPos = currentPos;
                    // Without a play object the raw position is used as is. A start time of zero,
                    // or one later than the server time, uses a fixed 7200 as the base; otherwise
                    // the base is firstPlayTs minus startTime. Example for that second branch:
                    // startTime 400, both play times 1000, raw 30, shift 0, machine time 1005,
                    // svrTime 1000, offset 0 gives 600 + 30 + 5 = 635.
                    if (currentInfo.playObj == null) {
                        pos = currentPos;
                    } else if (currentInfo.playObj.startTime > 0 && currentInfo.playObj.startTime > currentInfo.playObj.svrTime
                            || currentInfo.playObj.startTime == 0) {
                        // Example: both play times 1000, raw position 30, shift value 0,
                        // firstPlayMachineTs 1005, localTimeOffset 0, svrTime 1000 gives 7200 + 30
                        // - 0 + 5 = 7235.
                        pos = (int) ((7200L + (currentPlayTs - firstPlayTs + currentPos))) - (int) currentInfo.startPos.getValue()
                                + (int) (firstPlayMachineTs + currentInfo.playObj.localTimeOffset - currentInfo.playObj.svrTime);

                        logger_v("getPosition", "\u76f4\u64ad\u4e2d\uff0c \u57ab\u7247\uff0cpos:" + TimeUtil.secToTime(pos) + ",dur:" + currentPos + ",mp_local:" + (currentPlayTs - firstPlayTs) + "("
                                + currentPlayTs + "," + firstPlayTs + ")" + ",mp_server:7200"
                                + ",nowDur:" + getDuration() + ",shift:" + currentInfo.startPos.getValue());
                    } else {
                        // 基本是直播源
                        pos = (int) (firstPlayTs - currentInfo.playObj.startTime
                                + (currentPlayTs - firstPlayTs + currentPos)) - (int) currentInfo.startPos.getValue()
                                + (int) (firstPlayMachineTs + currentInfo.playObj.localTimeOffset - currentInfo.playObj.svrTime);
                        logger_v("getPosition", "\u76f4\u64ad\u4e2d\uff0cpos:" + TimeUtil.secToTime(pos) + ",dur:" + currentPos + ",mp_local:" + (currentPlayTs - firstPlayTs) + ",mp_server:"
                                + (firstPlayTs - currentInfo.playObj.startTime) + ",nowDur:" + getDuration() + ",shift:" + currentInfo.startPos.getValue());
                    }
                } else {
                    logger_v("getPosition", "in shift mode,retain pos with" + pos);
                }
            }
        } else logger_v("getPosition", "else" + pos);

        // The info gets both positions even when this poll did not update them.
        if (currentInfo != null) {
            currentInfo.engPos = engPos;
            currentInfo.currentPos = pos;
        }
        return pos;
    }

    /**
     * Live durations grow with the clock. With the fixed base: 7200 + (currentPlayTs -
     * firstPlayTs) + now - svrTime + localTimeOffset, so now 1010, svrTime 1000, equal play times
     * and offset 0 give 7210. Otherwise svrTime cancels out, leaving now - startTime + offset. VOD
     * durations are read from the player in statuses 4, 5 or 7 only, converted from milliseconds.
     */
    public void setDuration() {
        if (currentInfo != null && currentInfo.mediaType != null && currentInfo.mediaType == MediaType.LIVE && currentInfo.playObj != null) {
            if (currentInfo.playObj.startTime > 0 && currentInfo.playObj.startTime > currentInfo.playObj.svrTime
                    || currentInfo.playObj.startTime == 0) {
                currentInfo.duration = (int) (7200L + (currentPlayTs - firstPlayTs)
                        + (System.currentTimeMillis() / 1000) - currentInfo.playObj.svrTime + currentInfo.playObj.localTimeOffset);
                logger_v("getDur", "live:" + currentInfo.duration);
            } else {
                currentInfo.duration = (int) (currentInfo.playObj.svrTime - currentInfo.playObj.startTime
                        + (System.currentTimeMillis() / 1000) - currentInfo.playObj.svrTime + currentInfo.playObj.localTimeOffset);
                logger_v("getDur", "live:" + currentInfo.duration);
            }
        } else if (mediaPlayer != null && currentInfo.mediaType != null && currentInfo.mediaType == MediaType.VOD && isPlaying()) {
            currentInfo.duration = mediaPlayer.getDuration() / 1000;
        }
    }

    /**
     * Counts prepared (4), started (5) and paused (7) as playing for position and duration reads.
     */
    private boolean isPlaying() {
        return mStatus == 5 || mStatus == 7 || mStatus == 4;
    }

    @Override
    public int getDuration() {
        // Live durations are recomputed on every call. A VOD duration is fetched until a positive
        // value is stored; doCleanUp sets it to 0, so each new program reads it again.
        if (currentInfo.duration <= 0 || currentInfo.mediaType == MediaType.LIVE) setDuration();
        return currentInfo.duration;
    }

    @Override
    public void seekTo(int pos, int seektype) {
        logger("seekto()", "getPos Seek to:" + TimeUtil.secToTime(pos) + ",with duration:" +
                getDuration() + ",seek" + "To:" + pos);
        if (mediaPlayer != null) {
            currentInfo.seekType = seektype;
            setDuration();
            if (pos >= 0 && getDuration() > 0 && (mStatus == 4 || mStatus == 5 || mStatus == 7)) {
                //如果超出限制,直接执行最后一秒
                if (pos > getDuration() && getDuration() > 0) {
                    pos = getDuration();
                    logger("seekto()", "Seek to time>totalTime:" +
                            getDuration() + ",reset seekToTime to totaltime");
                }
                mediaPlayer.seekTo(pos * 1000);
                onEventCallback(10, currentInfo);
            } else {
                logger("seekto()", "Seek to:" + pos + ",with duration:" + getDuration() + ",won't seek ,return");
            }
        }
    }

    @Override
    public void stop(StopType type) {
        // Skipped in statuses 2, 1, 0 and 6, so a second stop or a stop after an error does
        // nothing. It saves the duration, position and stop type, and status 6 is delivered with
        // the saved position as currentPos.
        if (mediaPlayer != null && mStatus != 2 && mStatus != 1 && mStatus != 0 && mStatus != 6) {
            logger("stop()", "--" + (type == null ? "" : type.name()));
            currentInfo.duration = getDuration();
            if (currentInfo != null) {
                stopPos = currentInfo.currentPos;
                currentInfo.stopType = type;
            }
            mediaPlayer.stop();
            //general status change
            mStatus = 6;
            onListenerCallback(mStatus);
        }
    }

    @Override
    public void remove(StopType type) {
        // Order matters: stop comes before reset and release, and each is guarded by its own
        // status check, so calling remove on an already released player reports nothing.
        stop(type);
        reset();
        release();
    }

    @Override
    public void release() {
        // Skipped once the status is already 1.
        if (mediaPlayer != null && mStatus != 1) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mStatus = 1;
            onListenerCallback(mStatus);
            logger("release()", "release finish");
        }
    }

    @Override
    public void reset() {
        // Skipped in status 0 or 1, so a fresh or released player is not reset.
        if (mediaPlayer != null && (mStatus != 0 && mStatus != 1)) {
            mediaPlayer.reset();
            mStatus = 0;
            logger("mediaReset()", "reset finish");
            onListenerCallback(mStatus);
        }
    }

    /**
     * Maps statuses and the code 201 to passageway values: 5 and 201 send 2 while buffering and 1
     * otherwise, 6 sends 0, 7 sends 3, and others send nothing. Nothing is sent for DRM programs
     * or without a passageway.
     */
    private void setP2PStatus(int status) {
        if (currentInfo != null && !currentInfo.isDrm && passageway != null) {
            switch (status) {
                case 5:
                case 201:
                    if (currentInfo.buffering) {
                        passageway.setP2PStatus("SystemPlayerImpl_setP2PStatus()", currentInfo.url, 2);
                    } else {
                        passageway.setP2PStatus("SystemPlayerImpl_setP2PStatus()", currentInfo.url, 1);
                    }
                    break;
                case 6:
                    passageway.setP2PStatus("SystemPlayerImpl_setP2PStatus()", currentInfo.url, 0);
                    break;
                case 7:
                    passageway.setP2PStatus("SystemPlayerImpl_setP2PStatus()", currentInfo.url, 3);
                    break;
            }
        }
    }

    /**
     * The single path for status changes: it sets mStatus, updates P2P state and the history, then
     * decides whether the listener hears of it.
     */
    private void onListenerCallback(int status) {
        mStatus = status;

        setP2PStatus(status);

        // The history is appended before the filters below, so suppressed statuses still appear in
        // it. Each status here is a single digit, 0 to 8.
        if (currentInfo != null) currentInfo.statusBuff.append(status);
        //in shifting mode only error and playing statuses are delivered
        if (isLiveShifting && status != 2) {
            if (status != 5) {
                logger("onListenerCallback()", "abort callback for status in shifting mode:" + status);
                return;
            } else {
                isLiveShifting = false;
                onEventCallback(11, currentInfo);
                // Example: history "0345760345" has its last 6 at index 5 with 7 before it, so the
                // 5 is delivered and the history becomes "760345". Without a 6, or without a 7
                // just before it, the 5 is dropped.
                int stoppedIdx = currentInfo.statusBuff.lastIndexOf(String.valueOf(6));
                boolean prePaused = stoppedIdx > 0 && Integer.valueOf(currentInfo.statusBuff.charAt(stoppedIdx - 1) + "") == 7;
                if (!prePaused) return;
                currentInfo.statusBuff = currentInfo.statusBuff.delete(0, stoppedIdx - 1);
            }
        }
        //clear cdn refresh flag once playing.
        if (isInCDNRefreshMode && status != 2) {
            if (status == 5) {
                isInCDNRefreshMode = false;
            } else {
                logger("onListenerCallback()", "abort callback for status in cdn refresh mode:" + status);
                return;
            }
        }
        logger("onListenerCallback()", "status:" + status);
        if (listener != null) {
            // Statuses go out in order on a single background thread, each with the program info
            // and stop position taken here; the info's status is written on that thread.
            final MediaPlayInfo info = currentInfo;
            final int savedStopPos = stopPos;
            statusExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    info.status = status;
                    if (status == 6) info.currentPos = savedStopPos;
                    listener.onStatus(status, info);
                }
            });
        }
    }

    /**
     * Each event gets its own new thread. The listener receives currentInfo as read when that
     * thread runs.
     */
    private void callbackEventWork(final int callback, MediaPlayInfo info) {
        currentInfo = info;
        if (listener != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(callback, currentInfo);
                }
            });
            t.start();
            //buffer events are delivered synchronously
            if (callback == 5 || callback == 4) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else logger("callbackEventWork()", "SysPlayerImp send  event fail because listener = null");
    }

    @Override
    public void onEventCallback(final int callback, final MediaPlayInfo info) {
        // Replaces the current info with the given one. Besides logging, only ready (0) changes
        // state: it sets extra to 2 and allows stream switching. Nothing is sent without a
        // listener.
        currentInfo = info;
        if (listener != null) {
            switch (callback) {
                case 0:
                    currentInfo.extra = 2;
                    canSwitchStream = true;
                    logger("onEventCallback()", "SysPlayer on event callback ready");
                    break;
                case 4:
                    logger("onEventCallback()", "SysPlayer on event callback buffer start");
                    break;
                case 5:
                    logger("onEventCallback()", "SysPlayer on event callback buffer end");
                    break;
                case 6:
                    logger("onEventCallback()", "SysPlayer on event callback changeFtStart");
                    break;
                case 7:
                    logger("onEventCallback()", "SysPlayer on event callback changeFtEnd");
                    break;
                case 8:
                    logger("onEventCallback()", "SysPlayer on event callback changeEngStart");
                    break;
                case 9:
                    logger("onEventCallback()", "SysPlayer on event callback changeEngEnd");
                    break;
                case 10:
                    logger("onEventCallback()", "SysPlayer on event callback seek start");
                    break;
                case 11:
                    logger("onEventCallback()", "SysPlayer on event callback seek end");
                    break;
                case 12:
                    logger("onEventCallback()", "SysPlayer on event callback surfaceSizeChange");
                    break;
                case 13:
                    logger("onEventCallback()", "SysPlayer on event callback bufferPercentUpdate");
                    break;
            }
            callbackEventWork(callback, currentInfo);
        }
    }


    @Override
    public void destroy() {
        logger("destroy()", "destroy method invoke");
    }
}
