/*
 * Coordinates one IPlayer instance with a peer-to-peer streaming engine, DRM token handling and
 * play-URL refreshes. Public calls such as mediaPlay, stop, remove and release post messages to a
 * private HandlerThread, and MediaHandler applies them to the player there in arrival order.
 * Slower work runs on short-lived threads: fetching a new play XML, changing definition,
 * refreshing after a long pause, and registering a URL with the P2P engine. Those threads then
 * come back through startPlayback or the message queue. Shared state (player, currentInfo,
 * dataBuilder, serialNum, drmToken) is read and written from the caller's thread, the media thread
 * and these workers.
 */
package com.ixraren.ottplayer.agent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.entity.play.DRMToken;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.ottplayer.utils.WasUtil;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.ottplayer.streamsdk.AgentPassageway;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.ottplayer.streamsdk.P2PInfoCallback;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.streamsdk.SwitchStreamCallback;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IPlayer.Definition;
import com.ixraren.protocols.iplayer.IPlayer.StopType;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.ResizeMode;
import com.ixraren.protocols.logger.Logger;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class PlayerAgentImp {

    private static final String TAG = "PLAYER--";
    /**
     * Static, so it is shared by every instance; only index 1 is written in this class, and unit
     * resets it to false.
     */
    private static boolean[] p2pLoaded = {false, false};
    /**
     * Engine display names returned by getEngineNames when playerType is 0; legacy devices get a
     * single entry because mediaPlay forces them onto engine index 0.
     */
    private static final String[] engineNames = isLegacyDevice() ? new String[]{"系统播放器"} : new String[]{"系统播放器", "自研播放器"};
    /**
     * Set by parseDrmToken from the current PlayURL and read by prepareDrm and the passageway's
     * onDrmPlayReady; null whenever the URL is not marked as DRM or has no token.
     */
    private DRMToken drmToken;
    private AbstractDataBuilder dataBuilder;

    /**
     * Message codes handled by MediaHandler on the media thread; each public command picks one and
     * sends it through sendMessageSafely.
     */
    private static final int MSG_MEDIA_QUIT = 20011;
    public static final int MSG_MEDIA_PLAY = 10010;
    public static final int MSG_MEDIA_REMOVE = 10011;
    public static final int MSG_MEDIA_CHANGE_FT = 10013;
    public static final int MSG_MEDIA_STOP = 10014;
    public static final int MSG_MEDIA_RELEASE = 10015;

    /**
     * Values of PlayInfoCallback.switchType, which decide what happens once the P2P engine reports
     * on a setPlayInfo call.
     */
    public static final int CALL_DOWNLOAD_PRE = 0;
    public static final int CALL_DOWNLOAD_PLAY = 1;
    public static final int CALL_DOWNLOAD_SWITCH_STREAM = 2;
    public static final int CALL_DOWNLOAD_SWITCH_PRGRAM = 3;

    /**
     * Last speed given to setPlaybackParameters; startPlayback copies it onto the player so a
     * rebuilt or restarted playback keeps the same speed.
     */
    private float playbackSpeed = 1;

    public void setPlayer(IPlayer player) {
        logDebug("setPlayer(IPlayer mPlayer)", "method invoked");
        this.player = player;
    }

    private IPlayer player;

    private String token;

    /**
     * Null after destroyMediaThread; getMediaHandler recreates the handler and its thread when
     * next needed.
     */
    private volatile MediaHandler mediaHandler;

    private HandlerThread mediaThread;

    /**
     * Engine index of the player last built; mediaPlay compares it with the requested index to
     * decide whether to rebuild the player.
     */
    private volatile int engineIndex;

    /**
     * When 0, mediaPlay rebuilds the player whenever the requested engine index differs, and
     * getEngineNames returns the static list.
     */
    public volatile int playerType;

    /**
     * URLs already registered with the P2P engine by a CALL_DOWNLOAD_PRE request; checkUrlDownload
     * consumes an entry so the same URL is not registered twice.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();

    /**
     * Lazily filled by getScaleList; changeScale uses a label's position in it as the display-mode
     * index.
     */
    private static List<String> scaleList;
    private P2PInfoCallback p2pInfoCallback;

    private IResizeModeView surfaceView;
    private AgentPassageway passageway;

    /**
     * Stops the P2P engine and clears the loaded flag, but only while DataConfig.enableP2P is set.
     */
    public static void unit(Context context) {
        if (DataConfig.enableP2P) {
            LogUtils.d("APP--", "[OttPlayerManager][initXplayer][log>>>==begin deload p2pPlugins==]");
            P2PEngineAgent.stopP2PEngine(context.getApplicationContext());
            p2pLoaded[1] = false;
        }
    }

    /**
     * Initialises the P2P data service with the application context, which does not keep an
     * Activity alive.
     */
    public static void init(Context context) {

        LogUtils.d("APP--", "[OttPlayerManager][initXplayer][log>>>==begin load p2pPlugins==]");
        P2PEngineAgent.dataservice_init(context.getApplicationContext());
    }

    /**
     * Loads the player class by reflection: index 0 selects the system player class and any other
     * value the XPlayer class. Any exception is logged and null is returned, so callers receive
     * null when the class is absent. engineIndex is updated even if construction fails.
     */
    public IPlayer buildPlayer(int currentEngIndex) {
        logDebug("buildPlayer(int currentEngIndex)", "method invoked: " + currentEngIndex);
        engineIndex = currentEngIndex;
        IPlayer player = null;
        try {
            Class cls = currentEngIndex == 0 ? Class.forName("com.ixraren.xplayer.player.SystemPlayerImp") : Class
                    .forName("com.ixraren.xplayer.player.XPlayerImp");
            Constructor constructor = cls.asSubclass(IPlayer.class).getConstructor();
            player = (IPlayer) constructor.newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "[PlayerAgentImpl][buildPlayer][exception:" + e.toString() + "]");
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return player;
    }

    /**
     * Runs every queued player command on the media thread so that commands never overlap and are
     * applied in the order they were sent.
     */
    private static class MediaHandler extends Handler {
        private WeakReference<PlayerAgentImp> playerRef;

        public MediaHandler(Looper looper, PlayerAgentImp imp) {
            super(looper);
            playerRef = new WeakReference<>(imp);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Weak reference, so a queued message does not keep a discarded agent alive; messages
            // that arrive after it is collected are only logged.
            final PlayerAgentImp self = playerRef.get();
            if (self != null) {
                switch (msg.what) {
                    case MSG_MEDIA_QUIT:
                        self.logDebug("handleMessage", "MSG_MEDIA_QUIT");
                        // Quits the looper first; the destroy call still runs because quitting
                        // only affects later messages.
                        self.destroyMediaThread();
                        self.player.destroy();
                        break;
                    case MSG_MEDIA_PLAY:
                        self.logDebug("handleMessage", "MSG_MEDIA_PLAY");
                        // Stores the builder's info as the player's current info, prepares DRM,
                        // then either lets the P2P path start playback from its callback or plays
                        // straight away.
                        final AbstractDataBuilder mediaPlayInfo = (AbstractDataBuilder) msg.obj;
                        self.player.currentInfo = mediaPlayInfo.mInfo;
                        self.dataBuilder = mediaPlayInfo;
                        self.prepareDrm();
                        // A non-null callback means the URL was handed to the P2P engine and
                        // PlayInfoCallback will call play when registration succeeds; null means
                        // no registration was needed, so playback starts here.
                        if (self.callP2pDownload(self.player.currentInfo, CALL_DOWNLOAD_PLAY) == null) {
                            self.player.play(self.dataBuilder.build(), self.createPassageway());
                        }
                        break;
                    case MSG_MEDIA_REMOVE:
                        self.logDebug("handleMessage", "MSG_MEDIA_REMOVE");
                        // Releasing the DRM helper after the player removal keeps the token
                        // processor alive until the media has stopped.
                        self.player.remove((StopType) msg.obj);
                        self.releaseWas();
                        break;
                    case MSG_MEDIA_CHANGE_FT:
                        self.logDebug("handleMessage", "MSG_MEDIA_CHANGE_FT");
                        self.player.changeFt((Definition) msg.obj);
                        break;
                    case MSG_MEDIA_STOP:
                        self.logDebug("handleMessage", "MSG_MEDIA_STOP");
                        self.player.stop((StopType) msg.obj);
                        break;
                    case MSG_MEDIA_RELEASE:
                        self.logDebug("handleMessage", "MSG_MEDIA_RELEASE");
                        self.player.release();
                        break;
                }
            } else {
                LogUtils.e(TAG, "[PlayerAgentImp][MediaHandler][handleMessage][handle Message:" + msg.what + " fail because self.get() is null");
            }
        }
    }

    /**
     * Returns a passageway only for source type 0 and null for every other source. A single
     * anonymous instance is created once and reused, and it forwards the player's status, buffer
     * and position reports to the P2P engine.
     */
    private AgentPassageway createPassageway() {
        AgentPassageway agentPassageway = null;
        if (player.currentInfo.sourceType == 0) {
            if (passageway == null) {
                passageway = new AgentPassageway() {
                    @Override
                    public void setP2PStatus(String serialNum, String urls, int st) {
                        P2PEngineAgent.setPlayStatus(serialNum, urls, st);
                        logDebug("setP2PStatus()", serialNum + "   ,  " + urls + "  ,  " + st);
                    }

                    @Override
                    public void setPlayBuffer(String serialNum, String urls, int playerBuffer) {
                        P2PEngineAgent.setBufferSize(serialNum, urls, playerBuffer);
                    }

                    @Override
                    public void setPlayCurrentPos(String serialNum, String m3u8Url, int currentPos) {
                        P2PEngineAgent.setPlayerCurrentPos(serialNum, m3u8Url, currentPos);
                    }

                    @Override
                    public int[] getP2PBufferTimes(String m3u8url) {
                        return P2PEngineAgent.getBufferTimes(m3u8url);
                    }

                    // Gives the DRM helper created in prepareDrm the current info and token once
                    // the player says DRM playback is ready; ignored when no helper exists.
                    @Override
                    public void onDrmPlayReady() {
                        if (wasUtil != null) {
                            wasUtil.processToken(player.currentInfo, drmToken);
                        }
                    }
                };
            }
            agentPassageway = passageway;
        }
        return agentPassageway;
    }

    /**
     * Quits any previous media thread before starting a new one, and threadQuit tracks whether the
     * current thread has already been quit.
     */
    private HandlerThread initMediaThread() {
        if (mediaThread != null) {
            mediaThread.quit();
            threadQuit = true;
            logDebug("initMediaHandler", "mediathread quit");
        }
        mediaThread = new HandlerThread("PLAYER--");
        mediaThread.start();
        threadQuit = false;
        return mediaThread;
    }

    /**
     * Binds a new handler to the fresh thread's looper; getLooper waits until the started thread
     * has prepared its looper.
     */
    private MediaHandler initMediaHandler() {
        initMediaThread();
        mediaHandler = new MediaHandler(mediaThread.getLooper(), PlayerAgentImp.this);
        logDebug("initMediaHandler", "initMediaHandler---");
        return mediaHandler;
    }

    /**
     * Handler.sendMessage returns false when the target looper is quitting or gone, as after
     * MSG_MEDIA_QUIT. In that case a new thread and handler are created, and a new message copying
     * what, obj, arg1 and arg2 is sent to them.
     */
    private void sendMessageSafely(Message msg) {
        boolean isOk;
        if (!getMediaHandler().sendMessage(msg)) {
            initMediaHandler();
            Message newMsg = new Message();
            newMsg.what = msg.what;
            newMsg.obj = msg.obj;
            newMsg.arg1 = msg.arg1;
            newMsg.arg2 = msg.arg2;
            isOk = getMediaHandler().sendMessage(newMsg);

            logDebug("sendMessage", "send message:" + newMsg.what + "  isOk:" + isOk);
        }
    }

    /**
     * Created by prepareDrm only for DRM media with a token, and cleared by releaseWas on remove.
     */
    private WasUtil wasUtil;

    /**
     * For DRM media with a parsed token, builds a playback URL through WasUtil using the surface's
     * Context and stores it as drmPlayUrl; an empty result leaves the previous drmPlayUrl in
     * place. It depends on surfaceView having been bound by mediaPlay.
     */
    private void prepareDrm() {
        if (player.currentInfo.isDrm) {
            if (drmToken != null) {
                wasUtil = new WasUtil();
                String realUrl = wasUtil.makeUrl(surfaceView.getView().getContext(), player.currentInfo, drmToken);
                if (!TextUtils.isEmpty(realUrl)) {
                    player.currentInfo.drmPlayUrl = realUrl;
                }
            }
        }
    }

    /**
     * Only a PlayURL whose drm field equals "1" and whose token is non-empty yields a DRMToken;
     * every other case, including a null PlayURL, clears drmToken.
     */
    private void parseDrmToken(PlayURL playUrls) {
        if (playUrls != null && "1".equals(playUrls.drm)) {
            String drm = playUrls.token;
            if (!TextUtils.isEmpty(drm)) {
                // The token is Base64 text wrapping a JSON object that Gson maps onto DRMToken.
                drm = new String(Base64.decode(drm.getBytes(), Base64.DEFAULT));
                Gson gson = new Gson();
                drmToken = gson.fromJson(drm, new TypeToken<DRMToken>() {
                }.getType());
            } else {
                drmToken = null;
            }
        } else {
            drmToken = null;
        }
    }

    /**
     * Stops and drops the DRM helper so the next play builds a new one.
     */
    private void releaseWas() {
        if (wasUtil != null) {
            wasUtil.stop();
            wasUtil = null;
        }
    }

    /**
     * Registers the media URL with the P2P engine when the source is type 0, not DRM, has a
     * non-empty URL and has not already been registered by a pre-download. It returns the callback
     * that will complete the request, or null when nothing was registered.
     */
    public SetPlayInfoCallback callP2pDownload(MediaPlayInfo mediaPlayInfo, int type) {
        SetPlayInfoCallback setPlayInfoCallback = null;
        // checkUrlDownload also removes the URL from pendingUrls when it matches, so a
        // pre-registered URL is skipped once and registered normally next time.
        boolean shouldDownload = mediaPlayInfo.sourceType == 0 && !mediaPlayInfo.isDrm && !checkUrlDownload(mediaPlayInfo.url) && !TextUtils.isEmpty(mediaPlayInfo.url);
        if (shouldDownload) {
            if (mediaPlayInfo.startPos.getValue() > 0 && mediaPlayInfo.mediaType == MediaType.VOD) {
                // For VOD with a positive start position the seek is appended URL-encoded; a start
                // of 120 appends "%26seek%3D120" to the URL.
                String preseekStr = URLEncoder.encode("&seek=" + mediaPlayInfo.startPos.getValue());
                logDebug("callP2pDownload(MediaPlayInfo info)", "preseekStr=" + preseekStr);
                mediaPlayInfo.url = mediaPlayInfo.url + preseekStr;
            }
            setPlayInfoCallback = new PlayInfoCallback(this, mediaPlayInfo.url, type);
            setPlayInfo(setPlayInfoCallback, mediaPlayInfo);
        }
        return setPlayInfoCallback;
    }

    /**
     * Refreshes drmToken from the same PlayURL before PlayUrlUtils resolves it; a non-zero result
     * is treated as failure by callers.
     */
    private long getStream(PlayURL playUrls) {
        parseDrmToken(playUrls);
        return PlayUrlUtils.getStream(playUrls);
    }

    /**
     * Fetches a new play XML for the given definition and blocks the calling thread until one of
     * the two callbacks counts the latch down. Every caller in this class runs it on a freshly
     * started thread. On success it replaces currentInfo.url and playObj; on failure it reports
     * event 17 with an SdkError.
     */
    private void requestPlayXml(final Definition ft, final HashMap<String, String> requestMap) {
        logVerbose("requestPlayXml", "requestPlayXml with ft=" + ft);
        logDebug("requestPlayXml", " -----startpos=" + player.currentInfo.startPos.getValue());
        // Count of one: either onGetUrls or onException releases the waiting thread, and each
        // callback counts down exactly once.
        final CountDownLatch latch = new CountDownLatch(1);
        DataServiceMgr.getPlayApiInThread(player.currentInfo.playObj.vvid, requestMap, new DataCallback() {

            @Override
            public void onGetUrls(long result, long is_ipp, String playXml, String jsonUrl) {
                // url and result_code are written before the XML check, so they change even when
                // the XML turns out to be empty.
                player.currentInfo.url = jsonUrl;
                player.currentInfo.playObj.result_code = result;
                if (TextUtils.isEmpty(playXml)) {
                    player.currentInfo.sdkError = new SdkError();
                    player.currentInfo.sdkError.code_type = Type.TYPE_API;
                    player.currentInfo.sdkError.urlEnum = "P1";
                    player.currentInfo.sdkError.code_real = 131;
                    player.currentInfo.sdkError.serverCode =  "" + result;
                    player.currentInfo.sdkError.msg = "api获取play接口返回的xml数据为null，程序异常";
                    player.onEventCallback(17, player.currentInfo);
                } else {
                    // The parsed object replaces playObj, so the result code set above is kept
                    // only if the parser carries it over.
                    player.currentInfo.playObj = PlayUrlUtils.parsePlayInfoXml(is_ipp, playXml, null, requestMap);
                }
                latch.countDown();
            }

            @Override
            public void onException(String msg) {
                player.currentInfo.sdkError = new SdkError();
                player.currentInfo.sdkError.code_type = Type.TYPE_SDK;
                player.currentInfo.sdkError.urlEnum = "D2";
                player.currentInfo.sdkError.code_real = 139;
                player.currentInfo.sdkError.msg = msg;
                player.onEventCallback(17, player.currentInfo);
                logDebug("requestPlayXml", " onError,msg:" + msg);
                latch.countDown();
            }
        }, IPlayer.Definition.toFt(ft), player.currentInfo.startPos.getValue());
        try {
            logDebug("requestPlayXml", "--wait");
            // If the wait is interrupted the stack trace is printed and the method returns without
            // the new play XML.
            latch.await();
            logDebug("requestPlayXml", "--wait-finish");
        } catch (InterruptedException e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * For source type 0 only, runs the P2P registration on a new thread. It sizes the engine's
     * download buffer from the current definition's bitrate, then hands the URL and play XML to
     * P2PEngineAgent. The callback receives the result.
     */
    public void setPlayInfo(final SetPlayInfoCallback callback, final MediaPlayInfo info) {
        if (info.sourceType == 0) {
            logDebug("setPlayInfo", "setPlayInfo invoked");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    logDebug("setPlayInfo", "setPlayInfo run");
                    // Throws if currentFt has no entry in urls; that error stays on this worker
                    // thread.
                    String bitrate = info.urls.get(info.currentFt).bitrate;
                    int dlbuffersize = DataConfig.P2P_BUFFER_SIZE;
                    // Integer arithmetic, divided first: bitrate "2000" gives 2000/8 = 250, then
                    // 250*30*1024 = 7,680,000. An empty bitrate keeps DataConfig.P2P_BUFFER_SIZE,
                    // and a non-numeric one throws NumberFormatException.
                    dlbuffersize = !bitrate.isEmpty() ? Integer.parseInt(bitrate) / 8 * 30 * 1024 : dlbuffersize;
                    P2PEngineAgent.setDownloadBufferSize("setPlayInfo", dlbuffersize);
                    // Called through ReflectUtil by class and method name, so the signature given
                    // here must match P2PEngineAgent.setPlayInfo exactly.
                    ReflectUtil.invokeStaticMethod("com.ixraren.ottplayer.utils.P2PEngineAgent", "setPlayInfo",
                            new Class[]{String.class, String.class, String.class, String.class, SetPlayInfoCallback.class},
                            new Object[]{"[XPlayImpl[" + "setPlayInfo" + "]]", info.playObj.urlType, info.playObj.playXml, info.url, callback});
                    // One P2PInfoListener per agent is created lazily and registered again on
                    // every call.
                    if (p2pInfoCallback == null) {
                        p2pInfoCallback = new P2PInfoListener(PlayerAgentImp.this);
                    }
                    P2PEngineAgent.setP2PInfoCallback(p2pInfoCallback);
                }
            }).start();
        }

    }

    /**
     * Receives P2P engine notices; only code 1000 is acted on, by raising player event 19 with the
     * current info.
     */
    static class P2PInfoListener implements P2PInfoCallback {

        private WeakReference<PlayerAgentImp> playerRef;

        public P2PInfoListener(PlayerAgentImp imp) {
            playerRef = new WeakReference<>(imp);
        }

        @Override
        public void onP2PInfoCallback(int code, String url) {
            if (playerRef != null && playerRef.get() != null) {
                playerRef.get().logDebug("setPlayInfo", "onP2PInfoCallback:" + code);
                if (code == 1000) {
                    playerRef.get().player.onEventCallback(19, playerRef.get().player.currentInfo);
                }
            } else {
                LogUtils.e(TAG, "onP2PInfoCallback success but onEventCallback fail because self is null");
            }
        }
    }


    /**
     * Completes a setPlayInfo request: it measures how long the P2P engine took and then carries
     * out the follow-up chosen by switchType. The agent is held weakly so a pending engine
     * callback does not keep it alive.
     */
    static class PlayInfoCallback implements SetPlayInfoCallback {

        private WeakReference<PlayerAgentImp> playerRef;
        private String url;
        private long startTimeMs;
        private int switchType;

        public PlayInfoCallback(PlayerAgentImp imp, String url, int type) {
            playerRef = new WeakReference<>(imp);
            this.url = url;
            switchType = type;
            // Start time for p2pPrepareCostMs; a result 350 ms after construction records 350.
            startTimeMs = System.currentTimeMillis();
        }

        @Override
        public void setPlayInfoSuccess(final boolean result, final String message) {
            if (playerRef != null && playerRef.get() != null) {
                playerRef.get().player.currentInfo.p2pPrepareCostMs = System.currentTimeMillis() - startTimeMs;
                LogUtils.d("mp--", "setPlayInfo--finish with result:" + result + ",with time cost:" + playerRef.get().player.currentInfo.p2pPrepareCostMs);
                playerRef.get().logDebug("setPlayInfoSuccess", "setPlayInfo--finish with result:" + result + ",with time cost:" + playerRef.get().player.currentInfo.p2pPrepareCostMs);

                // PLAY starts playback, PRE records the URL, SWITCH_STREAM moves the engine to the
                // new URL, and SWITCH_PRGRAM does nothing.
                switch (switchType) {
                    case CALL_DOWNLOAD_PLAY:
                        if (result) {
                            // play
                            playerRef.get().getMediaHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    playerRef.get().player.play(playerRef.get().player.currentInfo, playerRef.get().createPassageway());
                                }
                            });
                        } else {
                            // send error because start play fail when setPlayInfo fail
                            if (playerRef.get().player != null) {
                                // Registration failure means playback cannot start, so event 17 is
                                // raised with an SdkError; an empty engine message is replaced by
                                // a fixed text.
                                playerRef.get().player.currentInfo.sdkError = new SdkError();
                                playerRef.get().player.currentInfo.sdkError.code_type = Type.TYPE_SDK;
                                playerRef.get().player.currentInfo.sdkError.urlEnum = "D2";
                                playerRef.get().player.currentInfo.sdkError.code_real = 139;
                                playerRef.get().player.currentInfo.sdkError.msg = TextUtils.isEmpty(message) ? "未知因素" : message;
                                playerRef.get().player.onEventCallback(17, playerRef.get().player.currentInfo);
                            }
                        }
                        break;
                    case CALL_DOWNLOAD_PRE:
                        if (result) {
                            // Records the URL so the later callP2pDownload for it finds it in
                            // pendingUrls and skips a second registration.
                            playerRef.get().pendingUrls.add(url);
                        }
                        break;

                    case CALL_DOWNLOAD_SWITCH_STREAM:
                        if (result) {
                            // Only a successful registration switches the live stream; a failure
                            // is just logged and the player stays on the old stream.
                            playerRef.get().switchStream(url);
                        } else {
                            LogUtils.e(TAG, "switchStream fail because setPlayinfo fail");
                        }
                        break;

                    // Accepted but ignored.
                    case CALL_DOWNLOAD_SWITCH_PRGRAM:

                        break;
                }
            } else {
                LogUtils.e(TAG, "setPlayInfoSuccess but play fail because self is null");
            }
        }
    }

    /**
     * Queues the next program on the player. For source type 0 it first resolves the URL if needed
     * and registers it with the P2P engine, adding the task from the engine callback whatever its
     * result. Other sources are added at once.
     */
    public void addNextProgram(final MediaPlayInfo mediaPlayInfo) {
        if (mediaPlayInfo.sourceType == 0) {
            // Resolves the URL from the current definition only when none is set; getStream also
            // refreshes drmToken as a side effect.
            if (mediaPlayInfo.sourceType == 0 && TextUtils.isEmpty(mediaPlayInfo.url)) {
                getStream(mediaPlayInfo.urls.get(mediaPlayInfo.currentFt));
                mediaPlayInfo.url = mediaPlayInfo.urls.get(mediaPlayInfo.currentFt).url;
            }
            P2PEngineAgent.setPlayInfo("AgentImpl", mediaPlayInfo.playObj.urlType, mediaPlayInfo.playObj.playXml, mediaPlayInfo.url,
                    new SetPlayInfoCallback() {
                        @Override
                        public void setPlayInfoSuccess(final boolean result, final String message) {
                            logDebug("addNextProgram", "setPlayInfoSuccess");
                            player.addMediaTask(mediaPlayInfo);
                            logDebug("addNextProgram", "add success");
                        }
                    });
        } else {
            player.addMediaTask(mediaPlayInfo);
        }
    }

    /**
     * Returns true once per pending URL: a hit is removed, so a second call with the same URL
     * returns false.
     */
    public boolean checkUrlDownload(String url) {
        boolean result = pendingUrls.contains(url);
        if (result) {
            pendingUrls.remove(url);
        }
        return result;
    }

    /**
     * Forwards to the player without checking it for null.
     */
    public void removePendingProgram(MediaPlayInfo mediaPlayInfo) {
        player.removeMediaTask(mediaPlayInfo);
    }

    /**
     * Guards destroyMediaThread so the thread is quit and the handler cleared only once per
     * thread.
     */
    private volatile boolean threadQuit;

    /**
     * Lazily rebuilds the thread and handler after destroyMediaThread has cleared them.
     */
    private MediaHandler getMediaHandler() {
        if (mediaHandler == null) {
            return initMediaHandler();
        }
        return mediaHandler;
    }

    public void pause() {
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][pause()][mplayer is null]");
        } else {
            player.pause();
        }
    }

    /**
     * For a paused (status 7) non-DRM VOD stream from source type 0, a pause of at least
     * DataConfig.pause_threshold seconds triggers a refresh. The refresh removes the media,
     * fetches a new play XML and restarts at the saved position. Otherwise the player simply
     * resumes.
     */
    public void resume() {
        logDebug("resume()", "method invoked");
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][resume()][exception with null player]");
        } else {
            // 判断cdn刷新条件
            if (player.mStatus == 7 && player.currentInfo.sourceType == 0 && player.currentInfo.mediaType == MediaType.VOD && !player.currentInfo.isDrm) {
                // Seconds since the epoch, to compare with lastPauseMts; with lastPauseMts 1000,
                // now 1400 and a threshold of 300, dt is 400 and the refresh path runs.
                final int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                int dt = nowSeconds - player.lastPauseMts;
                if (dt >= DataConfig.pause_threshold) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            logDebug("resume", "currentMts-lastPauseMts=" + (nowSeconds - player.lastPauseMts));
                            // The order matters: the position is saved as the start, the old media
                            // is removed, and a new play XML is fetched (blocking this worker)
                            // before startPlayback queues the replay.
                            player.isInCDNRefreshMode = true;
                            player.currentInfo.startPos = StartPos.USER_SPECIFY.setValue(player.currentInfo.currentPos);
                            remove(StopType.CDN_REFRESH);
                            requestPlayXml(player.currentInfo.currentFt, dataBuilder.requestMap);
                            dataBuilder.mInfo = player.currentInfo;
                            startPlayback(dataBuilder);
                        }
                    }).start();
                } else {
                    player.resume();
                }

            } else {
                player.resume();
            }
        }
    }

    /**
     * Queues the stop so it runs on the media thread after any earlier play or remove messages.
     */
    public void stop(StopType needInitData) {
        logDebug("stop(IPlayer.StopType type)", "method invoked");
        if (player != null) {
            Message msg = Message.obtain();
            msg.what = MSG_MEDIA_STOP;
            msg.obj = needInitData;
            sendMessageSafely(msg);
            logDebug("stop", "send_MSG_MEDIA_STOP");
        } else {
            LogUtils.e(TAG, "[PlayerAgentImpl][stop()][exception with null player]");
        }
    }

    /**
     * Closes P2P stream resources on the calling thread first, then queues the player removal on
     * the media thread.
     */
    public void remove(StopType stopType) {
        logDebug("remove(IPlayer.StopType type)", "method invoked");

        if (player != null) {
            releaseStreamResources(stopType);

            Message msg = Message.obtain();
            msg.what = MSG_MEDIA_REMOVE;
            msg.obj = stopType;
            sendMessageSafely(msg);
            logDebug("remove", "send_MSG_MEDIA_REMOVE");
        } else {
            LogUtils.e(TAG, "[PlayerAgentImpl][remove()][error with mPlayer = " + player + " --mediaHandler= " + mediaHandler + "]");
        }
    }

    /**
     * Calls the player on the current thread, bypassing the media queue, so it can run before
     * messages that are still waiting there.
     */
    public void removeImmediately(StopType stopType) {
        logDebug("removeImmediately(IPlayer.StopType type)", "method invoked");

        if (player != null) {
            player.remove(stopType);
        }
    }

    /**
     * Only for non-DRM source-type-0 media with a URL. It closes the whole stream SDK handle for a
     * new program or live shift, then closes the M3U8 connection by URL. It also closes it by
     * serial number when changeFt has recorded one.
     */
    private void releaseStreamResources(StopType stopType) {
        if (player.currentInfo != null && player.currentInfo.url != null && player.currentInfo.sourceType == 0 && !player.currentInfo.isDrm) {
            if (stopType == StopType.NEW_PROGRAM || stopType == StopType.LIVE_SHIFT) {
                P2PEngineAgent.closeStreamSdk(player.currentInfo.playObj.handle);
            }
            closeM3U8Stream(player.currentInfo.url);
            // serialNum must be a decimal integer string here, or Integer.parseInt throws.
            if (!TextUtils.isEmpty(serialNum)) {
                P2PEngineUtil.closeM3U8Connection(Integer.parseInt(serialNum));
            }
        }
    }

    public void closeM3U8Stream(String m3u8url) {
        P2PEngineAgent.closeM3U8Connection(m3u8url);
    }

    /**
     * P2P serial number of the current stream, recorded by changeFt and cleared by every
     * startPlayback; switchStream and releaseStreamResources use it.
     */
    private volatile String serialNum;

    /**
     * Changes the definition on a worker thread. With stream switching enabled and no DRM, the new
     * URL is registered with the P2P engine and switched in place. Otherwise the media is removed
     * and restarted through startPlayback at the current position.
     */
    public void changeFt(final Definition ft) {
        logDebug("changeFt(final IPlayer.Definition ft)", "method invoked");

        // The switch is refused silently unless the player, its info and a URL for the requested
        // definition are all present.
        boolean canSwitchFt = player != null && player.currentInfo != null && player.currentInfo.urls != null && player.currentInfo.urls.get(ft) != null && player.currentInfo
                .urls.containsKey(ft);

        if (canSwitchFt) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The serial number is looked up once per playback, before any remove, so the
                    // old stream can still be closed and switched.
                    if (TextUtils.isEmpty(serialNum) && !player.currentInfo.isDrm) {
                        serialNum = P2PEngineUtil.getSerialNum(player.currentInfo.url);
                    }

                    // Removal happens only on the restart path; in-place switching keeps the
                    // current media playing.
                    if (!isSwitchStreamEnabled() || player.currentInfo.isDrm) {
                        remove(StopType.CHANGE_FT);
                    }

                    // VOD resumes from the current position when one is known; otherwise the
                    // previous start position stays.
                    if (player.currentInfo.mediaType == MediaType.VOD && player.currentInfo.currentPos > 0) {
                        player.currentInfo.startPos = StartPos.USER_SPECIFY.setValue(player.currentInfo.currentPos);
                    }
                    player.currentInfo.seekType = 1;
                    player.currentInfo.currentFt = ft;
                    // Live P2P sources fetch a new play XML for the definition, VOD P2P sources
                    // resolve the definition's PlayURL, and other sources take the stored URL
                    // directly.
                    if (player.currentInfo.sourceType == 0) {
                        if (player.currentInfo.mediaType == MediaType.LIVE) {
                            requestPlayXml(ft, dataBuilder.requestMap);
                        } else {
                            // vod
                            long streamResult = getStream(player.currentInfo.urls.get(ft));
                            // A failed resolve raises event 17 and leaves the thread before
                            // player.changeFt runs, though currentFt already holds the new
                            // definition.
                            if (streamResult != 0) {
                                LogUtils.e(TAG, "changeFt_with result " + streamResult + ",stop changeft and return.");
                                player.currentInfo.sdkError = new SdkError();
                                player.currentInfo.sdkError.code_type = Type.TYPE_API;
                                player.currentInfo.sdkError.urlEnum = "S1";
                                player.currentInfo.sdkError.code_real = 140;
                                player.currentInfo.sdkError.serverCode = "" + streamResult;
                                player.currentInfo.sdkError.msg = "更新播放地址异常,请重试";
                                player.onEventCallback(17, player.currentInfo);
                                return;
                            } else {
                                player.currentInfo.url = player.currentInfo.urls.get(ft).url;
                                logDebug("changeFt", "changeFt_with url is " + player.currentInfo.url);
                            }
                        }
                    } else {
                        player.currentInfo.url = player.currentInfo.urls.get(ft).url;
                    }
                    // The player is told the new definition before playback is restarted or
                    // switched.
                    player.changeFt(ft);
                    // The flag tells the player whether the change will be seamless (true) or a
                    // full restart (false).
                    if (!isSwitchStreamEnabled() || player.currentInfo.isDrm) {
                        player.isNoPerceptionSwitch = false;
                        dataBuilder.mInfo = player.currentInfo;
                        startPlayback(dataBuilder);
                    } else {
                        player.isNoPerceptionSwitch = true;
                        prepareSwitchStream(player.currentInfo.url);
                    }
                    LogUtils.d(TAG, "XPlayer changeFt_with url:" + player.currentInfo.url);
                }
            }).start();
        }
    }

    /**
     * Both the global switch and the player's own capability must allow it; SwitchStreamListener
     * turns the player's capability off after a failed switch.
     */
    private boolean isSwitchStreamEnabled() {
        return DataConfig.switchStreamConfig && player.canSwitchStream;
    }

    /**
     * Registration runs first; PlayInfoCallback calls switchStream only if it succeeds.
     */
    private void prepareSwitchStream(String url) {
        setPlayInfo(new PlayInfoCallback(PlayerAgentImp.this, url, CALL_DOWNLOAD_SWITCH_STREAM), player.currentInfo);
    }

    private SwitchStreamListener switchStreamCallback;

    /**
     * Handles the engine's switch result: 0 raises player event 7, and any other code disables
     * stream switching on the player and runs changeFt again, which then takes the restart path.
     */
    static class SwitchStreamListener implements SwitchStreamCallback {
        private WeakReference<PlayerAgentImp> playerRef;

        public SwitchStreamListener(PlayerAgentImp imp) {
            playerRef = new WeakReference<>(imp);
        }

        @Override
        public void switchStreamCallback(String serialName, long errCode) {
            Logger.d("switchStreamCallback", "serialnum:" + serialName + "   errorCode:" + errCode);

            if (errCode == 0) {
                playerRef.get().player.onEventCallback(7, playerRef.get().player.currentInfo);
            } else {
                playerRef.get().player.canSwitchStream = false;
                playerRef.get().changeFt(playerRef.get().player.currentInfo.currentFt);
            }
        }
    }

    /**
     * Reuses one listener and passes the serial number recorded in changeFt with the new URL and
     * the current play XML.
     */
    private void switchStream(String url) {
        if (switchStreamCallback == null) {
            switchStreamCallback = new SwitchStreamListener(PlayerAgentImp.this);
        }
        P2PEngineAgent.switchStream(serialNum, url, player.currentInfo.playObj.playXml, switchStreamCallback);
    }

    /**
     * Returns null when no player exists.
     */
    public TreeMap<Definition, PlayURL> getFtList() {
        TreeMap<Definition, PlayURL> ftList = null;
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][getFtList()][exception with null player]");
        } else {
            ftList = player.getFtList();
        }
        return ftList;
    }

    /**
     * Returns 0 when no player exists.
     */
    public int getPosition() {
        int position = 0;
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][getPosition()][exception with null player]");
        } else {
            position = player.getPosition();
        }
        return position;
    }

    /**
     * Returns 0 when either the player or its current info is missing.
     */
    public int getDuration() {
        int duration = 0;
        if (player == null || player.currentInfo == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][getDuration()][exception with null player]");
        } else {
            duration = player.getDuration();
        }
        return duration;
    }

    /**
     * For live P2P non-DRM media a seek is a time shift: the media is removed, a new play XML is
     * fetched for the new start and playback restarts on a worker thread. Every other case seeks
     * directly on the player.
     */
    public void seekTo(final int position, final int type) {
        LogUtils.d(TAG, "seekto " + position);
        if (player == null || player.currentInfo == null) {
            logDebug("seekTo", "player is null,aborting seekTo action");
            return;
        }
        player.currentInfo.seekType = type;
        // live shift on p2p non-drm sources re-requests the play xml
        if (player.currentInfo.mediaType == MediaType.LIVE && player.currentInfo.sourceType == 0 && !player.currentInfo.isDrm) {
            // liveSeek runs before remove, so the player sees the new start position while the old
            // media is still in place.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    logDebug("seekto()", "liveshift:" + position);
                    player.currentInfo.startPos = StartPos.USER_SPECIFY.setValue(position);
                    player.liveSeek(player.currentInfo);
                    remove(StopType.LIVE_SHIFT);
                    requestPlayXml(player.currentInfo.currentFt, dataBuilder.requestMap);
                    dataBuilder.mInfo = player.currentInfo;
                    startPlayback(dataBuilder);
                }
            }).start();
        } else {
            player.seekTo(position, type);
        }
    }

    /**
     * Any release still waiting in the queue is dropped first, so at most one pending release is
     * queued.
     */
    public void release() {
        logDebug("release()", "method invoked");
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][release()][exception with null player]");
        } else {
            getMediaHandler().removeMessages(MSG_MEDIA_RELEASE);
            Message msg = Message.obtain();
            msg.what = MSG_MEDIA_RELEASE;
            sendMessageSafely(msg);
            logDebug("release", "send_MSG_MEDIA_RELEASE");
        }
    }

    /**
     * Quits the looper, so messages still waiting are not handled and later sends fail until a new
     * handler is built.
     */
    private void destroyMediaThread() {
        logDebug("destroyWithMsg()", "method invoked");
        if (!threadQuit && mediaThread != null) {
            mediaThread.quit();
            threadQuit = true;
            mediaHandler = null;
            logDebug("destroyWithMsg", "mediathread quit");
        }
    }

    public void reset() {
        logDebug("reset()", "method invoked");
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][reset()][exception with null player]");
        } else {
            player.reset();
        }
    }

    public void setEngine(int index) {
        logDebug("setEngine(int index)", "method invoked");
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][setEngine()][exception with null player]");
        } else {
            player.setEngine(index);
        }
    }

    /**
     * With playerType 0 the static list is returned without consulting the player; otherwise the
     * player's list, or null when there is none.
     */
    public String[] getEngineNames() {
        if (playerType == 0) {
            return engineNames;
        }
        return player == null ? null : player.getEngineNames();
    }

    /**
     * The speed is remembered only when a player exists, so startPlayback can apply it to later
     * playbacks.
     */
    public boolean setPlaybackParameters(float speed, float pitch) {
        boolean result = false;
        if (player != null) {
            playbackSpeed = speed;
            result = player.setPlaybackParameters(speed, pitch);
        }
        return result;
    }

    /**
     * Java precedence makes this "old SDK" OR (model AND device match), so one specific model and
     * device pair counts as legacy on any SDK level.
     */
    private static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.MODEL.equals
                ("VIMGO") && Build.DEVICE.equals("C72");
    }

    /**
     * -1 means P2P is disabled or no player exists.
     */
    public int getSpeed() {
        return DataConfig.enableP2P && player != null ? player.getSpeed() : -1;
    }

    public int getCurrentStatus() {
        int status = 0;
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][getCurrentStatus()][exception with null player]");
        } else {
            status = player.getCurrentStatus();
        }
        return status;
    }

    /**
     * Sends the quit only when a handler exists; MediaHandler then quits the thread and destroys
     * the player.
     */
    public void destroy() {
        logDebug(" destroy()", "method invoked");
        if (player == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][destroy()][exception with null player]");
        } else if (mediaHandler != null) {
            mediaHandler.sendEmptyMessage(MSG_MEDIA_QUIT);
            logDebug("destroy", "send_MSG_MEDIA_QUIT");
        }
    }

    /**
     * Forwards directly to the player.
     */
    public void sendSignal(int signal) {
        player.sendSignal(signal);
    }

    /**
     * Entry point for starting a program. It builds a player when none exists, or rebuilds it when
     * playerType is 0 and the requested engine index changed. It then attaches listener and
     * surface, applies the scale mode and queues playback.
     */
    public void mediaPlay(AbstractDataBuilder dataBuilder, IResizeModeView surfaceView, BaseStatusListener listener) {
        logDebug("mediaPlay(AbstractDataBuilder builder, IResizeModeView surface)", "method invoked");
        if (dataBuilder == null) {
            LogUtils.e(TAG, "[PlayerAgentImpl][mediaPlay(builder)][invoked fail because builder is null]");
        }
        // Computed before buildPlayer runs, because buildPlayer overwrites engineIndex with the
        // new index.
        boolean needResetEngin = player != null && playerType == 0 && engineIndex != dataBuilder.mInfo.engIndex;
        if ((playerType == 0 && engineIndex != dataBuilder.mInfo.engIndex) || player == null) {
            // Legacy devices are always forced back to engine 0, the system player.
            if (isLegacyDevice()) {
                dataBuilder.mInfo.engIndex = 0;
            }
            player = buildPlayer(dataBuilder.mInfo.engIndex);
            if (needResetEngin) {
                // engineIndex now holds the newly built index, so this passes the requested engine
                // to the new player.
                player.setEngine(engineIndex);
            }
            logDebug("mediaPlay", "build player with mid:" + player.hashCode());
        }
        player.setListener(listener);
        bindSurfaceView2(surfaceView);
        // Every new program starts with stream switching off until the player itself enables it.
        player.canSwitchStream = false;
        setDisplayMode2(dataBuilder.mInfo.currentScaleIndex);
        startPlayback(dataBuilder);
    }

    /**
     * Resolves a missing URL for P2P sources and refreshes the DRM token, then queues
     * MSG_MEDIA_PLAY. Any play message still waiting is dropped first, so only the latest request
     * is played. A failed resolve raises event 17 and queues nothing.
     */
    private void startPlayback(AbstractDataBuilder dataBuilder) {
        logDebug("mediaPlay(MediaPlayInfo info)", "method invoked");
        // DRM media that already has a URL still reloads its token from the current definition's
        // PlayURL.
        if (dataBuilder.mInfo.isDrm && !TextUtils.isEmpty(dataBuilder.mInfo.url)) {
            parseDrmToken(dataBuilder.mInfo.urls.get(dataBuilder.mInfo.currentFt));
        }
        // getStream also parses the DRM token, so the block above and this one both refresh
        // drmToken when it runs.
        if (dataBuilder.mInfo.sourceType == 0 && TextUtils.isEmpty(dataBuilder.mInfo.url)) {
            long streamResult = getStream(dataBuilder.mInfo.urls.get(dataBuilder.mInfo.currentFt));
            dataBuilder.mInfo.url = dataBuilder.mInfo.urls.get(dataBuilder.mInfo.currentFt).url;
            if (streamResult != 0 || TextUtils.isEmpty(dataBuilder.mInfo.url)) {
                LogUtils.e("mediaPlay", "MSG_MEDIA_PLAY getStreamUrl rerun url is " + dataBuilder.mInfo.url + ",stop play and return.");
                dataBuilder.mInfo.sdkError = new SdkError();
                dataBuilder.mInfo.sdkError.code_type = Type.TYPE_SDK;
                dataBuilder.mInfo.sdkError.urlEnum = "S1";
                dataBuilder.mInfo.sdkError.code_real = 140;
                dataBuilder.mInfo.sdkError.serverCode =  "" + streamResult;
                dataBuilder.mInfo.sdkError.msg = "更新播放地址异常,请重试";
                player.onEventCallback(17, dataBuilder.mInfo);
                return;
            }
        }

        // Cleared so changeFt looks up the serial number of the new stream instead of reusing the
        // old one.
        serialNum = null;

        if(player!=null) {
            player.playbackSpeed = playbackSpeed;
            logDebug("mediaPlay", "set playbackSpeed " + playbackSpeed);
        }

        getMediaHandler().removeMessages(MSG_MEDIA_PLAY);
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_PLAY;
        msg.obj = dataBuilder;
        sendMessageSafely(msg);

        logDebug("mediaPlay", "send_MSG_MEDIA_PLAY");
    }

    /**
     * Index 0 maps to fit and index 1 to full fill in setDisplayMode2.
     */
    public List<String> getScaleList() {
        if (scaleList == null) {
            scaleList = new ArrayList<>();
            scaleList.add("自适应");
            scaleList.add("全屏拉伸");
        }
        return scaleList;
    }

    /**
     * Works only after getScaleList has filled the list; an unknown label gives index -1, which
     * setDisplayMode2 treats as fit unless DataConfig.MEDIA_PLAYER_SCALE passes it to the player.
     */
    public void changeScale(String scale) {
        logDebug("changeScale(String scale)", "method invoked");
        if (scaleList != null) {
            setDisplayMode2(scaleList.indexOf(scale));
        } else {
            logDebug("changeScale(String scale)", "changeScale fail because  scales =null");
        }
    }

    /**
     * A null surface leaves the previous surface bound. Otherwise the listener removes the media
     * with ON_SURFACE_WINDOW_DESTROY when the surface reports it is invisible, and the player is
     * bound to the surface.
     */
    private void bindSurfaceView2(IResizeModeView surface) {
        logDebug("bindSurfaceView(IResizeModeView view)", "method invoked");
        if (surface == null) {
            logDebug("bindSurfaceView(IResizeModeView view)", "[view null]");
            return;
        }
        surfaceView = surface;
        surfaceView.setOnSurfaceInVisibleListener(new IResizeModeView.OnSurfaceInVisibleListener() {
            @Override
            public void onSurfaceInVisible(boolean b) {
                if (b) {

                    logDebug("bindSurfaceView", "on surface invisible listener true");
                    remove(StopType.ON_SURFACE_WINDOW_DESTROY);
                }
            }
        });
        player.bindSurfaceView(surfaceView);
        logDebug("bindSurfaceView()", "[bindSurfaceView][view:" + surface.toString() + "]");

    }

    /**
     * DataConfig.MEDIA_PLAYER_SCALE decides whether scaling is done by the player or by resizing
     * the surface view; on the view path any index other than 1 means fit.
     */
    private void setDisplayMode2(int scaleIndex) {
        logDebug("setDisplayMode(int index)", "method invoked");
        if (DataConfig.MEDIA_PLAYER_SCALE) {
            if (player != null) {
                player.setVideoScaleMode(scaleIndex);
            }
        } else {
            if (surfaceView != null) {
                logDebug("setDisplayMode(int index)", "[setDisplayMode(" + scaleIndex + ")]");
                switch (scaleIndex) {
                    case 0:
                        surfaceView.setResizeMode(ResizeMode.RESIZE_MODE_FIT);
                        break;
                    case 1:
                        surfaceView.setResizeMode(ResizeMode.RESIZE_MODE_FULL_FILL);
                        break;
                    default:
                        surfaceView.setResizeMode(ResizeMode.RESIZE_MODE_FIT);
                }
            } else {
                logDebug("setDisplayMode(int index)", "changeScale fail because disPlayView is empty");
            }
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Log lines carry the token, this instance's hash and the thread id, so calls from the caller,
     * media and worker threads can be told apart.
     */
    private void logDebug(String funcName, String msg) {
        LogUtils.d(TAG, "[PlayerAgentImp][" + funcName + "][TOKEN:" + token +
                "][AID:" + hashCode() + "][ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]");
    }

    private void logVerbose(String funcName, String msg) {
        LogUtils.v(TAG, "[PlayerAgentImp][" + funcName + "][TOKEN:" + token +
                "][AID:" + hashCode() + "][ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]");
    }

    /**
     * Starts the media thread and handler at once, so commands can be queued before any player is
     * built.
     */
    public PlayerAgentImp(String token) {
        this.token = token;
        initMediaHandler();
    }
}
