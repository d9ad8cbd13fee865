/*
 * Resolves a program's play URL, hands it to the P2P engine, and reports each outcome through
 * PlayDataListener. requestPlayData first fixes the definition and start position, then takes one
 * of two paths: when program.opsEnable is set, it fetches a JSON play object and turns it into a
 * PPMediaSourceBean; otherwise it calls the play API, whose callback supplies play XML and a
 * stream URL. Both paths meet in onHandleUrlGetting, which sets the media type, seek and
 * definition, maps bean errors to SdkError codes, and prepares a DRM URL when needed. It then
 * registers a play-info callback and a peer-info callback and calls P2PEngineAgent.setPlayInfo;
 * both callbacks hold the helper weakly and register null under their key once they fire.
 * setP2PStatus translates player states into P2P statuses on a private HandlerThread, and
 * releaseRemoteHelper quits that thread, stops the DRM helper and drops the listener.
 */
package com.ixraren.ottplayer.server;

import com.zalnera.streamingsdk.PPStreamingSDK$UrlInfo;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.entity.play.DRMToken;
import com.ixraren.ottplayer.entity.play.OnePlayData;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.ottplayer.error.Type;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.streamsdk.AgentPassageway;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.ottplayer.streamsdk.OnePlayDataCallback;
import com.ixraren.ottplayer.streamsdk.P2PInfoCallback;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.streamsdk.StreamSDKUtil;
import com.ixraren.ottplayer.utils.OnePlayJsonParser;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.ottplayer.utils.RightsUtil;
import com.ixraren.ottplayer.utils.WasUtil;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.iplayer.StartPos;
import com.ixraren.protocols.logger.LoggerBaseExport;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class RemoteDataHelper extends LoggerBaseExport {

    /**
     * The request type given to requestPlayData is passed unchanged to every listener callback,
     * and this class never branches on it.
     */
    public static final int OFFER = 0;
    public static final int CHANGE_ENG = 2;
    public static final int CHANGE_FT = 1;
    public static final int LIVE_SEEK = 3;
    private Context mContext;
    /**
     * Read from callback threads and set to null by releaseRemoteHelper; every use checks for null
     * first and logs instead of notifying when it is missing.
     */
    private PlayDataListener playDataListener;
    /**
     * Background looper thread, started in the constructor and quit in releaseRemoteHelper;
     * setP2PStatus posts its work here so the caller's thread does not call into the P2P engine.
     */
    private HandlerThread ppStatusThread;
    private Handler ppStatusHandler;
    /**
     * Created lazily by getPassageway and then reused for the helper's lifetime.
     */
    private AgentPassageway passageway;

    /**
     * Created on the first DRM request in getDrmPlayUrl; stopped and cleared in
     * releaseRemoteHelper.
     */
    private WasUtil drmWasUtil;
    /**
     * Written by setDrmToken and read by makeUrl in getDrmPlayUrl; set to null whenever the
     * current play URL carries no usable token.
     */
    private DRMToken drmToken;

    /**
     * The status thread starts at construction, so releaseRemoteHelper must be called to end it.
     */
    public RemoteDataHelper(Context mContext, PlayDataListener playDataListener) {
        this.mContext = mContext;
        this.playDataListener = playDataListener;
        ppStatusThread = new HandlerThread("p2pStatusThread");
        ppStatusThread.start();
        ppStatusHandler = new Handler(ppStatusThread.getLooper());
    }


    /**
     * Returns -1 when the info or program is missing, or when the source type is not 0 or url is
     * empty. Otherwise it returns the PlayUrlUtils.getStream value for the given definition, or 0
     * if that call times out. For DRM media it also builds drmPlayUrl; an empty result leaves any
     * earlier drmPlayUrl in place. The mContext parameter shadows the field.
     */
    public long getDrmPlayUrl(Context mContext, MediaPlayInfo currentMediaPlayInfo, IPlayer.Definition finalDefinition) {
        long stream = -1L;
        if (currentMediaPlayInfo == null || currentMediaPlayInfo.program == null) {
            return stream;
        }
        if (currentMediaPlayInfo.program.getSourceType() == 0 && !TextUtils.isEmpty(currentMediaPlayInfo.url)) {
            // Set to 0 before the call, so a timeout gives 0 and not the -1 used for "not
            // applicable".
            stream = 0L;
            try {
                stream = PlayUrlUtils.getStream(((PPMediaSourceBean) currentMediaPlayInfo.ppMediaSourceBean).urls.get(finalDefinition));
            } catch (TimeoutException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (currentMediaPlayInfo.isDrm) {
                // The token must be decoded before makeUrl runs, because makeUrl reads the
                // drmToken field and not the PlayURL itself.
                setDrmToken(((PPMediaSourceBean) currentMediaPlayInfo.ppMediaSourceBean).urls.get(finalDefinition));
                if (drmWasUtil == null) {
                    drmWasUtil = new WasUtil();
                }
                String drmPlayUrl = drmWasUtil.makeUrl(mContext, currentMediaPlayInfo, drmToken);
                if (!TextUtils.isEmpty(drmPlayUrl))
                    currentMediaPlayInfo.drmPlayUrl = drmPlayUrl;
            }
        }
        return stream;
    }

    /**
     * Forwards one P2P peer-info result to the listener. It holds the helper only weakly, so a
     * callback that is still pending does not keep a released helper reachable. The MediaPlayInfo
     * and request type are captured when the callback is registered.
     */
    public static class SNPeerInfoCallbackImp implements P2PInfoCallback {
        private WeakReference<RemoteDataHelper> remoteDataHelperWeakReference;
        private MediaPlayInfo currentMediaPlayInfo;
        private int mRequestType;

        public SNPeerInfoCallbackImp(RemoteDataHelper remoteDataHelper, MediaPlayInfo currentMediaPlayInfo, int mRequestType) {
            this.remoteDataHelperWeakReference = new WeakReference<RemoteDataHelper>(remoteDataHelper);
            this.currentMediaPlayInfo = currentMediaPlayInfo;
            this.mRequestType = mRequestType;
        }

        @Override
        public void onP2PInfoCallback(int errorCode, String jsonResult) {
            try {
                // Short-circuit "&&": when the helper has been collected, the else branch logs
                // and the unregister call below still runs.
                if (remoteDataHelperWeakReference != null && remoteDataHelperWeakReference.get() != null && remoteDataHelperWeakReference.get().playDataListener != null) {
                    remoteDataHelperWeakReference.get().playDataListener.onPeerCallback(errorCode, jsonResult, currentMediaPlayInfo, mRequestType);
                } else {
                    Log.d(TAG, "RemoteDataHelper onP2PInfoCallback fail  because listener is null");
                }
                // Registers null under the same handle used at registration. A missing bean makes
                // the handle read throw a NullPointerException, which the catch below logs.
                P2PEngineAgent.addPeerInfoCallback(null, (int) ((PPMediaSourceBean) currentMediaPlayInfo.ppMediaSourceBean).handle);
            } catch (NullPointerException e) {
                Log.e(TAG, "RemoteDataHelper onP2PInfoCallback fail  maybe mem recall or  " + e.toString());
            }
        }
    }

    /**
     * Receives every outcome of requestPlayData: success from the P2P setPlayInfo callback, errors
     * from any stage, and peer info from the P2P engine.
     */
    public interface PlayDataListener {
        void onPlayInfoSuccess(boolean isSucc, String url, MediaPlayInfo currentMediaPlayInfo, @RequestType int requestType);

        void onPlayInfoError(MediaPlayInfo mediaPlayInfo, SdkError error, @RequestType int mRequestType);

        void onPeerCallback(int errorCode, String jsonResult, MediaPlayInfo currentMediaPlayInfo, @RequestType int requestType);
    }

    /**
     * Declares no members, retention or target, so it serves only as a marker on int parameters
     * that carry a request type.
     */
    public @interface RequestType {
    }

    /**
     * Registered under its own hashCode, which is also the id passed to setPlayInfo. The creation
     * time ts lets success record the preparation time: for example, created at 1000 ms and
     * answered at 1350 ms gives p2pPrepareCostMs = 350.
     */
    static class PlayInfoCallback implements SetPlayInfoCallback {
        private WeakReference<RemoteDataHelper> remoteDataHelperWeakReference;
        private MediaPlayInfo currentMediaPlayInfo;
        private int mRequestType;
        private long ts;

        public PlayInfoCallback(RemoteDataHelper remoteDataHelperWeakReference, MediaPlayInfo currentMediaPlayInfo, int mRequestType) {
            this.remoteDataHelperWeakReference = new WeakReference<RemoteDataHelper>(remoteDataHelperWeakReference);
            this.currentMediaPlayInfo = currentMediaPlayInfo;
            this.mRequestType = mRequestType;
            this.ts = System.currentTimeMillis();
        }

        @Override
        public void setPlayInfoSuccess(boolean isSucc, String url) {
            try {
                if (currentMediaPlayInfo != null && currentMediaPlayInfo.ppMediaSourceBean != null) {
                    ((PPMediaSourceBean) currentMediaPlayInfo.ppMediaSourceBean).p2pPrepareCostMs = System.currentTimeMillis() - ts;
                }
                // Short-circuit "&&": when the helper has been collected, the else branch closes
                // the connection and the unregister call below still runs.
                if (remoteDataHelperWeakReference != null && remoteDataHelperWeakReference.get() != null && remoteDataHelperWeakReference.get().playDataListener != null) {
                    remoteDataHelperWeakReference.get().playDataListener.onPlayInfoSuccess(isSucc, url, currentMediaPlayInfo, mRequestType);
                } else {
                    // With no helper or listener left, the prepared URL is not handed on, and the
                    // engine connection for currentMediaPlayInfo.url is closed instead.
                    P2PEngineAgent.closeM3U8Connection(currentMediaPlayInfo.url);
                    Log.d(TAG, "RemoteDataHelper setPlayInfoSuccess fail  because listener is null");
                }
                // hashCode() here is the callback's own, so this matches the key used in
                // onHandleUrlGetting.
                P2PEngineAgent.addPlayInfoCallback(null, hashCode());
            } catch (Exception e) {
                Log.e(TAG, "RemoteDataHelper setPlayInfoSuccess fail  maybe mem recall or  " + e.toString());
            }
        }
    }

    /** Error 141: no play URL; the bean's own error message and sub code when it has one. */
    private void reportNoPlayUrl(PPMediaSourceBean mediaSourceBean, long code, MediaPlayInfo currentMediaPlayInfo,
                                 @RequestType int mType, String where) {
        if (playDataListener != null) {
            SdkError sdkError = new SdkError();
            if (mediaSourceBean!=null && mediaSourceBean.error != null) {
                sdkError.msg = mediaSourceBean.error.msg;
                sdkError.code_extra = mediaSourceBean.error.subCode;
            } else {
                sdkError.msg = "\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25";
                // code is the data-service result code; it becomes the extra code only when the
                // bean carries no error of its own.
                sdkError.code_extra = code + "";
            }
            sdkError.code_type = Type.TYPE_DATA;
            sdkError.code_real = 141;
            sdkError.urlEnum = "P1";
            playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mType);
        } else {
            loggerError("RemoteDataHelper", where, "onPlayInfoError fail because listener is null");
        }
    }

    /**
     * Shared end point of both request paths. It validates playXml, obtains the bean (reusing the
     * one requestPlayData stored when opsEnable is set, otherwise parsing the XML), and derives
     * the media type, seek and definition. It maps bean errors to codes 130, 132 or 134, checks
     * for a missing bean or URL (141), and prepares DRM. It then registers callbacks and calls
     * setPlayInfo. Any exception, including one thrown by a listener, is caught and logged, and
     * the listener is not told.
     */
    private void onHandleUrlGetting(
            HashMap<String, String> params,
            MediaPlayInfo currentMediaPlayInfo,
            long code,
            long handler,
            String playXml,
            String theStreamURL,
            @RequestType final int mType) {
        // Stored before any check, so even a failed request leaves the stream URL on the info.
        currentMediaPlayInfo.url = theStreamURL;
        try {
            if (TextUtils.isEmpty(playXml)) {
                if (playDataListener != null) {
                    SdkError sdkError = new SdkError();
                    sdkError.msg = "streamSdk\u54cd\u5e94\u5f02\u5e38\uff0cplayXml\u4e3a\u7a7a";
                    sdkError.code_type = Type.TYPE_DATA;
                    sdkError.code_real = 131;
                    sdkError.code_extra = code + "";
                    sdkError.urlEnum = "P1";
                    loggerDebug("RemoteDataHelper", "onHandleUrlGetting", "onPlayInfoError0");
                    playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mType);
                } else {
                    loggerError("RemoteDataHelper", "onHandleUrlGetting", "onPlayInfoError fail because listener is null");
                }
                return;
            }

            loggerDebug("RemoteDataHelper", "onHandleUrlGetting", "0");

            // opsEnable programs skip XML parsing because requestPlayData already converted the
            // JSON response into a bean and stored it on currentMediaPlayInfo.
            PPMediaSourceBean mediaSourceBean = null;

            if (currentMediaPlayInfo.program.opsEnable) {
                mediaSourceBean = (PPMediaSourceBean) currentMediaPlayInfo.ppMediaSourceBean;
            } else {
                mediaSourceBean = PlayUrlUtils.parsePlayInfoXml(handler, playXml, theStreamURL, params);
            }

            // Only videoType "3" means VOD; any other value, a missing videoType or a null bean
            // all give LIVE.
            if (mediaSourceBean != null && mediaSourceBean.videoType != null && mediaSourceBean.videoType.equals("3")) {
                currentMediaPlayInfo.mediaType = MediaType.VOD;
            } else {
                currentMediaPlayInfo.mediaType = MediaType.LIVE;

            }

            currentMediaPlayInfo.ppMediaSourceBean = mediaSourceBean;


            // A seek is added only for VOD with a positive start. Example: start 120 gives
            // "&seek=120", which URLEncoder turns into "%26seek%3D120" before it is appended to
            // url.
            if (currentMediaPlayInfo.startPos.getValue() > 0 && currentMediaPlayInfo.mediaType == MediaType.VOD) {
                String pre_seekStr = "&seek=" + currentMediaPlayInfo.startPos.getValue();
                pre_seekStr = URLEncoder.encode(pre_seekStr);
                loggerDebug("PPRemoteHelper", "onHandleUrlGetting", "pre_seekStr=" + pre_seekStr + ",SEEK VALUE:" + currentMediaPlayInfo.startPos.getValue());
                currentMediaPlayInfo.url += pre_seekStr;
            }

            if (!TextUtils.isEmpty(theStreamURL) && !currentMediaPlayInfo.program.opsEnable) {
                // The ft parameter is preferred and mt is the fallback. If neither is present,
                // currentFt keeps its earlier value. A non-numeric value is ignored the same way.
                String ftStr = P2PEngineUtil.parseFtFromUrl(theStreamURL);
                if (ftStr == null) {
                    ftStr = P2PEngineUtil.parseMtFromUrl(theStreamURL);
                }
                if (!TextUtils.isEmpty(ftStr) && TextUtils.isDigitsOnly(ftStr))
                    currentMediaPlayInfo.currentFt = IPlayer.Definition.getDefinitionViaFt(Integer.parseInt(ftStr));

            }

            // If parsePlayInfoXml returned null, the error is reported by the empty-URL check
            // below. Error code -1 maps to 134, 3 maps to 132, and everything else maps to 130.
            if (mediaSourceBean != null && mediaSourceBean.error != null) {
                SdkError sdkError = new SdkError();
                sdkError.msg = mediaSourceBean.error.msg;
                sdkError.code_type = Type.TYPE_DATA;
                sdkError.code_extra = mediaSourceBean.error.code + "";
                sdkError.urlEnum = "P1";
                if (mediaSourceBean.error.code == -1)
                    sdkError.code_real = 134;
                else if (mediaSourceBean.error.code == 3) {
                    sdkError.code_real = 132;
                } else
                    sdkError.code_real = 130;

                // Code 3 alone can be waived: if RightsUtil reports admin rights or the program
                // allows a trial, the error is dropped and processing continues as if the bean had
                // no error.
                if (mediaSourceBean.error.code != 3) {
                    if (playDataListener != null) {

                        playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mType);
                    } else {
                        loggerError("RemoteDataHelper", "onHandleUrlGetting", "onPlayInfoError fail because listener is null");
                    }
                    return;
                } else {
                    // RightsUtil is initialised with the helper's context right before isAdmin is
                    // queried.
                    RightsUtil.init(mContext);
                    if (RightsUtil.isAdmin()||(currentMediaPlayInfo.program.canTrail)) {
                        LogUtils.i("requestApiPlay","oh,yeah!!!super right for you!!");
                    }else {

                        if (playDataListener != null) {

                            playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mType);
                        } else {
                            loggerError("RemoteDataHelper", "onHandleUrlGetting", "onPlayInfoError fail because listener is null");
                        }
                        loggerError("RemoteDataHelper", "onHandleUrlGetting", "onPlayInfoError url is invalid,maybe null or code is " + code);
                        return;
                    }


                }
            }

            if (mediaSourceBean == null || TextUtils.isEmpty(theStreamURL)) {
                // mediaSourceBean is null here when parsing the play XML returned no bean.
                reportNoPlayUrl(mediaSourceBean, code, currentMediaPlayInfo, mType, "getUrlsSuccess");
                return;
            }

            // For DRM, the decrypted play URL is prepared first, and then url is replaced by the
            // bean's URL for the current definition. If currentFt has no entry, an error is
            // reported to the listener.
            if (currentMediaPlayInfo.isDrm && mediaSourceBean != null) {
                PlayURL drmPlayURL = mediaSourceBean.urls.get(currentMediaPlayInfo.currentFt);
                if (drmPlayURL == null) {
                    reportNoPlayUrl(null, code, currentMediaPlayInfo, mType, "onHandleUrlGetting");
                    return;
                }
                // url is non-empty at this point, so only the program's source type decides
                // whether getDrmPlayUrl builds a DRM URL; its stream return value is not used
                // here.
                getDrmPlayUrl(mContext, currentMediaPlayInfo, currentMediaPlayInfo.currentFt);
                // For DRM, the URL sent to setPlayInfo is the bean's URL for the current
                // definition, which replaces the stream URL and any seek suffix appended above.
                currentMediaPlayInfo.url = drmPlayURL.url;
            }

            // Both callbacks are registered before setPlayInfo is called. The play-info callback
            // is keyed by its hashCode, the same id passed to setPlayInfo, and the peer callback
            // by the bean's handle narrowed to int.
            PlayInfoCallback playInfoCallback = new PlayInfoCallback(this, currentMediaPlayInfo, mType);
            P2PEngineAgent.addPlayInfoCallback(playInfoCallback, playInfoCallback.hashCode());
            P2PEngineAgent.addPeerInfoCallback(new RemoteDataHelper.SNPeerInfoCallbackImp(this, currentMediaPlayInfo, mType), (int) mediaSourceBean.handle);

            P2PEngineAgent.setPlayInfo("CentralController", mediaSourceBean.urlType, mediaSourceBean.playXml, currentMediaPlayInfo.url, playInfoCallback.hashCode());


        } catch (Exception e) {
            Log.e(TAG, "RemoteDataHelper onHandleUrlGetting fail  maybe mem recall or  " + e.toString());
        }
    }


    /**
     * Sets drmToken only when the URL is marked drm "1" and has a non-empty token: the token is
     * Base64-decoded into a string with the default charset and parsed by Gson as DRMToken. In
     * every other case drmToken is cleared, so a token from an earlier URL is never reused.
     * Invalid Base64 or JSON throws out of this method; when called from onHandleUrlGetting, that
     * lands in its catch.
     */
    private void setDrmToken(PlayURL playURL) {
        if (playURL != null && "1".equals(playURL.drm)) {
            String mstoken = playURL.token;
            if (!TextUtils.isEmpty(mstoken)) {
                byte[] bytes = Base64.decode(mstoken.getBytes(), Base64.DEFAULT);
                String ss = new String(bytes);
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<DRMToken>() {
                }.getType();
                drmToken = gson.fromJson(ss, type);
            } else {
                drmToken = null;
            }
        } else {
            drmToken = null;
        }
    }


    /**
     * Lazily builds a single adapter whose methods forward to P2PEngineAgent's static calls;
     * onDrmPlayReady does nothing.
     */
    public AgentPassageway getPassageway() {
        if (passageway == null) {
            passageway = new AgentPassageway() {
                @Override
                public int[] getP2PBufferTimes(String url) {
                    return P2PEngineAgent.getBufferTimes(url);
                }

                @Override
                public void setP2PStatus(String traceInfo, String stId, int status) {
                    P2PEngineAgent.setPlayStatus(traceInfo, stId, status);
                }

                @Override
                public void setPlayBuffer(String traceInfo, String stId, int bufferTime) {
                    P2PEngineAgent.setBufferSize(traceInfo, stId, bufferTime);
                }

                @Override
                public void setPlayCurrentPos(String traceInfo, String stId, int Pos) {
                    P2PEngineAgent.setPlayerCurrentPos(traceInfo, stId, Pos);
                }

                @Override
                public void onDrmPlayReady() {

                }
            };
        }
        return passageway;
    }

    /**
     * quit() discards status messages that have not yet run, and later posts from setP2PStatus no
     * longer run. Clearing the listener makes callbacks that arrive afterwards only log.
     */
    public void releaseRemoteHelper() {
        if (ppStatusThread != null) {
            ppStatusThread.quit();
        }
        if (drmWasUtil != null) {
            drmWasUtil.stop();
            drmWasUtil = null;
        }
        playDataListener = null;
    }

    /**
     * Fills in currentFt if it is unset: the params "ft" value when present, which must then be
     * numeric or Integer.valueOf throws out of this method, and DataConfig.defaultFt otherwise. A
     * positive program.startOffset becomes a USER_SPECIFY start position; otherwise startPos keeps
     * what it already held. The method then takes the opsEnable JSON path or the play-API path;
     * both finish asynchronously through the callbacks.
     */
    public void requestPlayData(
            final MediaPlayInfo currentMediaPlayInfo,
            final HashMap<String, String> params,
            @RequestType final int mRequestType) {

        if (currentMediaPlayInfo.currentFt == null) {

            if (params.containsKey("ft") && !TextUtils.isEmpty(params.get("ft"))) {
                loggerDebug("PPRemoteHelper", "requestPlayData", " default ft: " + params.get("ft"));
                currentMediaPlayInfo.currentFt = IPlayer.Definition.getDefinitionViaFt(Integer.valueOf(params.get("ft")));
            } else {
                currentMediaPlayInfo.currentFt = DataConfig.defaultFt;
            }
        }

        int startPos = currentMediaPlayInfo.program.startOffset;
        if (startPos > 0) {
            currentMediaPlayInfo.startPos = StartPos.USER_SPECIFY;
            currentMediaPlayInfo.startPos.setValue(startPos);
        }

        if (currentMediaPlayInfo.program.opsEnable) {
            OnePlayDataCallback onePlayDataCallback = new OnePlayDataCallback() {
                @Override
                public void getOnePlayData(OnePlayData data, String videoId, String source, int ft) {
                    // Any non-zero code except a payment exception is reported as error 130;
                    // payment exceptions go on down the success path like code 0.
                    if (data.getCode() != 0 && !data.isCodePaymentException()) {
                        try {

                            if (playDataListener != null) {
                                SdkError sdkError = new SdkError();
                                sdkError.msg = data.getMessage();
                                sdkError.code_type = Type.TYPE_DATA;
                                sdkError.code_real = 130;
                                sdkError.code_extra = data.getCode() + "";
                                sdkError.urlEnum = "P1";
                                playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mRequestType);
                                loggerError("RemoteDataHelper", "onPlayInfoError\uff08\uff09", "notify error0");
                            } else {
                                loggerError("RemoteDataHelper", "requestPlayData", "onPlayInfoError fail because listener is null");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "RemoteDataHelper requestPlayData fail  maybe mem recall or  " + e.toString());
                        }
                    } else {

                        PPMediaSourceBean upperPlayObj = OnePlayJsonParser.oneplayToUpperPlayObj(params, data, videoId, source);
                        currentMediaPlayInfo.ppMediaSourceBean = upperPlayObj;
                        PPStreamingSDK$UrlInfo urlInfo = new PPStreamingSDK$UrlInfo();
                        // getPlayUrl fills urlInfo from the play XML. CDN parameters are added to
                        // that URL before it is stored, and the definition returned in the
                        // response replaces currentFt.
                        StreamSDKUtil.getPlayUrl(source, upperPlayObj.playXml, urlInfo);
                        DataServiceMgr.addCdnParam(urlInfo.url, params);
                        currentMediaPlayInfo.url = urlInfo.url;
                        currentMediaPlayInfo.currentFt = IPlayer.Definition.getDefinitionViaFt(ft);
                        // code and handler are passed as 0 on this path, and since opsEnable is
                        // set, onHandleUrlGetting uses the bean stored just above instead of
                        // parsing playXml.
                        onHandleUrlGetting(params, currentMediaPlayInfo, 0, 0, upperPlayObj.playXml, currentMediaPlayInfo.url, mRequestType);
                    }

                }

                @Override
                public void onException(String s, String message) {
                    try {

                        if (playDataListener != null) {
                            SdkError sdkError = new SdkError();
                            sdkError.msg = message;
                            sdkError.code_type = Type.TYPE_DATA;
                            sdkError.code_real = 131;
                            sdkError.code_extra = s + "";
                            sdkError.urlEnum = "P1";
                            loggerError("RemoteDataHelper", "onPlayInfoError\uff08\uff09", "notify error1");
                            playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mRequestType);
                        } else {
                            loggerError("RemoteDataHelper", "requestPlayData", "onPlayInfoError fail because listener is null");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "RemoteDataHelper onException fail  maybe mem recall or  " + e.toString());
                    }
                }
            };
            // The definition is sent as its ft number, together with params "vid", the program's
            // vvid and the start position; the return ends the opsEnable path.
            DataServiceMgr.getOnePlayJsonInThread(params.get("vid"), currentMediaPlayInfo.program.vvid, params, onePlayDataCallback, IPlayer.Definition.toFt(currentMediaPlayInfo.currentFt), currentMediaPlayInfo.startPos.getValue());
            return;
        }

        // onGetUrls passes the play-API result straight to onHandleUrlGetting; onException reports
        // error 141 with the exception type as the extra code.
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onGetUrls(long code, long handler, String playXml, String theStreamURL) {
                loggerDebug("PPRemoteHelper", "onGetUrls", "code:" + code + ",handler:" + handler + ",url:" + theStreamURL);
                onHandleUrlGetting(params, currentMediaPlayInfo, code, handler, playXml, theStreamURL, mRequestType);
            }

            @Override
            public void onException(int exceptionType, String exceptionMsg) {
                try {
                    if (playDataListener != null) {
                        SdkError sdkError = new SdkError();
                        sdkError.msg = exceptionMsg;
                        sdkError.code_type = Type.TYPE_DATA;
                        sdkError.code_real = 141;
                        sdkError.code_extra = exceptionType + "";
                        sdkError.urlEnum = "P1";
                        loggerError("RemoteDataHelper", "onPlayInfoError\uff08\uff09", "notify error2");
                        playDataListener.onPlayInfoError(currentMediaPlayInfo, sdkError, mRequestType);
                    } else {
                        loggerError("RemoteDataHelper", "requestPlayData", "onPlayInfoError fail because listener is null");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "RemoteDataHelper onException fail  maybe mem recall or  " + e.toString());
                }
            }
        };
        loggerDebug("PPRemoteHelper", "requestPlayData", "getPlayApiInThread to request play epg");
        DataServiceMgr.getPlayApiInThread(params, dataCallback, IPlayer.Definition.toFt(currentMediaPlayInfo.currentFt),
                currentMediaPlayInfo.startPos.getValue(), currentMediaPlayInfo.program.vvid, "PPRemoteHelper");
    }


    /**
     * Ignored for missing info, a source type other than 0, or DRM media. The mapping runs on the
     * status thread and reads buffering and url when it runs, not when it is posted. Player status
     * 5 or 201 becomes 2 while buffering and 1 otherwise, 6 becomes 0, 7 becomes 3, and any other
     * status is dropped.
     */
    public void setP2PStatus(final int status, final MediaPlayInfo currentMediaPlayInfo) {
        if (currentMediaPlayInfo == null || currentMediaPlayInfo.program == null || currentMediaPlayInfo.program.getSourceType() != 0 ||
                currentMediaPlayInfo.isDrm)
            return;
        final AgentPassageway ap = getPassageway();
        ppStatusHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // player status -> p2p play status
                    switch (status) {
                        case 5:
                        case 201:
                            if (currentMediaPlayInfo.buffering)
                                ap.setP2PStatus("setP2PStatus()", currentMediaPlayInfo.url, 2);
                            else
                                ap.setP2PStatus("setP2PStatus()", currentMediaPlayInfo.url, 1);
                            break;
                        case 6:
                            ap.setP2PStatus("setP2PStatus()", currentMediaPlayInfo.url, 0);
                            break;
                        case 7:
                            ap.setP2PStatus("setP2PStatus()", currentMediaPlayInfo.url, 3);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    loggerError("PPRemoteHelper", "setP2PStatus", "setP2PStatus fail because exception:" + e.getCause());
                }
            }
        });
    }

    /**
     * Callbacks already pending read this field when they fire, so they report to the new
     * listener.
     */
    public void setPlayDataListener(PlayDataListener playDataListener) {
        this.playDataListener = playDataListener;
    }
}
