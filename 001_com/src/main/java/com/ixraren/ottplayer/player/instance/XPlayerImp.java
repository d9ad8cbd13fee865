/*
 * Adapts a SimpleXPlayer to the IPlayer contract, keeping a queue of MediaPlayInfo programs in
 * preloadList that mirrors, index for index, the child sources of one ConcatenatingMediaSource.
 * preload queues programs and, for the first one, builds the player (after waiting for a surface)
 * and prepares it paused; start then makes a program current and plays it, while remove, popAll
 * and the player's own period transitions drop finished entries from both lists together. Most
 * public calls post their work to a Handler on the constructing thread's Looper, so player work
 * runs there in call order, while getPosition and getDuration read the player on the caller's
 * thread. Player, media-source and surface callbacks become status and event codes on the program
 * objects, which are passed on to the BaseStatusListener.
 */
package com.ixraren.ottplayer.player.instance;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.EventEnu;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.RatioSurfaceView;
import com.ixraren.protocols.iplayer.RatioTextureView;
import com.ixraren.protocols.iplayer.StatesEnu;
import com.ixraren.protocols.iplayer.SurfaceEventCallback;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ReflectUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;
import com.ixraren.xplayer.PlaybackException;
import com.ixraren.xplayer.PlaybackParameters;
import com.ixraren.xplayer.Player;
import com.ixraren.xplayer.SeekParameters;
import com.ixraren.xplayer.SimpleXPlayer;
import com.ixraren.xplayer.Timeline;
import com.ixraren.xplayer.XPlayerFactory;
import com.ixraren.xplayer.ext.okhttp.OkHttpDataSourceFactory;
import com.ixraren.xplayer.extractor.DefaultExtractorsFactory;
import com.ixraren.xplayer.source.BaseMediaSource;
import com.ixraren.xplayer.source.ConcatenatingMediaSource;
import com.ixraren.xplayer.source.ExtractorMediaSource;
import com.ixraren.xplayer.source.LoopingMediaSource;
import com.ixraren.xplayer.source.MediaPeriod;
import com.ixraren.xplayer.source.MediaSource;
import com.ixraren.xplayer.source.MediaSourceEventListener;
import com.ixraren.xplayer.source.TrackGroupArray;
import com.ixraren.xplayer.source.hls.HlsMediaSource;
import com.ixraren.xplayer.trackselection.AdaptiveTrackSelection;
import com.ixraren.xplayer.trackselection.DefaultTrackSelector;
import com.ixraren.xplayer.trackselection.TrackSelectionArray;
import com.ixraren.xplayer.upstream.DefaultDataSourceFactory;
import com.ixraren.xplayer.util.EventLogger;
import com.ixraren.xplayer.util.Util;
import com.ixraren.xplayer.video.VideoListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * 处理平台播放器
 */

public class XPlayerImp extends IPlayer {

    //////////////////// 业务相关 ////////////////////
    private OkHttpClient client;
    /**
     * Last position in whole seconds computed by getPosition; it is returned unchanged whenever
     * the current program is not in a playing status.
     */
    private volatile int pos;
    /**
     * Current render target, either a Surface or a SurfaceHolder, set by bindSurfaceView and by
     * the surface callback; initXplayer waits on lock until it is non-null.
     */
    private volatile Object surface;
    /**
     * View the player draws into; its type decides how initXplayer attaches the player, and its
     * context is used both to build the player and to build progressive data sources.
     */
    private IResizeModeView<SurfaceHolder> displayView;
    private int bufferPercent;

    /**
     * Monitor for the surface handoff: initXplayer waits on it, and the surface callback's
     * onCreate notifies it after storing a new surface.
     */
    private Object lock = new Object();
    /**
     * Held by destroy for its whole teardown and by preload only while it posts its task; the
     * posted task itself runs later without it.
     */
    private Object playerLock = new Object();

    //////////////////// 播放器 ////////////////////
    private AtomicInteger readyCount = new AtomicInteger();
    private AtomicInteger prepareCount = new AtomicInteger();
    /**
     * Starts at 1 so a prepare triggered by preload never raises status 5 by itself; start, resume
     * and the error path of remove set it to 0, and the next ready state with playWhenReady raises
     * status 5 once and moves it back to 1.
     */
    private AtomicInteger startCount = new AtomicInteger(1);
    /**
     * Built by initXplayer from play(); the field is not cleared by release, so play also checks
     * destroyed to decide whether to build a new one.
     */
    private volatile SimpleXPlayer player;
    /**
     * Created once by setPlayerStatusListener and kept so destroy can remove it from the player.
     */
    private Player.EventListener playEventListener;
    /**
     * Listener registered by the most recent VOD popAll; each such call replaces it, and destroy
     * detaches whichever one is stored.
     */
    private MediaSourceEventListener mediaSourceEventListener;
    /**
     * Playlist the player is prepared with; child i plays the program at index i of preloadList,
     * and every add or remove on one list is paired with the same index on the other.
     */
    private volatile ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
    /**
     * Set from the media-list load-complete callback and reset to -1 by setFirstIDR after one
     * first-IDR delay has been derived from it.
     */
    private volatile long mediaListLoadedTime = -1L;
    /**
     * Set by onMediaSourceListLoadStart and reset to -1 once the matching complete callback has
     * used it, so one start pairs with one complete.
     */
    private volatile long mediaListLoadStartTime = -1L;
    /**
     * Media-list load duration in ms, -1 while not measured; setFirstIDR copies it onto the
     * current program.
     */
    public volatile long mediaFileLoadTimeMs = -1;
    /**
     * Delay in ms from media-list load completion to the player's first IDR timestamp, -1 while
     * not measured.
     */
    public volatile long firstIDRLoadtimeMs = -1;

    /**
     * Programs handed to preload or popAll, in playback order; currentInfo is normally one of its
     * entries, and its position is found with indexOf.
     */
    private volatile LinkedList<MediaPlayInfo> preloadList = new LinkedList<>();
    private volatile BaseStatusListener listener;
    /**
     * Set by destroy so that the next play() builds a fresh player instead of reusing the stopped
     * one.
     */
    private volatile boolean destroyed;

    /**
     * Receives surface lifecycle calls from the bound view and keeps the surface field in step
     * with them; onCreate also wakes initXplayer if it is waiting.
     */
    private SurfaceEventCallback surfaceEventCallback = new SurfaceEventCallback() {
        private WeakReference<XPlayerImp> weakImp = new WeakReference<>(XPlayerImp.this);

        @Override
        public void onDestroy(Object holder) {
            // Nothing to clear when the object or its stored surface is gone; this check comes
            // first because the block below locks on the stored surface object itself.
            if (weakImp == null || weakImp.get() == null || weakImp.get().surface == null) {
                logger_d("SurfaceEventCallback", "surface-- on onDestroy  with surface is null");
            } else {
                // Locks the old surface object rather than lock, then clears the field so a later
                // initXplayer has to fetch or wait for a new surface.
                synchronized (weakImp.get().surface) {
                    logger_d("SurfaceEventCallback", "surface-- on onDestroy syn surface start-");
                    if (weakImp.get() != null) {
                        weakImp.get().surface = null;
                    }
                    logger_d("SurfaceEventCallback", "surface-- on onDestroy syn surface finish-");
                }
            }
            logger_d("onDestroy", "surface-- with thread" + Thread.currentThread().getId());
        }

        @Override
        public void onCreate(Object holder) {
            // The notify has to happen while holding lock, the monitor initXplayer waits on, or
            // Java throws IllegalMonitorStateException.
            synchronized (lock) {
                logger_d("SurfaceEventCallback", "surface-- on create syn surface start-- in Thread " + Thread.currentThread().getName());
                if (weakImp.get() != null) {
                    weakImp.get().surface = holder;
                    lock.notify();
                }
                logger_d("SurfaceEventCallback", "surface-- on create syn surface finish-");
            }
        }

        @Override
        public void onChange(Object holder, int w, int h) {
            logger_d("SurfaceEventCallback", "x_surfaceChanged in thread " + Thread.currentThread().getId() + ",width w:" + w + ",h:" + h + ",format:");
            // Size changes that arrive before a player and a current program exist are ignored.
            if (weakImp.get() == null || weakImp.get().player == null || weakImp.get().currentInfo == null) {
                return;
            }
            // The new surface size is stored on the current program and reported as event 8.
            weakImp.get().currentInfo.w = w;
            weakImp.get().currentInfo.h = h;
            onEventCallback(8, currentInfo);
            // Only in status 5 or 7 is the player re-pointed at the changed surface; a Surface and
            // a SurfaceHolder need different setters, and other holder types are ignored.
            if (weakImp.get().currentInfo.status == 5
                    || weakImp.get().currentInfo.status == 7) {
                if (holder instanceof Surface) {
                    weakImp.get().player.setVideoSurface((Surface) holder);
                    logger_d("SurfaceEventCallback", "on surface change,do setdisplay");
                } else if (holder instanceof SurfaceHolder) {
                    weakImp.get().player.setVideoSurfaceHolder((SurfaceHolder) holder);
                    logger_d("SurfaceEventCallback", "on surface change,do setdisplay");
                }
            }
        }
    };
    /**
     * Handler bound to the constructing thread's Looper; most public calls post their work here,
     * so player calls from them run one after another on that thread.
     */
    private Handler xPlayerHandler;

    /**
     * Has to run on a thread with a Looper, since the handler is built from Looper.myLooper().
     */
    public XPlayerImp() {
        // Shared OkHttp client; buildMediaSource uses it for every HLS source.
        client = CloudyTraceUtil.getOkHttpClient2();
        xPlayerHandler = new Handler(Looper.myLooper());
        Collections.synchronizedCollection(preloadList);
    }

    @Override
    public void setListener(BaseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Resets counters and timings, builds the player if none exists or destroy ran since the last
     * build, then prepares the playlist; with no surface obtainable it logs and returns without
     * preparing.
     */
    private void play(final boolean playWhenReady) {
        logger_d("play()", "x play() invoked info = " + currentInfo.toString());
        doCleanUp();
        if (player == null || destroyed) {
            destroyed = false;
            player = initXplayer();
        }
        if (player == null) {
            logger_e("play()", "the player instance is still null,create failed!(the surface maybe null)");
            return;
        }
        doPlay(playWhenReady);
    }

    /**
     * Waits up to 3 s for a surface, creates the player with adaptive track selection, attaches it
     * to the bound view and returns it; it returns null on a surface timeout or for a texture view
     * below API 14.
     */
    private SimpleXPlayer initXplayer() {
        synchronized (lock) {
            logger_d("initXplayer()", "surface start");
            // The view's current target is tried first, so no wait happens when the surface
            // already exists.
            if (surface == null && displayView != null) {
                surface = displayView.getSurfaceTarget();
            }
            if (surface == null) {
                try {
                    logger_d("initXplayer()", "surface-- is not created yet,surface is not ready,waiting...");
                    // wait releases lock so onCreate can enter, store the surface and notify; the
                    // wait ends on that notify or after 3000 ms, whichever comes first.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    logger_e("initXplayer()", "x_surface is not created yet,surface is not ready,waiting..finished.");
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // A timeout is reported on the current program as status 2 with what 138, and play()
            // then gives up.
            if (surface == null) {
                logger_e("ENGINE--", "surface create timeout with displayView:" + displayView);
                if (listener != null && currentInfo != null) {
                    currentInfo.what = 138;
                    currentInfo.status = 2;
                    currentInfo.msg = "surface创建超时,请重试";
                    notifyStatusChange(listener, currentInfo);
                }
                return null;
            } else {
                logger_d("initXplayer()", "surface is ready");
            }
        }
        DefaultTrackSelector defaultTrackSelector =
                new DefaultTrackSelector((new AdaptiveTrackSelection.Factory()));
        player = XPlayerFactory.newSimpleInstance(displayView.getView().getContext(), defaultTrackSelector);
        player.setVolume(1);
        logger_d("initXPlayer()", "create new xplayer");
        // A texture view and a surface view are attached as views; any other view goes through the
        // surface field, which has to be a SurfaceHolder there or null is passed.
        if (displayView instanceof RatioTextureView) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                logger_e("initXplayer", "the android platform is not support texture view, use surface view instead");
                return null;
            }
            player.setVideoTextureView((TextureView) displayView);
        } else if (displayView instanceof RatioSurfaceView) {
            player.setVideoSurfaceView((SurfaceView) displayView);
        } else {
            player.setVideoSurfaceHolder(
                    surface instanceof SurfaceHolder ? (SurfaceHolder) surface : null);
        }
        player.addAnalyticsListener(new EventLogger(defaultTrackSelector));
        // Seeks are resolved with the library's closest-sync parameter, so the landing point can
        // differ from the requested position.
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC);
        return player;
    }

    /**
     * Prepares the player with the whole playlist and then applies the start flag; a program with
     * an empty URL is reported as event 10 with what 145 and nothing is prepared.
     */
    private void doPlay(boolean playWhenReady) {
        // DRM programs play from drmPlayUrl and others from url; addMediaSource makes the same
        // choice when building the source.
        String url = currentInfo.isDrm ? currentInfo.drmPlayUrl : currentInfo.url;
        if (TextUtils.isEmpty(url)) {
            currentInfo.what = 145;
            onEventCallback(10, currentInfo);
            return;
        }
        // The listeners are attached before prepare so the first state changes after it are seen.
        setPlayerStatusListener();
        resetFirstIDR();
        // readyCount at 0 means not yet ready since this prepare: the first ready state with
        // playWhenReady sends event 0, and buffering, after-buffering and seek events are held
        // back until then.
        readyCount.set(0);
        player.prepare(mediaSource);
        // Speeds above 1 are re-applied only for VOD programs whose source type is not 1;
        // setPlaybackSpeed also turns playback on, which the setPlayWhenReady call below then
        // overrides.
        if (currentInfo.program.playbackSpeed > 1 && currentInfo.mediaType == MediaType.VOD && currentInfo.program.getSourceType() != 1) {
            setPlaybackSpeed(currentInfo.program.playbackSpeed);
        }
        logger_v("doPlay", "playbackSpeed is " + currentInfo.program.playbackSpeed);

        logger_d("doPlay", ",setPlayWhenReady:" + playWhenReady);
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Marks both timing results as unmeasured so setFirstIDR does not copy values left from an
     * earlier load.
     */
    private void resetFirstIDR() {
        firstIDRLoadtimeMs = -1;
        mediaFileLoadTimeMs = -1;
    }

    /*********
     * add program to source
     */
    private void addMediaSource(final MediaPlayInfo info, final boolean popAll) {
        // Appends a program in one of three ways: as the first child of a new
        // ConcatenatingMediaSource, as a plain tail entry, or, for popAll, by dropping everything
        // after the current program and swapping to the new one once it has loaded.
        logger_i("addMediaSource", "add program(" + info.hashCode() + ")url:" + info.program.url + ",popAll:" + popAll);
        final String finalUrl;
        if (info.isDrm) {
            finalUrl = info.drmPlayUrl;
        } else {
            finalUrl = info.url;
        }
        // With an empty or missing playlist a new ConcatenatingMediaSource replaces the field, so
        // the player only sees it after prepare is called with it, as play() and popAll's live
        // branch do; the loop flag is read from currentInfo here, and VOD programs pass their
        // start position.
        if (mediaSource == null || mediaSource.getSize() == 0) {
            // The queue entry is added first so index 0 of both lists refers to this program.
            preloadList.offer(info);
            mediaSource = new ConcatenatingMediaSource(false,
                    buildMediaSource(Uri.parse(finalUrl), getExtensionStr(finalUrl), currentInfo.program.loop, info.mediaType == MediaType.VOD ? info.startPos.getValue() : 0));
            logger_v("addMediaSource", "one add source:" + finalUrl + ",len:" + mediaSource.getSize());
            // Status 3 is reported as soon as the source is queued.
            info.status = 3;
            notifyStatusChange(listener, info);
        } else {
            if (popAll) {
                // The new program replaces everything queued after the current one; -1 here means
                // currentInfo is not in the queue.
                int currentIndex = preloadList.indexOf(currentInfo);
                logger_v("addMediaSource", "change ft,remove all the pending programs :source_size:" + mediaSource.getSize() + ",preload_size:" + preloadList.size() + ""
                        + ",playerWindowIndex:" + (player == null ? "0" : "period:" + player.getCurrentPeriodIndex() + ",window:" + player.getCurrentWindowIndex()
                        + ",currentInfoIndex:" + currentIndex + ",currentInfo:" + currentInfo.hashCode() + ",tartgetInfo:" + info.hashCode()));
                if (currentIndex == -1) {
                    LogUtils.e("MP--", "The info is not match,change ft abort..." + currentInfo.hashCode() + ",targetHash:" + info.hashCode());
                }
                // Walks from the tail down to just after currentIndex, removing the same index
                // from both lists so they stay aligned; with currentIndex -1 the loop does not
                // run. Example: queue [A current, B, C] removes C at 2, then B at 1, and stops at
                // 0, leaving [A] before the new program is appended.
                for (int i = preloadList.size() - 1; i != currentIndex && currentIndex >= 0; i--) {
                    MediaPlayInfo temp = preloadList.remove(i);
                    LogUtils.d("MP--", "REMOVE  INFO for:" + temp.hashCode());
                    // Each dropped program is reported as status 6 with stop type CHANGE_FT.
                    temp.status = 6;
                    temp.stopType = StopType.CHANGE_FT;
                    mediaSource.removeMediaSource(i);
                    logger_i("addMediaSource", "change ft,remove all the pending programs :source_size:" + mediaSource.getSize() + ",preload_size:" + preloadList.size() + ",remove program(" + temp.hashCode() + ")," + "url:" + temp.program.url);
                    notifyStatusChange(listener, temp);
                }
                preloadList.offer(info);
                // Created on the handler thread, where addMediaSource runs from its posted
                // callers, so the media-source callbacks below arrive on that thread.
                Handler handler = new Handler();
                // The target may be an HLS, progressive or looping source.
                final MediaSource target = buildMediaSource(
                        Uri.parse(finalUrl), getExtensionStr(finalUrl), info.program.loop,
                        info.mediaType == MediaType.VOD ? info.startPos.getValue():0);
                // One-shot listener: only onLoadCompleted acts, and it removes itself once the
                // swap is done.
                mediaSourceEventListener = new MediaSourceEventListener() {
                    @Override
                    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                        logger_d("MediaSourceEvent", "onMediaPeriodCreated,windowIndex" + windowIndex);
                    }

                    @Override
                    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                        logger_d("MediaSourceEvent", "onMediaPeriodReleased,windowIndex" + windowIndex + ",preload:" + preloadList.size());
                    }

                    @Override
                    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                        logger_v("MediaSourceEvent", "onLoadStarted,windowIndex" + windowIndex + ",url:" + loadEventInfo.dataSpec.uri);
                    }

                    @Override
                    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                        logger_v("MediaSourceEvent", "onLoadCompleted :window index:"
                                + windowIndex + ",type:" + mediaLoadData.dataType
                                + ",trackFormat:" + mediaLoadData.trackFormat
                                + "data_url:" + loadEventInfo.dataSpec.uri
                                + ",mediaSourceSize:" + mediaSource.getSize()
                                +",preloadSize:"+preloadList.size());
                        // Acts when a load completes for the new program's window. Example:
                        // playlist [A, target] puts target at window 1; the player seeks to window
                        // 1 at startPos seconds times 1000, then child 0 (A) is removed and the
                        // target becomes child 0.
                        if (popAll && windowIndex == mediaSource.indexOf(target)) {
                            mediaSource.removeEventListener(this);
                            // The old current program is reported as status 6 with CHANGE_FT and
                            // removed from the queue; currentInfo is not reassigned here and still
                            // refers to that old program.
                            currentInfo.status = 6;
                            currentInfo.stopType = StopType.CHANGE_FT;
                            preloadList.remove(currentInfo);
                            logger_i("MP--", "REMOVE  INFO completed:" + currentInfo.hashCode());
                            logger_i("hash_code--,drain all", "c_h:" + currentInfo.hashCode() + ",info_hash:" + info.hashCode());
                            notifyStatusChange(listener, currentInfo);
                            // Seeking before the removal keeps playback on the target; removing
                            // index targetIndex - 1 takes out the child just before it, which is
                            // the old current one.
                            player.seekTo(windowIndex, info.startPos.getValue() * 1000);
                            int targetIndex = mediaSource.indexOf(target);
                            mediaSource.removeMediaSource(targetIndex - 1);
                            // The new program gets status 4 and a start timestamp in seconds but
                            // no status notification; only the delayed event 2 is sent for it.
                            info.status = 4;
                            info.splts = System.currentTimeMillis() / 1000;
                            info.event = 2;
                            // The switch-complete event is sent 3 seconds later on the handler
                            // thread, without blocking it.
                            xPlayerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyEventChange(listener, info);
                                }
                            }, 3000);
                            logger_i("hash_code--", "i_h:" + info.hashCode() + ",medisSoueceSize:" + mediaSource.getSize() + ",preloadSize:" + preloadList.size());
                        }
                    }

                    @Override
                    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                        logger_d("MediaSourceEvent", "onLoadCanceled,on media source prepared:" + windowIndex + ",url:" + loadEventInfo.dataSpec.uri + ",preloadListSize:" + preloadList.size());
                    }

                    @Override
                    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                        logger_e("MediaSourceEvent", "onLoadError,windowIndex:" + windowIndex + ",url:" + loadEventInfo.dataSpec.uri + ",wasCanceled:" + wasCanceled);
                    }

                    @Override
                    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                        logger_d("MediaSourceEvent", "onReadingStarted,windowIndex:" + windowIndex);
                    }

                    @Override
                    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

                    }
                };
                // The listener is registered before the target is added, so none of the target's
                // load events can arrive ahead of it.
                mediaSource.addEventListener(handler, mediaSourceEventListener);
                mediaSource.addMediaSource(target);

                logger_v("addMediaSource", " add source,pop all,true" + finalUrl + ",len:" + mediaSource.getSize()
                        + ",preload_size:" + preloadList.size());
            } else {
                // Plain append: the new program waits at the tail of both lists until playback
                // reaches it.
                preloadList.offer(info);
                mediaSource.addMediaSource(buildMediaSource(
                        Uri.parse(finalUrl), getExtensionStr(finalUrl), info.program.loop,
                        info.mediaType == MediaType.VOD ? info.startPos.getValue():0));
                logger_v("addMediaSource", " add source,pop all ,false"
                        + finalUrl + ",len:" + mediaSource.getSize() + ",preload_size:" + preloadList.size());
                info.status = 3;
                notifyStatusChange(listener, info);
            }
        }

    }

    /**
     * Clears the ready and prepare counters and the timing results before a new play; lastPauseMts
     * is refreshed to the current time in seconds.
     */
    private void doCleanUp() {
        logger_d("doCleanUp()", "");
        readyCount.set(0);
        prepareCount.set(0);
        lastPauseMts = (int) (System.currentTimeMillis() / 1000);
        resetFirstIDR();
    }

    /**
     * Returns the URL with everything from its last '?' removed, not only an extension, e.g.
     * 'video.m3u8?t=1' gives 'video.m3u8'; buildMediaSource prefixes a '.' and passes the result
     * to Util.inferContentType.
     */
    public String getExtensionStr(String url) {
        String extension = "";
        if (url.contains("?")) {
            extension = url.substring(0, url.lastIndexOf("?"));
        } else {
            extension = url;
        }
        return extension;
    }

    /**
     * Applies the speed with pitch 1, stores it on the current program so doPlay re-applies it
     * after a new prepare, and turns playback on; it does nothing before the player exists.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        if (player != null) {
            logger_d("setPlaybackSpeed", "xPlayer set playback speed = " + speed);
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);
            currentInfo.program.playbackSpeed = speed;
            player.setPlaybackParameters(playbackParameters);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Posted: ignored with no player or when the current program has status 6 or 2; otherwise it
     * pauses, reports status 7 and records the pause time in seconds.
     */
    @Override
    public void pause() {
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                logger_d("pause()", "pause invoke");
                if (player == null) {
                    logger_d("pause()", "XPlayer pause with player  null");
                    return;
                }
                if (currentInfo.status == 6 || currentInfo.status == 2) {
                    logger_d("pause()", "current program is stopped,invalid action");
                    return;
                }
                logger_d("pause()", "pause() setPlayWhenReady:false");
                player.setPlayWhenReady(false);
                currentInfo.status = 7;
                notifyStatusChange(listener, currentInfo);
                lastPauseMts = (int) (System.currentTimeMillis() / 1000);
            }
        });
    }


    /**
     * Posted: clearing startCount lets the next ready state with playWhenReady report status 5
     * again, since pause() moved the program to status 7.
     */
    @Override
    public void resume() {
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                logger_d("resume()", "resume invoke");
                if (player != null) {
                    startCount.set(0);
                    logger_d("pause()", "pause() setPlayWhenReady:true");
                    player.setPlayWhenReady(true);
                } else {
                    logger_d("resume()", "XPlayer resume fail with player null");
                }
            }
        });
    }

    /**
     * Posted: skipped with no player or program, or when the program already has status 1 or 6, so
     * a second stop sends nothing; otherwise duration and position are read from the player, then
     * the stop type is set and status 6 reported.
     */
    @Override
    public void stop(final StopType type) {
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player == null || currentInfo == null || currentInfo.status == 1 || currentInfo.status == 6) {
                    logger_d("stop()", "player is " + player + " OR status is invalid,aborting stop action,with status:"
                            + (currentInfo == null ? "null" : currentInfo.status));
                    return;
                }
                if (currentInfo != null) {
                    currentInfo.duration = getDuration();
                    currentInfo.currentPos = getPosition();
                    logger_d("stop()", "stop: " + (type == null ? "" : type.name()));
                    currentInfo.stopType = type;
                    player.stop();
                    currentInfo.status = 6;
                    notifyStatusChange(listener, currentInfo);
                }
            }
        });
    }

    /**
     * Posted: takes a program out of the playlist. For a program with status 2 the queue head up
     * to it is dropped and the player re-prepared paused; otherwise playback moves to the next
     * window or, with none left, the player stops and both lists are emptied.
     */
    @Override
    public void remove(final MediaPlayInfo playInfo, final StopType type) {
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                logger_d("remove", "invoke with stopType:" + playInfo.toString());
                if (player != null) {
                    readyCount.set(0);
                    if (playInfo.status == 2) {
                        logger_d("remove", "current program is on error,do reset");
                        int index = preloadList.indexOf(playInfo);
                        // drop every program up to and including the failed one
                        for (int i = 0; i <= index; i++) {
                            // Always index 0, since each removal shifts the rest forward; with
                            // index -1 nothing is removed. Example: index 1 runs the loop twice
                            // and drops the first two entries of both lists.
                            preloadList.remove(0);
                            mediaSource.removeMediaSource(0);
                        }
                        // startCount 0 lets the next ready state with playWhenReady report status
                        // 5 after a later start or resume.
                        startCount.set(0);
                        resetFirstIDR();
                        // Re-prepared with the shortened playlist but left paused.
                        player.prepare(mediaSource);
                        logger_d("remove", "playInfo error setPlayWhenReady:false");
                        player.setPlayWhenReady(false);
                        playInfo.stopType = type;
                        playInfo.status = 6;
                        notifyStatusChange(listener, playInfo);
                    } else {
                        // hasNext is true when another window follows the current one in the
                        // player's playlist.
                        if (player.hasNext()) {
                            logger_d("remove", "has next setPlayWhenReady:false");
                            player.setPlayWhenReady(false);
                            int index = preloadList.indexOf(playInfo);
                            // The queue has to hold an entry after playInfo; the next window
                            // starts at that entry's start position in ms for VOD and at 0
                            // otherwise.
                            if (index != -1 && preloadList.size() > index + 1) {
                                MediaPlayInfo nextInfo = preloadList.get(preloadList.indexOf(playInfo) + 1);
                                player.seekTo(player.getNextWindowIndex(), nextInfo.mediaType == MediaType.VOD ? nextInfo.startPos.getValue() * 1000 : 0);
                                // After the seek the removed program is the previous window, so
                                // that child is removed, then its queue entry.
                                mediaSource.removeMediaSource(player.getPreviousWindowIndex());
                                preloadList.remove(playInfo);
                                LogUtils.e("MP--", "REMOVE  INFO remove:" + playInfo.hashCode());
                                logger_d("remove()", "prepare next,currentSourceSize:" + mediaSource.getSize() + ",currentWindowIndex:" + player.getCurrentWindowIndex());
                            } else {
                                // On a mismatch nothing is removed and no status is sent.
                                LogUtils.e("MP--", "preload list not match exception,with current:" + index + ",preloadlist:" + preloadList.size());
                                return;
                            }
                        } else {
                            // Last program: the player is stopped and both lists are emptied
                            // together.
                            player.stop();
                            preloadList.clear();
                            mediaSource.clear();
                            logger_d("remove()", "prepare next ,reach the end");
                        }
                        playInfo.status = 6;
                        notifyStatusChange(listener, playInfo);
                    }
                }
            }
        });
    }

    /**
     * Attaches the playback-state listener and a video-size listener to the current player; the
     * state listener is built on the first call and the same object is reused for any later
     * player.
     */
    private void setPlayerStatusListener() {
        if (playEventListener == null) {
            playEventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    logger_d("onTimelineChanged()", "XPlayer playStatus onTimelineChanged,windowIndex:" + player.getCurrentWindowIndex() + ",reason:" + reason);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    logger_d("onTracksChanged()", "XPlayer playStatus onTracksChanged,windowIndex:" + player.getCurrentWindowIndex());
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onMediaSourceListLoadStart(MediaSource source, long startTimeMillis) {
                    // The source's playlist index is also its preloadList index, so that program
                    // is reported as status 4; an index outside the queue is only logged.
                    logger_d("XPlayer playStatus onMediaSourceListLoadStart()", " start " + startTimeMillis + ",source:" + source);
                    mediaListLoadStartTime = startTimeMillis;
                    int index = mediaSource.indexOf(source);
                    if (index < 0 || index > preloadList.size() - 1) {
                        LogUtils.e("MP--", "exception happened,with invalid index:" + index);
                    } else {
                        preloadList.get(index).status = 4;
                        notifyStatusChange(listener, preloadList.get(index));
                    }
                }

                @Override
                public void onMediaSourceListLoadComplete(long downloadCompleteTimeMillis) {
                    logger_d("XPlayer playStatus onMediaSourceListLoadComplete()", " complete " + downloadCompleteTimeMillis);
                    // Needs a recorded start; the duration is complete minus start, e.g. 1350 -
                    // 1000 gives 350 ms, and the start is then cleared so a later complete without
                    // a new start is ignored.
                    if (currentInfo != null && mediaListLoadStartTime != -1 && downloadCompleteTimeMillis != -1) {
                        mediaListLoadedTime = downloadCompleteTimeMillis;
                        mediaFileLoadTimeMs = mediaListLoadedTime - mediaListLoadStartTime;
                        mediaListLoadStartTime = -1;
                        logger_d("onMediaSourceListLoadComplete()", "limpid mediaFileLoadTime:" + currentInfo.mediaFileLoadTimeMs);
                    }
                }

                @Override
                public void onMediaSourcePreparedToDecode(MediaPeriod mediaPeriod) {
                    LogUtils.d("MP--", "ON source prepared:");
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, final int playbackState) {
                    // Turns player states into status 5 and events 0, 4 and 5, using startCount
                    // and readyCount to decide which are sent.
                    logger_d("onPlayerStateChanged", "playWhenReady = " + playWhenReady + "  playbackState = " + playbackState + ",mReady:" + readyCount.get() + ",buffering:" + currentInfo.buffering);
                    switch (playbackState) {
                        case Player.STATE_IDLE:

                            break;
                        case Player.STATE_BUFFERING:
                            // Buffering after the first ready sends event 4; buffering before it
                            // only sets the flag.
                            if (currentInfo != null) {
                                currentInfo.buffering = true;
                            }
                            if (readyCount.get() > 0) {
                                onEventCallback(4, currentInfo);
                            }
                            break;
                        case Player.STATE_READY:
                            // Leaving a buffering spell clears the flag and, after the first
                            // ready, sends event 5.
                            if (currentInfo.buffering) {
                                currentInfo.buffering = false;
                                if (readyCount.get() > 0){
                                    onEventCallback(5, currentInfo);
                                }
                            }
                            if (playWhenReady) {
                                // Reports status 5 once per start or resume; the status check also
                                // stops a repeat when the program is already in 5, and getDuration
                                // refreshes the stored duration first.
                                if (startCount.get() == 0 && currentInfo.status != 5) {
                                    getDuration();
                                    currentInfo.status = 5;
                                    currentInfo.isps = true;
                                    startCount.incrementAndGet();
                                    notifyStatusChange(listener, currentInfo);
                                }

                                // First ready state with playWhenReady since the last prepare or
                                // start: stamps splts in seconds, sends event 0 and opens the gate
                                // for later buffering and seek events.
                                if (readyCount.get() == 0) {
                                    currentInfo.splts = System.currentTimeMillis() / 1000;
                                    readyCount.incrementAndGet();
                                    onEventCallback(0, currentInfo);
                                }
                            }
                            break;
                        case Player.STATE_ENDED:
                            // End of a non-looping program: reported once as status 6 with
                            // COMPLETED, and both lists are cleared together.
                            if (currentInfo.status != 6 && !currentInfo.program.loop) {
                                currentInfo.status = 6;
                                currentInfo.stopType = StopType.COMPLETED;
                                notifyStatusChange(listener, currentInfo);
                                preloadList.clear();
                                mediaSource.clear();
                            }
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    logger_d("XPlayer playStatus onRepeatModeChanged()", "XPlayer onRepeatModeChanged");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    logger_d("XPlayer playStatus onShuffleModeEnabledChanged()", "XPlayer onShuffleModeEnabledChanged");
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    logger_e("XPlayer playStatus onPlayerError()", "XPlayer status error with " + error.getMessage() + ",witch code:" + error.errorCode);
                    // The error code is copied into what and status 2 is set only when a listener
                    // exists.
                    if (listener != null) {
                        currentInfo.what = error.errorCode;
                        currentInfo.status = 2;
                        notifyStatusChange(listener, currentInfo);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    logger_d("XPlayer playStatus onPositionDiscontinuity()", "XPlayer onPositionDiscontinuity:" + reason + ",mediaSourceSize:" + mediaSource.getSize() + ",currentWindowIndex:" + player.getCurrentWindowIndex() + ",nextIndex:" + player.getNextWindowIndex() + ",preloadSize:" + preloadList.size());
                    // Reason 0 is treated as the next program starting; looping programs keep
                    // their queue, others have the finished one removed.
                    if (reason == 0) {
                        try {
                            if (currentInfo.program.loop) {
                                logger_d("onPositionDiscontinuity", "on a new " +
                                        " program started with loopmode true");
                            } else {
                                logger_d("onPositionDiscontinuity", "on a new " +
                                        " program started setPlayWhenReady:false");
                                // Pauses first, so the next program waits for start(); then the
                                // previous window's source and the current queue entry are removed
                                // and the finished program is reported as status 6 with COMPLETED.
                                // currentInfo still points at it until start sets the next one.
                                player.setPlayWhenReady(false);
                                mediaSource.removeMediaSource(player.getPreviousWindowIndex());
                                preloadList.remove(currentInfo);
                                LogUtils.e("MP--", "REMOVE  INFO posdisc:" + currentInfo.hashCode());
                                logger_d("onPositionDiscontinuity",
                                        "mediaSource_size:" + mediaSource.getSize()
                                                + ",preload_size:" + preloadList.size());
                                currentInfo.stopType = StopType.COMPLETED;
                                currentInfo.status = 6;
                                notifyStatusChange(listener, currentInfo);
                            }
                        } catch (IllegalArgumentException e) {
                            ThrowableExtension.printStackTrace(e);
                            logger_e("onPositionDiscontinuity", "removeMediaSource " +
                                    "fail because IllegalArgumentException");
                        }
                    } else {
                        logger_e("onPositionDiscontinuity()", "onPositionDiscontinuity fail with reason:" + reason);
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    logger_d("XPlayer playStatus onPlaybackParametersChanged()", "XPlayer onPlaybackParametersChanged");
                }

                @Override
                public void onSeekProcessed() {
                    logger_d("XPlayer playStatus onSeekProcessed()", "XPlayer onseekProcessed");
                    // Seek completion sends event 7 only after the first ready state.
                    if (readyCount.get() != 0){
                        onEventCallback(7, currentInfo);
                    }
                }
            };
        }
        player.addListener(playEventListener);
        // A new video listener is added on each call; it only adjusts the view's aspect ratio.
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                logger_d("onVideoSizeChanged()", "XPlayer onVideoSizeChanged with width=" + width + " height=" + height);
                if (displayView != null) {
                    // Width over height, or 1 when either is 0; e.g. 1920x1080 gives about 1.778.
                    // pixelWidthHeightRatio is only logged.
                    float ratio = ((height == 0 || width == 0) ? 1 : (1f * width / height));
                    logger_d("onVideoSizeChanged()", "xplayer_invalid video width(" + width + ") or height(" + height + ") with ratio:" + ratio + ",xratio:" + pixelWidthHeightRatio);
                    final float videoAspectRatio = ratio;
                    // The view is updated through post so the change runs on the view's own
                    // thread.
                    displayView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            displayView.setAspectRatio(videoAspectRatio);
                        }
                    });

                }
            }


            @Override
            public void onRenderedFirstFrame() {
                logger_d("onRenderedFirstFrame()", "onRender first frame");
            }
        });
    }

    /**
     * Derives the first-IDR delay once per media-list load as the player's first-IDR timestamp
     * minus the load completion time, e.g. 5200 - 5000 gives 200 ms, then clears the load time.
     * Both timings are copied onto the current program, with anything below -1 clamped to -1.
     */
    private void setFirstIDR() {
        if (currentInfo != null && player != null) {
            long ts;
            if ((ts = player.getFirstIDRTs()) != -1 && mediaListLoadedTime != -1) {
                firstIDRLoadtimeMs = ts - mediaListLoadedTime;
                mediaListLoadedTime = -1;
            }
            currentInfo.firstIDRLoadtimeMs = firstIDRLoadtimeMs < -1 ? -1 : firstIDRLoadtimeMs;
            currentInfo.mediaFileLoadTimeMs = mediaFileLoadTimeMs < -1 ? -1 : mediaFileLoadTimeMs;
            logger_d("setFirstIDR", "limpid firstIDRLoadtimeMs:" + currentInfo.firstIDRLoadtimeMs + ",mediaFileLoadTimeMs:" + mediaFileLoadTimeMs);
        }
    }

    /**
     * Stamps the event code on the program before notifying, since notifyEventChange reads it from
     * info.event.
     */
    private void onEventCallback(int event, MediaPlayInfo info) {
        logger_d("onEventCallback()", "on event:" + event);
        info.event = event;
        notifyEventChange(listener, info);
    }

    /**
     * Reads the player only while the program has status 5, 7 or 4, or status 8 with looping;
     * otherwise it returns the cached pos.
     */
    @Override
    public int getPosition() {
        if (player != null && currentInfo != null && (isPlaying() || (currentInfo.status == 8 && currentInfo.program.loop))) {
            // Milliseconds rounded up to whole seconds, with the cast applied before the division:
            // 1500 gives 2, 1000 gives 1, 0 gives 0.
            pos = (int) (player.getCurrentPosition() + 999) / 1000;
            // Buffered position is kept in whole seconds, truncated.
            if (currentInfo.bufferedPos != player.getBufferedPosition()/1000){
                currentInfo.bufferedPos = (int) (player.getBufferedPosition()/1000);
            }
            // Clamped to the program duration; e.g. duration 120 and a rounded 121 give 120.
            if (pos > currentInfo.duration) {
                pos = currentInfo.duration;
            }
            // currentPos only records positions strictly between 0 and the duration, so start and
            // end values do not overwrite it.
            if (currentInfo != null && pos < currentInfo.duration && pos > 0) {
                currentInfo.currentPos = pos;
            }
            logger_v("getPosition", "xPlayer getPosition value:" + pos + "---status:" + (currentInfo != null
                    ? currentInfo.status : " current info is null") + ",bufferPercent:"
                    + (player != null ? player.getBufferedPercentage() : "null"
            ) + ",getBufferedPosition:" + (player != null ? player.getBufferedPosition() : "null"
            ) + ",getContentBufferedPosition:" + (player != null ? player.getContentBufferedPosition() : "null")
                    + ",getTotalBufferedDuration:" + (player != null ? player.getTotalBufferedDuration() : "null"));
        } else {
            logger_v("getPosition", "xPlayer getPosition is not playing value:" + pos + "---status:" + (currentInfo != null
                    ? currentInfo.status : " current info is null"));
        }
        return pos;
    }

    /**
     * Statuses 5, 7 and 4 count as playing, so the status set by pause() counts too.
     */
    public boolean isPlaying() {
        return currentInfo.status == 5 || currentInfo.status == 7 || currentInfo.status == 4;
    }

    /**
     * Refreshes the program duration from the player in whole seconds, truncated, when a player
     * exists; otherwise it returns the last stored value.
     */
    @Override
    public int getDuration() {
        if (player != null) {
            currentInfo.duration = (int) (player.getDuration() / 1000);
        }
        return currentInfo.duration;
    }

    /**
     * Takes seconds. Posted: after the first ready it sends event 6 with the target in extra;
     * targets at or past the duration are clamped, e.g. duration 120 and seek 150 seek to 120000
     * ms.
     */
    @Override
    public void seekTo(final int seek) {
        logger_d("seekTo", "seekTo:" + seek + ",withDur:" + getDuration());
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (readyCount.get() > 0){
                        currentInfo.extra = seek;
                        onEventCallback(6, currentInfo);
                    }
                    if (seek >= getDuration()) {
                        player.seekTo(getDuration() * 1000);
                    } else {
                        player.seekTo(seek * 1000);
                    }
                } else {
                    logger_d("seekTo", "player is null,aborting seekTo action");
                }
            }
        });
    }

    @Override
    public void release() {
        xPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Status 1 is set before player.release() and makes a second release do nothing.
                if (player == null || currentInfo.status == 1) {
                    logger_d("release()", "player is null OR status is invalid,aborting release action,with action:"+currentInfo.status);
                    return;
                }
                logger_d("release()", "XPlayer is going to  release");
                currentInfo.status = 1;
                player.release();
                notifyStatusChange(listener, currentInfo);
                logger_d("release()", "XPlayer is  released");
            }
        });
    }

    @Override
    public void reset() {
        logger_d("reset()", "XPlayer reset do Nothing");
    }



    /**
     * get speed for p2p
     * @return 0 for non-support
     */
    @Override
    public int getSpeed() {
        // Returns 0 without a program or for DRM; otherwise it asks the P2PEngineAgent class by
        // reflection for the speed of currentInfo.url, and returns 0 when that yields null.
        if (currentInfo==null || currentInfo.isDrm){return 0;}
        Object speed = ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent",
                "getP2PSpeed", new Class[]{String.class}, new Object[]{currentInfo.url});
        if (speed!=null){
            return (int)speed;
        }
        return 0;
    }

    /**
     * Runs on the caller's thread, not posted: detaches the playlist listener and clears the
     * playlist, stops the player and unbinds every surface type, reports each queued program not
     * already at status 6 as status 6 with stopType, and empties the queue; release() is then
     * posted, so the player is released later on the handler thread.
     */
    @Override
    public void destroy(final StopType stopType) {
        logger_d("destroy()", "destroy method invoke");
        // Set before taking the lock so play() builds a fresh player next time.
        destroyed = true;
        synchronized (playerLock) {
            logger_d("destroy()", "destroy task start");
            if (mediaSource!= null){
                mediaSource.removeEventListener(mediaSourceEventListener);
                mediaSource.clear();
            }
            if (player != null) {
                player.stop();
                player.setVideoSurfaceView(null);
                player.setVideoSurface(null);
                player.setVideoSurfaceHolder(null);
                player.removeListener(playEventListener);
            }
            if (preloadList != null && !preloadList.isEmpty()) {
                    for (MediaPlayInfo item : preloadList) {
                        if (item.status != 6) {
                            item.status = 6;
                            item.stopType = stopType;
                            notifyStatusChange(listener, item);
                        }
                    }
                    preloadList.clear();
            }
            release();
            logger_d("destroy()", "destroy task finished");
        }
    }

    @Override
    public void bindSurfaceView(IResizeModeView displayView) {
        // Null views are ignored. The surface may still be null after this; the registered
        // callback fills it when the view's surface is created, which is what initXplayer waits
        // for.
        if (displayView == null) {
            return;
        }
        this.displayView = displayView;
        this.surface = displayView.getSurfaceTarget();
        displayView.addCallback(surfaceEventCallback);
        logger_d("bindSurfaceView()", "x_bindSurfaceView:" + displayView.getView().hashCode() + ",groupView:" + (displayView.getView().getParent() == null ? "null" : displayView.getView().getParent().hashCode()));
    }

    /**
     * Posted: with a non-empty playlist the program is only appended; otherwise it becomes
     * current, starts a new playlist, and play(false) builds and prepares the player paused.
     * start() then begins playback.
     */
    @Override
    public void preload(final MediaPlayInfo info) {
        synchronized (playerLock) {
        logger_d("preload()", "preload task start");

                xPlayerHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mediaSource != null && mediaSource.getSize() >= 1) {
                                    addMediaSource(info, false);
                                } else {
                                    currentInfo = info;
                                    logger_i("preload", "c_h:" + currentInfo.hashCode());
                                    addMediaSource(info, false);
                                    play(false);
                                }
                            }
                        }
                );
            logger_d("preload()", "preload task finished");
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Posted: needs the player built by an earlier preload; it returns true even when the posted
     * task later finds no player.
     */
    @Override
    public boolean start(final MediaPlayInfo info) {
        logger_d("start", "start program(" + info.hashCode() + "):"+info.program.url);
            xPlayerHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (player == null) {
                                logger_d("start", "player is null,aborting start action");
                                return;
                            }
                            currentInfo = info;
                            logger_i("hash_code--,start,set_c", "c_h:" + currentInfo.hashCode()
                                    + ",setPlayWhenReady:true,startPos:"+info.startPos.getValue());
                            // Resetting the counters makes the next ready state with playWhenReady
                            // report status 5 and event 0 for this program.
                            prepareCount.set(0);
                            startCount.set(0);
                            readyCount.set(0);
                            player.setPlayWhenReady(true);
                            // seekTo posts again, so the seek runs after this task; if no ready
                            // state was reached in between, readyCount is still 0 and no event 6
                            // is sent.
                            if (currentInfo.mediaType == MediaType.VOD && currentInfo.startPos.getValue() > 0){
                                seekTo(currentInfo.startPos.getValue());
                            }
                            // Copies the load timings measured so far onto the new current
                            // program.
                            setFirstIDR();
                            logger_d("MediaSourceEvent", "on start:"+info.program.url);
                        }
                    }
            );
        return true;
    }

    /**
     * Replaces the queue with one program. Event 1 is sent at once on the caller's thread; for
     * live the posted task rebuilds the playlist and sends event 2 immediately, while for VOD the
     * current program keeps playing until the new one has loaded (see addMediaSource), with event
     * 2 sent 3 s after the swap.
     */
    @Override
    public void popAll(final MediaPlayInfo info, final StopType type) {
        logger_v("popAll", "replace all with new program(" + info.hashCode() + "),url:" + info.program.url);
        if (mediaSource != null) {
            info.event = 1;
            notifyEventChange(listener, info);
            xPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    logger_v("popAll", ",setPlayWhenReady:true");
                    // Playback is turned on before either branch, so the current program keeps
                    // playing during a VOD swap.
                    player.setPlayWhenReady(true);
                    if (info.mediaType == MediaType.LIVE) {
                        // Live: the old program is reported as status 6 and both lists are
                        // emptied, so addMediaSource takes its new-playlist branch because the
                        // size is now 0.
                        currentInfo.status = 6;
                        notifyStatusChange(listener, currentInfo);
                        mediaSource.clear();
                        preloadList.clear();
                        addMediaSource(info, false);
                        currentInfo = info;
                        // Preparing with the newly built playlist is what makes the player switch
                        // to it.
                        player.prepare(mediaSource);
                        info.event = 2;
                        notifyEventChange(listener, info);
                    } else {
                        addMediaSource(info, true);
                    }
                }
            });

        } else {
            logger_e("popAll", "replace all with new program(" + info.hashCode() + "),url:" + info.program.url
                    + ",exception:media source null or a replace action is in progress");
        }
    }

    @Override
    public void sendCommand(int command) {

    }

    /**
     * Picks the source type with Util.inferContentType on '.' plus the query-free URL, or on the
     * URI when that string is empty; type 2 uses the shared OkHttp client and type 3 a default
     * data source with extractors, each wrapped to loop when asked.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension, boolean loop, int startPosition) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        BaseMediaSource mediaSource;
        logger_d("buildMediaSource", "loop:" + loop);
        switch (type) {
            // HLS
            case 2:
                OkHttpDataSourceFactory dataSetFactory =
                        new OkHttpDataSourceFactory(client, "pptv-x-player");
                mediaSource = new HlsMediaSource.Factory(dataSetFactory).createMediaSource(uri);
                if (loop) {
                    mediaSource = new LoopingMediaSource(mediaSource);
                }
                break;
            // other (progressive) media
            case 3:
                // Needs displayView to be bound, since its application context builds the data
                // source.
                DefaultDataSourceFactory mediaProviderDataSourceFactory =
                        new DefaultDataSourceFactory(displayView.getView().getContext().getApplicationContext(),
                                "pptv-x-player");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                mediaSource = new ExtractorMediaSource.Factory(mediaProviderDataSourceFactory)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
                if (loop) {
                    mediaSource = new LoopingMediaSource(mediaSource);
                }
                break;
            default: {
                // Any other inferred type throws; addMediaSource runs in posted tasks, so the
                // exception surfaces on the handler thread.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    @Override
    protected void notifyStatusChange(BaseStatusListener listener, MediaPlayInfo info) {
        // Forwards info.status to the listener; a null listener or info is only logged.
        if (listener != null && info != null) {
            logger_d("notifyStatusChange", "on program (" + info.hashCode() + ")" + StatesEnu.getName(info.status) + "，url:" + info.program.url
                    + ",preloadSize:" + (preloadList == null ? "null" : preloadList.size()) + ",sourceSize:" + (mediaSource == null ? "null" : "" + mediaSource.getSize()));

            listener.onStatus(info.status, info);
        } else {
            logger_e("notifyStatusChange", "exception:" + (listener == null ? "listener is null" : info == null ? "info is null" : ""));
        }
    }

    @Override
    protected void notifyEventChange(BaseStatusListener listener, MediaPlayInfo info) {
        // Forwards info.event to the listener; a null listener or info is only logged.
        if (listener != null && info != null) {
            logger_d("notifyEventChange", "on program (" + info.hashCode() + ")" + EventEnu.getName(info.event) + "，url:" + info.program.url
                    + ",preloadSize:" + preloadList.size() + ",sourceSize:" + (mediaSource.getSize())+",bufferPos:"+info.bufferedPos);
            listener.onEvent(info.event, info);
        } else {
            logger_e("notifyEventChange", "exception:" + (listener == null ? "listener is null" : info == null ? "info is null" : ""));
        }
    }
}
