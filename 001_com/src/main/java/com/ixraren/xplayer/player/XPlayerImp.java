/*
 * Implements the IPlayer contract on top of a player library. The public play, pause, resume,
 * seek, remove and getPosition calls post messages to a dedicated looper thread, where play waits
 * for a render surface, builds a player, attaches listeners, builds a source from the URL and
 * starts it. Player state changes and errors become numeric statuses and events, filtered by the
 * live-shift and CDN-refresh flags, stamped on currentInfo and handed to the BaseStatusListener on
 * short-lived threads. The surface reaches the looper thread through the volatile surface field
 * and the lock monitor, filled by bindSurfaceView or the view callback. Live position and duration
 * come from server and local timestamps captured at play time, while on-demand values come from
 * the player; destroy ends the looper thread, and the next command starts a new one.
 */
package com.ixraren.xplayer.player;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.a.a.a.a.a.a;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ab;
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.c.a.b;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.g;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.b_2;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.source.hls.j;
import com.google.android.exoplayer2.source.p;
import com.google.android.exoplayer2.source.r;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.ae;
import com.google.android.exoplayer2.video.e;
import com.google.android.exoplayer2.video.f;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.datasource.AgentPassageway;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.RatioSurfaceView;
import com.ixraren.protocols.iplayer.RatioTextureView;
import com.ixraren.protocols.iplayer.SurfaceEventCallback;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ReflectUtil;
import com.ixraren.protocols.utils.TimeUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * [XPlayer 播放器类实现]
 */
public class XPlayerImp extends IPlayer<MediaPlayInfo> {

    /**
     * View bound by bindSurfaceView; it supplies the surface target, the context for creating the
     * player and building non-HLS sources, and receives aspect-ratio updates on its UI thread.
     */
    private IResizeModeView displayView;
    /**
     * Created on the handler thread by initXplayer and read from listener callbacks and callback
     * threads, hence volatile; null until the first play and after a surface timeout.
     */
    private volatile ac player;
    /**
     * Top-level source built in doPlay; addMediaSource and removeLastMediaSource change it, so
     * they depend on doPlay having built it.
     */
    private h mediaSource;
    /**
     * HTTP client used only by the HLS branch of buildMediaSource.
     */
    private OkHttpClient client = CloudyTraceUtil.getOkHttpClient2();

    /**
     * Render target set by bindSurfaceView or SurfaceEventCallback.onCreate and cleared by
     * onDestroy; initXplayer waits on lock until it is non-null.
     */
    private volatile Object surface;
    /**
     * Written on the caller's thread by the public play and read on the handler thread, so a later
     * play call made before the message runs replaces the info that actually gets played.
     */
    private volatile MediaPlayInfo pendingInfo;
    /**
     * Monitor for the surface handoff: onCreate notifies on it and initXplayer waits on it.
     */
    private Object lock = new Object();
    /**
     * Time the source list finished loading; -1 means unset, and it is reset to -1 once used for
     * the first-IDR figure.
     */
    private volatile long mediaListloadedTime = -1;
    /**
     * Load start time from the player callback; -1 means no load is pending, so a completion
     * without a matching start is ignored.
     */
    private volatile long mediaListLoadStartTime = -1;
    /**
     * Counts ready states handled since the last doCleanUp; only the ready seen at count 0 runs
     * the duration, status and ready-event sequence.
     */
    private AtomicInteger readyCount = new AtomicInteger();
    /**
     * Two values filled from passageway.getP2PBufferTimes in xGetPosition; index 0 goes to
     * setBufferTime and index 1 to calBufferTime.
     */
    private int[] bufferTimes = {0,0};

    //首次播放时的服务器时间
    volatile long firstPlayTs;

    //本次播放时的服务器时间
    volatile long currentPlayTs;

    // 播放器实际播放位置（秒）
    volatile int engPos;

    // 当前UI显示的播放时间
    volatile int pos = 0;
    /**
     * Set by destroyWithMsg; from then on callbackToWork drops the listener after delivering
     * status 1.
     */
    private volatile boolean xplayerThreadQuit;
    /**
     * Null until first use and again after destroyWithMsg, so commands reach it through
     * getXplayerHandler.
     */
    private XPlayerHandler xPlayerHandler;

    /**
     * Message codes for XPlayerHandler; each public command posts one and handleMessage maps it
     * back to the matching private method.
     */
    private static final int XPLAYER_PLAY = 5001;
    private static final int XPLAYER_REMOVE = 5002;
    private static final int XPLAYER_SEEK = 5003;

    /**
     * Posted only by destroy and handled by destroyWithMsg, which stops this handler's looper.
     */
    private static final int XPLAYER_QUIT = 5004;

    private static final int XPLAYER_PAUSE = 5005;
    private static final int XPLAYER_RESUME = 5006;
    private static final int XPLAYER_GET_POS = 5007;

    /**
     * Registered on the view in bindSurfaceView; its methods can run on a thread other than the
     * handler thread, which is why onCreate synchronizes on lock to wake initXplayer.
     */
    private SurfaceEventCallback surfaceEventCallback = new SurfaceEventCallback() {
        // Reaches the outer instance through a weak reference before touching its fields.
        private WeakReference<XPlayerImp> weakImp = new WeakReference<>(XPlayerImp.this);


        // Holding lock while storing the surface means a waiting initXplayer resumes only after
        // the field is written; notify wakes one waiter.
        @Override
        public void onCreate(Object surface) {
            synchronized (lock) {
                logger("SurfaceEventCallback","surface-- on create syn surface start-- in Thread "+Thread.currentThread().getName());
                if (weakImp.get() != null) {
                    weakImp.get().surface = surface;
                    lock.notify();
                }
                logger("SurfaceEventCallback","surface-- on create syn surface finish-");
            }
        }

        // Records the new size on currentInfo and sends event 12; when the status is 5 or 7 it
        // rebinds the surface to the player, picking the Surface or SurfaceHolder overload by
        // runtime type, and ignores other types.
        @Override
        public void onChange(Object surface, int width, int height) {
            logger("SurfaceEventCallback","x_surfaceChanged in thread " + Thread.currentThread().getId()+"," +
                    "width w:"+width+",h:"+height+",format:");
            if (weakImp.get() != null &&
                    weakImp.get().player != null && weakImp.get().currentInfo != null) {
                weakImp.get().currentInfo.w = width;
                weakImp.get().currentInfo.h = height;
                XPlayerImp.this.onEventCallback(12, currentInfo);
                if (weakImp.get().currentInfo.status == 5 ||
                        weakImp.get().currentInfo.status == 7) {
                    if (surface instanceof Surface) {
                        weakImp.get().player.a((Surface)surface);
                        logger("SurfaceEventCallback","on surface change,do setdisplay");
                    } else if (surface instanceof SurfaceHolder){
                        weakImp.get().player.a((SurfaceHolder)surface);
                        logger("SurfaceEventCallback","on surface change,do setdisplay");
                    }
                }
            }
        }

        // Clears the surface so the next initXplayer has to obtain one again; it locks on the
        // surface object itself rather than on lock, and only logs when no surface is set.
        @Override
        public void onDestroy(Object surface)  {
            if (weakImp != null && weakImp.get() != null && weakImp.get().surface != null) {
                synchronized (weakImp.get().surface) {
                    logger("SurfaceEventCallback","surface-- on onDestroy syn surface start-");
                    if (weakImp.get() != null) {
                        weakImp.get().surface = null;
                    }
                    logger("SurfaceEventCallback","surface-- on onDestroy syn surface finish-");
                }
            } else {
                logger("SurfaceEventCallback","surface-- on onDestroy  with surface is null");
            }
            logger("onDestroy","surface-- with thread"+Thread.currentThread().getId());
        }
    };

    /**
     * Volatile because callbackToWork reads it from new threads and may set it to null.
     */
    private volatile BaseStatusListener listener;

    @Override
    public void setListener(BaseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Created lazily, so the first command after destroyWithMsg cleared the field builds a fresh
     * handler on its own new looper thread.
     */
    private XPlayerHandler getXplayerHandler(){
        return xPlayerHandler==null?initXplayerHandler():xPlayerHandler;
    }

    /**
     * Starts a new looper thread named xplayer; HandlerThread.getLooper blocks until that looper
     * exists, so the handler can be built right after start.
     */
    private XPlayerHandler initXplayerHandler(){
        HandlerThread xplayerThread = new HandlerThread("xplayer");
        xplayerThread.start();
        xPlayerHandler = new XPlayerHandler(xplayerThread.getLooper(),this);
        logger("initXplayerHandler","initXplayerHandler---");
        return xPlayerHandler;
    }

    /**
     * Only records the arguments and posts XPLAYER_PLAY; removing queued play messages first makes
     * rapid calls collapse into one run that plays the latest pendingInfo.
     */
    @Override
    public void play(MediaPlayInfo info, AgentPassageway passageway) {
        this.passageway = passageway;
        this.pendingInfo = info;
        getXplayerHandler().removeMessages(XPLAYER_PLAY);
        getXplayerHandler().sendEmptyMessage(XPLAYER_PLAY);
    }

    /**
     * Runs on the handler thread: captures live timestamps, resets per-play counters, stops and
     * releases any old player while currentInfo still holds the old item, then creates a player
     * and starts playback.
     */
    private void play(){
        MediaPlayInfo info = pendingInfo;
        logger("play()",
                "x play() invoked info = " + info.toString());

        if (info.sourceType == 0
                && info.mediaType == MediaType.LIVE) {
            // firstPlayMachineTs is local time in seconds; firstPlayTs keeps the server time of
            // the first play because it is only set while 0, and currentPlayTs follows every play,
            // so their difference is the server time elapsed between plays.
            firstPlayMachineTs = System.currentTimeMillis() / 1000;
            if (firstPlayTs == 0)
                firstPlayTs = info.playObj.svrTime;
            currentPlayTs = info.playObj.svrTime;
        }
        // Resets readyCount before the new player exists, so its first ready state runs the full
        // ready sequence.
        doCleanUp();
        if (player != null) {
            logger("play()","check status validity,make sure status is IDLE before play");
            // xRemove calls stop and then release; stop records the old item's duration because
            // currentInfo is only replaced below.
            xRemove(StopType.NEW_PROGRAM);
        }
        currentInfo = info;
        //init xplayer_setdisplay if xsurface is ready
        player = initXplayer();
        // initXplayer returns null after a surface timeout, in which case error 138 has already
        // been reported and doPlay is skipped.
        if (player != null)
            doPlay();
    }

    /**
     * Waits up to 3 seconds on lock for SurfaceEventCallback.onCreate to hand over a surface.
     * The wait blocks only the handler's own thread; on timeout error 138
     * is reported through onStatus(2) and null is returned so play() skips doPlay.
     */
    private ac initXplayer() {
        ac localPlayer = null;
        SurfaceHolder surfaceHolder = null;
        synchronized (lock) {
            logger("initXplayer()","surface start");
            // Tries the view's current target before waiting, covering a surface created before
            // the callback was registered or one cleared by onDestroy.
            if (surface == null && displayView != null) {
                surface = displayView.getSurfaceTarget();
            }
            if (surface == null) {
                try {
                    logger("initXplayer()","surface-- is not created yet,surface is not ready,waiting...");
                    // wait releases lock so onCreate can take it; a single wait of up to 3000 ms
                    // is made, returning early on notify.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    logger_e("initXplayer()",
                            "x_surface is not created yet,surface is not ready,waiting..finished.");
                    a.a(e);
                }
            }
            // Still null after the wait: error 138 with type SDK and urlEnum S0 goes out as status
            // 2 directly on this thread, bypassing onListenerCallback.
            if (surface == null) {
                logger_e("MP--",
                        "surface create timeout with displayView:" + displayView);
                if (listener!=null && currentInfo!=null) {
                    logger_e("MP--",
                            "surface create timeout throw error:138");
                    currentInfo.sdkError = new SdkError();
                    currentInfo.sdkError.code_type = Type.TYPE_SDK;
                    currentInfo.sdkError.urlEnum = "S0";
                    currentInfo.sdkError.code_player = "138";
                    listener.onStatus(2, currentInfo);
                }
                return localPlayer;
            }
            logger("initXplayer()","surface is ready");
        }

        // Create a default TrackSelector
        com.google.android.exoplayer2.trackselection.a.a_2 trackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.a.a_2();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Create the player
        player = g.a(displayView.getView().getContext(), trackSelector);

        // Same call setVolume makes, here with 1f.
        player.a(1f);
        logger("initXPlayer()", "create new xplayer");

        // Binds output by view type: the TextureView and SurfaceView overloads for the two ratio
        // views, otherwise the SurfaceHolder overload with surface when it is a holder, else the
        // local surfaceHolder.
        if (displayView instanceof RatioTextureView) {
            player.a((TextureView) displayView);
        } else if (displayView instanceof RatioSurfaceView) {
            player.a((SurfaceView) displayView);
        } else {
            player.a(surface instanceof SurfaceHolder ? (SurfaceHolder) surface : surfaceHolder);
        }
        player.a(new com.google.android.exoplayer2.util.h(trackSelector));
        player.a(ab.b);
        localPlayer = player;
        return localPlayer;
    }

    /**
     * Runs right after initXplayer returned a player; the listeners are attached before the source
     * is handed to the player so the earliest state changes are seen.
     */
    private void doPlay() {
        String url;
        // DRM items play drmPlayUrl, others play url.
        if (currentInfo.isDrm){
            url = currentInfo.drmPlayUrl;
        }else{
            url = currentInfo.url;
        }
        // An empty URL is reported as error 141 through event 17 and the method returns; the new
        // player stays created without a source.
        if (TextUtils.isEmpty(url)){
            currentInfo.sdkError = new SdkError();
            currentInfo.sdkError.code_type = Type.TYPE_SDK;
            currentInfo.sdkError.urlEnum = "S1";
            currentInfo.sdkError.code_real = 141;
            currentInfo.sdkError.msg = "播放地址为空,请重试";
            onEventCallback(17,currentInfo);
            return;
        }
        // The source is built with the URL minus its query string as the type hint and the item's
        // loopMode as the repeat flag.
        mediaSource = new h(
                false,
                buildMediaSource(
                        Uri.parse(url),
                        getExtensionStr(url),
                        currentInfo.loopMode));
        setPlayerStatusListener();

        // Status 3 is reported before the source is handed over.
        onListenerCallback(3);
        setVideoScaleMode(currentInfo.currentScaleIndex);
        player.a(mediaSource);
        // Speed is reapplied only above 1.0; setPlaybackParameters refuses speeds below 1.0
        // anyway.
        if (playbackSpeed > 1.0f)//已设置
            setPlaybackParameters(playbackSpeed,1.0f);
        logger_v("doPlay","playbackSpeed is "+playbackSpeed);
        // onDrmPlayReady runs on a separate thread so the handler thread does not wait on it.
        if (currentInfo.isDrm && passageway != null) {
            new Thread(){
                @Override
                public void run(){
                    if (passageway != null) passageway.onDrmPlayReady();
                }
            }.start();
        }

        // A non-zero start position applies only to non-live items and is passed in milliseconds,
        // e.g. 90 becomes 90000; seekType 5 is cleared to -1 first.
        if (currentInfo.startPos.getValue() != 0
                && currentInfo.mediaType != MediaType.LIVE) {
            if (currentInfo.seekType == 5){
                currentInfo.seekType = -1;
            }
            player.a(
                    (long) (currentInfo.startPos.getValue() * 1000));
        }
        // Under the workaround, player.b(true) is deferred to the first ready state in the state
        // listener instead of being called here.
        if (!isNeedSeekDelayPlayWorkround())
            player.b(true);
    }

    /**
     * Appends a source only for non-live items when DataConfig.X_PLAYER_SS is on and doPlay has
     * built mediaSource; otherwise the call is ignored.
     */
    public void addMediaSource(MediaPlayInfo info) {
        if (info.mediaType != MediaType.LIVE
                && DataConfig.X_PLAYER_SS
                && mediaSource != null) {
            mediaSource.a(buildMediaSource(Uri.parse(info.url), getExtensionStr(info.url), info.loopMode));
            logger_v("addMediaSource","add source:"+info.sourceUrl+",len:"+mediaSource.d());
        }
    }

    /**
     * Passes the last index, d() minus one, to mediaSource.a; mediaSource must already be built.
     */
    public void removeLastMediaSource(){
        mediaSource.a(mediaSource.d()-1);
    }

    /**
     * True only for source type 0 whose startPos is StartPos.LIVE_SHIFT_SEEK.
     */
    private boolean isInLiveShiftingMode(){
        boolean isInShifting = false;
        if (currentInfo != null
                && currentInfo.sourceType == 0
                && currentInfo.startPos == StartPos.LIVE_SHIFT_SEEK){
            isInShifting = true;
            logger("isInLiveShiftingMode","true");
        }
        return isInShifting;
    }

    /**
     * Compares ae.b with one fixed string; the result decides whether doPlay or the first ready
     * state calls player.b(true).
     */
    private boolean isNeedSeekDelayPlayWorkround(){
        return ae.b.equals("PPTV-55P");
    }

    /**
     * readyCount, engPos and lastPauseMts are reset on every call; the live-shift check only
     * decides whether the log line is written.
     */
    private void doCleanUp() {
        logger("doCleanUp（）","");
        if (!isInLiveShiftingMode())
            logger("onEventReady","setReadyCount=0");
        readyCount.set(0);
        engPos = 0;
        lastPauseMts = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Cuts at the last question mark, e.g. a.m3u8?k=1 gives a.m3u8; a string without one is
     * returned whole.
     */
    public String getExtensionStr(String realUrl) {
        return realUrl.contains("?")
                ? realUrl.substring(0, realUrl.lastIndexOf("?")) : realUrl;
    }

    @Override
    public void pause() {
        // Queued like the other commands; a pending pause is replaced rather than doubled.
        getXplayerHandler().removeMessages(XPLAYER_PAUSE);
        getXplayerHandler().sendEmptyMessage(XPLAYER_PAUSE);
    }

    /**
     * Calls player.b(false), then reports status 7 and records the pause time in seconds; with no
     * player it only logs.
     */
    private void xPause(){
        logger("pause()","pause invoke");
        if (player == null)
            logger("pause()","XPlayer pause with player  null");
        else {
            player.b(false);
            onListenerCallback(7);
            lastPauseMts = (int) (System.currentTimeMillis() / 1000);
        }
    }

    @Override
    public void resume() {
        getXplayerHandler().removeMessages(XPLAYER_RESUME);
        getXplayerHandler().sendEmptyMessage(XPLAYER_RESUME);
    }

    /**
     * Calls player.b(true) without reporting a status; the status changes only through the next
     * state callback.
     */
    private void xResume(){
        logger("resume()","resume invoke");
        if (player != null) {
            player.b(true);
        } else
            logger("resume()","XPlayer resume fail with player  null");
    }

    /**
     * Runs on the caller's thread, not the handler thread. Setting isLiveShifting makes
     * onListenerCallback drop statuses other than 2 and 5 and onEventCallback drop event 0, until
     * the next ready state clears it and sends event 11.
     */
    @Override
    public void liveSeek(MediaPlayInfo info) {
        this.currentInfo = info;
        if (currentInfo !=null && player!=null){
            isLiveShifting = true;
            onEventCallback(10, currentInfo);
            // Event 4 goes straight to the listener on this thread, unlike event 10, which goes
            // through callbackToWork.
            listener.onEvent(4, currentInfo);
        }else {
            logger("liveSeek()","liveSeek fail because currentinfo is null or player is null");
        }
    }

    /**
     * Runs on the caller's thread when called directly, or on the handler thread through xRemove;
     * it is skipped with no player or when the status is 1 or 6, so a second stop does nothing.
     */
    @Override
    public void stop(StopType stopType) {
        if (player == null || mStatus == 1
                || mStatus == 6) {
            logger("stop()","player is " + player + " OR status is invalid,aborting stop action,with status:" + mStatus);
            return;
        }
        if (currentInfo != null) {
            // Duration and stop type are stored on currentInfo before the player call below, then
            // status 6 is reported.
            currentInfo.duration = getDuration();
            logger("stop()","stop: "+(stopType==null?"":stopType.name()));
            currentInfo.stopType = stopType;
            player.a();
            onListenerCallback(6);
        }
    }

    @Override
    public void remove(StopType type) {
        logger("remove","invoke with stopType:"+type);
        // The StopType travels in msg.obj; a pending remove is replaced by the new one.
        getXplayerHandler().removeMessages(XPLAYER_REMOVE);
        Message msg = Message.obtain();
        msg.obj = type;
        msg.what = XPLAYER_REMOVE;
        getXplayerHandler().sendMessage(msg);
    }

    /**
     * Release runs even when stop was skipped, subject to its own checks.
     */
    private void xRemove(StopType stopType){
        stop(stopType);

        release();
    }


    /**
     * The definition argument is not read here; the method sets changeFtMode and sends event 6
     * directly to the listener, and the next ready state clears the flag and sends event 7 unless
     * isNoPerceptionSwitch is set.
     */
    @Override
    public void changeFt(Definition definition) {
        // 切换码率：标记切换状态并通知开始
        changeFtMode = true;
        if (listener != null) {
            listener.onEvent(6, currentInfo);
        }

    }

    @Override
    public TreeMap<Definition, PlayURL> getFtList() {
        // Null before any item is set.
        return currentInfo != null ? currentInfo.urls : null;
    }

    @Override
    public String[] getEngineNames() {
        return null;
    }

    /**
     * Registers two listeners on the new player; both read currentInfo when they fire, so they
     * follow later reassignments of it.
     */
    public void setPlayerStatusListener() {
        player.a(new t.a() {
            @Override
            public void onTimelineChanged(ad timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g trackSelections) {
                logger("onTracksChanged()","XPlayer onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onMediaSourceListLoadStart(long mediaLoadStartTime) {
                logger("onMediaSourceListLoadStart()"
                        , " start " + mediaLoadStartTime);
                mediaListLoadStartTime = mediaLoadStartTime;
            }

            // Load time is completion minus start, e.g. 1350 - 1000 = 350; the start is reset to
            // -1 so a repeated completion is ignored, while the completion time is kept for the
            // first-IDR figure.
            @Override
            public void onMediaSourceListLoadComplete(long mediaListLoadedTime) {
                logger("onMediaSourceListLoadComplete()"
                        , " complete " + mediaListLoadedTime);
                if (currentInfo == null || mediaListLoadStartTime == -1
                        || mediaListLoadedTime == -1)
                    return;
                XPlayerImp.this.mediaListloadedTime =
                        mediaListLoadedTime;
                currentInfo.mediaFileLoadTimeMs =
                        (XPlayerImp.this.mediaListloadedTime - mediaListLoadStartTime);
                mediaListLoadStartTime = -1;
                logger("onMediaSourceListLoadComplete()","limpid mediaFileLoadTime:" + currentInfo.mediaFileLoadTimeMs);
            }

            @Override
            public void onPlayerStateChanged(
                    boolean playWhenReady, int playbackState) {
                logger("onPlayerStateChanged",
                        "playWhenReady = " + playWhenReady
                                + "  playbackState = "
                                + playbackState);
                // Maps playback states 1 to 4 onto statuses and events; other values are ignored.
                switch (playbackState) {
                    case 1: // STATE_IDLE
                        onListenerCallback(0);
                        break;
                    case 2: // STATE_BUFFERING
                        // Marks buffering, updates the P2P status and sends event 4.
                        if (currentInfo != null)
                            currentInfo.buffering = true;
                        setP2PStatus(201);
                        onEventCallback(
                                4,
                                currentInfo);
                        break;
                    case 3: // STATE_READY
                        // Event 5 is sent only after a buffering state was seen, so a ready
                        // without prior buffering sends none.
                        if (currentInfo != null && currentInfo.buffering) {
                            currentInfo.buffering = false;
                            setP2PStatus(201);
                            onEventCallback(
                                    5, currentInfo);
                        }
                        //there may be more than 1 ready, but just cb the first one
                        if (readyCount.get() == 0) {
                            // player.c() minus the list completion time gives the first-IDR load
                            // time, e.g. 1800 - 1350 = 450; neither may be -1, and the completion
                            // time is then reset.
                            long firstIDRLoadTime = player.c();
                            if (currentInfo != null && player != null
                                    && firstIDRLoadTime != -1
                                    && XPlayerImp.this.mediaListloadedTime != -1) {
                                currentInfo.firstIDRLoadtimeMs =
                                        (firstIDRLoadTime - XPlayerImp.this.mediaListloadedTime);
                                XPlayerImp.this.mediaListloadedTime = -1;
                                logger("event_ready","limpid mediaFileIDRTime:" + currentInfo.firstIDRLoadtimeMs);
                            }
                            // Statuses 4 then 5 are sent in that order; callbackToWork waits for
                            // the listener on both, so they arrive in sequence before event 0.
                            setDuration();
                            onListenerCallback(4);
                            onListenerCallback(5);
                            onEventCallback(0, currentInfo);

                            // Incremented after the callbacks, so later ready states skip this
                            // block until doCleanUp resets the count.
                            readyCount.incrementAndGet();
                            // Makes the player.b(true) call that doPlay skipped under the
                            // workaround.
                            if (isNeedSeekDelayPlayWorkround() && player !=null)
                                player.b(true);
                        }
                        // Ends a live shift: clears the flag and sends event 11, after which
                        // statuses are no longer filtered for shifting.
                        if (isLiveShifting) {
                            isLiveShifting = false;
                            onEventCallback(
                                    11, currentInfo);
                        }
                        // Status 5 is sent again when the status is 7 and player.f() returns true.
                        if (player != null && player.f() &&
                                (mStatus == 7)) {
                            onListenerCallback(5);
                        }
                        // Completes a definition change started by changeFt; event 7 goes directly
                        // to the listener on this callback's thread.
                        if (changeFtMode) {
                            changeFtMode = false;
                            if (!isNoPerceptionSwitch) {
                                listener.onEvent(7, currentInfo);
                            }
                        }
                        // Completes an engine change started by setEngine with event 9.
                        if (changeEngMode) {
                            changeEngMode = false;
                            if (listener != null) {
                                listener.onEvent(9, currentInfo);
                            }
                        }
                        break;
                    case 4: // STATE_ENDED
                        // In loop mode no status 8 is sent.
                        if (!currentInfo.loopMode)
                            onListenerCallback(8);
                        break;
                    default:
                        break;
                }
            }

            public void onRepeatModeChanged(int repeatMode) {
                logger("onRepeatModeChanged()","XPlayer onRepeatModeChanged");
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                logger("onShuffleModeEnabledChanged()","XPlayer onShuffleModeEnabledChanged");
            }

            // Sets mStatus to 2 directly instead of through onListenerCallback, so
            // currentInfo.status and the P2P status stay unchanged; error E1 carries the player's
            // error code and is delivered synchronously on this callback's thread.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                logger("onPlayerError()",
                                "XPlayer status error with "
                                + error.getMessage() + ",witch code:"
                                + error.errorCode);
                mStatus = 2;
                if (listener != null) {
                    currentInfo.sdkError = new SdkError();
                    currentInfo.sdkError.code_type = Type.TYPE_SDK;
                    currentInfo.sdkError.urlEnum = "E1";
                    currentInfo.sdkError.code_player = "" + error.errorCode;
                    listener.onStatus(2, currentInfo);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                logger("onPositionDiscontinuity()","XPlayer onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(s playbackParameters) {
                logger("onPlaybackParametersChanged()","XPlayer onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                logger("onSeekProcessed()","XPlayer onseekProcessed");
                // Each processed seek sends event 11, pairing with event 10 from xSeekTo.
                onEventCallback(
                        11, currentInfo);
            }

        });
        // Keeps currentInfo's size in step with the video and forwards the ratio to the view.
        player.a(new e(){
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                currentInfo.w = width;
                currentInfo.h = height;
                logger("onVideoSizeChanged()","XPlayer onVideoSizeChanged with width=" + width + " height=" + height);
                if (displayView == null)
                    return;
                // A zero side gives ratio 1; otherwise width over height, e.g. 1920 by 1080 gives
                // about 1.78.
                final float ratio = (height == 0 || width == 0)
                        ? 1f : (1f * width / height);
                logger("onVideoSizeChanged()",
                        "xplayer_invalid video width(" + width + ") or height(" + height + ") with ratio:" + ratio
                                + ",xratio:" + pixelWidthHeightRatio);

                // setAspectRatio touches the view, so it is posted to the view's UI thread.
                displayView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // set xratio
                        displayView.setAspectRatio(ratio);
                    }
                });
            }

            @Override
            public void onRenderedFirstFrame() {
                logger("onRenderedFirstFrame()","XPlayer onRender first frame");
            }

            // Forwards the size to f.a together with this listener.
            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                f.a(this, width, height);
            }
        });
    }

    /**
     * Only non-DRM items with a passageway are reported, each on a new thread: codes 5 and 201
     * send 2 while buffering and 1 otherwise, 6 sends 0, 7 sends 3, anything else sends nothing;
     * exceptions from passageway are logged.
     */
    private void setP2PStatus(final int setPlayerStatus) {
        if (currentInfo!= null && !currentInfo.isDrm && passageway != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (setPlayerStatus) {
                            case 5:
                            case 201:
                                // buffering is read when the thread runs, not when setP2PStatus
                                // was called.
                                if (currentInfo.buffering)
                                    passageway.setP2PStatus("XPlayerImpl_setP2PStatus()",currentInfo.url, 2);
                                else
                                    passageway.setP2PStatus("XPlayerImpl_setP2PStatus()",currentInfo.url, 1);
                                break;
                            case 6:
                                passageway.setP2PStatus("XPlayerImpl_setP2PStatus()",currentInfo.url, 0);
                                break;
                            case 7:
                                passageway.setP2PStatus("XPlayerImpl_setP2PStatus()",currentInfo.url, 3);
                                break;
                            default:
                                break;
                        }
                    }catch (Exception e){
                        logger_e("setP2PStatus","setP2PStatus fail because exception:" + e.getCause());
                    }
                }
            }).start();
        }
    }

    /**
     * mStatus and the P2P status are updated before any filtering, so a suppressed status still
     * changes mStatus; only a delivered status is written to currentInfo.status.
     */
    private void onListenerCallback(int status) {
        mStatus = status;
        setP2PStatus(status);
        // During a live shift only statuses 2 and 5 pass.
        if (isLiveShifting && status != 2 &&
                status != 5) {
            logger("onStatusCallback()","abort callback for status:" + status);
            return;
        }
        // In CDN refresh mode status 2 passes, 5 passes and ends the mode, and any other status is
        // dropped, e.g. 3 is dropped while 5 is delivered and clears the flag.
        if (isInCDNRefreshMode && status != 2) {
            if (status != 5) {
                logger("onStatusCallback()","abort callback for status in cdn refresh mode:" + status);
                return;
            } else {
                isInCDNRefreshMode = false;
            }
        }
        if (currentInfo != null)
            currentInfo.status = status;
        logger("onStatusCallback()","on status:" + status);
        callbackToWork(0,status);
    }

    // messageType 0 为状态回调，1 为事件回调
    private void callbackToWork(final int messageType,final int status){
        final MediaPlayInfo info = currentInfo;
        Thread callBackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (messageType == 0) {
                        listener.onStatus(status, info);
                        // After destroyWithMsg, delivering status 1 is the point where the
                        // listener reference is dropped.
                        if (status == 1 && xplayerThreadQuit)
                            listener = null;
                    } else{
                        listener.onEvent(status, info);
                    }
                } else
                    logger("callbackToWork()","XPlayer callbackToWork fail because listener = null");
            }
        });
        callBackThread.start();
        // The check ignores messageType, so statuses 4 and 5 and events 4 and 5 all make the
        // caller wait until the listener returns; an interrupt ends the wait early.
        if (status == 5 || status == 4) {
            try {
                callBackThread.join();
            } catch (InterruptedException e) {
                a.a(e);
            }
        }
    }

    /**
     * Event 0 is dropped during a live shift, and with no listener nothing is sent. Event 0 also
     * sets extra to 2 and canSwitchStream; every other code is only logged and forwarded,
     * including codes without a case such as 17.
     */
    @Override
    public void onEventCallback(int event, MediaPlayInfo info) {
        if (isLiveShifting && event == 0) {
            logger("onEventCallback()","abort callback for event:" + event);
            return;
        }
        if (listener != null) {
            switch (event) {
                case 0:
                    currentInfo.extra = 2;
                    canSwitchStream = true;
                    logger("onEventCallback()","XPlayer on event callback ready");
                    break;
                case 4:
                    logger("onEventCallback()","XPlayer on event callback buffer start");
                    break;
                case 5:
                    logger("onEventCallback()","XPlayer on event callback buffer end");
                    break;
                case 6:
                    logger("onEventCallback()","XPlayer on event callback changeFtStart");
                    break;
                case 7:
                    logger("onEventCallback()","XPlayer on event callback changeFtEnd");
                    break;
                case 8:
                    logger("onEventCallback()","XPlayer on event callback changeEngStart");
                    break;
                case 9:
                    logger("onEventCallback()","XPlayer on event callback changeEngEnd");
                    break;
                case 10:
                    logger("onEventCallback()","XPlayer on event callback seek start");
                    break;
                case 11:
                    logger("onEventCallback()","XPlayer on event callback seek end");
                    break;
                case 12:
                    logger("onEventCallback()","XPlayer on event callback surfaceSizeChange");
                    break;
                case 13:
                    logger("onEventCallback()","XPlayer on event callback bufferPercentUpdate");
                    break;
                default:
                    break;
            }
            callbackToWork(1, event);
        }
    }

    /**
     * Posts a position update and returns the value stored by the previous update, so the result
     * lags by one call; with no current item it returns 0 without posting.
     */
    @Override
    public int getPosition() {
        if (currentInfo !=null){
            getXplayerHandler().removeMessages(XPLAYER_GET_POS);
            getXplayerHandler().sendEmptyMessage(XPLAYER_GET_POS);
            return currentInfo.currentPos;
        }else
            return 0;
    }

    /**
     * Runs on the handler thread; the position is recomputed only while a player exists and the
     * status is 4, 5 or 7, otherwise the last pos and engPos are kept and written back to
     * currentInfo.
     */
    private int xGetPosition(){
        int currentPos = 0;
        try {
            if (player != null && isPlaying()) {
                if (currentInfo != null
                        && currentInfo.mediaType == MediaType.VOD && (mStatus == 5 ||
                        mStatus == 7 || (mStatus == 8 && currentInfo.loopMode))) {
                    // Integer division truncates, e.g. 12345 gives 12; the same value becomes
                    // engPos and goes to passageway back in milliseconds.
                    pos = (int) (player.k() / 1000);
                    engPos = pos;
                    currentInfo.bufferedPos = (int) (player
                            .j() / 1000);
                    logger_v("xGetPosition",
                            "vod,Pos:" + pos
                                    + ", playerBufferedPos:"
                                    + player.j()
                                    + ",totalBuffer:"
                                    + player.m()
                                    + ",bufferedPos:"
                                    + currentInfo.bufferedPos
                    );
                    if (passageway != null) {
                        passageway.setPlayCurrentPos("Xplayerimp", currentInfo.url, pos * 1000);
                        long playerBufferedPos = player.j();
                        // Buffer ahead is player.j() minus the position in milliseconds, e.g.
                        // 20000 - 12000 = 8000.
                        passageway.setPlayBuffer("Xplayerimp", currentInfo.url, (int) (playerBufferedPos - pos*1000));
                    }
                }
                if (currentInfo != null
                        && currentInfo.mediaType == MediaType.LIVE) {
                    if (isLiveShifting
                            || !isPlaying()
                    ) {
                        logger_v("xGetPosition",
                                "in shift mode,retain pos with"
                                        + pos);
                    } else {
                        // && binds tighter than ||, so this branch runs when startTime is 0, or
                        // positive and later than svrTime; setDuration uses the same test.
                        if (currentInfo.playObj.startTime > 0
                                && currentInfo.playObj.startTime > currentInfo.playObj.svrTime||
                                currentInfo.playObj.startTime == 0) {
                            //获取实时直播起播位置
                            long playerCurrentPos = player.k();
                            engPos = (int) (playerCurrentPos / 1000);
                            if (passageway != null) {
                                passageway.setPlayCurrentPos("XplayerImp", currentInfo.url, (int)playerCurrentPos);
                                long playerBufferedPos = player.j();
                                passageway.setPlayBuffer("Xplayerimp", currentInfo.url, (int)(playerBufferedPos - playerCurrentPos));
                            }
                            // Server seconds between the first and current play.
                            long mp_local = currentPlayTs - firstPlayTs;
                            // Example: player.k() of 30000, equal play timestamps, startPos 0 and
                            // a zero machine-offset term give 30 + 0 + 7200 = 7230.
                            pos = (int) (playerCurrentPos / 1000 + mp_local + 7200//mp_server
                                    )
                                            - currentInfo.startPos.getValue()
                                            + (int) (firstPlayMachineTs
                                            + currentInfo.playObj.localTimeOffset
                                            - currentInfo.playObj.svrTime
                                    )
                                    ;
                            logger_v("xGetPosition",
                                    "垫片，pos:" + TimeUtil.secToTime(pos)
                                            + ",dur:" + player.k() / 1000
                                            + ",mp_local:" + mp_local + "(" + currentPlayTs + "," + firstPlayTs
                                            + "),mp_server:" + 7200
                                            + ",nowDur:"
                                            + currentInfo.duration
                                            + ",shift:"
                                            + currentInfo.startPos.getValue()
                                            + "totalBuffer:" + player.m());
                        } else {
                            // Example: firstPlayTs 1000, startTime 400, currentPlayTs 1000,
                            // player.k() 30000, startPos 0 and a zero offset term give 600 + 30 =
                            // 630.
                            pos = (int) (
                                    (firstPlayTs - currentInfo.playObj.startTime)
                                            + (currentPlayTs - firstPlayTs + player.k() / 1000))
                                    - currentInfo.startPos.getValue()
                                    + (int) (firstPlayMachineTs
                                    + currentInfo.playObj.localTimeOffset
                                    - currentInfo.playObj.svrTime)
                            ;
                            engPos = (int) (player.k() / 1000);
                            logger_v("xGetPosition",
                                    "直播中，pos:" + TimeUtil.secToTime(pos)
                                            + ",dur:" + player.k() / 1000
                                            + ",mp_local:" +
                                            (currentPlayTs - firstPlayTs)
                                            + ",mp_server:"
                                            + (firstPlayTs - currentInfo.playObj.startTime)
                                            + ",nowDur:"
                                            + currentInfo.duration
                                            + ",shift:"
                                            + currentInfo.startPos.getValue()
                            );
                        }
                    }
                }
                // Copies the two buffer times from passageway into p2pSdkTime, creating it on
                // first use.
                if (currentInfo !=null && passageway != null){
                    bufferTimes = passageway.getP2PBufferTimes(currentInfo.url);
                    if (currentInfo.p2pSdkTime == null){
                        currentInfo.p2pSdkTime = new MediaPlayInfo.P2PSdkTime();
                    }
                    currentInfo.p2pSdkTime.setBufferTime = bufferTimes[0];
                    currentInfo.p2pSdkTime.calBufferTime = bufferTimes[1];
                }
            } else {
                logger_v("xGetPosition","else" + pos);
            }
            // Written back so getPosition can return it on its next call.
            if (currentInfo != null) {
                currentInfo.currentPos = pos;
                currentInfo.engPos = engPos;
            }
            currentPos = pos;
        }catch (Exception e){
            // On any exception 0 is returned, while currentInfo keeps whatever was written before
            // the failure.
            logger_e("xGetPosition","exception:"+e.toString());
        }
        return currentPos;
    }

    /**
     * Statuses 4, 5 and 7 count as playing.
     */
    private boolean isPlaying(){
        return mStatus == 5
                || mStatus == 7
                || mStatus == 4;
    }

    /**
     * Live items derive duration in seconds from timestamps, VOD items take player.h() divided by
     * 1000, and other media types keep the stored value.
     */
    public void setDuration() {
        if (currentInfo != null
                && currentInfo.mediaType != null
                && currentInfo.mediaType == MediaType.LIVE
                && currentInfo.playObj != null) {
            if (currentInfo.playObj.startTime > 0
                    && currentInfo.playObj.startTime > currentInfo.playObj.svrTime||
                    currentInfo.playObj.startTime == 0)
            {
                // Example: equal play timestamps, local clock 5 s past svrTime and zero offset
                // give 7200 + 0 + 5 = 7205.
                currentInfo.duration =
                        (int) (
                                7200//max dvrlimit
                        + (currentPlayTs - firstPlayTs)//时间戳本地间隔
                        + System.currentTimeMillis()/1000 - currentInfo.playObj.svrTime
                        + currentInfo.playObj.localTimeOffset);
                logger_v("getDur", "live:" + currentInfo.duration);
            } else {
                // Time since startTime plus clock drift, e.g. svrTime - startTime = 600 and 5 s
                // past svrTime give 605.
                currentInfo.duration =
                        (int) ((currentInfo.playObj.svrTime - currentInfo.playObj.startTime)
                        + System.currentTimeMillis()/1000 - currentInfo.playObj.svrTime
                        + currentInfo.playObj.localTimeOffset);
                logger_v("getDur", "live positive:" + currentInfo.duration);
            }
        } else if (player != null
                && currentInfo.mediaType!= null
                && currentInfo.mediaType == MediaType.VOD) {
            currentInfo.duration = (int) (player
                    .h() / 1000);
        }
        logger_v("setDuration","duration==" +currentInfo.duration);
    }

    // 在 info 的 duration 不大于 0 或直播时重新计算 duration
    @Override
    public int getDuration() {
        if (0 >= currentInfo.duration
                || currentInfo.mediaType == MediaType.LIVE)
            setDuration();
        return currentInfo.duration;
    }

    @Override
    public void seekTo(int pos, int seekType) {
        // pos travels in arg1 and seekType in arg2; a pending seek is replaced by the new one.
        getXplayerHandler().removeMessages(XPLAYER_SEEK);
        Message msg = Message.obtain();
        msg.what = XPLAYER_SEEK;
        msg.arg1 = pos;
        msg.arg2 = seekType;
        getXplayerHandler().sendMessage(msg);
    }
    /**
     * Stores seekType and sends event 10, then passes pos in milliseconds, e.g. 75 becomes 75000.
     */
    private void xSeekTo(int pos, int seekType){
        if (player != null) {
            currentInfo.seekType = seekType;
            onEventCallback(10,currentInfo);
            player.a((long) (pos * 1000));
        } else {
            logger("seekTo"
                            ,"player is null,aborting seekTo action");
        }
    }

    /**
     * mStatus is set to 1 before player.g() so a repeated call returns at the check; status 1 is
     * then reported, and after destroy that delivery also drops the listener.
     */
    @Override
    public void release() {
        if (player == null || mStatus == 1) {
            logger("release()"
                            ,"player is null OR status is invalid,aborting release action,with action:" + mStatus);
            return;
        }
        logger("release()","XPlayer is going to  release");
        mStatus = 1;
        player.g();
        onListenerCallback(1);
        logger("release()","XPlayer is  released");
    }

    @Override
    public void reset() {
        logger("reset()","XPlayer reset do Nothing");
    }

    /**
     * Records engIndex and sets changeEngMode, which the next ready state clears with event 9.
     */
    @Override
    public void setEngine(int engIndex) {
        if(currentInfo!=null)
            currentInfo.engIndex = engIndex;
        changeEngMode = true;
    }

    /**
     * DRM items report 0; others call a static getP2PSpeed through ReflectUtil with the URL, and a
     * null result leaves 0.
     */
    @Override
    public int getSpeed() {
        int p2PSpeed = 0;
        if (currentInfo != null) {
            if (currentInfo.isDrm) {
                return 0;
            } else {
                Object obj = ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent", "getP2PSpeed", new Class[]{String.class}, new Object[]{currentInfo.url});
                if (obj != null)
                    p2PSpeed = (Integer) obj;
            }
        }
        return p2PSpeed;
    }

    /**
     * Prefers the item's status, which only delivered statuses update, over mStatus.
     */
    @Override
    public int getCurrentStatus() {
        return currentInfo == null ? mStatus : currentInfo.status;
    }

    /**
     * Posts XPLAYER_QUIT only if a handler exists; messages queued earlier still run, and
     * Looper.quit in destroyWithMsg drops any posted after it.
     */
    @Override
    public void destroy() {
        logger("destroy()","destroy method invoke");
        if (xPlayerHandler!=null){
            xPlayerHandler.sendEmptyMessage(XPLAYER_QUIT);
            logger("destroy","send_MSG_XPLAYER_QUIT");
        }
    }

    @Override
    public void sendSignal(int signal) {
        logger("sendSignal()","[sendSignal][ signal:" + signal + "]");
        // Only signal 8 is acted on, reported as status 8 on the caller's thread.
        if (signal == 8)
            onListenerCallback(signal);
    }

    // set the 物理 x_surface for play
    @Override
    public void bindSurfaceView(IResizeModeView mXPlayerView) {
        // The callback registered below keeps surface in step with this view afterwards.
        displayView = mXPlayerView;
        //replace x_surface as new x_surface holder
        this.surface = displayView.getSurfaceTarget();
        displayView.addCallback(surfaceEventCallback);
        logger("bindSurfaceView()","xplayer_bindSurfaceView:"
                + mXPlayerView.getView().getClass().getName());
    }

    /**
     * 追加播放源
     */
    @Override
    public void addMediaTask(MediaPlayInfo mediaPlayInfo) {
        addMediaSource(mediaPlayInfo);
    }

    /**
     * 删除最后追加的播放源
     */
    @Override
    public void removeMediaTask(MediaPlayInfo mediaPlayInfo) {
        // The argument is not used; the most recently appended source is removed.
        removeLastMediaSource();
    }

    /**
     * Applies only with a player and DataConfig.MEDIA_PLAYER_SCALE on; mode 0 maps to 1 and any
     * other mode to 2.
     */
    @Override
    public void setVideoScaleMode(int mode) {
        if (player != null
                && DataConfig.MEDIA_PLAYER_SCALE) {
            // 1: scale to fit, 2: scale to fit with cropping
            int scaleMode = (mode == 0) ? 1
                    : 2;
            player.a(scaleMode);
            logger("setVideoScaleMode","set scaleMode is " + scaleMode);
        }
    }

    @Override
    public void setVolume(float volume) {
        // Passed straight through; ignored with no player.
        if (player != null)
            player.a(volume);
    }

    /**
     * Speeds below 1.0 or a missing player return false without touching the player.
     */
    @Override
    public boolean setPlaybackParameters(float speed, float pitch) {
        if (player != null && speed >= 1.0f){
            player.a(new s(speed,pitch));
            logger_v("setPlaybackParameters","setPlaybackParameters success with speed="+speed + "---pitch="+pitch);
            return true;
        }else {
            logger_e("setPlaybackParameters","setPlaybackParameters fail with bacause player is null or speed = "+speed);
            return false;
        }
   }

    /**
     * Picks the source kind from ae.b(uri) when the hint is empty, or from ae.j with a dot
     * prefixed to the hint. Case 2 builds an HLS source over the OkHttp client, case 3 a source
     * over m and e_2 with the application context, and with repeat each is wrapped in r; other
     * types throw IllegalStateException, which leaves doPlay on the handler thread.
     */
    private com.google.android.exoplayer2.source.t buildMediaSource(Uri uri, String overrideExtension, boolean repeat) {
        int type;
        if (TextUtils.isEmpty(overrideExtension))
            type = ae.b(uri);
        else
            type = ae.j("." + overrideExtension);

        // This local shadows the field; callers only use the returned value.
        b_2 mediaSource;
        logger("buildMediaSource","loop:"+repeat);
        switch (type) {
            case 2: { // HLS
                b dataSourceFactory =
                        new b(client, "pptv-x-player");
                j hlsMediaSource =
                        new j.a(dataSourceFactory)
                                .a(uri);
                mediaSource = repeat?new r(hlsMediaSource):hlsMediaSource;
                break;
            }
            case 3: { // other
                m defaultHttpDataSourceFactory =
                        new m(displayView.getView().getContext().getApplicationContext(),
                                "pptv-x-player");
                e_2 defaultExtractorsFactory =
                        new e_2();
                p extractorMediaSource =
                        new p.a(defaultHttpDataSourceFactory)
                                .a(defaultExtractorsFactory)
                                .a(uri);
                mediaSource = repeat?new r(extractorMediaSource):extractorMediaSource;
                break;
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    /**
     * Handler bound to its own looper thread; all public play/pause/resume/seek/remove/getPosition calls
     * are queued here so player work runs on one thread in arrival order. It holds the player
     * weakly so queued messages do not keep a discarded instance alive.
     */
    static class XPlayerHandler extends Handler{
        private WeakReference<XPlayerImp> self;
        public XPlayerHandler(Looper looper, XPlayerImp imp) {
            super(looper);
            self = new WeakReference<XPlayerImp>(imp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the instance was collected are logged and dropped.
            if (self == null || self.get()==null){
                LogUtils.e("MP--","xplayer handlerMessage fail because self is null");
                return;
            }
            switch (msg.what){
                case XPLAYER_PLAY:
                    self.get().play();
                    break;
                case XPLAYER_REMOVE:
                    self.get().xRemove((StopType)msg.obj);
                    break;
                case XPLAYER_SEEK:
                    self.get().xSeekTo(msg.arg1,msg.arg2);
                    break;
                case XPLAYER_QUIT:
                    // Quits this looper, so the thread ends after this message.
                    self.get().destroyWithMsg();
                    break;
                case XPLAYER_PAUSE:
                    self.get().xPause();
                    break;
                case XPLAYER_RESUME:
                    self.get().xResume();
                    break;
                case XPLAYER_GET_POS:
                    self.get().xGetPosition();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the handler thread, so Looper.myLooper() is this handler's looper; quit drops
     * remaining messages, and clearing the field makes the next getXplayerHandler start a new
     * thread.
     */
    private void destroyWithMsg(){
        xplayerThreadQuit = true;
        Looper.myLooper().quit();
        xPlayerHandler = null;
        logger("destroyWithMsg","xPlayerthread quit");
    }
}
