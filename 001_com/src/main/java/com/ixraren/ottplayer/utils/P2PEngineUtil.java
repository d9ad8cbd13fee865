/*
 * Connects the app to a data service over Android Messenger IPC and builds the loopback URLs that
 * players open against that service. startP2PEngine binds the service. Once it connects, a reply
 * Messenger backed by IncomingHandler is created and the service is asked for its ports and
 * version; that reply updates the static port fields and notifies the queued P2PReadyCallbacks.
 * The other request methods each pack a Bundle into a Message with a numeric code and
 * clientMessenger as replyTo. Answers arrive asynchronously in IncomingHandler, which routes them
 * into static fields or registered callbacks. All state is static and shared, so URL builders see
 * the reported ports only after the service-info reply, and requests made before binding are
 * dropped with a log.
 */
package com.ixraren.ottplayer.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixraren.xplayer.utils.HttpUtil;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.service.PPService;
import com.ixraren.ottplayer.streamsdk.P2PInfoCallback;
import com.ixraren.ottplayer.streamsdk.P2PReadyCallback;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.streamsdk.SwitchStreamCallback;
import com.ixraren.protocols.utils.LogUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class P2PEngineUtil {

    static {
        // Logs when the class is first initialized in a process, which marks the point where the
        // static state below starts from its defaults.
        LogUtils.e("PPDATA--", "[P2PEngineUtil][CLASS INIT]");
    }
    /**
     * Single stream-switch listener: each switchStream call overwrites it, and the code 12 branch
     * of IncomingHandler reports to whichever one was stored last.
     */
    private static SwitchStreamCallback streamSwitchCallback;
    @Deprecated
    public static final String TYPE_ZALNERA = "zalnera";

    @Deprecated
    public static final String TYPE_ZALNERA2 = "zalnera2";

    /**
     * 点播MP4/M3U8.<br/>
     * URL格式示例：http://127.0.0.1:port/record.mp4?type=ppvod2&playlink=<br/>
     */
    public static final String TYPE_PPVOD2 = "ppvod2";

    /**
     * Type passed by getRtspEsZALNERA3Url; the M3U8 templates below spell out the same text
     * themselves.
     */
    public static final String TYPE_ZALNERA3 = "zalnera3";

    /**
     * Holds "rtmp" whatever the name suggests; getRtmpZALNERA4Url hands it to buildRtspUrl.
     */
    public static final String TYPE_ZALNERA4 = "rtmp";

    /**
     * 直播沃点 .<br/>
     */
    public static final String TYPE_UNICOM = "ppliveunicom";

    @Deprecated
    public static final String TYPE_PPVOD = "ppvod";

    /**
     * Templates for loopback URLs served by the data service: the first %s takes a port from
     * getPort and the playlink slot takes a URL-encoded playlink, so callers pass the raw
     * playlink, not an already encoded one.
     */
    private static final String recordMp4Format = "http://127.0.0.1:%s/record.mp4?type=ppvod2&playlink=%s";
    private static final String m3u8Ppvod2Format = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
    private static final String m3u8Ppvod2ChunkedFormat = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
    /**
     * Live M3U8 template; the seekback variant on the next line differs only by its leading
     * m3u8seekback=true parameter.
     */
    private static final String m3u8Zalnera3Format = "http://127.0.0.1:%s/record.m3u8?type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
    private static final String m3u8SeekbackPplive3Format = "http://127.0.0.1:%s/record.m3u8?m3u8seekback=true&type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
    /**
     * RTSP templates take the RTSP port; rtspEsFormat also carries a type, while
     * rtspEsPlaylinkFormat carries only the playlink.
     */
    private static final String rtspEsFormat = "rtsp://127.0.0.1:%s/play.es?type=%s&playlink=%s";
    private static final String rtspEsPlaylinkFormat = "rtsp://127.0.0.1:%s/play.es?playlink=%s";
    private static final String ppvod2UrlFormat = "ppvod2:///%s";
    private static final String zalnera3UrlFormat = "zalnera3:///%s";
    private static final String playInfoUrlFormat = "http://127.0.0.1:%s/playinfo.mp4";
    private static final String mediaInfoPpvod2Format = "http://127.0.0.1:%s/mediainfo.mp4?type=ppvod2&playlink=%s";
    private static final String closeUrlFormat = "http://127.0.0.1:%s/close";
    /**
     * Close request aimed at one serial number, filled by closeM3U8Connection; closeUrlFormat
     * above has no serial number.
     */
    private static final String closeSerialUrlFormat = "http://127.0.0.1:%s/close?serialnum=%s";

    /**
     * Keys accepted by getPort; any other string makes it return -1.
     */
    private static final String protocolHttp = "http";
    private static final String protocolRtsp = "rtsp";

    private static final String protocolP2p = "p2p";

    /**
     * Query prefix and values for the bandwidth mode; getP2PMode returns one of these value
     * strings, a value read from ConfigUtil, or "3".
     */
    public static final String P2PType = "bwtype=";
    public static final String P2PType_CDN = "2";
    public static final String P2PType_CDNP2P = "1";
    public static final String P2PType_P2P = "0";

    /**
     * Default ports used until the code 2 reply overwrites them, so URLs built before that reply
     * carry these defaults.
     */
    private static short httpPort = 9008;

    private static short p2pPort = 9001;

    private static short rtspPort = 5056;

    //Messenger of the data service, used to send requests to it
    private static Messenger serverMessenger;
    //Messenger that receives the replies of the data service
    private static Messenger clientMessenger;

    /**
     * Created together with clientMessenger when the service first connects; replies sent to
     * clientMessenger are delivered here.
     */
    private static IncomingHandler incomingHandler;


    /**
     * Flag indicating whether the data service is connected.
     */
    public static boolean mBound;
    /**
     * service链接
     */
    private static ServiceConnection serviceConnection;

    /**
     * Play-info callbacks keyed by the caller's hash code; sendPlayXml reports failures and the
     * code 1 reply reports success to the entry with the same key, and entries stay until removed
     * through addPlayInfoCallBack.
     */
    private static SparseArray<SetPlayInfoCallback> playInfoCallbacks = new SparseArray<>(5);
    /**
     * Peer-info callbacks keyed by serial number; addPeerInfoCallback clears the map before each
     * insert, so it never holds more than one entry after a registration.
     */
    private static SparseArray<P2PInfoCallback> p2pInfoCallbacks = new SparseArray<>(10);
    /**
     * Callbacks waiting for the service to become ready; every notification pass clears the list
     * afterwards.
     */
    private static CopyOnWriteArrayList<P2PReadyCallback> readyCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Latest values copied from service replies: version from code 2, speed from code 3 and the
     * two buffer times from code 9; the getters return whatever the last reply stored.
     */
    private static String ppboxVersion;
    static int p2pSpeed;
    static int[] bufferTimes = new int[]{0, 0};


    /**
     * Registers a peer-info listener for serial number sn and asks the service, with a code 10
     * request, to report for that sn; the service's code 10 replies are matched back by sn in
     * IncomingHandler. A null callback only unregisters locally and sends nothing, and sn -1
     * clears every entry.
     */
    public static void addPeerInfoCallback(P2PInfoCallback callback, int sn) {
        LogUtils.d("PPDATA--", "[P2PEngineUtil][setPeerInfoCallback]");
        if (callback != null) {
            // Clearing first means a new registration replaces the listener for any other serial
            // number.
            p2pInfoCallbacks.clear();
            p2pInfoCallbacks.put(sn, callback);
            //register one client
            LogUtils.d("PPDATA--", "ipc-peercallback: client,add :"+sn);
            // The Bundle travels in obj, which Messenger can carry across processes because Bundle
            // is Parcelable.
            Message msg = Message.obtain();
            msg.what = 10;
            msg.replyTo = clientMessenger;
            Bundle bundle = new Bundle();
            bundle.putInt("sn",sn);
            msg.obj = bundle;
            try {
                // With no service messenger the local entry stays registered, but the service is
                // never told about it.
                if (serverMessenger == null) {
                    LogUtils.e("PPDATA--", "[P2PEngineUtil][setPeerInfoCallback][Exception happened,the server messenger is null,may be killed by system .won't set getP2PSpeed for core]");
                } else {
                    serverMessenger.send(msg);
                }
            } catch (RemoteException e) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPeerInfoCallback][Failed to send grep request", e);
            }
        } else {
            p2pInfoCallbacks.remove(sn);
            if(sn==-1)
            {
                p2pInfoCallbacks.clear();
            }
        }
    }

    /**
     * CALLBACK MODULE
     */
    static class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // service info: ports and version
                    // The ports replace the defaults for every URL built afterwards by the
                    // get...Url methods; a key missing from the Bundle reads back as 0 through
                    // getShort.
                    Bundle infos = (Bundle) msg.obj;
                    httpPort = infos.getShort("HTTP_PORT");
                    rtspPort = infos.getShort("RTSP_PORT");
                    p2pPort = infos.getShort("P2P_PORT");
                    ppboxVersion = infos.getString("VERSION");
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][handleMessage][GET_INFO success httpPort: " + httpPort);
                    // Ready callbacks run on a new worker thread, not on this handler's thread, so
                    // their code must not assume the main thread.
                    if (readyCallbacks != null && readyCallbacks.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the thread because the list can change
                                // between starting the thread and running it.
                                if (readyCallbacks != null && readyCallbacks.size() > 0) {
                                    for (P2PReadyCallback p : readyCallbacks) {
                                        p.onP2PServiceReady(true, null);
                                        LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][CALL] " + readyCallbacks.size() + ",tid:" + Thread.currentThread().getName());
                                    }
                                    readyCallbacks.clear();
                                }
                            }
                        }).start();
                    } else {
                        LogUtils.d("PPDATA--", "[P2PEngineUtil][handleMessage][GET_INFO callback fail because p2pReadyCall= null");
                    }
                    break;
                case 1: // play info accepted
                    // The hash is the one sendPlayXml put into its request, which is how the reply
                    // finds its SetPlayInfoCallback; the entry is not removed after success.
                    int hash = ((Bundle) msg.obj).getInt("hash");
                    if (playInfoCallbacks == null || playInfoCallbacks.get(hash) == null) {
                        LogUtils.d("PPDATA--", "[P2PEngineUtil][handleMessage][setPlayInfo success but callback is null]");
                    } else {
                        LogUtils.d("PPDATA--", "[P2PEngineUtil][handleMessage][setPlayInfo success");
                        playInfoCallbacks.get(hash).setPlayInfoSuccess(true, null);
                    }
                    break;
                case 3: // p2p speed
                    Bundle bundle = (Bundle) msg.obj;
                    // Only stored here: getP2PSpeed returns it on a later call, because a
                    // request's reply is handled after that call has already returned.
                    p2pSpeed = bundle.getInt("SPEED");
                    break;

                case 9: // buffer times
                    // Writes into the same array object that getBuffertimes hands out, so an array
                    // a caller already holds changes when this reply arrives.
                    bufferTimes[0] = ((Bundle) msg.obj).getInt("get_buffer_set_time");
                    bufferTimes[1] = ((Bundle) msg.obj).getInt("get_buffer_cal_time");
                    break;
                case 10: // p2p info
                    if(msg.obj != null)
                    {
                        // The type code goes unchanged to the listener registered under sn; the
                        // text passed along is always the literal "msg".
                        int type = ((Bundle) msg.obj).getInt("type");
                        int sn = ((Bundle) msg.obj).getInt("sn");
                        LogUtils.d("PPDATA--", "[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK success,code:"+type+",sn:"+sn+"]");
                        if (p2pInfoCallbacks.get(sn)!= null) {
                            p2pInfoCallbacks.get(sn).onP2PInfoCallback(type, "msg");
                        } else {
                            LogUtils.e("PPDATA--", "[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK fail with callback null]");
                        }
                    }
                    else
                    {
                        LogUtils.e("PPDATA--", "[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK fail with msg.obj null]");
                    }
                    break;
                case 12: // stream switch result
                    Bundle bundle1  = (Bundle) msg.obj;
                    // Forwards the service's result and serial number to the last callback given
                    // to switchStream; with none set, the reply is dropped.
                    long result = bundle1.getLong("switch_result");
                    String serialnum = bundle1.getString("serialnum");
                    if(streamSwitchCallback!=null)
                    {
                        streamSwitchCallback.switchStreamCallback(serialnum,result);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * set play type
     *
     * @param playlink 多码率影像播放地址
     * @param bwType   多码率类型
     * @param type     如果tag不为空，则拼接tag标签
     * @return playlink
     */
    @Deprecated
    public static String addPlaylinkParam(String playlink, String bwType, String type) {
        // Adds "?" unconditionally, so the playlink must not already carry a query; e.g. "abc",
        // "1", "x" gives "abc?bwtype=1&type=x", and an empty type gives "abc?bwtype=1".
        playlink += "?bwtype=" + bwType;
        if (!TextUtils.isEmpty(type)) {
            playlink += "&type=" + type;
        }
        return playlink;
    }

    public static void closeM3U8Connection(final int serialnum) {
        new Thread() {
            @Override
            public void run() {
                String closeUrl = String.format(closeSerialUrlFormat, getPort(protocolHttp), serialnum);
                LogUtils.d("PPDATA--", "HTTP_M3U8_CLOSE_URL: " + closeUrl);
                HttpUtil.simpleHttpGet(closeUrl);
            }
        }.start();
    }

    /**
     * close http connection
     */
    private static void closeHttpConnection() {
        // Same background GET as closeM3U8Connection, but the URL carries no serial number.
        new Thread() {
            @Override
            public void run() {
                String closeUrl = String.format(closeUrlFormat, getPort(protocolHttp));
                LogUtils.d("PPDATA--", "[P2PEngineUtil][closeM3U8Connection][HTTP_M3U8_CLOSE_URL: " + closeUrl);
                HttpUtil.simpleHttpGet(closeUrl);
            }
        }.start();
    }

    /**
     * destroy ppbox service
     *
     * @param context         上下文
     * @param applicationName 进程名片段
     */
    public static void killService(Context context, String applicationName) {
        // Kills each running process listed by ActivityManager whose name contains the given
        // fragment, so a short fragment matches widely and an empty one matches every listed
        // process; stopP2PEngine passes ":ppdata".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = null;
        if (am != null) {
            infos = am.getRunningAppProcesses();
        }
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.processName.contains(applicationName)) {
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][killService][killService pid --- " + info.pid);
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][killService][killService processName --- " + info.processName);
                    android.os.Process.killProcess(info.pid);
                    android.os.Process.sendSignal(info.pid, android.os.Process.SIGNAL_KILL);
                }
            }
        }
    }

    /**
     * Sends a code 9 request for stream sid and returns the shared bufferTimes array at once. The
     * array holds values from the last code 9 reply, both 0 before any, and the reply to this call
     * updates it later. With no service messenger it sets both entries to -1 and returns the same
     * array.
     */
    public static int[] getBuffertimes(String sid) {
        Message ms = Message.obtain();
        ms.what = 9;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        ms.obj = infos;
        ms.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][getBuffertimes][Exception happened,the server messenger is null,may be killed by system .won't set getBufferTime for core]");
                bufferTimes[0] = -1;
                bufferTimes[1] = -1;
                return bufferTimes;
            }
            serverMessenger.send(ms);
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][getBuffertimes][Failed to send grep request", e);
        }
        return bufferTimes;
    }

    /**
     * 获取ppbox版本号
     *
     * @return version
     */
    public static String getPPBoxVersion() {
        // Null until the code 2 reply has arrived.
        return ppboxVersion;
    }

    /**
     *
     * <p>
     * 直播ES流解析地址
     *
     * @param playlink zalnera3://8988021282
     * @return rtsp地址
     */
    public static String getRtspEsZALNERA3Url(String playlink) {
        // Delegates with type zalnera3; buildRtspEsUrl adds the time stamp.
        return buildRtspEsUrl(playlink, TYPE_ZALNERA3);
    }

    /**
     * 回看ES流解析地址
     *
     * @param playlink ppvod2://8988021282
     * @return rtsp地址
     */
    public static String getRtspEsPPVOD2Url(String playlink) {
        return buildRtspEsUrl(playlink, TYPE_PPVOD2);
    }

    /**
     * 直播ES流解析地址
     *
     * @param playlink zalnera3://8988021282
     * @return rtsp地址
     */
    public static String getRtmpZALNERA4Url(String playlink) {
        // Built from rtspEsPlaylinkFormat, so the URL holds only the RTSP port and the encoded
        // playlink, with no time stamp.
        return buildRtspUrl(playlink, TYPE_ZALNERA4);
    }

    public static String getRtspEsUnicomUrl(String playlink) {
        // Same ES builder, with type ppliveunicom.
        return buildRtspEsUrl(playlink, TYPE_UNICOM);
    }

    /**
     * 直播M3U8解析地址
     *
     * @param playlink zalnera3://8988021282
     * @return m3u8地址
     */
    public static final String getHttpM3U8ZALNERA3Url(String playlink) {
        String httpPPLIVEM3U8Url = null;
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPLIVEM3U8Url = String.format(m3u8Zalnera3Format, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpPPLIVEM3U8Url;
    }

    /**
     * 直播M3U8解析地址
     *
     * @param playlink zalnera3://8988021282
     * @return m3u8地址
     */
    public static final String getHttpM3U8PPLIVELIVEBACKUrl(String playlink) {
        // Same steps as getHttpM3U8ZALNERA3Url with the seekback template, so the result differs
        // only by m3u8seekback=true; returns null on any exception.
        String httpPPLIVEM3U8Url = null;
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPLIVEM3U8Url = String.format(m3u8SeekbackPplive3Format, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpPPLIVEM3U8Url;
    }

    /**
     * 回看M3U8解析地址
     *
     * @param playlink ppvod2://8988021282
     * @return m3u8地址
     */
    public static final String getHttpM3u8PPVOD2Url(String playlink) {
        // Builds the ppvod2 M3U8 URL on the HTTP port; returns null if encoding or formatting
        // throws.
        String httpPPVODM3U8Url = null;
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPVODM3U8Url = String.format(m3u8Ppvod2Format, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpPPVODM3U8Url;
    }

    /**
     * 回看M3U8解析地址
     *
     * @param playlink ppvod2://8988021282
     * @return m3u8地址
     */
    public static final String getHttpM3u8PPVOD2UrlwithChunked(String playlink) {
        // m3u8Ppvod2ChunkedFormat has the same text as m3u8Ppvod2Format, so this yields the same
        // URL as getHttpM3u8PPVOD2Url for the same playlink and port.
        String httpPPVODM3U8Url = null;
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPVODM3U8Url = String.format(m3u8Ppvod2ChunkedFormat, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpPPVODM3U8Url;
    }

    /**
     * 回看渐进式MP4解析地址
     *
     * @param playlink ppvod2://8988021282
     * @return mp4地址
     */
    public static final String getHttpMp4PPVOD2Url(String playlink) {
        String httpPPVODMp4Url = null;
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPVODMp4Url = String.format(recordMp4Format, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return httpPPVODMp4Url;
    }

    /**
     * PPVOD协议的Playlink
     *
     * @return PPVOD协议地址
     */
    public static final String getPPVOD2Url(String playlink) {
        return String.format(ppvod2UrlFormat, playlink);
    }

    /**
     * ZALNERA3协议的Playlink
     *
     * @return ZALNERA3协议地址
     */
    public static final String getZALNERA3Url(String playlink) {
        return String.format(zalnera3UrlFormat, playlink);
    }

    /**
     * Issues a GET for the playlink's media-info URL through HttpUtil on the caller's thread and
     * does not use its result; the method returns null on every path.
     */
    public static final String getMediaInfoPPVOD2(String playlink) {
        try {
            short port = getPort(protocolHttp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            HttpUtil.simpleHttpGet(String.format(mediaInfoPpvod2Format, port, playlinkParam));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a protocol key to the current port: "http" gives httpPort, "p2p" gives p2pPort, "rtsp"
     * gives rtspPort and anything else gives -1. A null protocol throws, because equals is called
     * on it.
     */
    public static short getPort(String protocol) {
        if (protocol.equals(protocolHttp)) {
            return httpPort;
        } else
        if (protocol.equals(protocolP2p)) {
            return p2pPort;
        } else if (protocol.equals(protocolRtsp)) {
            return rtspPort;
        } else {
            return -1;
        }
    }

    public static String getSerialNum(String httpUrl) {
        String serialnum = null;
        if (!TextUtils.isEmpty(httpUrl)) {
            Uri uri = Uri.parse(httpUrl);
            serialnum = uri.getQueryParameter("serialnum");
        }
        return serialnum;
    }

    /**
     * Same lookup as getSerialNum, for the ft parameter.
     */
    public static String parseFtFromUrl(String httpUrl) {
        String ft = null;
        if (!TextUtils.isEmpty(httpUrl)) {
            Uri uri = Uri.parse(httpUrl);
            ft = uri.getQueryParameter("ft");
        }
        return ft;
    }

    /**
     * Same lookup as getSerialNum, for the mt parameter.
     */
    public static String parseMtFromUrl(String httpUrl) {
        String mt = null;
        if (!TextUtils.isEmpty(httpUrl)) {
            Uri uri = Uri.parse(httpUrl);
            mt = uri.getQueryParameter("mt");
        }
        return mt;
    }

    /**
     * start p2p engine
     *
     * @param context       applicationContext
     * @param p2pReadyCall1 接口回调
     * @return true/false
     */
    public static synchronized boolean startP2PEngine(Context context, P2PReadyCallback p2pReadyCall1) {
        // Queues the callback, then either reports readiness at once when already bound, or binds
        // the service and returns the result of bindService. In the bind case, readiness is
        // reported later by the code 2 reply, or with false and a message if the first request
        // fails. Calls are serialized, but mBound turns true only later in onServiceConnected, so
        // a second call before then binds again.
        LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][ method invoked");
        if (context == null) {
            LogUtils.e("PPDATA--", "startP2PEngine fail because context is null");
            return false;
        }
        // Queued before the bound check so both paths notify from the same list; a null context
        // returns false before anything is queued.
        readyCallbacks.add(p2pReadyCall1);
        // When already bound, every queued callback, including any left from earlier calls, is
        // notified on the caller's thread and the list is cleared.
        if (mBound) {
            if (readyCallbacks != null && readyCallbacks.size() > 0) {
                for (P2PReadyCallback p : readyCallbacks) {
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][on ready callback]");
                    p.onP2PServiceReady(true, null);
                }
                readyCallbacks.clear();
            }
            return true;
        } else {
            //Construct ServiceConnection object and bind to the data service
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder binder) {
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][on data service connected]" + Thread.currentThread().getName());
                    // A later connection arriving after mBound is set returns here, so the first
                    // messengers and handler stay in use.
                    if (mBound) {
                        LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][on data service connected][service already bounded,abandon bound cation!]");
                        return;
                    }
                    mBound = true;
                    //The service is up: create the messengers and ask it for its ports and version.
                    incomingHandler = new IncomingHandler();
                    // clientMessenger goes into the replyTo of every request, so the service
                    // answers into incomingHandler; serverMessenger wraps the service's binder for
                    // sending.
                    clientMessenger = new Messenger(incomingHandler);
                    serverMessenger = new Messenger(binder);

                    // This info request, code 2, is what eventually triggers the ready callbacks;
                    // the connection by itself does not.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.replyTo = clientMessenger;
                    try {
                        serverMessenger.send(msg);
                    } catch (RemoteException e) {
                        LogUtils.e("PPDATA--", "[P2PEngineUtil][startP2PEngine][Failed to send grep request", e);
                        // If the first request fails, each queued callback gets false with a
                        // user-facing message embedding the exception text, or a fixed placeholder
                        // when that is null, and the queue is cleared; mBound stays true.
                        if (readyCallbacks != null && readyCallbacks.size() > 0) {
                            for (P2PReadyCallback p : readyCallbacks) {
                                String res = "播放数据服务异常(详情:" + (e.getMessage() == null ? "未知" : e.getMessage()) + ")";
                                p.onP2PServiceReady(false, res);
                            }
                            readyCallbacks.clear();
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    // Clearing the sender and the flag makes later requests log and return instead
                    // of sending; waiting ready callbacks are dropped without being notified,
                    // while clientMessenger and the handler remain.
                    serverMessenger = null;
                    mBound = false;
                    readyCallbacks.clear();
                    LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][data service disconnect---");
                }
            };

            // Bind the system to establish a connection with Service

            Intent intent = new Intent(context, DataConfig.multiProcess ? PPService.class : PPMainProcessService.class);

            // The service class depends on DataConfig.multiProcess: PPService when true,
            // PPMainProcessService otherwise. BIND_AUTO_CREATE starts the service if it is not
            // running, and a true result means only that the bind was accepted, not that the
            // service is ready.
            boolean flag = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.d("PPDATA--", "[P2PEngineUtil][startP2PEngine][start bind p2p service ---" + intent.getComponent().getClassName());
            return flag;
        }
    }

    /**
     * Does nothing unless bound; otherwise it unbinds the stored connection, kills processes whose
     * names contain ":ppdata", and clears the sender and the flag. It always returns true.
     * Callbacks and port fields are left as they are, so URLs built afterwards still use the last
     * reported ports.
     */
    public static boolean stopP2PEngine(Context context) {
        LogUtils.d("PPDATA--", "[P2PEngineUtil][stopP2PEngine][stopP2PEngine mBound---" + mBound);
        if (mBound) {
            context.unbindService(serviceConnection);
            killService(context,":ppdata");
            serverMessenger = null;
            mBound = false;
        }
        return true;
    }

    /**
     * Sends a code 3 request for sid and returns the speed stored by the last code 3 reply, not
     * the answer to this request, which arrives later; with no service messenger it returns 0
     * without sending.
     */
    public static int getP2PSpeed(String sid) {
        Message ms = Message.obtain();
        ms.what = 3;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        ms.obj = infos;
        ms.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][getP2PSpeed][Exception happened,the server messenger is null,may be killed by system .won't set getP2PSpeed for core]");
                return 0;
            }
            serverMessenger.send(ms);
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][getP2PSpeed][Failed to send grep request", e);
        }
        return p2pSpeed;

    }

    /**
     * Registers under hashCode with SparseArray.append, which replaces any entry with the same
     * key; a null callback removes that key, and null with -1 removes all entries.
     */
    public static void addPlayInfoCallBack(SetPlayInfoCallback playInfoCallBack, int hashCode) {
        LogUtils.d("PPDATA--", "[addPlayInfoCallBack][add playInfoCallBack with hashCode:" + hashCode);
        if (playInfoCallBack != null) {
            playInfoCallbacks.append(hashCode, playInfoCallBack);
        } else {
            // -1 removes all callbacks
            if (hashCode == -1) {
                playInfoCallbacks.clear();
            } else {
                playInfoCallbacks.remove(hashCode);
            }
        }
    }

    /**
     * Fire-and-forget code 8 request carrying sid and position; IncomingHandler has no branch for
     * code 8, and without a service messenger the request is dropped with a log.
     */
    protected static void setCurrentPosition(String serialNum, String sid, int currentPosition) {
        Message message = Message.obtain();
        message.what = 8;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        infos.putInt("position", currentPosition);
        message.obj = infos;
        message.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayerCurrentPosition][Exception happened,the server messenger is null,may be killed by system .won't set play status for core]");
            } else {
                serverMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayerCurrentPosition][Failed to send grep request", e);
        }
    }

    /**
     * set play status
     */
    protected static void setPlayStatus(String invokeFrom,String sid, int status) {
        // Fire-and-forget code 5 request with sid and status; invokeFrom appears only in the log
        // line.
        LogUtils.d("PPDATA--", "[P2PEngineUtil][setPlayStatus][invoke_source:"+(invokeFrom==null?"null":invokeFrom)+"url:" + sid + ",status:" + status + "]");
        Message message = Message.obtain();
        message.what = 5;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        infos.putInt("status", status);
        message.obj = infos;
        message.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayStatus][Exception happened,the server messenger is null,may be killed by system .won't set play status for core]");
            } else {
                serverMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayStatus][Failed to send grep request", e);
        }
    }

    protected static void switchStream(String serialNum, String sid, String playlink, SwitchStreamCallback streamSwitchCallback1) {
        // Stores the callback before sending so the code 12 reply can find it; a later call
        // replaces it even if the earlier switch has not replied yet. The request is code 11, with
        // the playlink under the "xml" key plus sid and the serial number.
        streamSwitchCallback=streamSwitchCallback1;
        Message message = Message.obtain();
        message.what = 11;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        infos.putString("xml", playlink);
        infos.putString("serialnum", serialNum);
        message.obj = infos;
        message.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayerCurrentPosition][Exception happened,the server messenger is null,may be killed by system .won't set play status for core]");
            } else {
                serverMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayerCurrentPosition][Failed to send grep request", e);
        }
    }


    /**
     * Sends the play description as a code 1 request tagged with hashCode; success comes back
     * through IncomingHandler. A missing service messenger or a failed send is reported at once,
     * with false and a message, to the callback under hashCode. Register that callback with
     * addPlayInfoCallBack before calling, or both outcomes are only logged.
     */
    private static void sendPlayXml(String invokeFrom,String type, String play_xml, String vid, int hashCode) {
        LogUtils.d("PPDATA--", "[P2PEngineUtil][setPlayXml][serialNumber:" + getSerialNum(vid) + "][invoke_source:"+(invokeFrom==null?"null":invokeFrom)+"url:" + vid + ",type:" + type + ",callbackHash:" + hashCode);
        Message ms = Message.obtain();
        ms.what = 1;
        Bundle infos = new Bundle();
        infos.putString("vid", vid);
        infos.putString("type", type);
        infos.putString("xml", play_xml);
        infos.putInt("hash", hashCode);
        ms.obj = infos;
        ms.replyTo = clientMessenger;
        if (serverMessenger != null) {
            try {
                serverMessenger.send(ms);
            } catch (RemoteException e) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayXml][Failed to send grep request", e);
                if (playInfoCallbacks != null && playInfoCallbacks.get(hashCode) != null) {
                    playInfoCallbacks.get(hashCode).setPlayInfoSuccess(false,"播放进程服务异常(IPC服务失去连接)");
                } else {
                    LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayXml][callback fail because callback is null]");
                }
            }
        } else {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayXml][Exception happened,the server messenger is null,may be killed by system .resuming the service first]");
            if (playInfoCallbacks != null && playInfoCallbacks.get(hashCode) != null) {
                playInfoCallbacks.get(hashCode).setPlayInfoSuccess(false,"播放进程服务异常(IPC服务中断)");
            } else {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setPlayXml][callback fail because callback is null]");
            }
        }
    }


    /**
     * Set the URL corresponding to the playback XML profile
     *
     * @param type URL type
     * @param xml  XML
     * @param vid  URL
     */
    protected static void setPlayXml(String invokeFrom,String type, String xml, String vid, int hashCode) {
        // Protected entry point that forwards unchanged to sendPlayXml, with the same
        // preconditions.
        sendPlayXml(invokeFrom,type, xml, vid, hashCode);
    }


    /**
     * Fire-and-forget code 7 request; unlike the per-stream requests it carries no sid, only the
     * size.
     */
    protected static void setDownloadBufferSize(String invokeFrom,int downloadBufSize) {
        LogUtils.v("PPDATA--", "[P2PEngineUtil][setDownloadBufferSize][invoke_source:"+(invokeFrom==null?"null":invokeFrom)+",with size value:" + downloadBufSize + "]");
        Message message = Message.obtain();
        message.what = 7;
        Bundle infos = new Bundle();
        infos.putInt("download_size", downloadBufSize);
        message.obj = infos;
        message.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setDownloadBufferSize][Exception happened,the server messenger is null,may be killed by system .won't set setDownloadBufferSize for core]");
            } else {
                serverMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setDownloadBufferSize]Failed to send grep request", e);
        }
    }

    /**
     * Fire-and-forget code 6 request with sid and buffer size, dropped with a log when no service
     * messenger exists.
     */
    protected static void setBufferSize(String serialNum, String sid, int buffersize) {
        Message message = Message.obtain();
        message.what = 6;
        Bundle infos = new Bundle();
        infos.putString("url", sid);
        infos.putInt("buffersize", buffersize);
        message.obj = infos;
        message.replyTo = clientMessenger;
        try {
            if (serverMessenger == null) {
                LogUtils.e("PPDATA--", "[P2PEngineUtil][setBufferSize][Exception happened,the server messenger is null,may be killed by system .won't set setBufferSize for core]");
            } else {
                serverMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.e("PPDATA--", "[P2PEngineUtil][setBufferSize][Failed to send grep request", e);
        }
    }

    /**
     * Chooses the bandwidth mode string from config and network state. In traced order: vid
     * "210660", in any case, gives "0"; a duration of 0 or less gives "2"; a duration not above
     * ConfigUtil.getDuration gives "0"; an mtstr found in the "|"-separated tomp4 list gives "0".
     * Otherwise, on a mobile network, 3G mode 1 gives "3" when TV mode is -1 and the configured
     * play mode otherwise, and any other 3G mode gives "0". Off mobile, TV mode 1 gives the
     * configured play mode, else "0".
     */
    public static String getP2PMode(Context context, int duration, String mtstr, int defBwType, String vid) {
        String bwtype;

        if (vid != null && vid.equalsIgnoreCase("210660")) {
            bwtype = P2PType_P2P;
        } else {
            if (duration > 0) {
                int tvp2pNetMode = ConfigUtil.getTVP2pNetMode(context);
                int p3GNetMode = ConfigUtil.get3GP2pNetMode(context);

                if (ConfigUtil.getDuration(context) < duration) {
                    boolean got = false;
                    String tomp4 = ConfigUtil.getTomp4(context);
                    if (!TextUtils.isEmpty(tomp4)) {
                        // Example: tomp4 "a|b" with mtstr "B" matches because the comparison
                        // ignores case; a null mtstr never matches.
                        String[] mt = tomp4.split("\\|");
                        for (String aMt : mt) {
                            if (aMt.equalsIgnoreCase(mtstr)) {
                                got = true;
                                break;
                            }
                        }
                    }
                    if (got) {
                        bwtype = P2PType_P2P;
                    } else {
                        if (NetworkUtil.isMobileNetwork(context)) {
                            if (1 == p3GNetMode) {
                                if (-1 == tvp2pNetMode) {
                                    bwtype = "3";
                                } else {
                                    bwtype = ConfigUtil.getP2PPlaymode(context);
                                }
                            } else {
                                bwtype = P2PType_P2P;
                            }
                        } else {
                            if (1 == tvp2pNetMode) {
                                bwtype = ConfigUtil.getP2PPlaymode(context);
                            } else {
                                bwtype = P2PType_P2P;
                            }
                        }
                    }
                } else {
                    bwtype = P2PType_P2P;
                }
            } else {
                bwtype = P2PType_CDN;
            }
        }
        return bwtype;
    }

    /**
     * build rtsp url
     *
     * @param playlink playlink
     * @param type     serve type
     * @return rtsp url
     */

    private static String buildRtspUrl(String playlink, String type) {
        // Fills rtspEsPlaylinkFormat with the RTSP port and the encoded playlink; any exception
        // makes it return null.
        String httpPPVODM3U8Url = null;
        try {
            short port = getPort(protocolRtsp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            httpPPVODM3U8Url = String.format(rtspEsPlaylinkFormat, port, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpPPVODM3U8Url;
    }

    private static String buildRtspEsUrl(String playlink, String type) {
        long millis = System.currentTimeMillis();
        playlink += "&t=" + millis;
        String url = null;
        try {
            short port = getPort(protocolRtsp);
            String playlinkParam = URLEncoder.encode(playlink, "utf-8");
            url = String.format(rtspEsFormat, port, type, playlinkParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }
}
