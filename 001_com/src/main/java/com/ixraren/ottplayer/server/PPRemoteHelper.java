/*
 * Resolves a program's play address through a data service, parses the returned play XML, turns
 * failures into SdkError values with numeric codes, and hands the result to caller callbacks. A
 * request runs from requestApiPlay or preparePPMedia, through the private requestApiPlay and
 * getSNPlayInfo, to DataServiceMgr; the answer comes back asynchronously through a DataCallback
 * and a wrapping SNRequestPlayCallback. On success it can build a DRM play URL and register
 * play-info and peer-info callbacks with P2PEngineAgent. The constructor starts a status thread on
 * which setP2PStatus reports player states until releasePPRemoteHelper quits it.
 */
package com.ixraren.ottplayer.server;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.entity.play.DRMToken;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.ottplayer.error.Type;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.streamsdk.AgentPassageway;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.ottplayer.streamsdk.P2PInfoCallback;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.ottplayer.utils.RightsUtil;
import com.ixraren.ottplayer.utils.WasUtil;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.iplayer.StartPos;
import com.ixraren.protocols.logger.LoggerBaseExport;
import com.ixraren.protocols.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

public class PPRemoteHelper extends LoggerBaseExport {
    /**
     * Listener set installed by setListener and used by the public requestApiPlay; the P2P
     * registration step also checks infoCallBack and peerInfoCallBack, whichever entry point
     * started the request.
     */
    private SNInfoCallBack infoCallBack;
    private SNPeerInfoCallBack peerInfoCallBack;
    private SNRequestPlayCallback playCallback;

    /**
     * Listener set installed by preparePPMedia, kept in fields so that clearListener can drop it
     * with the public set.
     */
    private SNInfoCallBack inner_infoCallback;
    private SNPeerInfoCallBack inner_peerInfoCallBack;
    private SNRequestPlayCallback inner_playCallback;

    /**
     * Must be called before requestApiPlay, because the listeners are read when the request is
     * built and again when the answer arrives.
     */
    public void setListener(SNInfoCallBack infoCallBack, SNPeerInfoCallBack peerInfoCallBack, SNRequestPlayCallback playCallback) {
        this.infoCallBack = infoCallBack;
        this.peerInfoCallBack = peerInfoCallBack;
        this.playCallback = playCallback;
    }

    /**
     * Nulls both listener sets; callbacks already captured by a running request keep their own
     * references.
     */
    public void clearListener() {
        infoCallBack = null;
        peerInfoCallBack = null;
        playCallback = null;
        inner_infoCallback = null;
        inner_peerInfoCallBack = null;
        inner_playCallback = null;
    }

    /**
     * Created lazily by getPassageway and then reused for the life of the helper.
     */
    private AgentPassageway passageway;

    /**
     * Token decoded by setDrmToken and read by makeUrl; drmWasUtil is kept so stopDrmPlayerProxy
     * can stop it.
     */
    private DRMToken drmToken;
    private WasUtil drmWasUtil;

    /**
     * Returns at once; the returned info is filled in later, when the data service answers, so
     * callers must wait for playCallback before reading its url or media type. Returns null when
     * the program is missing, has no url or is not source type 0.
     */
    public MediaPlayInfo requestApiPlay(final Context context, Program program, HashMap<String, String> videoParams) {
        MediaPlayInfo tmpInfo;
        if (program == null || program.url == null || program.getSourceType() != 0) {
            loggerError("PPRemoteHelper", "preparePPMedia()", "error reason " + (program == null ? "program:null" :
                    (" or program.url:" + program.url)));
            tmpInfo = null;
        } else {
            // Later puts win: vid is the program url, a "vid" in videoParams overrides it, and
            // program.videoParams override both.
            HashMap<String, String> videoPar = new HashMap<String, String>();
            String vid = program.url;
            videoPar.put("vid", vid);
            if (videoParams != null && !videoParams.isEmpty()) {
                videoPar.putAll(videoParams);
            }
            if (program.videoParams != null && !program.videoParams.isEmpty()) {
                videoPar.putAll(program.videoParams);
            }
            tmpInfo = new MediaPlayInfo();
            tmpInfo.program = program;
            requestApiPlay(context, tmpInfo, videoPar, infoCallBack, peerInfoCallBack, playCallback);
        }
        return tmpInfo;
    }


    /**
     * Wraps apiPlay so that each answer is checked and enriched before the caller sees it;
     * playInfo is the same object passed in and is changed in place.
     */
    private void requestApiPlay(final Context context, final MediaPlayInfo playInfo, final HashMap<String, String> videoParams, final SNInfoCallBack callBack, final SNPeerInfoCallBack peerInfoCallBack, final SNRequestPlayCallback apiPlay) {
        loggerDebug("PPRemoteHelper", "getSNPlayInfo()",
                "preload program_url:" + playInfo.program.url + " start");
        getSNPlayInfo(playInfo, videoParams, new SNRequestPlayCallback() {
            @Override
            public void onGetUrls(MediaPlayInfo info, long code, long handle, String playXml, String url) {
                playInfo.url = url;
                // An empty play XML ends the request with code 131, carrying the service's code as
                // the extra code.
                if (TextUtils.isEmpty(playXml)) {
                    SdkError error = new SdkError();
                    error.msg = "streamsdk响应异常，playXml为空";
                    error.code_type = Type.TYPE_DATA;
                    error.code_real = 131;
                    error.code_extra = "" + code;
                    error.urlEnum = "P1";
                    apiPlay.onException(playInfo, error);
                } else {
                    PPMediaSourceBean ppMediaSourceBean = PlayUrlUtils.parsePlayInfoXml(handle, playXml, url, videoParams);
                    // Only videoType "3" means VOD; any other type, or a bean that failed to
                    // parse, counts as LIVE.
                    playInfo.mediaType = (ppMediaSourceBean != null && ppMediaSourceBean.videoType != null && ppMediaSourceBean.videoType.equals("3")) ? MediaType.VOD : MediaType.LIVE;
                    playInfo.ppMediaSourceBean = ppMediaSourceBean;
                    // A positive start position is appended to VOD URLs only, in URL-encoded form;
                    // for 30 the text "&seek=30" becomes "%26seek%3D30".
                    if (playInfo.startPos.getValue() > 0) {
                        if (playInfo.mediaType == MediaType.VOD) {
                            String pre_seekStr = "&seek=" + playInfo.startPos.getValue();
                            pre_seekStr = URLEncoder.encode(pre_seekStr);
                            loggerDebug("PPRemoteHelper", "getSNPlayInfo",
                                    "pre_seekStr=" + pre_seekStr + ",SEEK VALUE:" + playInfo.startPos.getValue());
                            playInfo.url = playInfo.url + pre_seekStr;
                        }
                    }
                    //set current ft
                    if (!TextUtils.isEmpty(url)) {
                        // The ft taken from the URL must be numeric, since parseInt throws on
                        // anything else.
                        String ft = P2PEngineUtil.parseFtFromUrl(url);
                        playInfo.currentFt = IPlayer.Definition.getDefinitionViaFt(Integer.parseInt(ft));
                    }
                    // Maps the bean's error code: -1 gives 134, 3 gives 132 and any other code
                    // gives 130; the original code goes into code_extra.
                    if (ppMediaSourceBean != null && ppMediaSourceBean.error != null) {
                        SdkError error = new SdkError();
                        error.msg = ppMediaSourceBean.error.msg;
                        error.code_type = Type.TYPE_DATA;
                        if (ppMediaSourceBean.error.code == -1) {
                            error.code_real = 134;
                        } else if (ppMediaSourceBean.error.code == 3) {
                            error.code_real = 132;
                        } else {
                            error.code_real = 130;
                        }
                        error.code_extra = "" + ppMediaSourceBean.error.code;
                        error.urlEnum = "P1";
                        // Any code other than 3 always ends the request here.
                        if (ppMediaSourceBean.error.code != 3) {
                            if (null != apiPlay) {
                                apiPlay.onException(playInfo, error);
                            } else {
                                LogUtils.e("requestApiPlay", "the callback is cleared!!");
                            }
                            return;
                        } else {// error code 3 is ignored for admin rights
                            // Code 3 is reported and stops the request only for non-admin users;
                            // admins fall through and play.
                            RightsUtil.init(context);
                            if (!RightsUtil.isAdmin()) {
                                if (null != apiPlay) {
                                    apiPlay.onException(playInfo, error);
                                    return;
                                } else {
                                    LogUtils.e("requestApiPlay", "the callback is cleared!!");
                                }
                            } else {
                                LogUtils.i("requestApiPlay", "oh,yeah!!!super right for you!!");
                            }
                        }
                    }
                    // An empty url, or play XML that parses to no bean, is an error (141). The
                    // bean's subCode is used as the extra code when one exists, otherwise "0000".
                    if (ppMediaSourceBean == null || TextUtils.isEmpty(url)) {
                        SdkError error = new SdkError();
                        if (null != ppMediaSourceBean && null != ppMediaSourceBean.error) {
                            error.msg = ppMediaSourceBean.error.msg;
                            error.code_extra = ppMediaSourceBean.error.subCode;
                        } else {
                            error.msg = "请求数据失败";
                            error.code_extra = "0000";
                        }
                        error.code_type = Type.TYPE_DATA;
                        error.code_real = 141;
                        error.urlEnum = "P1";
                        if (null != apiPlay) {
                            apiPlay.onException(playInfo, error);
                        } else {
                            LogUtils.e("requestApiPlay", "the callback is cleared!!");
                        }
                    } else {
                        // The caller is told before the DRM and P2P steps below; because playInfo
                        // is shared, it sees their changes only if it reads the object later.
                        if (null != apiPlay) {
                            apiPlay.onGetUrls(playInfo, code, handle, playXml, url);
                        } else {
                            LogUtils.e("requestApiPlay", "the callback is cleared!!");
                        }
                        if (playInfo.isDrm) {
                            if (ppMediaSourceBean != null) {
                                // Fetches the stream and DRM token for the current ft, then
                                // switches playInfo.url to that definition's URL in the parsed
                                // bean.
                                getDrmPlayUrl(context, playInfo, playInfo.currentFt);
                                playInfo.url = ppMediaSourceBean.urls.get(playInfo.currentFt).url;
                            }
                        }
                        // P2P registration needs the caller's callBack and both listener fields
                        // set; the play-info callback is keyed by its own hashCode, and the same
                        // key is passed to setPlayInfo so that the engine's answer reaches it.
                        if (callBack != null && infoCallBack != null && peerInfoCallBack != null) {
                            PlayInfoCallback infoCallback = new PlayInfoCallback(callBack, playInfo);
                            P2PEngineAgent.addPlayInfoCallback(infoCallback, infoCallback.hashCode());
                            P2PEngineAgent.addPeerInfoCallback(new SNPeerInfoCallbackImp(peerInfoCallBack, playInfo), (int) ppMediaSourceBean.handle);
                            P2PEngineAgent.setPlayInfo("CentralController", ppMediaSourceBean.urlType, ppMediaSourceBean.playXml, playInfo.url, infoCallback.hashCode());
                        }
                    }
                }
            }

            @Override
            public void onException(MediaPlayInfo info, SdkError error) {
                apiPlay.onException(info, error);
            }
        });

    }

    /**
     * Turns the service's DataCallback into an SNRequestPlayCallback on playInfo; every service
     * error becomes code 141 with the service's errCode as the extra code.
     */
    public void getSNPlayInfo(final MediaPlayInfo playInfo, final HashMap<String, String> videoParams, final SNRequestPlayCallback requestPlayCallback) {
        DataCallback callback = new DataCallback() {
            @Override
            public void onGetUrls(long code, long handle, String playXml, String url) {
                loggerDebug("PPRemoteHelper", "onGetUrls", "code:" + code + ",handler:" + handle + ",url:" + url);
                requestPlayCallback.onGetUrls(playInfo, code, handle, playXml, url);
            }

            @Override
            public void onException(int errCode, String errStr) {
                SdkError error = new SdkError();
                error.msg = errStr;
                error.code_type = Type.TYPE_DATA;
                error.code_real = 141;
                error.code_extra = "" + errCode;
                error.urlEnum = "P1";
                requestPlayCallback.onException(playInfo, error);
            }
        };
        // The definition is chosen only once: a non-empty "ft" in videoParams wins, otherwise
        // DataConfig.defaultFt; a non-numeric ft makes Integer.valueOf throw.
        if (playInfo.currentFt == null) {// the first time play
            if (videoParams.containsKey("ft") && !TextUtils.isEmpty(videoParams.get("ft"))) {// defaultFt according to the videoParams
                loggerDebug("PPRemoteHelper", "getSNPlayInfo", " default ft: " + videoParams.get("ft"));
                playInfo.currentFt = IPlayer.Definition.getDefinitionViaFt(Integer.valueOf(videoParams.get("ft")));
            } else {
                playInfo.currentFt = DataConfig.defaultFt;
            }
        }

        // start from the program's offset
        if (playInfo.program.startOffset > 0) {
            // The program's offset is written into the USER_SPECIFY start position, and that value
            // is then sent to the service.
            playInfo.startPos = StartPos.USER_SPECIFY;
            playInfo.startPos.setValue(playInfo.program.startOffset);
        }

        // do request in thread
        DataServiceMgr.getPlayApiInThread(videoParams, callback, IPlayer.Definition.toFt(playInfo.currentFt),
                playInfo.startPos.getValue(), playInfo.program.vvid, "PPRemoteHelper");
    }

    /**
     * With no DataConfig default, walks the map in its key order and returns the first watchable
     * definition; if none is watchable it returns the default, which is then null. With a default
     * set, the map is not read.
     */
    private IPlayer.Definition doFtPriorityStrategy(final TreeMap<IPlayer.Definition, PlayURL> fixedUrl) {
        if (null == DataConfig.defaultFt) {// select one watchable Definition by priority
            Iterator<IPlayer.Definition> it = fixedUrl.keySet().iterator();
            boolean watchable = false;
            while (it.hasNext()) {
                IPlayer.Definition definition = it.next();
                watchable = fixedUrl.get(definition).isWatchable();
                LogUtils.d("PLAYER--", "[PPRemoteHelper][doFtPriorityStrategy][hit "
                        + definition + "watchable:" + watchable + "]");
                if (watchable) {
                    return definition;
                }
            }
        }
        return DataConfig.defaultFt;
    }

    /**
     * preload media just used for preload media
     */
    public void preparePPMedia(final Context context, final HashMap<String, String> videoParams, final MediaPlayInfo playInfo, final SNInfoCallBack inner_infoCallback, final SNPeerInfoCallBack inner_peerInfoCallBack, final SNRequestPlayCallback inner_playCallback) {
        // Same checks as the public requestApiPlay, but failures only log; no callback is called
        // and the inner listener fields keep their old values.
        if (playInfo.program == null || playInfo.program.url == null || playInfo.program.getSourceType() != 0) {
            loggerError("PPRemoteHelper", "preparePPMedia()", "error reason " + (playInfo.program == null ? "program:null" :
                    (" or program.url:" + playInfo.program.url)));
        } else {
            this.inner_infoCallback = inner_infoCallback;
            this.inner_peerInfoCallBack = inner_peerInfoCallBack;
            this.inner_playCallback = inner_playCallback;
            HashMap<String, String> videoPar = new HashMap<String, String>();
            if (videoParams != null && !videoParams.isEmpty()) {
                videoPar.putAll(videoParams);
            }
            // Here vid is put last, so program.url always wins over any "vid" in the parameter
            // maps.
            if (playInfo.program.videoParams != null && !playInfo.program.videoParams.isEmpty()) {
                videoPar.putAll(playInfo.program.videoParams);
            }
            String vid = playInfo.program.url;
            videoPar.put("vid", vid);
            requestApiPlay(context, playInfo, videoPar, this.inner_infoCallback, this.inner_peerInfoCallBack, this.inner_playCallback);
        }
    }

    /**
     * Each method forwards to the matching P2PEngineAgent call; onDrmPlayReady has no action.
     */
    public AgentPassageway getPassageway() {
        if (passageway == null) {
            passageway = new AgentPassageway() {

                @Override
                public void setP2PStatus(String tag, String url, int status) {
                    P2PEngineAgent.setPlayStatus(tag, url, status);
                }

                @Override
                public void setPlayBuffer(String tag, String url, int bufferedPos) {
                    P2PEngineAgent.setBufferSize(tag, url, bufferedPos);
                }

                @Override
                public void setPlayCurrentPos(String tag, String url,
                                              int curpos) {
                    P2PEngineAgent.setPlayerCurrentPos(tag, url, curpos);

                }

                @Override
                public int[] getP2PBufferTimes(String tag) {
                    return P2PEngineAgent.getBufferTimes(tag);
                }

                @Override
                public void onDrmPlayReady() {
                }

            };
        }
        return passageway;
    }

    /**
     * Field initialisers run before the constructor body, so the thread exists when it is started
     * there.
     */
    private HandlerThread ppStatusThread = new HandlerThread("p2pStatus");
    private Handler ppStatusHandler;

    /**
     * The thread is started before getLooper, which waits until the looper exists, so the handler
     * is bound to a running thread.
     */
    public PPRemoteHelper() {
        ppStatusThread.start();
        ppStatusHandler = new Handler(ppStatusThread.getLooper());
    }

    /**
     * Ignores missing info, sources other than type 0 and DRM playback; other states are reported
     * on the status thread so the caller never waits on the P2P engine.
     */
    public void setP2PStatus(final int status, final MediaPlayInfo currentInfo) {
        if (currentInfo == null
                || currentInfo.program == null
                || currentInfo.program.getSourceType() != 0
                || currentInfo.isDrm == true) {
            return;
        }
        // Creates the passageway on the calling thread before posting, so the runnable never reads
        // a null field.
        PPRemoteHelper.this.getPassageway();
        ppStatusHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Player states 5 and 201 map to P2P status 2 while buffering and 1 otherwise,
                    // 6 maps to 0 and 7 to 3; any other state is not reported. The buffering flag
                    // is read when the task runs, not when it was posted.
                    switch (status) {
                        case 5:
                        case 201:
                            if (currentInfo.buffering) {
                                passageway.setP2PStatus("setP2PStatus()",
                                        currentInfo.url,
                                        2);
                            } else {
                                passageway.setP2PStatus("setP2PStatus()",
                                        currentInfo.url,
                                        1);
                            }
                            break;
                        case 6:
                            passageway.setP2PStatus("setP2PStatus()",
                                    currentInfo.url,
                                    0);
                            break;
                        case 7:
                            passageway.setP2PStatus("setP2PStatus()",
                                    currentInfo.url,
                                    3);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from the engine is caught so the status thread keeps running;
                    // only its cause is logged.
                    loggerError("PPRemoteHelper", "setP2PStatus", "setP2PStatus fail because exception:" + e.getCause());
                }
            }
        });
    }

    /**
     * After quit, the handler no longer runs tasks, so later setP2PStatus calls do nothing.
     */
    public void releasePPRemoteHelper() {
        if (ppStatusThread != null) {
            ppStatusThread.quit();
        }
    }

    /**
     * Builds a fresh WasUtil on each call and keeps the play URL only when makeUrl returns
     * non-empty text; it needs a token set earlier by setDrmToken.
     */
    private void checkDrmToken(MediaPlayInfo playInfo, final Context context) {
        if (playInfo.isDrm && drmToken != null) {
            drmWasUtil = new WasUtil();
            String playUrl = drmWasUtil.makeUrl(context, playInfo, drmToken);
            if (!TextUtils.isEmpty(playUrl)) {
                playInfo.drmPlayUrl = playUrl;
            }
        }
    }

    /**
     * Clearing the field makes the next getDrmPlayUrl create a new WasUtil.
     */
    public void stopDrmPlayerProxy() {
        if (drmWasUtil != null) {
            drmWasUtil.stop();
            drmWasUtil = null;
        }
    }

    /**
     * Returns -1 when the info is missing, the source type is not 0 or the url is empty; 0 when
     * getStream times out; otherwise the value getStream reports for the given definition.
     */
    public long getDrmPlayUrl(final Context context, MediaPlayInfo info, IPlayer.Definition ft) {
        long length = -1;
        if (null != info && null != info.program
                && info.program.getSourceType() == 0
                && !TextUtils.isEmpty(info.url)) {
            length = 0;
            try {
                length = PlayUrlUtils.getStream(((PPMediaSourceBean) info.ppMediaSourceBean).urls.get(ft));
            } catch (TimeoutException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
            if (info.isDrm) {
                // The token is refreshed from the definition's PlayURL before the URL is built,
                // and the existing WasUtil is reused if there is one.
                setDrmToken(((PPMediaSourceBean) info.ppMediaSourceBean).urls.get(ft));
                if (drmWasUtil == null)
                    drmWasUtil = new WasUtil();
                String playUrl = drmWasUtil.makeUrl(context, info, drmToken);
                if (!TextUtils.isEmpty(playUrl)) {
                    info.drmPlayUrl = playUrl;
                }
            }
        }
        return length;
    }

    /**
     * A token is kept only when the URL's drm flag is "1" and the token is non-empty: it is
     * Base64-decoded and parsed as DRMToken JSON. Every other case clears the token.
     */
    private void setDrmToken(PlayURL playURL) {
        if (null != playURL && "1".equals(playURL.drm)) {
            String token = playURL.token;
            if (!TextUtils.isEmpty(token)) {
                String tokenJson = new String(Base64.decode(token.getBytes(), Base64.DEFAULT));
                drmToken = new Gson().fromJson(tokenJson, new TypeToken<DRMToken>() {
                }.getType());
            } else {
                drmToken = null;
            }
        } else {
            drmToken = null;
        }
    }

    /**
     * Receives P2P peer messages with the play info they belong to.
     */
    public interface SNPeerInfoCallBack {
        void onSNPeerInfoCallBack(int messageType, String messageData, MediaPlayInfo playInfo);
    }

    /**
     * Receives the result of handing play info to the P2P engine, or an error for that play.
     */
    public interface SNInfoCallBack {
        void onSNPlayInfoSuccess(boolean success, String filePath, MediaPlayInfo playInfo);

        void onSNPlayInfoException(MediaPlayInfo playInfo, SdkError error);
    }

    /**
     * Result contract used both between the service wrapper and requestApiPlay and toward the
     * caller.
     */
    public interface SNRequestPlayCallback {
        void onGetUrls(MediaPlayInfo playInfo, long code, long handle, String playXml, String url);

        void onException(MediaPlayInfo playInfo, SdkError error);
    }

    /**
     * Bridges one P2P peer-info registration to an SNPeerInfoCallBack for a given play.
     */
    public static class SNPeerInfoCallbackImp implements P2PInfoCallback {

        /**
         * Holds the listener directly; a null listener skips forwarding.
         */
        private SNPeerInfoCallBack callBackWeakReference;
        private MediaPlayInfo info;

        public SNPeerInfoCallbackImp(SNPeerInfoCallBack callBackWeakReference, MediaPlayInfo info) {
            this.callBackWeakReference = callBackWeakReference;
            this.info = info;
        }

        @Override
        public void onP2PInfoCallback(int messageType, String messageData) {
            if (callBackWeakReference != null) {
                callBackWeakReference.onSNPeerInfoCallBack(messageType, messageData, info);
            }
            // After each message it registers null under the same handle that requestApiPlay used.
            P2PEngineAgent.addPeerInfoCallback(null, (int) ((PPMediaSourceBean) info.ppMediaSourceBean).handle);
        }
    }

    /**
     * Measures how long the P2P engine takes to accept play info, then reports the result.
     */
    static class PlayInfoCallback implements SetPlayInfoCallback {

        private SNInfoCallBack snInfoCallback;
        private MediaPlayInfo info;
        private long ts;

        public PlayInfoCallback(SNInfoCallBack snInfoCallback, MediaPlayInfo info) {
            this.snInfoCallback = snInfoCallback;
            this.info = info;
            // Start time for p2pPrepareCostMs; it is taken when the callback is built, just before
            // setPlayInfo is called.
            ts = System.currentTimeMillis();
        }

        @Override
        public void setPlayInfoSuccess(boolean result, String IpPort) {
            PPMediaSourceBean ppMediaSourceBean = (PPMediaSourceBean) info.ppMediaSourceBean;
            ppMediaSourceBean.p2pPrepareCostMs = System.currentTimeMillis() - ts;
            // The engine's IpPort text is passed on as the filePath argument.
            snInfoCallback.onSNPlayInfoSuccess(result, IpPort, info);
            // Registers null under its own hashCode, the same key used when it was added.
            P2PEngineAgent.addPlayInfoCallback(null, hashCode());
        }

    }
}
