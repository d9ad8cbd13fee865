/*
 * Manages Android media playback through IMediaPlayer instances, keeping one per MediaPlayInfo in
 * a map that is capped by MAX_PLAYERS_INSTANCE. Programs refused at the cap wait in a pending
 * queue, and completion preloads the head of that queue. prepareSource creates a player, wires its
 * callbacks and sets the data source. When only one instance is allowed, it also waits for a
 * surface and binds it before preparing. start then promotes a prepared entry to the current
 * player and arms a fallback ready check. The callbacks write status and event fields on the
 * shared MediaPlayInfo and report them through notifyStatusChange and notifyEventChange. destroy
 * tears down every player on a joined worker thread and can then run a follow-up task, which
 * popAll uses to restart a single program.
 */
package com.ixraren.ottplayer.player.instance;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.SurfaceEventCallback;
import com.ixraren.protocols.utils.ReflectUtil;
import com.ixraren.ottplayer.util.TimeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemPlayerImp extends IPlayer {

    private IResizeModeView<SurfaceHolder> displayView;

    /**
     * When true, prepareSource calls prepareAsync and returns at once. When false, prepare blocks
     * the calling thread, and an IOException from it is reported as error 125.
     */
    public static boolean async = true;
    /**
     * Upper bound on entries in players. At 1, prepareSource binds the surface before preparing;
     * above 1, start binds it instead.
     */
    public static int MAX_PLAYERS_INSTANCE = 1;

    //可以设置被管理的state回调
    private volatile BaseStatusListener listener;
    /**
     * Player of the current program, taken from players by start. pause, resume, seekTo, stop,
     * release, reset and the position and duration reads all act on it.
     */
    private volatile IMediaPlayer mediaPlayer;
    /**
     * Surface target handed to setDisplay. bindSurfaceView and the surface callbacks write it, and
     * binding code re-reads it from displayView under lock. Null means no surface is available
     * yet.
     */
    private volatile Object surface;
    /**
     * True once the ready event (0) has gone out for the current playback. Buffering,
     * seek-complete and seek events are forwarded only while it is true; start clears it.
     */
    private volatile boolean ready;
    /**
     * Written by destroy's worker thread. While true, start and prepareSource refuse new work; a
     * destroy with shutdown false sets it back to false.
     */
    private volatile boolean shutdown;

    /**
     * Monitor for the surface hand-off. prepareSource and resume wait on it for up to 3000 ms, and
     * onCreate notifies it after storing a surface.
     */
    private Object lock = new Object();

    /**
     * Last sampled position in whole seconds, as computed by getPosition. It is returned unchanged
     * while nothing is playing.
     */
    volatile int pos = 0;
    /**
     * Previous position sample, with -1 meaning no sample yet. Stop, error, completion, remove,
     * popAll and destroy reset it so the ready check starts over.
     */
    volatile int lastPos = -1;
    /**
     * Number of ready events sent for the current playback. Both render-start and checkReadySend
     * send ready only while it is 0, so a playback gets one ready event.
     */
    private AtomicInteger readyCount = new AtomicInteger();
    /**
     * Programs whose player has reported prepared. start refuses any program not listed here and
     * removes the entry it consumes.
     */
    private List<MediaPlayInfo> preloadedPrograms = Collections.synchronizedList(new ArrayList<>());

    /**
     * Programs refused by prepareSource because the cap was reached. Each is queued at most once,
     * and completion preloads the first entry.
     */
    private List<MediaPlayInfo> pendingPreloadPrograms = Collections.synchronizedList(new ArrayList<>());

    /**
     * One player per program, looked up by MediaPlayInfo equality. Entries are added only in
     * prepareSource, and only while size is below MAX_PLAYERS_INSTANCE.
     */
    private ConcurrentHashMap<MediaPlayInfo, IMediaPlayer> players = new ConcurrentHashMap<>();// 播放与缓冲中;

    public SystemPlayerImp() {
    }

    @Override
    public void setListener(BaseStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindSurfaceView(IResizeModeView resizeModeView) {
        this.displayView = resizeModeView;
        if (displayView != null) {
            // Takes the surface at once, so prepareSource need not wait when the view already has
            // one. The callback added next keeps surface in step afterwards.
            surface = displayView.getSurfaceTarget();
            displayView.addCallback(surfaceEventCallback);
            logger_d("bindSurfaceView()", "sys_bindSurfaceView:" + resizeModeView.getView().getClass().getName());
        }
    }


    /**
     * Mirrors the view's surface lifecycle into surface and reaches this player through weakImp.
     */
    private SurfaceEventCallback surfaceEventCallback = new SurfaceEventCallback() {
        private WeakReference<SystemPlayerImp> weakImp = new WeakReference<>(SystemPlayerImp.this);

        @Override
        public void onCreate(Object o) {
            // The surface is stored under lock before notify, so a thread woken in prepareSource
            // or resume sees it when it re-checks surface. notify wakes one waiter.
            synchronized (lock) {
                logger_d("SurfaceEventCallback", "surface--" + " on create syn surface start--");
                if (weakImp.get() != null) {
                    weakImp.get().surface = o;
                    lock.notify();
                }
                logger_d("SurfaceEventCallback", "surface--" + " on create syn surface finish-");
            }
        }

        @Override
        public void onChange(Object o, int w, int h) {
            logger_d("SurfaceEventCallback", "surface--" + " onChanged " + " ,width w:" + w + ",h:" + h + ",format:");
            // Nothing happens without a listener or a current program. Otherwise the new size is
            // recorded and sent as event 8. At status 5 or 7, which start, resume and pause set,
            // the player is rebound to the changed surface.
            if (weakImp.get() == null
                    || weakImp.get().listener == null
                    || weakImp.get().currentInfo == null) {
                return;
            }
            weakImp.get().currentInfo.w = w;
            weakImp.get().currentInfo.h = h;
            weakImp.get().onEventCallback(8, weakImp.get().currentInfo);

            if (weakImp.get().currentInfo.status == 5 ||
                    weakImp.get().currentInfo.status == 7) {
                weakImp.get().mediaPlayer.setDisplay(o);
                logger_d("SurfaceEventCallback", "on surface change,do setdisplay");
            }
        }

        @Override
        public void onDestroy(Object o) {
            // Clearing surface makes the next prepareSource or resume fetch a surface from the
            // view, or wait for one.
            if (weakImp != null
                    && weakImp.get() != null
                    && weakImp.get().surface != null) {
                synchronized (weakImp.get().surface) {
                    logger_d("SurfaceEventCallback", "surface--" + " on onDestroy syn surface start-");
                    if (weakImp.get() != null) {
                        weakImp.get().surface = null;
                    }
                    logger_d("SurfaceEventCallback", "surface--" + " on onDestroy syn surface finish-");
                }
            } else {
                logger_d("SurfaceEventCallback", "surface--" + " on onDestroy the surface is null");
            }
            logger_d("onDestroy", "surface--" + " with thread" + Thread.currentThread().getId());
        }
    };


    private void safeClearList(List list) {
        if (list != null) {
            synchronized (list) {
                list.clear();
            }
        }
    }

    /**
     * Creates and wires a player for info, sets its source and surface, and starts preparing it.
     * Returns null without a player when shut down, at the cap, or when info already has a player.
     * action runs from onPrepared, which is how popAll chains a start. Errors set info.what and
     * status 2, and the player is still returned and kept in players.
     */
    private IMediaPlayer prepareSource(MediaPlayInfo info, Runnable action) {
        logger_d("prepareSource", "program(" + info.hashCode() + "),url:" + info.program.url);
        if (shutdown) {
            logger_i("prepareSource()", "method invoked," + "shutdown:" + shutdown + ".quit");
            return null;
        } else if (players.size() >= MAX_PLAYERS_INSTANCE
                || players.keySet().contains(info)) {
            if (pendingPreloadPrograms.contains(info) == false
                    && players.keySet().contains(info) == false) {
                pendingPreloadPrograms.add(info);
                logger_d("prepareSource", "can not preload now,delay this program(" + info.hashCode() + "),url:" + info.program.url);
            } else {
                logger_i("prepareSource", "this program " + info.program.url + " is already in the pending queue,or in preloading:" + players.keySet().contains(info));
            }
            return null;
        } else {
            final IMediaPlayer mp;
            if (useRatioTextureView) {
                mp = new SysMediaPlayer();
            } else {
                mp = new SysSurfaceHolderMediaPlayer();
            }
            // Registered before any callback can fire, so remove and destroy can find it. The
            // program leaves the pending queue because it is now loading.
            players.put(info, mp);
            // splts is stored in whole seconds since the epoch.
            info.splts = System.currentTimeMillis() / 1000;
            pendingPreloadPrograms.remove(info);
            logger_d("prepareSource()", "player is created to load source:" + info.program.url
                    + ",player_hashcode:" + mp.hashCode() + ",info_hash:" + info.hashCode());

            printPreloadInfo();
            mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    logger_d("onSeekComplete()", "player is seek completed for " + "  source:" + info.program.url
                            + ",player_hashcode:" + mp.hashCode()
                            + ",info_hash:" + info.hashCode());
                    // info.event is recorded even before ready, but the event 7 callback goes out
                    // only once ready.
                    info.event = 7;
                    if (ready) {
                        onEventCallback(7, info);
                    }
                }
            });

            mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    logger_v("onInfo", "what:" + what
                            + ",extra:" + extra + ",program("
                            + info.hashCode() + ") ,url:" + info.program.url + "ready:" + ready);
                    // Without a listener, the render-start ready below is skipped as well.
                    // readyCount then stays 0, leaving the ready event to checkReadySend.
                    if (listener == null) {
                        logger_v("onInfo", "fail because listener is null" + " what:" + what + ",extra:" + extra);
                        return false;
                    }
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                            if (info != null) {
                                info.buffering = true;
                                if (ready) {
                                    onEventCallback(4, info);
                                }
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束(表示这边不是第一帧)

                            // End of buffering is reported only after a recorded start. The flag
                            // stays set until ready, so a later end can still report it.
                            if (info != null && info.buffering == true) {
                                if (ready) {
                                    info.buffering = false;
                                    onEventCallback(5, info);
                                }
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            //首帧渲染，readycount为0时才发送ready事件
                            if (readyCount.get() == 0) {
                                // Ready is sent only while readyCount is 0. checkReadySend sends
                                // the same event 0 when the position advances without render
                                // start, and this keeps a playback to one ready event.
                                ready = true;
                                logger_d("onEventReady", "MEDIA_currentInfo_EVENT_READY");
                                onEventCallback(0, info);
                                readyCount.incrementAndGet();
                            } else {
                                logger_d("onEventReady", "MEDIA_currentInfo_EVENT_READY,"
                                        + "abort notify this event( the ready counters is " + readyCount.get() + ")");
                            }
                            break;
                    }
                    return false;
                }
            });

            mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    logger_e("onError", "what:" + what + ",extra:" + extra);
                    // Clears ready tracking and frees this player. The listener learns of the
                    // failure through status 2, with what and extra copied onto info.
                    readyCount.set(0);
                    lastPos = -1;
                    mp.reset();
                    mp.release();
                    info.what = what;
                    info.extra = extra;
                    info.status = 2;
                    notifyStatusChange(listener, info);
                    return false;
                }
            });

            mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp2) {

                    //seamless loop
                    if (info.program.loop) {
                        logger_d("onCompletion", "on player status completed with loop mode" + info.program.loop);
                    } else {
                        clearListener(mp2);
                        logger_d("onCompletion", "on player status completed:" + info.program.url);
                        // Listeners are removed first, so this player sends nothing more. A
                        // program already at status 6 returns here so it is not reported twice.
                        if (info.status == 6) {
                            return;
                        }
                        info.stopType = StopType.COMPLETED;
                        info.status = 6;
                        final IMediaPlayer preloadPlayer = mp;

                        // Stop and release run on a new thread rather than on the callback thread.
                        // Only after the entry has left players is the head of the pending queue
                        // preloaded, so the freed slot is there for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                preloadPlayer.setDisplay(null);
                                logger_d("onCompletion", "stop current player");
                                readyCount.set(0);
                                lastPos = -1;
                                preloadPlayer.stop();

                                logger_d("onCompletion", "release current player");
                                preloadPlayer.release();

                                info.status = 6;
                                info.stopType = StopType.COMPLETED;
                                players.remove(info);
                                logger_i("onCompletion", "the program (" + info.program.url + ")is completed,with player size:"
                                        + players.size());
                                notifyStatusChange(listener, info);

                                MediaPlayInfo preloadMediaInfo = null;
                                // isEmpty and get are separate calls on the synchronized list, so
                                // the try covers the queue emptying in between.
                                try {
                                    if (pendingPreloadPrograms.isEmpty() == false) {
                                        preloadMediaInfo = pendingPreloadPrograms.get(0);
                                    }
                                } catch (Exception mie) {
                                    logger_e("onCompletion", "pendingPreloadPrograms get mediaPlayInfo fail");
                                }
                                if (preloadMediaInfo != null) {
                                    preload(preloadMediaInfo);
                                }
                            }

                        }).start();
                    }
                }
            });

            mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp1) {
                    logger_d("prepareSource", "onPrepared!" + info.program.url + ",hashcode:" + mp1.hashCode());
                    // Listing info in preloadedPrograms is what lets start proceed, and status 4
                    // is what isPlaying and seekTo accept.
                    preloadedPrograms.add(info);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mp1.setLooping(info.program.loop);
                    }

                    logger_i("prepareSource()", "mp preload success! with hashcode:" + info.hashCode()
                            + ",with url:" + info.program.url + ",players.size()" + players.values().size());
                    info.status = 4;
                    notifyStatusChange(listener, info);

                    // action runs before the start-position seek, and in popAll it calls start.
                    // For VOD the seek converts seconds to milliseconds, so a startPos of 90 seeks
                    // to 90000.
                    if (action != null) {
                        action.run();
                    }
                    if (info.startPos.getValue() > 0 && info.mediaType == MediaType.VOD) {
                        mp.seekTo(info.startPos.getValue() * 1000);
                        logger_i("prepareSource", "seek:" + info.startPos.getValue());
                    }

                }
            });
            mp.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                    logger_d("onVideoSizeChanged()", "XPlayer onVideoSizeChanged with width=" + width + " height=" + height);
                    // Kept on info so start can compute the aspect ratio from it.
                    info.w = width;
                    info.h = height;
                }
            });

            // Status 3 is set before loading, and the async branch calls prepareAsync only while
            // status is still 3.
            info.status = 3;
            notifyStatusChange(listener, info);

            try {
                // DRM programs play drmPlayUrl instead of url. The context comes from displayView,
                // so bindSurfaceView must have run first.
                String url = info.isDrm ? info.drmPlayUrl : info.url;
                Context context = this.displayView.getView().getContext().getApplicationContext();
                mp.setDataSource(context, Uri.parse(url));
                if (MAX_PLAYERS_INSTANCE > 1) {//多实例才要提前绑定
                } else {
                    try {
                        // Single-instance path: fetch the view's surface if none is held,
                        // otherwise wait up to 3000 ms for onCreate. If there is still none and a
                        // listener exists, error 138 is reported and the method returns before
                        // preparing.
                        synchronized (lock) {
                            if (surface == null && displayView != null) {
                                surface = displayView.getSurfaceTarget();
                            }
                            if (surface == null) {
                                logger_d("prepareSource()", "surface is not ready,waiting...");
                                lock.wait(3000);
                            }
                            if (surface == null) {
                                logger_e("prepareSource()", "surface create timeout with displayView:" + displayView.hashCode());
                                if (listener != null) {
                                    logger_e("prepareSource()", "surface create timeout throw error:138");
                                    info.what = 138;
                                    info.status = 2;
                                    notifyStatusChange(listener, info);
                                    return mp;
                                }
                            }
                            logger_d("prepareSource()", "surface is ready");
                        }
                    } catch (Exception e) {
                        logger_e("prepareSource()", "sys_set data source exception,error: " + e.getMessage());
                    }

                    // Bound before prepare so the player has its output surface in place when
                    // preparing starts.
                    mp.setDisplay(surface);
                }
            } catch (Exception ise) {
                logger_e("prepareSource", "Exception when SetDataSource:"
                        + ise.getMessage() + ",with exception:" + ise);
                // IOExceptions from setDataSource are reported as error 125, any other exception
                // as error 146.
                ThrowableExtension.printStackTrace(ise);
                info.what = ise instanceof IOException ? 125 : 146;
                info.status = 2;
                notifyStatusChange(listener, info);
                return mp;
            }

            logger_d("prepareSource", "preparing......");
            // From prepareAsync, only an IOException is reported, as error 125. Other exceptions
            // are logged and leave the status at 3.
            if (async) {
                if (info.status == 3) {
                    try {
                        mp.prepareAsync();
                    } catch (Exception exception) {
                        ThrowableExtension.printStackTrace(exception);
                        logger_e("prepareSource", "Exception " + exception + " is catched with status:"
                                + info.status + ",abort prepare async");
                        if (exception instanceof IOException) {
                            ThrowableExtension.printStackTrace(exception);
                            info.what = 125;
                            info.status = 2;
                            notifyStatusChange(listener, info);
                        }
                    }
                } else {
                    logger_e("prepareSource", "current status is invalid:" + info.status + ",abort prepare async");
                }
            } else {
                try {
                    // Blocks until prepared; a failure sets error 125 and status 2.
                    mp.prepare();
                    logger_d("prepareSource", "prepared......");
                } catch (IOException ie) {
                    logger_e("prepareSource", "IOException when prepare:" + ie.getMessage() + ",url:" + info.program.url);
                    ThrowableExtension.printStackTrace(ie);
                    info.what = 125;
                    info.status = 2;
                    notifyStatusChange(listener, info);
                }
            }
            return mp;
        }
    }


    @Override
    public synchronized void preload(MediaPlayInfo info) {
        logger_d("preload()", "method invoked ");
        prepareSource(info, null);
    }

    @Override
    public boolean start(MediaPlayInfo info) {
        logger_d("start", "start program" + " " + " :" + info.program.url + ",shutdown:" + shutdown);
        if (shutdown) {
            logger_d("start", "wont't do" + " ,shutdown :" + shutdown + " " + " :" + info.program.url);
            return false;
        }

        if (players.containsKey(info)) {
            logger_i("start", "start the preload program!!:" + info.program.url);
            // A player still preparing is refused. The prepared mark is consumed here, so another
            // start of the same info fails.
            if (preloadedPrograms.contains(info)) {
                preloadedPrograms.remove(info);
            } else {
                logger_e("start", "start the preload program failed,reason:this program is not prepared yet!!:" + info.program.url);
                return false;
            }
            this.currentInfo = info;
            this.mediaPlayer = players.get(info);

            // The aspect ratio falls back to 1 when either dimension is unknown; for example,
            // 1920x1080 gives 1.777. The value is applied on the view's thread through post.
            float ratio = 1f;
            if (info.h != 0 && info.w != 0) {
                ratio = 1f * info.w / info.h;
            }

            logger_d("start()", "set surface ratio(" + info.w + ") or height(" + info.h + ") with ratio:" + ratio);
            if (displayView != null) {
                final float videoAspectRatio = ratio;
                displayView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        displayView.setAspectRatio(videoAspectRatio);
                    }
                });
            }
            // With more than one instance, prepareSource did not bind a surface, so the player
            // gets the view's surface here.
            if (MAX_PLAYERS_INSTANCE > 1) {//多实例时在此绑定surface
                mediaPlayer.setDisplay(displayView.getSurfaceTarget());
            }

            mediaPlayer.start();
            // ready is cleared so buffering and seek events wait until render start or
            // checkReadySend sends ready again.
            ready = false;
            logger_d("start", "on Program " + " started," + "with url:" + info.program.url);
            // Refreshes the stored duration for VOD. isPlaying already accepts status 4 from
            // onPrepared, so this works before status 5 is set.
            getDuration();
            this.currentInfo.status = 5;

            notifyStatusChange(listener, this.currentInfo);

            // After 1.5 s this begins position polling, so ready still goes out if no render-start
            // info arrives.
            displayView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkReadySend(pos);
                }
            }, 1500);

        } else {
            logger_i("start", "the program is not in the preload queue,url:" + info.program.url + ",size:" + players.keySet().size());
            preload(info);
            return false;
        }
        return true;
    }


    @Override
    public void popAll(MediaPlayInfo info, StopType type) {
        readyCount.set(0);
        lastPos = -1;
        destroy(type, new Runnable() {
            @Override
            public void run() {
                prepareSource(info, new Runnable() {
                    @Override
                    public void run() {
                        start(info);
                    }
                });
            }
        }, false);
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }


    @Override
    public boolean setPlaybackParameters(float rate, float pitch) {
        logger_e("setPlaybackParameters", "systemPlayer setPlaybackParameters is not supported or mediaPlayer=" + mediaPlayer);
        return false;
    }

    @Override
    public int getSpeed() {
        if (currentInfo == null) {
            return 0;
        }

        if (currentInfo.isDrm) {
            return 0;
        }
        Object obj = ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent",
                "getP2PSpeed",
                new Class[]{String.class},
                new Object[]{currentInfo.url});
        if (obj != null) {
            return (Integer) obj;
        } else {

            return 0;
        }
    }

    @Override
    public void pause() {
        logger_d("pause()", "sys_pause() invoked!" + " with status:" +
                (currentInfo == null ? "" : currentInfo.status) + ",mid:" + hashCode());
        if (mediaPlayer != null) {
            if (currentInfo != null && currentInfo.status == 5) {
                mediaPlayer.pause();

                currentInfo.status = 7;
                notifyStatusChange(listener, currentInfo);
                lastPauseMts = (int) (System.currentTimeMillis() / 1000);
            }
        }
    }

    @Override
    public void resume() {
        if (mediaPlayer != null) {
            if (currentInfo.status == 7) {
                logger_d("resume()", "resume() invoked!,mid:" + hashCode());
                boolean rebindSurface = false;
                synchronized (lock) {
                    if (surface == null && displayView != null) {
                        surface = displayView.getSurfaceTarget();
                    }
                    if (surface == null) {
                        logger_d("resume()", "surface is not ready,waiting...");
                        try {
                            lock.wait(3000);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // After the wait, the surface is re-read from the view instead of relying
                        // on what onCreate stored.
                        surface = displayView.getSurfaceTarget();
                        rebindSurface = true;
                    }
                    // On timeout, error 138 is reported only when a listener exists. The method
                    // returns without starting either way.
                    if (surface == null) {
                        logger_e("resume()", "surface create timeout with displayView:" + displayView.hashCode());
                        if (listener != null) {
                            logger_e("resume()", "surface create timeout throw error:138");
                            currentInfo.what = 138;
                            currentInfo.status = 2;
                            notifyStatusChange(listener, currentInfo);
                        }
                        return;
                    }
                    logger_d("resume()", "surface is ready");
                }
                if (rebindSurface) {
                    logger_d("resume()", "rebind surface");
                    mediaPlayer.setDisplay(surface);
                }
                mediaPlayer.start();
                currentInfo.status = 5;
                notifyStatusChange(listener, currentInfo);
            }
        }
    }

    /**
     * Fallback ready detection while readyCount is 0. If there is no sample yet, or the position
     * has not moved past lastPos, getPosition runs again in 1 s and calls back here. Once the
     * position grows, event 0 is sent. Example: lastPos 3 and currentPos 4 sends ready; currentPos
     * 3 polls again.
     */
    private void checkReadySend(int currentPos) {
        if (readyCount.get() == 0) {
            int lastOne = lastPos;
            if (lastOne == -1 || currentPos <= lastOne) {
                displayView.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPosition();
                    }
                }, 1000);
            } else {
                ready = true;
                logger_d("checkReadySend", "send ready event without event render comes");
                onEventCallback(0, currentInfo);
                readyCount.incrementAndGet();
                return;
            }

        }
        logger_d("checkReadySend", "send ready event failed with reason,lastPos&currentPos" + lastPos + "," + currentPos + ",ready counters:" + readyCount);
    }

    @Override
    public int getPosition() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                pos = (mediaPlayer.getCurrentPosition() + 999) / 1000;
                if (readyCount.get() == 0) {
                    checkReadySend(pos);
                }
                lastPos = pos;
                if (currentInfo != null && pos < currentInfo.duration) {
                    currentInfo.currentPos = pos;
                }
                logger_v("getPosition", "mediaPlayer value:" + pos + "---" + "status:"
                        + currentInfo.status);
            }
        } else {
            logger_v("getPosition", "mediaPlayer is not playing" + " value:" + pos + "---" + "status:"
                    + (currentInfo == null ? -1 : currentInfo.status));
        }
        return pos;
    }

    /**
     * True for the statuses that onPrepared (4), start or resume (5) and pause (7) set.
     */
    public boolean isPlaying() {
        return currentInfo != null
                && (currentInfo.status == 5
                || currentInfo.status == 7 || currentInfo.status == 4);
    }


    @Override
    public int getDuration() {
        if (currentInfo == null) {
            return -1;
        }
        if (isPlaying()) {
            if (currentInfo.mediaType == MediaType.VOD) {
                currentInfo.duration = mediaPlayer.getDuration() / 1000;
            }
        }
        return currentInfo.duration;
    }

    @Override
    public void seekTo(int time) {
        logger_d("seekTo()", "getPos Seek to:" + TimeUtil.secToTime(time) + ",with duration:" + getDuration() + ",seekTo:" + time);
        if (mediaPlayer != null) {
            if (currentInfo != null && (currentInfo.status == 4 || currentInfo.status == 5 || currentInfo.status == 7)) {
                // setDuration refreshes the duration for every media type, whereas getDuration
                // does so only for VOD.
                setDuration();
            }

            if (time >= 0 && getDuration() > 0
                    && (currentInfo.status == 4 || currentInfo.status == 5 || currentInfo.status == 7)) {
                if (time > getDuration() && getDuration() > 0) {
                    time = getDuration();
                    logger_d("seekTo()", "Seek to time>totalTime:" + getDuration() + ",reset seekToTime to totaltime");
                }
                mediaPlayer.seekTo(time * 1000);
                if (ready) {
                    onEventCallback(6, currentInfo);
                }
            } else {
                logger_d("seekTo()", "Seek to:" + time + ",with duration:" + getDuration() + ",won't seek ,return");
            }
        }
    }

    private void setDuration() {
        if (currentInfo != null) {
            currentInfo.duration = mediaPlayer.getDuration() / 1000;
        }
    }

    @Override
    public void stop(StopType stopType) {
        if (mediaPlayer != null &&
                currentInfo.status != 2 &&
                currentInfo.status != 1 &&
                currentInfo.status != 0 &&
                currentInfo.status != 6) {
            logger_d("stop()", "--" + (stopType == null ? "" : stopType.name()) + ",with url:" + currentInfo.url);
            readyCount.set(0);
            lastPos = -1;
            currentInfo.duration = getDuration();
            currentInfo.currentPos = getPosition();

            if (currentInfo != null) {
                currentInfo.stopType = stopType;
            }
            clearListener(mediaPlayer);
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            currentInfo.status = 6;
            notifyStatusChange(listener, currentInfo);
        }
    }

    /**
     * Unregisters all seven callbacks, including the buffering-update listener, which this class
     * never sets.
     */
    private void clearListener(IMediaPlayer player) {
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnSeekCompleteListener(null);
        player.setOnPreparedListener(null);
        player.setOnInfoListener(null);
        player.setOnVideoSizeChangedListener(null);
    }

    @Override
    public void remove(MediaPlayInfo info, StopType stopType) {
        logger_d("remove", "method invoked,with program:" + (info == null ? "null" : info.program.url));
        printPreloadInfo();

        readyCount.set(0);
        lastPos = -1;
        if (pendingPreloadPrograms.contains(info)) {
            boolean result = pendingPreloadPrograms.remove(info);
            logger_d("remove", "removed this program :" + info.program.url + "result:" + result + "!!");
        } else if (players.keySet().contains(info)) {
            IMediaPlayer mediaPlayer = players.remove(info);

            clearListener(mediaPlayer);

            if (info.status != 2 &&
                    info.status != 1 &&
                    info.status != 0 &&
                    info.status != 6) {
                logger_d("remove", "stop the program:" + info.program.url);
                mediaPlayer.stop();
                mediaPlayer.setDisplay(null);
                info.stopType = stopType;
            }
            logger_d("remove", "release the program:" + info.program.url);
            // An IllegalStateException from reset or release is logged, and status 6 is still
            // reported.
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (IllegalStateException ime) {
                logger_e("remove", "release player with exception" + ime);
                ThrowableExtension.printStackTrace(ime);
            }
            logger_d("remove", "released  finished with the program:" + info.program.url);
            info.status = 6;
            logger_d("remove", "on status:" + info.status);
            notifyStatusChange(listener, info);
        } else {
            logger_e("remove", "this program is invalid,abort remove action");
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null && currentInfo.status != 1) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            currentInfo.status = 1;
            notifyStatusChange(listener, currentInfo);
            logger_d("release()", "release finish");
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null && currentInfo.status != 0 && currentInfo.status != 1) {
            mediaPlayer.reset();
            currentInfo.status = 0;
            logger_d("mediaReset()", "reset finish");
            notifyStatusChange(listener, currentInfo);
        }
    }

    /**
     * The event is written onto info before notifying, so the listener reads it from info.
     */
    private void onEventCallback(int event, MediaPlayInfo info) {
        info.event = event;
        notifyEventChange(listener, info);
    }

    @Override
    public synchronized void destroy(StopType type, Runnable afterTask, boolean shutdown) {

        logger_d("destroy()", " method invoke");

        readyCount.set(0);
        lastPos = -1;
        if (shutdown == true) {
            displayView.getView().post(new Runnable() {
                @Override
                public void run() {
                    displayView.addCallback(null);
                }
            });
        }

        final boolean isShutDown = shutdown;

        Thread destroyTask = new Thread(new Runnable() {
            @Override
            public void run() {
                logger_d("destroy", "start destroy all the programs");
                SystemPlayerImp.this.shutdown = isShutDown;

                // The loop walks a snapshot array of keys while removing entries from the map.
                // Each player is stopped only if active, then detached, reset and released, marked
                // 6 with the given stop type, and reported.
                Object[] toBeDestroyedList = players.keySet().toArray();
                if (toBeDestroyedList != null) {
                    logger_d("destroy()", "shutdown list size" + toBeDestroyedList.length);
                    for (Object o : toBeDestroyedList) {
                        logger_d("destroy()", "shutdown player for:" + ((MediaPlayInfo) o).program.url);
                        IMediaPlayer mp = players.remove(o);
                        MediaPlayInfo program = (MediaPlayInfo) o;

                        if (program.status == 5 || program.status == 7 || program.status == 4) {
                            logger_d("destroy()", "do stop with program.status:" + program.status);
                            program.currentPos = getPosition();
                            clearListener(mp);
                            mp.stop();
                        }
                        program.status = 6;

                        try {
                            mp.setDisplay(null);
                            mp.reset();
                            mp.release();
                        } catch (IllegalStateException ime) {
                            logger_e("destroy()", "shutdown player with exception" + ime);
                            ThrowableExtension.printStackTrace(ime);
                        }

                        program.stopType = type;

                        notifyStatusChange(listener, program);
                        logger_d("destroy()", "shutdown player finished for:" + program.program.url);
                    }

                    players.clear();
                } else {
                    logger_d("destroy()", "shutdown list null");
                }

                // Pending programs are marked 6 and reported, with no stopType set, and the queue
                // is then cleared.
                int pendingSize = pendingPreloadPrograms.size();
                for (int i = 0; i < pendingSize; i++) {
                    MediaPlayInfo program = pendingPreloadPrograms.get(i);
                    program.status = 6;
                    logger_d("destroy()", "clear  program in pending queue task with url: " + program.program.url);
                    notifyStatusChange(listener, program);
                }

                if (pendingSize > 0) {
                    pendingPreloadPrograms.clear();
                    logger_d("destroy()", "clear pending queue task" + ",succeed!!! ");
                } else {
                    logger_d("destroy()", "clear pending queue task" + ",failed!!! ,reason queue size empty ");
                }

                // afterTask runs on the worker thread, before join returns in the caller.
                if (afterTask != null) {
                    afterTask.run();
                }
            }
        });

        destroyTask.start();
        try {
            destroyTask.join();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }

        logger_d("destroy()", "destroy task finished" + " succeed!!! ");
    }

    /**
     * Logs each program url with the hash of its player, or a single line when there are none.
     */
    private void printPreloadInfo() {
        if (players.isEmpty()) {
            logger_d("printPreloadInfo", "method invoked,with null preload size");
        } else {
            Set<MediaPlayInfo> infos = players.keySet();
            for (MediaPlayInfo info1 : infos) {
                logger_d("printPreloadInfo", "method invoked,with program:" + info1.program.url + ",hashcode:" + players.get(info1).hashCode());
            }
        }
    }


}
