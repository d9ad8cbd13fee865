/*
 * Turns an app's playback parameter map into stream requests along two paths.
 * getOnePlayJsonInThread filters the map into oneplay query keys and waits for the P2P service to
 * report ready. Then, on a worker thread, it queries oneplay, picks a resolution and hands the
 * caller a StreamSDK init string. getPlayApiInThread filters the map into a different key set and
 * starts a PlayApiThread, which starts the P2P engine. Through StreamRequestCallback it then asks
 * the streaming SDK for play info and a play URL, and tags that URL with a CDN parameter before
 * calling back. Both paths read the static appContext and PPService.logDir set by init, so init
 * has to run before either.
 */
package com.ixraren.ottplayer.service;

import com.zalnera.streamingsdk.PPStreamingSDK$CloseInfo;
import com.zalnera.streamingsdk.PPStreamingSDK$ResponseInfo;
import com.zalnera.streamingsdk.PPStreamingSDK$Streaming_Callback;
import android.content.Context;
import android.text.TextUtils;

import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.entity.play.OnePlayData;
import com.ixraren.ottplayer.server.OnePlayJsonReader;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.server.RemoteReader;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.ottplayer.streamsdk.OnePlayDataCallback;
import com.ixraren.ottplayer.streamsdk.P2PReadyCallback;
import com.ixraren.ottplayer.streamsdk.StreamSDKUtil;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.ottplayer.utils.UriHelper;
import com.ixraren.protocols.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @class 数据服务管理类(工具类)
 * 调用前一定要先调用一次{@link #init(android.content.Context, String)}方法
 */
public class DataServiceMgr {

    public static final String TAG = "PPDATA--";
    /**
     * Set only by init and read by both request paths and by initStreamSdk; it stays null until
     * init runs, and is passed on to the P2P engine and StreamSDK config as is.
     */
    private static Context appContext;

    /**
     * 初始化
     *
     * @param context  context
     * @param logDirPath logDirPath
     */
    public static void init(Context context, String logDirPath) {
        // toString is called on the context before it is stored, so a null context throws here
        // instead of leaving appContext null.
        com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][init][INIT]" + context.toString());
        appContext = context;
        // Kept on PPService so initStreamSdk can pass it to the StreamSDK config later.
        PPService.logDir = logDirPath;
    }

    /**
     * 关闭StreamSDK
     *
     * @param handle
     */
    public static void closeStreamSDK(long handle) {
        // Zero or negative handles are treated as not opened and are only logged, so closing twice
        // with a reset handle is harmless.
        if (handle > 0) {
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][closeStreamSDK][----closeStreamSDK with handle=" + handle);
            PPStreamingSDK$CloseInfo info = new PPStreamingSDK$CloseInfo();
            // The same fixed close type and param go with every close request.
            info.closeType = 1;
            info.param = "0";
            PPStreamingSDK.closeStreaming(handle, info);
        } else {
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][closeStreamSDK][close fail with handle=" + handle);
        }
    }

    /**
     * 根据url关闭P2P
     *
     * @param url
     */
    public static void closeM3U8Connection(String url) {
        // The serial number is derived from the url and checked before parsing; Integer.valueOf
        // throws NumberFormatException if it is not a decimal number.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(P2PEngineUtil.getSerialNum(url))) {
            com.ixraren.protocols.utils.LogUtils.v(TAG, "close M3U8Connection url = " + url);
            P2PEngineUtil.closeM3U8Connection(Integer.valueOf(P2PEngineUtil.getSerialNum(url)));
        } else {
            com.ixraren.protocols.utils.LogUtils.v(TAG, "close M3U8Connection fail with url = " + url);
        }
    }

    /**
     * 请求防盗链url
     *
     * @param vid       如果有sid，则不需要；如果没有sid，则为单点节目的id
     * @param vvId      对播放接口传的vvid
     * @param params
     * @param startFt    初始请求的分辨率，若返回的分辨率中没有该值，则使用返回的最后一个分辨率
     * @param seekTime   起播时间，大于0时传给streamsdk
     */
    public static void getOnePlayJsonInThread(final String vid, final String vvId, final HashMap<String,
            String> params, final OnePlayDataCallback callback, final int startFt, final int seekTime) {
        // The worker thread is created here but only started from the P2P-ready callback below; if
        // the service fails to come up, the oneplay request is never made and the callback
        // receives an exception instead.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Raw map so the oneplay listener can later add mt, seekTime and ForceServerHost
                // to the same object before building the StreamSDK string.
                HashMap map = DataServiceMgr.filterPlayApiParameters(vid, vvId, params);
                // The filtered oneplay params double as the StreamSDK init config, but only when
                // the SDK is not yet inited.
                initStreamSdk(map);

                // A second engine start whose result is only logged; the oneplay query below does
                // not wait for it.
                P2PEngineAgent.startP2PEngine(appContext, new P2PReadyLogger());

                //准备请求oneplay接口的参数并开始请求
                RemoteReader reader = new OnePlayJsonReader();
                reader.setQueryParams(map);
                reader.queryData(new RemoteDataReaderListener() {
                    @Override
                    public void querySucceed(Object obj, String msg) {
                        handleOnePlayData((OnePlayData) obj, msg);


                    }

                    @Override
                    public void queryFailed(int errorno, String error, String time) {
                        // The numeric error is passed as text to match this callback's signature;
                        // the time argument is dropped.
                        callback.onException("" + errorno, error);
                    }

                    private void handleOnePlayData(OnePlayData data, String msg) {
                        // Stays startFt when the response has no resource items, so the requested
                        // resolution is passed on unchecked.
                        int bestFt = startFt;
                        // Applied to the shared map before mt, seekTime and ForceServerHost are
                        // put, so those keys are set after it.
                        PlayUrlUtils.dealWithUserParamsForStreamSdk(map);
                        if (data != null && data.getData() != null && data.getData().getProgram() != null &&
                                data.getData().getProgram().getMedia() != null && data.getData().getProgram().getMedia
                                ().getResourceInfo() != null && data.getData().getProgram().getMedia().getResourceInfo
                                ().getItem() != null && data.getData().getProgram().getMedia().getResourceInfo().getItem
                                ().size() > 0) {
                            // -1 marks no match; the loop has no break, so it scans every item.
                            bestFt = -1;
                            for (int i = 0; i < data.getData().getProgram().getMedia().getResourceInfo().getItem().size();
                                 i++) {
                                if (startFt == data.getData().getProgram().getMedia().getResourceInfo().getItem().get(i)
                                        .getFt()) {
                                    bestFt = startFt;
                                }
                            }
                            // No item matched, so the last item's ft is used, not the largest. For
                            // example startFt 5 with items of ft 1, 2 and 3 yields bestFt 3, and
                            // with items 3, 1 it yields 1.
                            if (bestFt == -1) {
                                bestFt = data.getData().getProgram().getMedia().getResourceInfo().getItem().get(data.getData
                                        ().getProgram().getMedia().getResourceInfo().getItem().size() - 1).getFt();
                            }
                        }
                        map.put("mt", bestFt + "");
                        // Zero or negative seekTime adds no key here, while the play API path also
                        // sends seekTime 0.
                        if (seekTime > 0) {
                            map.put("seekTime", seekTime + "");
                        }
                        // Taken from the caller's unfiltered params because
                        // filterPlayApiParameters does not copy it; it is copied even when its
                        // value is empty.
                        if (params.containsKey("ForceServerHost")) {
                            map.put("ForceServerHost", params.get("ForceServerHost"));
                        }

                        com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][streamsdk入参:" + String.valueOf
                                (map) + ",应用传入map:" + String.valueOf(params));
                        //Oneplay接口请求完成的数据返回到这里，并包装成一个StreamSDK支持的数据
                        final String result = StreamSDKUtil.buildStreamSdkProgramInitParams(UriHelper.join(map));
                        // The caller gets the parsed data, message, StreamSDK init string and the
                        // resolution actually chosen, which may differ from startFt.
                        callback.getOnePlayData(data, msg, result, bestFt);
                    }
                });
            }
        });

        com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][start p2p engine" + appContext);

        // Gate for the whole request: the thread above runs only when this reports success; a
        // failure is logged and reported to the caller through onException.
        P2PEngineUtil.startP2PEngine(appContext, new P2PReadyCallback() {

            @Override
            public void onP2PServiceReady(boolean result, String msg) {
                if (result) {
                    com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][getOnePlayJsonInThread][ppservice拉起成功，开始获取防盗链参数并调用oneplay接口]");
                    thread.start();
                } else {
                    com.ixraren.protocols.utils.LogUtils.e(TAG, "[DataServiceMgr][getOnePlayJsonInThread][ppservice拉起失败，无法获取防盗链参数，无法调用oneplay接口]");
                    // Same code 142 that StreamRequestCallback reports, passed here as text.
                    callback.onException("" + 142, msg);
                }
            }
        });

    }

    /**
     * 请求防盗链url
     *
     * @param params
     * @param callback
     * @param startFt    初始请求的分辨率
     * @param seekTime   起播时间，不小于0时传给streamsdk
     * @param vvid
     */
    public static void getPlayApiInThread(final HashMap<String, String> params, final DataCallback callback, final int
            startFt, final int seekTime, final String vvid, String calledCallerName) {
        // calledCallerName is used only for this log line.
        LogUtils.v(TAG, "getPlayApiInThread method invoked from:" + calledCallerName);
        // Parameters are filtered in the constructor on the caller's thread; only the P2P start
        // runs on the new thread.
        PlayApiThread thread = new PlayApiThread(params, callback, startFt, seekTime, vvid);
        thread.start();
    }

    /**
     * Thread that carries the filtered play API params and starting resolution until the P2P
     * engine is started, handing them to a StreamRequestCallback.
     */
    private static class PlayApiThread extends Thread {

        private DataCallback callback;
        /**
         * ft holds startFt and is later sent under the key ft; seekTime decides whether the
         * filtered map gets a seekTime key.
         */
        private int ft, seekTime;
        /**
         * Filtered map built once in the constructor and shared by reference with
         * StreamRequestCallback.
         */
        private HashMap params;

        public PlayApiThread(HashMap<String, String> params, DataCallback callback, int startFt, int seekTime, String
                vvid) {
            // seekTime must be set before filterApiParams runs, because the filter reads this
            // field.
            this.seekTime = seekTime;
            this.callback = callback;
            this.ft = startFt;
            this.params = filterApiParams(params, vvid);
        }

        /**
         * Copies a fixed list of keys from the caller, most only when non-empty, renames
         * carousel_sid to sid, and adds vvid, h265, fps, timeout, version and seekTime.
         * app_channel_id, appplt and contCoprChl are copied even when empty or null.
         */
        private HashMap filterApiParams(HashMap<String, String> paramsIn, String vvid) {
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][filterPlayApiParameters:" + paramsIn.toString());
            HashMap result = new HashMap();

                if (paramsIn.containsKey("vid") && !TextUtils.isEmpty(paramsIn.get("vid"))) {
                    result.put("vid", paramsIn.get("vid"));
                }
            // sid wins over carousel_sid; either ends up under the key sid.
            if (paramsIn.containsKey("sid") && !TextUtils.isEmpty(paramsIn.get("sid"))) {
                result.put("sid", paramsIn.get("sid"));
            } else if (paramsIn.containsKey("carousel_sid") && !TextUtils.isEmpty(paramsIn.get("carousel_sid"))) {
                result.put("sid", paramsIn.get("carousel_sid"));
            }
            if (paramsIn.containsKey("username") && !TextUtils.isEmpty(paramsIn.get("username"))) {
                result.put("username", paramsIn.get("username"));
            }
            if (paramsIn.containsKey("token") && !TextUtils.isEmpty(paramsIn.get("token"))) {
                result.put("token", paramsIn.get("token"));
            }
            if (paramsIn.containsKey("userid") && !TextUtils.isEmpty(paramsIn.get("userid"))) {
                result.put("userid", paramsIn.get("userid"));
            }
            // Any userType other than 5 or 3 is sent as 0; 5 or 3 pass through, and a null value
            // is kept as null. For example 7 becomes 0 and 3 stays 3.
            if (paramsIn.containsKey("userType")) {
                if (paramsIn.get("userType") != null && (!paramsIn.get("userType").equals("5") && !paramsIn.get("userType").equals("3"))) {
                    result.put("userType","0");
                } else {
                    result.put("userType", paramsIn.get("userType"));
                }
            }
            if (paramsIn.containsKey("type") && !TextUtils.isEmpty(paramsIn.get("type"))) {
                result.put("type", paramsIn.get("type"));
            }
            if (paramsIn.containsKey("ppi") && !TextUtils.isEmpty(paramsIn.get("ppi"))) {
                result.put("ppi", paramsIn.get("ppi"));
            }
            if (paramsIn.containsKey("userLevel") && !TextUtils.isEmpty(paramsIn.get("userLevel"))) {
                result.put("userLevel", paramsIn.get("userLevel"));
            }
            if (paramsIn.containsKey("platform") && !TextUtils.isEmpty(paramsIn.get("platform"))) {
                result.put("platform", paramsIn.get("platform"));
            }
            if (paramsIn.containsKey("ver") && !TextUtils.isEmpty(paramsIn.get("ver"))) {
                result.put("ver", paramsIn.get("ver"));
            }
            if (paramsIn.containsKey("appVer") && !TextUtils.isEmpty(paramsIn.get("appVer"))) {
                result.put("appVer", paramsIn.get("appVer"));
            }
            // No emptiness check, so an empty or null channel id is still put and later reaches
            // addCdnParam.
            if (paramsIn.containsKey("app_channel_id")) {
                result.put("app_channel_id", paramsIn.get("app_channel_id"));
            }
            if (paramsIn.containsKey("appid") && !TextUtils.isEmpty(paramsIn.get("appid"))) {
                result.put("appid", paramsIn.get("appid"));
            }
            if (paramsIn.containsKey("b2b_cid") && !TextUtils.isEmpty(paramsIn.get("b2b_cid"))) {
                result.put("b2b_cid", paramsIn.get("b2b_cid"));
            }
            if (paramsIn.containsKey("allowft")&& !TextUtils.isEmpty(paramsIn.get("allowft"))) {
                result.put("allowft", paramsIn.get("allowft"));
            }
            if (paramsIn.containsKey("appplt")) {
                result.put("appplt", paramsIn.get("appplt"));
            }

            // vvid is put even when null.
            result.put("vvid", vvid);
            // h265 is 3 when DataConfig enables it and 0 otherwise; fps 50 is added only when its
            // flag is on.
            result.put("h265", DataConfig.h265_enabled ? "3" : "0");

            if (DataConfig.fps50_enabled) {
                result.put("fps", "50");
            }

            result.put("timeout", "10");
            // The default 6 is added only when the caller's map has no version key.
            if (!paramsIn.containsKey("version")) {
                result.put("version", "6");
            }
            // Unlike the oneplay path, seekTime 0 is sent here; only negative values are left out.
            if (seekTime >= 0) {
                result.put("seekTime", seekTime + "");
            }

            if (paramsIn.containsKey("Dchannel") && !TextUtils.isEmpty(paramsIn.get("Dchannel"))) {
                result.put("Dchannel", paramsIn.get("Dchannel"));
            }
            if (paramsIn.containsKey("ForceServerHost") && !TextUtils.isEmpty(paramsIn.get("ForceServerHost"))) {
                result.put("ForceServerHost", paramsIn.get("ForceServerHost"));
            }
            if (paramsIn.containsKey("playBackupIP") && !TextUtils.isEmpty(paramsIn.get("playBackupIP"))) {
                result.put("playBackupIP", paramsIn.get("playBackupIP"));
            }
            // contCoprChl is present in the result in every case, with a null value when the
            // caller gave none.
            if (paramsIn.containsKey("contCoprChl")) {
                result.put("contCoprChl", paramsIn.get("contCoprChl"));
            }else{
                result.put("contCoprChl",null);
            }
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][filteredResult:" + result.toString());
            return result;
        }

        @Override
        public void run() {
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][start p2p engine" + appContext);

            // The only work done on this thread; the filtered map and ft move to the callback.
            P2PEngineAgent.startP2PEngine(appContext, new StreamRequestCallback(callback, ft, params));
        }

    }


    /**
     * Runs once the P2P engine reports its state: on success it inits StreamSDK if needed and asks
     * PlayUrlUtils for play info with a copy of the filtered params plus ft. It then passes the
     * result, with a CDN-tagged URL, to the DataCallback; on failure it reports code 142.
     */
    private static class StreamRequestCallback implements P2PReadyCallback {

        private DataCallback callback;
        private HashMap params;
        private int ft;

        public StreamRequestCallback(DataCallback callback, int startFt, HashMap params) {
            this.callback = callback;
            this.ft = startFt;
            this.params = params;
        }

        @Override
        public void onP2PServiceReady(boolean result, final String msg) {
            // With no callback nothing is requested, even on success; the state is only logged as
            // an error.
            if (callback != null) {
                LogUtils.i(TAG, "[DataServiceMgr][GetUrlThread][onP2PServiceReady:" + result
                        + (result ? "" : msg) + ",tid:" + Thread
                        .currentThread().getId());

                if (result) {
                    // Uses the filtered map before ft and addMissing's keys are added, and only
                    // when StreamSDK is not yet inited.
                    initStreamSdk(params);


                    // A copy, so addMissing and ft do not change this.params, which addCdnParam
                    // reads in the response.
                    HashMap params = new HashMap(this.params);
                    UriHelper.addMissing(params);
                    // Put after addMissing, so this ft value is the one sent.
                    params.put("ft", ft + "");
                    LogUtils.d( TAG, "[DataServiceMgr][GetUrlThread][streamsdk request begin with param:" + params.toString());
                    PlayUrlUtils.getPlayInfoXmlData(new PPStreamingSDK$Streaming_Callback() {
                        @Override
                        public void invoke(long handle, final long retCode, PPStreamingSDK$ResponseInfo rspInfo, Object
                                userData) {
                            PPStreamingSDK$ResponseInfo responseInfo = rspInfo;
                            LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][streamsdk response finish,with " +
                                    "code:" + retCode + ",tid:" +
                                    Thread
                                            .currentThread().getId() + ",with handle:" + handle + ",with url:" +
                                    responseInfo.playUrl);
                            // Reads app_channel_id from the uncopied filtered map to append the o
                            // parameter to the play URL.
                            responseInfo.playUrl = DataServiceMgr.addCdnParam(responseInfo.playUrl, StreamRequestCallback.this.params);
                            // Checked again because the response arrives later on another call.
                            if (callback != null) {
                                callback.onGetUrls(retCode, handle, responseInfo.playInfo, responseInfo.playUrl);
                            }
                            LogUtils.d( TAG, "[DataServiceMgr][GetUrlThread][----openStreamSDK with handle=" +
                                    handle);
                        }
                    }, params);

                } else {
                    // 142 is the same code the oneplay path uses when the P2P service fails to
                    // start.
                    callback.onException(142, msg);
                }
            } else {
                LogUtils.e(TAG, "[DataServiceMgr][GetUrlThread][onP2PServiceReady" +
                        " fail because callback is null:" + result + (result ? "" : msg) + ",tid:" +
                        Thread
                                .currentThread().getId());
            }
        }
    }

    /**
     * Joins the params into one string as the StreamSDK config; while StreamSDKUtil reports the
     * SDK inited, later params are ignored.
     */
    public static void initStreamSdk(HashMap<String, String> params) {
        if (!StreamSDKUtil.isStreamSdkInited()) {
            StreamSDKUtil.initStreamSDKConfig(appContext, UriHelper.join(params), PPService.logDir);
        }
    }


    /**
     * Builds the oneplay query map, renaming keys along the way: platform to appPlt, appid to
     * appId, app_channel to channel, contCoprChl to contCopChl, and vid to cid when there is no
     * sid. It adds fixed sdkVer, allowFt, rf, vvId, version and format entries.
     */
    private static HashMap<String, String> filterPlayApiParameters(String vid, String vvid, HashMap<String,
            String> paramIn) {
        HashMap<String, String> params = new HashMap<String, String>();


        if (paramIn.containsKey("platform") && !TextUtils.isEmpty(paramIn.get("platform"))) {
            params.put("appPlt", paramIn.get("platform"));
        }

        if (paramIn.containsKey("appid") && !TextUtils.isEmpty(paramIn.get("appid"))) {
            params.put("appId", paramIn.get("appid"));
        }
        if (paramIn.containsKey("appVer") && !TextUtils.isEmpty(paramIn.get("appVer"))) {
            params.put("appVer", paramIn.get("appVer"));
        }
        params.put("sdkVer", "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT");
        if (paramIn.containsKey("app_channel") && !TextUtils.isEmpty(paramIn.get("app_channel"))) {
            params.put("channel", paramIn.get("app_channel"));
        }


        // vileAsSid ends up true only when neither sid nor carousel_sid is non-empty.
        boolean vileAsSid = false;
        if (paramIn.containsKey("sid") && !TextUtils.isEmpty(paramIn.get("sid"))) {
            vileAsSid = false;
            params.put("sid", paramIn.get("sid"));
        } else if (paramIn.containsKey("carousel_sid") && !TextUtils.isEmpty(paramIn.get("carousel_sid"))) {
            params.put("sid", paramIn.get("carousel_sid"));
            vileAsSid = false;
        } else
            vileAsSid = true;

        //没有sid时用vid作为cid
        if (vileAsSid) {
            // A vid in the map wins over the vid argument; if both are missing the argument's
            // value, possibly null, becomes cid.
            if (paramIn.containsKey("vid") && !TextUtils.isEmpty(paramIn.get("vid"))) {
                params.put("cid", paramIn.get("vid"));
            } else {
                params.put("cid", vid);
            }
        }

        if (paramIn.containsKey("pid") && !TextUtils.isEmpty(paramIn.get("pid"))) {
            params.put("pid", paramIn.get("pid"));
        }

        // Only an allowft of exactly 14 widens the list; any other value, for example 15, keeps 0
        // to 4.
        String allowft = "0,1,2,3,4";
        if ("14".equals(paramIn.get("allowft"))) {
            allowft = "0,1,2,3,4,14";
        }

        params.put("allowFt", allowft);
        // rf is 0 when h265 is enabled and 2 when it is not.
        params.put("rf", DataConfig.h265_enabled ? "0" : "2");

        if (paramIn.containsKey("token") && !TextUtils.isEmpty(paramIn.get("token"))) {
            params.put("token", paramIn.get("token"));
        }

        if (paramIn.containsKey("ppi") && !TextUtils.isEmpty(paramIn.get("ppi"))) {
            params.put("ppi", paramIn.get("ppi"));
        }

        if (paramIn.containsKey("app_channel_id")) {
            params.put("app_channel_id", paramIn.get("app_channel_id"));
        }


        if (paramIn.containsKey("type") && !TextUtils.isEmpty(paramIn.get("type"))) {
            // With putback true, dealWithType also writes the resolved type back into the caller's
            // paramIn map.
            params.put("type", dealWithType(paramIn, true));
        }
        if (paramIn.containsKey("pkg") && !TextUtils.isEmpty(paramIn.get("pkg"))) {
            params.put("pkg", paramIn.get("pkg"));
        }
        params.put("vvId", vvid);
        // Fixed oneplay protocol settings, independent of the caller's version key.
        params.put("version", "1");
        params.put("format", "json");
        if (paramIn.containsKey("contCoprChl") && !TextUtils.isEmpty(paramIn.get("contCoprChl"))) {
            params.put("contCopChl", paramIn.get("contCoprChl"));
        }
        return params;
    }

    /**
     * Defaults to ppbox.launcher when type is empty, then appends .vip for userType 5 or 3 unless
     * it already ends in .vip. For example type a.b with userType 5 gives a.b.vip, and a.b.vip
     * stays unchanged.
     */
    private static String dealWithType(Map<String, String> params, boolean putback) {

        String type = "ppbox.launcher";

        String tmp = params.get("type");

        if (!TextUtils.isEmpty(tmp)) {
            type = tmp;
        }
        if (!TextUtils.isEmpty(params.get("userType")) && (params.get("userType").equals("5") || params.get("userType").equals("3")) && !type.endsWith(".vip")) {
            type += ".vip";
        }
        // When putback is true the resolved type replaces the caller's entry.
        if (putback) {
            params.put("type", type);
        }

        return type;
    }

    /**
     * CDN运营计费专用通道，非本地地址且params中有app_channel_id时为url加上o参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String addCdnParam(String url, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://127.0.0.1") && !url.startsWith("https://127.0.0.1")) {
            if (params.containsKey("app_channel_id")) {
                url = url + "&o=" + params.get("app_channel_id");
            }
        }
        return url;
    }

    /**
     * Callback for the second engine start in the oneplay path, which only logs the result.
     */
    private static class P2PReadyLogger implements P2PReadyCallback {

        @Override
        public void onP2PServiceReady(boolean result, String msg) {
            com.ixraren.protocols.utils.LogUtils.d(TAG, "[DataServiceMgr][Onep2pReadyCallback]onP2PServiceReady result " + result + ",\tmsg " + msg);
        }
    }

}
