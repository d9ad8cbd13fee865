/*
 * Wraps a PptvMediaPlayer inside a surface-backed video view and drives it through the IPlayer
 * interface. Lifecycle requests such as play, stop, release, remove and engine changes are posted
 * to a dedicated media HandlerThread, so they run one at a time in arrival order. Player info
 * events are forwarded to a second callback thread, which maps them to listener event codes. An
 * integer status field tracks the player state, and its changes are reported to the
 * BaseStatusListener taken from the MediaPlayInfo, each report on a freshly started thread. init
 * must run before any queued call, because it creates the threads and handlers the other methods
 * post to, and playback only begins once the surface callback has marked the surface as created.
 */
package com.ixraren.ottplayer.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixraren.framework.util.LogUtil;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.playerservice.iplayer.IMediaPlayer;
import com.ixraren.playerservice.iplayer.IPlayer;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

@Deprecated
public class BaseTvVideoView extends WallpaperVideoView implements IPlayer {
    /**
     * Log tag, also used as the name of the media HandlerThread created in init.
     */
    public static final String TAG = "MP--";

    /**
     * Message what codes: the MSG_MEDIA_* codes and MSG_SET_ENG are handled by MediaHandler on the
     * media thread, while MSG_EVENT_CALLBACK goes to CallbackHandler on the callback thread.
     */
    private final static int MSG_MEDIA_RESET = 20002;
    private final static int MSG_MEDIA_STOP = 20003;
    private final static int MSG_MEDIA_RELEASE = 20004;
    private final static int MSG_MEDIA_PLAY = 20005;
    private final static int MSG_MEDIA_REMOVE = 20006;
    private final static int STATE_NEW_START = 20007;
    private final static int MSG_SET_ENG = 20008;
    private final static int MSG_EVENT_CALLBACK = 20010;
    private final static int MSG_MEDIA_PREPARE = 20001;

    /**
     * Static, so shared by every instance; each init call overwrites both this callback and
     * appCtx.
     */
    private static IPlayer.OnCreateMediaPlayerCallback userCall;
    private static Context appCtx;
    /**
     * Video size in pixels, filled by the prepared and size-changed listeners and zeroed by
     * doCleanUp; onMeasure only applies aspect sizing when both values are positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Handlers bound to the two threads started in init; they stay null until init runs, so play,
     * stop, release and the other posting methods need init first.
     */
    private CallbackHandler callbackHandler;
    private MediaHandler mediaHandler;
    private HandlerThread callbackThread;
    private HandlerThread mediaThread;
    /**
     * Taken from info.lis in playVideo, or in its IOException path; status and event callbacks are
     * skipped while it is null.
     */
    private BaseStatusListener listener;
    /**
     * The MediaPlayInfo of the current play request, stored by MediaHandler before playVideo;
     * listeners write position, duration, surface size, buffering and error codes into it before
     * handing it to the listener.
     */
    private MediaPlayInfo info;

    public BaseTvVideoView(Context context) {
        this(context, null);
    }

    public BaseTvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseTvVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each thread is started before its looper is read, since getLooper waits for a started
     * thread; the WeakReference around each looper is unwrapped at once in the handler
     * constructor. Always returns false.
     */
    @Override
    @TargetApi(21)
    public boolean init(Context context, OnCreateMediaPlayerCallback onCreateMediaPlayerCallback, int mask) {
        userCall = onCreateMediaPlayerCallback;
        mediaThread = new HandlerThread(TAG);
        mediaThread.start();
        callbackThread = new HandlerThread("CallBackThread");
        callbackThread.start();
        mediaHandler = new MediaHandler(new WeakReference<>(mediaThread.getLooper()), this);
        callbackHandler = new CallbackHandler(new WeakReference<>(callbackThread.getLooper()), this);
        // Registers mSHCallback so surfaceCreated can set hasActiveHolder, which playVideo waits
        // for.
        addSurfaceCallBack();
        appCtx = context.getApplicationContext();
        return false;
    }

    @Override
    public void setEngine(int engIndex) {
        // The engine message is queued only when a PptvMediaPlayer exists. The handler checks
        // the type again before casting.
        if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
            Message msg = Message.obtain();
            msg.arg1 = engIndex;
            msg.what = MSG_SET_ENG;
            mediaHandler.sendMessage(msg);
        }
    }

    @Override
    public String[] getEngineName() {
        // Names come from the mapped engine list, the same list playVideo uses to bound
        // info.engIndex.
        return PptvMediaPlayer.getMappedEngineList();
    }

    @Override
    public int getSpeed() {
        // Integer division by 1024, so a raw speed of 5120 gives 5 and anything under 1024 gives
        // 0; without a PptvMediaPlayer the result is 0.
        if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
            return ((PptvMediaPlayer) mediaPlayer).getSpeed() / 1024;
        }
        return 0;
    }

    @Override
    public int getCurrentStatus() {
        // Returns the last status code written by this class, starting at 1.
        return status;
    }


    @Override
    public int getDuration() {
        // Whole seconds, set in onPrepared and on info code 724, kept by mediaStop and zeroed by
        // doCleanUp.
        return duration;
    }

    /**
     * 播放或暂停时为当前时间，其他情况为stopPos
     * return int sec
     */
    @Override
    public int getPostion() {
        // Only in status 6 or 8 is the live player asked, converting milliseconds to whole
        // seconds, e.g. 90500 ms gives 90; in every other status the value saved by mediaStop, or
        // 0 after doCleanUp, is returned.
        if (mediaPlayer != null && (status == 6 || status == 8)) {
            return mediaPlayer.getCurrentPosition() / 1000;
        } else {
            return stopPos;
        }
    }

    @Override
    public void changeFt(int ft) {
        // Does nothing when no player exists, since instanceof is false for null.
        if (mediaPlayer instanceof PptvMediaPlayer) {
            ((PptvMediaPlayer) mediaPlayer).changeFt(ft);
            LogUtil.d(TAG, "changeFt:" + ft);
        }
    }

    /**
     * 上次播放状态
     */
    private int status = 1;

    /**
     * 播放相关时长。
     */
    private int stopPos;
    private int duration;

    /**
     * @Description: 播放相关数据清零
     */
    private void doCleanUp() {
        duration = 0;
        stopPos = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
        setDataSouce = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Ordinal 0 falls through to the aspect calculation; ordinal 1 measures with super
            // first and then overrides that result with the aspect calculation; other ordinals
            // keep the super measurement.
            switch (mDisplayMode.ordinal()) {
                case 0:
                    break;
                case 1:
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    break;
                default:
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
            }
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            // Cross-multiplying compares aspect ratios without division, and the side that is too
            // short is grown to match the video ratio. Example: a 640x480 video in a 1920x1080
            // spec gives 640*1080=691200 < 480*1920=921600, so height becomes 480*1920/640=1440
            // and the result is 1920x1440.
            if (mVideoWidth * height > mVideoHeight * width) {
                width = mVideoWidth * height / mVideoHeight;
            } else if (mVideoWidth * height < mVideoHeight * width) {
                height = mVideoHeight * width / mVideoWidth;
            }
            setMeasuredDimension(width, height);
            return;
        }
        // Without a known video size the default measurement is used.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void playVideo(MediaPlayInfo info) {
        LogUtil.d(BaseTvVideoView.TAG, "playvideo invoke with path=" + (info != null ? info.url : null));
        if (info != null && !TextUtils.isEmpty(info.url)) {
            try {
                doCleanUp();
                //防止线程切换后，surface还没创建好
                synchronized (this) {
                    // Polls every 20 ms until surfaceCreated sets hasActiveHolder, since a play
                    // request may be handled before the surface exists and setDisplay below needs
                    // it.
                    while (!hasActiveHolder) {
                        try {
                            Thread.sleep(20L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A new PptvMediaPlayer is created for each play request.
                mediaPlayer = new PptvMediaPlayer(getContext());
                synchronized (mediaPlayer) {
                    Log.v(TAG, "mediaPlayer created!!");
                    if (mediaPlayer instanceof PptvMediaPlayer) {
                        PptvMediaPlayer cmp = (PptvMediaPlayer) mediaPlayer;
                        // An engIndex of -1 is passed straight through. Any other value is bounded
                        // against the mapped list, and an out-of-range index is written back into
                        // info as 0, e.g. with three engines index 5 becomes 0. A null or empty
                        // list also falls back to -1.
                        if (info.engIndex == -1) {
                            cmp.setEngine(-1);
                        } else {
                            //不管选择用哪个engine，都是用映射过的。
                            String[] engList = PptvMediaPlayer.getMappedEngineList();
                            if (engList != null && engList.length != 0) {
                                if (info.engIndex > engList.length - 1 || info.engIndex < 0) {
                                    info.engIndex = 0;
                                }
                                cmp.setEngine(info.engIndex);
                            } else {
                                cmp.setEngine(-1);
                            }
                        }
                    }
                    mediaPlayer.setDataSource(info.url);
                    // Listeners are attached before prepareAsync, so the prepared and size events
                    // of this player reach them.
                    setListener(mediaPlayer);
                    listener = info.lis;
                    // The flag is set only after setDataSource returns. An IOException skips it;
                    // the catch below reports status 2 and releases the new player.
                    setDataSouce = true;
                    // The holder is fetched again after the surface wait so setDisplay gets the
                    // current one.
                    mSurfaceHolder = getSurfaceHolder();
                    mediaPlayer.setDisplay(mSurfaceHolder);
                    // Status 3 is reported before prepareAsync; onPrepared later moves it to 5 and
                    // then 6.
                    status = 3;
                    onListenerCallback(status);
                    LogUtil.d(BaseTvVideoView.TAG, "prepare invoke");
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                Log.e(BaseTvVideoView.TAG, "set data source ioexception,error: " + e.getMessage(), e);
                // The listener is assigned here too because the failure happens before the normal
                // assignment, so the caller receives status 2; mediaRelease then drops the player
                // and reports 1.
                listener = info.lis;
                status = 2;
                onListenerCallback(status);
                mediaRelease();
            }
        }
    }

    private void setListener(final IMediaPlayer mediaPlayer1) {
        // Wires the player callbacks into status and info updates; they run on whatever thread the
        // player uses, and status changes go through onListenerCallback.
        mediaPlayer1.setOnComletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                status = 9;
                onListenerCallback(status);
            }
        });
        mediaPlayer1.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The error codes are stored in info for the listener, then reset() queues a
                // release on the media thread.
                status = 2;
                info.what = what;
                info.extra = extra;
                onListenerCallback(status);
                reset();
                return false;
            }
        });

        mediaPlayer1.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // The percent is stored in info and sent as event 15 from a new thread, so the
                // listener runs off the player's callback thread.
                info.bufferingPercent = percent;
                if (listener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(15, info);
                        }
                    }).start();
                }
            }
        });
        mediaPlayer1.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    // Info codes are forwarded to the callback thread, where CallbackHandler maps
                    // them to listener events; nothing is queued while no listener is set.
                    Message msg = Message.obtain();
                    msg.what = MSG_EVENT_CALLBACK;
                    msg.arg1 = what;
                    msg.arg2 = extra;
                    callbackHandler.sendMessage(msg);
                }
                return false;
            }
        });
        mediaPlayer1.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(final IMediaPlayer mp) {
                // changeFtStart is true between info codes 723 and 725, so seeks made during a
                // rate change send no event 12; otherwise position and duration are refreshed in
                // seconds before the event.
                if (listener != null && !changeFtStart)//因为改码率前也会seek
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            info.currentPos = mp.getCurrentPosition() / 1000;
                            info.duration = mp.getDuration() / 1000;
                            listener.onEvent(12, info);
                        }
                    }).start();
            }
        });
        mediaPlayer1.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                // Zero sizes are only logged. A valid size is stored and applied to the holder
                // through post, which runs setFixedSize on the view's UI thread.
                if (width != 0 && height != 0) {
                    mIsVideoSizeKnown = true;
                    mVideoWidth = width;
                    mVideoHeight = height;
                    if (mSurfaceHolder != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                            }
                        });
                    }
                    // start is called from whichever of this listener and onPrepared runs when
                    // both the prepared and size-known flags are true.
                    if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
                        mediaPlayer1.start();
                    }
                } else {
                    Log.e(BaseTvVideoView.TAG, "invalid video width(" + width + ") or height(" + height + ")");
                }
            }
        });
        mediaPlayer1.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Status 5 and then 6 are both reported, and the duration is converted from
                // milliseconds to whole seconds, e.g. 3600500 gives 3600. Event 0 is sent together
                // with status 6 on a separate thread.
                status = 5;
                onListenerCallback(status);
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                mIsVideoReadyToBePlayed = true;
                if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
                    mediaPlayer1.start();
                }
                duration = mp.getDuration() / 1000;
                status = 6;
                LogUtil.d(BaseTvVideoView.TAG, "started invoke");
                onListenerCallback(status);
                if (listener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStatus(status, info);
                            listener.onEvent(0, info);
                        }
                    }).start();
                }
            }
        });
    }


    @Override
    public void play(MediaPlayInfo info) {
        // Only queues the request; the media thread stores info and runs playVideo, so this
        // returns before the player is created.
        LogUtil.i(TAG, "play() invoked!");
        Message msg = new Message();
        msg.what = MSG_MEDIA_PREPARE;
        msg.obj = info;
        mediaHandler.sendMessage(msg);
    }

    @Override
    public void remove(boolean useVideoView) {
        Message msg = new Message();
        msg.what = MSG_MEDIA_REMOVE;
        // The flag is boxed into obj and unboxed by MediaHandler; true skips mediaStop before
        // reset and release.
        msg.obj = useVideoView;
        mediaHandler.sendMessage(msg);
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "resume() invoked!");
        IMediaPlayer player = mediaPlayer;
        if (player != null) {
            // The player is paused only if not already in status 8, but status 8 is set and
            // reported in every case, even without a player.
            if (status != 8) {
                player.pause();
            }
        }
        status = 8;
        onListenerCallback(status);
    }

    @Override
    public void resume() {

        LogUtil.i(TAG, "resume() invoked!");
        IMediaPlayer player = mediaPlayer;
        if (player != null) {
            // start is only called when leaving status 8; status 6 is set and reported whether or
            // not a player exists.
            if (status == 8) {
                player.start();
            }
        }
        status = 6;
        onListenerCallback(status);
    }

    /**
     * Set by info code 723 and cleared by 725 on the callback thread; read by the seek-complete
     * listener.
     */
    private boolean changeFtStart;

    /**
     * 标示数据源是否已经设置好
     */
    private boolean setDataSouce;

    /**
     * 是否已经获取到播放时的大小
     */
    private boolean mIsVideoSizeKnown = false;

    /**
     * surface系统里是否已经创建好，可以来设置大小
     */
    private boolean hasActiveHolder = false;

    /**
     * 视频是否已经可以播放：prepare完成判断
     */
    private boolean mIsVideoReadyToBePlayed = false;

    /**
     * 全局的mediaplayer
     */
    private IMediaPlayer mediaPlayer;

    /**
     * Defaults to SCALE_SCREEN; its ordinal picks the onMeasure branch.
     */
    private IPlayer.Scale mDisplayMode = IPlayer.Scale.SCALE_SCREEN;

    /**
     * @param mode 画面模式
     * @Description: 设置画面比例
     * @return: void
     */
    @Override
    public void changeScale(Scale mode) {
        Log.i(TAG, "changeScale() invoked");
        // With a player, the scale ordinal goes to it and no relayout is requested; without one,
        // the mode is kept for onMeasure.
        if (mediaPlayer instanceof PptvMediaPlayer) {
            ((PptvMediaPlayer) mediaPlayer).changeScale(mode.ordinal());
            LogUtil.d(TAG, "changeScale:" + mode.toString());
        } else {
            mDisplayMode = mode;
            // 重新执行onMeasure
            requestLayout();
        }
    }


    /**
     * @param sec 秒
     * @return: 0成功，-1失败
     */
    @Override
    public int seekTo(int sec) {
        // Runs on the caller's thread, not the media thread. Negative seconds or no player return
        // -1; larger values are clamped to the duration, e.g. duration 120 and sec 150 seek to
        // 120000 ms. Event 12 is sent at once here, and the seek-complete listener sends it again
        // when the player finishes.
        int result = -1;
        Log.i(TAG, "Seek to:" + sec + ",with duration:" + getDuration());
        IMediaPlayer player = mediaPlayer;
        if (player != null && sec >= 0) {
            if (sec > getDuration()) {
                sec = getDuration();
                Log.i(TAG, "Seek to time>totalTime:" + getDuration() + ",reset seekToTime to totaltime");
            }
            player.seekTo(sec * 1000);
            if (listener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(12, info);
                    }
                }).start();
            }
            result = 0;
        }
        return result;
    }

    /**
     * @Description: 释放mediaPlayer
     * @return: void
     */
    @Override
    public void release() {
        // Queued so it runs after any earlier play or stop on the media thread; mediaRelease then
        // sets status 1.
        Message msg = new Message();
        msg.what = MSG_MEDIA_RELEASE;
        mediaHandler.sendMessage(msg);
    }


    @Override
    public void reset() {
        // Queues MSG_MEDIA_RELEASE, so the media thread runs mediaRelease and status becomes 1;
        // the error listener relies on this call.
        Message msg = new Message();
        msg.what = MSG_MEDIA_RELEASE;
        mediaHandler.sendMessage(msg);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Queued; mediaStop records the stop position before stopping.
        Message msg = new Message();
        msg.what = MSG_MEDIA_STOP;
        mediaHandler.sendMessage(msg);
    }

    /**
     * 释放mediaplayer对象
     */
    private void mediaRemove(boolean useTexture) {
        // Holds the player's monitor, the same one playVideo holds while configuring it, then
        // stops unless the texture flag is set, resets and releases, ending in status 1.
        if (mediaPlayer != null && (status != 1 || status != 0)) {
            synchronized (mediaPlayer) {
                LogUtil.i(TAG, "remove() invoked!");
                if (!useTexture) {
                    mediaStop();
                } else {
                    LogUtil.i(TAG, "remove() without stop() case  stop reason error ");
                }
                mediaReset();
                mediaRelease();
            }
        } else {
            LogUtil.i(TAG, "remove() fail because status is " + status + " or mediaPlayer=" + mediaPlayer);
        }
    }


    private void mediaStop() {
        LogUtil.d(TAG, "stop() invoked!");
        // Position and duration are captured before status changes to 7, because afterwards
        // getPostion returns stopPos instead of asking the player.
        stopPos = getPostion();
        duration = getDuration();
        LogUtil.d(TAG, "stop position:" + stopPos + "  duration:" + duration);
        // The native stop is skipped in statuses 0, 1, 3 and 7, yet status 7 is still set and
        // reported, and the status-7 callback copies stopPos and duration into info.
        if (mediaPlayer != null && status != 1 && status != 0 && status != 7 && status != 3) {
            mediaPlayer.stop();
        }
        Log.i(TAG, "stop() finish");
        status = 7;
        onListenerCallback(status);
    }

    private void mediaRelease() {
        if (mediaPlayer != null) {
            // Status 1 is reported even when there was no player to release.
            mediaPlayer.release();
        }
        Log.i(TAG, "release() finish");
        mediaPlayer = null;
        status = 1;
        onListenerCallback(status);
    }

    private void mediaReset() {
        // The native reset runs only from a status other than 0 or 1; status 0 is reported in all
        // cases.
        if (mediaPlayer != null && status != 0 && status != 1) {
            status = 0;
            mediaPlayer.reset();
        }
        Log.i(TAG, "reset() finish");
        status = 0;
        onListenerCallback(status);
    }

    /**
     * Each call starts its own thread, so the listener runs off the media and player threads, and
     * two quick status changes may reach it in either order. The status is captured as a
     * parameter, while stopPos and duration are read when the thread runs.
     */
    private void onListenerCallback(final int status) {
        if (listener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (status == 7) {
                        info.currentPos = stopPos;
                        info.duration = duration;
                    }
                    listener.onStatus(status, info);
                }
            }).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /*
    界面创造完成后，开始监听
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w,
                                   int h) {
            // The new surface size is written to info and sent as event 14 directly on the thread
            // that delivers this callback.
            Log.i(TAG, "surfaceChanged in thread " + Thread.currentThread().getId());
            if (listener != null) {
                info.w = w;
                info.h = h;
                listener.onEvent(14, info);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated in thread " + Thread.currentThread().getId());
            //由于线程和surface创建同步问题，标记surface已创建。
            synchronized (this) {
                hasActiveHolder = true;
                notifyAll();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestoryed in thread " + Thread.currentThread().getId());
            synchronized (this) {
                // Clearing the flag makes the next playVideo wait again until a new surface is
                // created.
                hasActiveHolder = false;
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    };

    /**
     * 添加surface监听
     */
    public void addSurfaceCallBack() {
        // Also stores the holder in mSurfaceHolder, which playVideo later replaces with a fresh
        // getSurfaceHolder result.
        mSurfaceHolder = getSurfaceHolder();
        mSurfaceHolder.addCallback(mSHCallback);
    }

    private void removeCallBack() {
        mSurfaceHolder.removeCallback(mSHCallback);
    }

    /**
     * Runs on the media thread's looper, so lifecycle requests are handled one at a time in
     * posting order. The view is held weakly, and messages are dropped once it has been collected.
     */
    private static class MediaHandler extends Handler {
        private WeakReference<BaseTvVideoView> self;

        public MediaHandler(WeakReference<Looper> looper, BaseTvVideoView self) {
            super(looper.get());
            this.self = new WeakReference<BaseTvVideoView>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (self.get() != null) {
                switch (msg.what) {
                    case MSG_MEDIA_PREPARE:
                        // info is stored on the view before playVideo so the player listeners,
                        // which read the field, see this request.
                        self.get().info = (MediaPlayInfo) msg.obj;
                        self.get().playVideo(self.get().info);
                        break;
                    case MSG_MEDIA_RESET:
                        self.get().mediaReset();
                        break;
                    case MSG_MEDIA_STOP:
                        self.get().mediaStop();
                        break;
                    case MSG_MEDIA_RELEASE:
                        self.get().mediaRelease();
                        break;
                    case MSG_MEDIA_REMOVE:
                        // obj was set from a boolean in remove(), so the cast and unboxing match.
                        boolean isTexture = (Boolean) msg.obj;
                        self.get().mediaRemove(isTexture);
                        break;
                    case MSG_SET_ENG:
                        int engIndex = msg.arg1;
                        // By the time this runs, later messages may have released or replaced the
                        // player.
                        if (self.get().mediaPlayer instanceof PptvMediaPlayer) {
                            ((PptvMediaPlayer) self.get().mediaPlayer).setEngine(engIndex);
                        }
                        LogUtil.d(BaseTvVideoView.TAG, "setEngine with index:" + engIndex);
                        break;
                }
            }
        }
    }

    /****not in main message loop so should run and manage anytime**/
    private static class CallbackHandler extends Handler {
        private WeakReference<BaseTvVideoView> self;

        public CallbackHandler(WeakReference<Looper> looper, BaseTvVideoView self) {
            super(looper.get());
            this.self = new WeakReference<BaseTvVideoView>(self);
        }

        /**
         * onInfo always receives the raw codes first. Then 701 gives event 4, 702 gives 5, 3 gives
         * 0, 722 gives 8, 724 gives 9, 723 gives 6 and 725 gives 7.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (self.get() != null) {
                switch (msg.what) {
                    case MSG_EVENT_CALLBACK:
                        int extra;
                        int what = msg.arg1;
                        extra = msg.arg2;
                        self.get().listener.onInfo(what, extra);
                        if (what == 701)
                            self.get().listener.onEvent(4, self.get().info);
                        if (what == 702)
                            self.get().listener.onEvent(5, self.get().info);
                        if (what == 3) {
                            self.get().listener.onEvent(0, self.get().info);
                        }
                        if (what == 722) {
                            self.get().listener.onEvent(8, self.get().info);
                        }
                        if (what == 724) {
                            self.get().listener.onEvent(9, self.get().info);
                            if (self.get().mediaPlayer != null) {
                                // On info code 724 the duration is refreshed from the player in
                                // seconds, e.g. 5400000 ms gives 5400.
                                self.get().duration = self.get().mediaPlayer.getDuration() / 1000;
                                Log.i(TAG, "change engine,reset duration:" + self.get().duration + "s, with millseconds original :" +
                                        self.get().mediaPlayer.getDuration());
                            }
                        }
                        if (what == 723) {
                            // Set before event 6 so seek-complete events during the rate change
                            // are suppressed until 725 clears it.
                            self.get().changeFtStart = true;
                            self.get().listener.onEvent(6, self.get().info);
                        }
                        if (what == 725) {
                            self.get().changeFtStart = false;
                            self.get().listener.onEvent(7, self.get().info);
                        }
                        Log.i(TAG, "what:" + what + " extra," + extra);
                        break;
                }
            }
        }
    }

    /**
     * 退出全局两个线程
     */
    @Override
    public void destroy() {
        // Both threads are created together in init, so the mediaHandler check also guards
        // mediaThread; after quit, messages posted by play, stop and the rest are no longer
        // handled.
        if (mediaHandler != null) {
            mediaThread.quit();
        }
        if (callbackThread != null) {
            callbackThread.quit();
        }
    }
}
