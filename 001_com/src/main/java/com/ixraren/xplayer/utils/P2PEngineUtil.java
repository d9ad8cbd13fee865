/*
 * Client side of a Messenger link to the PPService data service, plus builders for the loopback
 * URLs that service serves. startP2PEngine binds the service. Once connected, it creates a
 * ReplyHandler-backed client messenger and asks for service info; the reply stores the HTTP, RTSP
 * and P2P ports and the version that the URL builders later read through getPort. The set and get
 * methods each pack a Bundle into a Message with a numeric what code and send it one-way. Answers
 * come back through ReplyHandler, which writes shared static fields (speed, buffertimes, ports)
 * and invokes the stored callbacks. Every member is static, so all callers share one connection
 * and one set of callbacks, and messages sent while no service is connected are logged and
 * dropped.
 */
package com.ixraren.xplayer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixraren.protocols.datasource.P2PInfoCallback;
import com.ixraren.protocols.datasource.P2PReadyCallback;
import com.ixraren.protocols.datasource.SetPlayInfoCallback;
import com.ixraren.epg.utils.NetWorkUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.xplayer.PPService;

import java.net.URLEncoder;

public class P2PEngineUtil {
	/**
	 * True between onServiceConnected and either onServiceDisconnected or stopP2PEngine;
	 * startP2PEngine checks it to skip binding again.
	 */
	public static boolean mBound;
	/**
	 * Default ports used until the service-info reply (code 2) overwrites all three; a reply
	 * missing a key sets that port to 0, since Bundle.getShort defaults to 0.
	 */
	private static short httpPort = 9008;

	private static short p2pPort = 9001;

	private static short rtspPort = 5056;

	/**
	 * Holds the callback from the most recent setPlayXml call only; a later call replaces it, so
	 * the success reply for an earlier request goes to the newer callback.
	 */
	private static SetPlayInfoCallback setPlayInfoCallback;
	/**
	 * p2p准备回调，主要内部使用
	 */
	private static volatile P2PReadyCallback p2pReadyCall;
	/**
	 * Receives code-10 events from the service; set by setPeerInfoCallback and read on the handler
	 * thread, hence volatile.
	 */
	private static volatile P2PInfoCallback infoCallback;
	/**
	 * Null until onServiceConnected, and null again after a disconnect or stopP2PEngine; every
	 * sender checks it before sending.
	 */
	private static Messenger mServerMessenger = null;
	/**
	 * Wraps the ReplyHandler and is attached as replyTo on each outgoing message so the service
	 * has somewhere to answer.
	 */
	private static Messenger mClientMessenger = null;
	private static ReplyHandler handler = null;
	private static ServiceConnection mConnection;

	/**
	 * Last speed reported by a code-3 reply; getP2PSpeed returns this value, not the answer to its
	 * own request.
	 */
	static int speed;

	/**
	 * Shared array holding [set time, calculated time] from the last code-9 reply; getBuffertimes
	 * returns this same instance, so callers see later writes made by the handler.
	 */
	static int[] buffertimes = { 0, 0 };

	/**
	 * Null until the service-info reply arrives.
	 */
	private static String version;

	private static final String HOST = "127.0.0.1";

	/**
	 * Each HTTP template takes the port first and an already URL-encoded playlink second, matching
	 * the String.format calls below.
	 */
	private static final String HTTP_M3U8_PLAY_ZALNERA3 = "http://"
			+ HOST
			+ ":%s/record.m3u8?type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK = "http://"
			+ HOST
			+ ":%s/record.m3u8?m3u8seekback=true&type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_RECORD_PPVOD2 = "http://" + HOST
			+ ":%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_RECORD_PPVOD2_CHUNKED = "http://"
			+ HOST
			+ ":%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_MP4_RECORD_PPVOD2 = "http://" + HOST
			+ ":%s/record.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_MP4_MEDIAINFO_PPVOD2 = "http://" + HOST
			+ ":%s/mediainfo.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_MP4_PLAYINFO = "http://" + HOST
			+ ":%s/playinfo.mp4";
	private static final String HTTP_M3U8_CLOSE_URL = "http://" + HOST
			+ ":%s/close";
	private static final String HTTP_M3U8_CLOSE_URL_LIVE = "http://" + HOST
			+ ":%s/close?serialnum=%s";

	private static final String RTSP_ES_URL = "rtsp://" + HOST
			+ ":%s/play.es?type=%s&playlink=%s";
	private static final String RTMP_URL = "rtsp://" + HOST
			+ ":%s/play.es?playlink=%s";
	private static final String ZALNERA3_URL = "zalnera3:///%s";
	private static final String PPVOD2_URL = "ppvod2:///%s";
	@Deprecated
	public static final String TYPE_ZALNERA = "zalnera";
	@Deprecated
	public static final String TYPE_PPVOD = "ppvod";
	@Deprecated
	public static final String TYPE_ZALNERA2 = "zalnera2";
	public static final String TYPE_ZALNERA3 = "zalnera3";
	public static final String TYPE_ZALNERA4 = "rtmp";
	public static final String TYPE_PPVOD2 = "ppvod2";
	public static final String TYPE_UNICOM = "ppliveunicom";

	private static final String PORT_HTTP = "http";
	private static final String PORT_P2P = "p2p";
	private static final String PORT_RTSP = "rtsp";

	/**
	 * Query key prefix that addPlaylinkParam joins with one of the following mode values, which
	 * are also what getP2PMode returns.
	 */
	public static final String P2PType = "bwtype=";

	public static final String P2PType_P2P = "0";

	public static final String P2PType_CDNP2P = "1";

	public static final String P2PType_CDN = "2";

	static {
		LogUtils.e("PPDATA--", "[P2PEngineUtil][CLASS INIT]");
	}

	public static final String getPPVOD2Url(String playlink) {
		return String.format(PPVOD2_URL, playlink);
	}

	public static final String getZALNERA3Url(String playlink) {
		return String.format(ZALNERA3_URL, playlink);
	}

	/**
	 * Maps a port name to its current value, e.g. "rtsp" gives 5056 until the service reply
	 * replaces it; any other name gives -1, and a null portId throws NullPointerException.
	 */
	public static short getPort(String portId) {
		return portId.equals("http") ? httpPort : portId.equals("p2p") ? p2pPort
				: portId.equals("rtsp") ? rtspPort : (short) -1;
	}

	/**
	 * Delegates to setPlayXml; the outcome is reported through the callback, not through a return
	 * value.
	 */
	protected static void setPlayInfo(String invoke_source, String type,
			String xml, String url, SetPlayInfoCallback setPlayInfoCallback) {
		setPlayXml(invoke_source, type, xml, url, setPlayInfoCallback);
	}

	protected static void setPlayerCurrentPosition(String invoke_source,
			String playurl, int time) {
		// Code 8 carries the playback position for the url; ReplyHandler has no case for this
		// code, so no answer is processed.
		Message mes = Message.obtain();
		mes.what = 8; // set player position
		Bundle bundle = new Bundle();
		bundle.putString("url", playurl);
		bundle.putInt("position", time);// 把要批量附加的数据val压入Bundle
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][setPlayerCurrentPosition][Exception happened,the server messenger is null,may be killed by system .won't set play status for core]");
			} else {
				// Messenger.send is one-way: it returns once the message is queued and does not
				// wait for the service to act on it.
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][setPlayerCurrentPosition][Failed to send grep request",
					e);
		}

	}

	protected static void setPlayStatus(String invoke_source, String playurl,
			int status) {

		LogUtils.d(
				"PPDATA--",
				"[P2PEngineUtil][setPlayStatus][invoke_source:"
						+ ((invoke_source == null) ? "null" : invoke_source)
						+ "url:" + playurl + ",status:" + status
						+ "]");
		// Code 5 reports the player status for playurl; like the other setters, it is dropped with
		// a log line when no service is connected.
		Message mes = Message.obtain();
		mes.what = 5; // set player status
		Bundle bundle = new Bundle();
		bundle.putString("url", playurl);
		bundle.putInt("status", status);// 把要批量附加的数据val压入Bundle
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e("PPDATA--",
						"[P2PEngineUtil][setPlayStatus][Exception happened,the server messenger is null,may be killed by system .won't set play status for core]");
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][setPlayStatus][Failed to send grep request",
					e);
		}
	}

	protected static void setDownloadBufferSize(String invoke_source,
			int downloadSize) {
		LogUtils.v(
				"PPDATA--",
				"[P2PEngineUtil][setDownloadBufferSize][invoke_source:"
						+ ((invoke_source == null) ? "null" : invoke_source)
						+ ",with size value:" + downloadSize + "]");
		// Code 7 carries only download_size, with no url key, unlike the per-url setters.
		Message mes = Message.obtain();
		mes.what = 7; // set download buffer size
		Bundle bundle = new Bundle();
		bundle.putInt("download_size", downloadSize);
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][setDownloadBufferSize][Exception happened,the server messenger is null,may be killed by system .won't set setDownloadBufferSize for core]");
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][setDownloadBufferSize]Failed to send grep request",
					e);
		}

	}

	protected static void setBufferSize(String invoke_source, String url,
			int bufferedtime) {

		// Code 6 sends the buffered time for the url under the key buffersize.
		Message mes = Message.obtain();
		mes.what = 6; // set buffer time
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("buffersize", bufferedtime);// 把要批量附加的数据val压入Bundle
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][setBufferSize][Exception happened,the server messenger is null,may be killed by system .won't set setBufferSize for core]");
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][setBufferSize][Failed to send grep request",
					e);
		}

	}

	private static void setPlayXml(String invoke_source, String type,
			String xml, String url, SetPlayInfoCallback setPlayInfoCallback) {

		// Stored before sending so that case 1 in ReplyHandler can find it when the service
		// acknowledges.
		P2PEngineUtil.setPlayInfoCallback = setPlayInfoCallback;

		LogUtils.d(
				"PPDATA--",
				"[P2PEngineUtil][setPlayXml][invoke_source:"
						+ ((invoke_source == null) ? "null" : invoke_source)
						+ "url:" + url + ",type:" + type + ",callback:"
						+ ((P2PEngineUtil.setPlayInfoCallback == null) ? "null"
								: "callback") + "]");
		Message mes = Message.obtain();
		mes.what = 1; // set player info
		Bundle bundle = new Bundle();
		// The url is sent under the key vid, alongside the type and xml strings.
		bundle.putString("vid", url);
		bundle.putString("type", type);
		bundle.putString("xml", xml);
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端

		// With no connection, the callback gets false synchronously on the caller's thread;
		// success is instead reported later, from ReplyHandler.
		if (mServerMessenger == null) {
			LogUtils.e(
					"PPDATA--",
					"[P2PEngineUtil][setPlayXml][Exception happened,the server messenger is null,may be killed by system .resuming the service first]");
			if (P2PEngineUtil.setPlayInfoCallback != null) {
				P2PEngineUtil.setPlayInfoCallback.setPlayInfoSuccess(false,
						"播放进程服务异常(IPC服务中断)");
			} else {
				LogUtils.e("PPDATA--",
						"[P2PEngineUtil][setPlayXml][callback fail because callback is null]");
			}
		} else {
			try {
				mServerMessenger.send(mes);
			} catch (RemoteException e) {
				// A failed send is reported to the callback the same way as a missing connection,
				// only with a different message.
				LogUtils.e("PPDATA--",
						"[P2PEngineUtil][setPlayXml][Failed to send grep request",
						e);
				if (P2PEngineUtil.setPlayInfoCallback != null) {
					P2PEngineUtil.setPlayInfoCallback.setPlayInfoSuccess(false,
							"播放进程服务异常(IPC服务失去连接)");
				} else {
					LogUtils.e("PPDATA--",
							"[P2PEngineUtil][setPlayXml][callback fail because callback is null]");
				}
			}
		}
	}

	/**
	 * 获取当前P2P加速器速度
	 * 
	 * @param url
	 *            视频url
	 * @return
	 */
	public static int getP2PSpeed(String url) {

		// Code 3 asks for the current speed. The reply arrives asynchronously, so the value
		// returned is whatever an earlier reply stored, which is 0 until the first one arrives.
		Message mes = Message.obtain();
		mes.what = 3; // get p2p data speed
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][getP2PSpeed][Exception happened,the server messenger is null,may be killed by system .won't set getP2PSpeed for core]");
				// Returns 0 without sending anything when no service is connected.
				return 0;
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][getP2PSpeed][Failed to send grep request",
					e);
		}
		return speed;
	}

	public static void clearAllCallback() {
		LogUtils.d("PPDATA--", "[P2PEngineUtil][clearAllCallback]");
	}

	/**
	 * p2p内部提示接口
	 * 
	 * @param mInfoCallback
	 * @return
	 */
	public static int setPeerInfoCallback(P2PInfoCallback mInfoCallback) {
		LogUtils.d("PPDATA--", "[P2PEngineUtil][setPeerInfoCallback]");
		// Stored even when no service is connected, so ReplyHandler uses it once code-10 events
		// arrive.
		infoCallback = mInfoCallback;
		// 发送设置后台服务进程P2P回调指令
		Message mes = Message.obtain();
		mes.what = 10; // set p2p callback
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][setPeerInfoCallback][Exception happened,the server messenger is null,may be killed by system .won't set getP2PSpeed for core]");
				return 0;
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][setPeerInfoCallback][Failed to send grep request",
					e);
		}
		return speed;
	}

	/**
	 * 获取缓冲时长
	 */
	public static int[] getBuffertimes(String url) {
		// Code 9 requests both buffer times for the url; the reply refreshes buffertimes after
		// this method has already returned the array.
		Message mes = Message.obtain();
		mes.what = 9; // get buffer time
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		mes.obj = bundle;
		mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
		try {
			if (mServerMessenger == null) {
				LogUtils.e(
						"PPDATA--",
						"[P2PEngineUtil][getBuffertimes][Exception happened,the server messenger is null,may be killed by system .won't set getBufferTime for core]");
				// -1 in both slots marks that no service was connected; these values stay until a
				// later code-9 reply overwrites them.
				buffertimes[0] = -1;
				buffertimes[1] = -1;
				return buffertimes;
			} else {
				mServerMessenger.send(mes);
			}
		} catch (RemoteException e) {
			LogUtils.e("PPDATA--",
					"[P2PEngineUtil][getBuffertimes][Failed to send grep request",
					e);
		}
		return buffertimes;
	}

	public static final String getHttpM3u8PPVOD2Url(String playurl) {
		String url = null;
		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			url = String.format(HTTP_M3U8_RECORD_PPVOD2, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		// Returns null if encoding or formatting threw, for example on a null playurl.
		return url;
	}

	public static final String getHttpM3u8PPVOD2UrlwithChunked(String playurl) {
		String url = null;
		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			url = String.format(HTTP_M3U8_RECORD_PPVOD2, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static final String getHttpMp4PPVOD2Url(String playurl) {
		String url = null;
		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			// Same encoding as the m3u8 builders, but the request targets record.mp4.
			url = String.format(HTTP_MP4_RECORD_PPVOD2, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static final String getHttpM3U8ZALNERA3Url(String playurl) {
		String url = null;

		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			// Uses the zalnera3 m3u8 template on the HTTP port; returns null on any exception.
			url = String.format(HTTP_M3U8_PLAY_ZALNERA3, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static final String getHttpM3U8PPLIVELIVEBACKUrl(String playurl) {
		String url = null;

		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			// Same as getHttpM3U8ZALNERA3Url, except that the template adds m3u8seekback=true.
			url = String.format(HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static String getRtspEsPPVOD2Url(String playurl) {
		// Each of these wrappers fixes the type string passed to the shared builder.
		return getRtspEsUrl(playurl, TYPE_PPVOD2);
	}

	public static String getRtspEsZALNERA3Url(String playurl) {
		return getRtspEsUrl(playurl, TYPE_ZALNERA3);
	}

	public static String getRtmpZALNERA4Url(String playurl) {
		return getRtmpUrl(playurl, TYPE_ZALNERA4);
	}

	public static String getRtspEsUnicomUrl(String playurl) {
		return getRtspEsUrl(playurl, TYPE_UNICOM);
	}

	private static String getRtspEsUrl(String playurl, String type) {
		// Appending the current time in milliseconds makes each call's URL distinct. The & is then
		// encoded as %26, so t stays inside the playlink value rather than becoming a separate
		// query parameter.
		String playlink_with_srct = playurl + "&t="
				+ System.currentTimeMillis();
		String url = null;
		try {
			short port = getPort(PORT_RTSP);
			String _playurl = URLEncoder.encode(playlink_with_srct, "utf-8");
			url = String.format(RTSP_ES_URL, port, type, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return url;
	}

	private static String getRtmpUrl(String playurl, String type) {

		String url = null;

		try {
			// Uses the RTSP port and the RTMP_URL template; the playlink is encoded but gets no
			// timestamp.
			short port = getPort(PORT_RTSP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			url = String.format(RTMP_URL, port, _playurl);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return url;
	}

	public static final String getMediaInfoPPVOD2(String playurl) {
		try {
			short port = getPort(PORT_HTTP);
			String _playurl = URLEncoder.encode(playurl, "utf-8");
			String url = String.format(HTTP_MP4_MEDIAINFO_PPVOD2, port,
					_playurl);
			// The body of the GET response is not read; the method returns null whether the
			// request succeeds or throws.
			HttpUtil.simpleHttpGet(url);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Deprecated
	public static String addPlaylinkParam(String playlink, String p2p,
			String type) {
		// Example: ("v", "1", "mp4") gives "v?bwtype=1&type=mp4"; an empty or null type leaves
		// just "v?bwtype=1".
		playlink += "?" + P2PEngineUtil.P2PType + p2p;
		if (!TextUtils.isEmpty(type)) {
			playlink += "&type=" + type;
		}
		return playlink;
	}

	private static void closeM3U8Connection() {
		// Runs on a new thread so the caller does not block on the HTTP request to the local
		// server.
		new Thread() {
			@Override
			public void run() {
				String url = String.format(HTTP_M3U8_CLOSE_URL,
						P2PEngineUtil.getPort(P2PEngineUtil.PORT_HTTP));
				LogUtils.d("PPDATA--",
						"[P2PEngineUtil][closeM3U8Connection][HTTP_M3U8_CLOSE_URL: "
								+ url);
				HttpUtil.simpleHttpGet(url);
			}
		}.start();
	}

	public static void closeM3U8Connection(final int serialnum) {
		new Thread() {
			@Override
			public void run() {
				String url = String.format(HTTP_M3U8_CLOSE_URL_LIVE,
						P2PEngineUtil.getPort(P2PEngineUtil.PORT_HTTP),
						serialnum);
				LogUtils.d("PPDATA--", "HTTP_M3U8_CLOSE_URL: " + url);
				HttpUtil.simpleHttpGet(url);
			}
		}.start();
	}

	/**
	 * Chooses a bandwidth mode string: "0" for P2P, "2" for CDN, "3", or a value read through
	 * ConfigUtil.
	 */
	public static String getP2PMode(Context context, int during, String param,
			int bottom, String vid) {
		String p2p = P2PType_CDN;

		if (vid != null) {
			// This one vid is forced to P2P before any other check.
			if (vid.equalsIgnoreCase("210660")) {
				return P2PType_P2P;
			}
		}

		// A zero or negative duration yields CDN.
		if (during <= 0) {
			return p2p;
		}

		int tv_p2p = ConfigUtil.getTVP2pNetMode(context);
		int g3_p2p = ConfigUtil.get3GP2pNetMode(context);

		int durationint = ConfigUtil.getDuration(context);
		// The network-based choice is made only when the configured duration is below the given
		// one; otherwise the result is P2P.
		if (durationint < during) {
			String tomp4 = ConfigUtil.getTomp4(context);
			if (tomp4 != null && !TextUtils.isEmpty(tomp4)) {
				// tomp4 is a |-separated list, and a case-insensitive match with param returns
				// P2P, e.g. "a|b" with param "B" returns "0".
				String[] tomp4_s = tomp4.split("\\|");
				for (String head : tomp4_s) {
					if (head.equalsIgnoreCase(param)) {
						return P2PType_P2P;
					}

				}
			}

			if (NetWorkUtil.isMobileNetwork(context)) {

				// On a mobile network, a g3 mode of 1 defers to the configured play mode, except
				// that a tv mode of -1 returns "3"; any other g3 mode gives P2P.
				if (1 == g3_p2p) {
					if (tv_p2p == -1)
						return "3";
					return ConfigUtil.getP2PPlaymode(context);
				} else {
					p2p = P2PType_P2P;
				}

			} else {

				// On a non-mobile network only the tv mode matters: 1 defers to configuration,
				// anything else gives P2P. Example: during 600, configured duration 300,
				// non-mobile network, tv mode 0 gives "0".
				if (1 == tv_p2p) {
					return ConfigUtil.getP2PPlaymode(context);
				} else {
					p2p = P2PType_P2P;
				}

			}

		} else {
			p2p = P2PType_P2P;
		}
		return p2p;
	}

	public static String getPPBoxVersion() {
		return version;
	}

	/**
	 * 初始化P2P加速引擎
	 * 
	 * @param ctx
	 * @return
	 */
	protected static boolean startP2PEngine(Context ctx,
			P2PReadyCallback mp2pReadyCall) {
		
		// Stored even when already bound, so a later service-info reply goes to the latest caller.
		p2pReadyCall = mp2pReadyCall;
		boolean _result = true;
		// When already bound, ready is reported at once on the caller's thread, and the method
		// returns true without binding again.
		if (mBound) {
			if (p2pReadyCall != null) {
				p2pReadyCall.onP2PServiceReady(true, null);
			}
		} else {
			mConnection = new ServiceConnection() {
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					// This is called when the connection with the service has
					// been
					// established, giving us the service object we can use to
					// interact with the service.

					LogUtils.d("PPDATA--",
							"[P2PEngineUtil][startP2PEngine][on data service connected]");
					// Created here, on the thread delivering onServiceConnected, so replies are
					// handled on that thread's Looper.
					handler = new ReplyHandler();
					mClientMessenger = new Messenger(handler); // 实例化Messenger对象并把消息处理器传给它
					mServerMessenger = new Messenger(service);
					mBound = true;

					Message mes = Message.obtain();
					// Code 2 requests the ports and version; readiness is reported only when that
					// reply reaches case 2 of ReplyHandler, not on connection.
					mes.what = 2; // get service info
					mes.replyTo = mClientMessenger; // 把客户端消息处理的实例传给服务器端
					try {
						mServerMessenger.send(mes);
					} catch (RemoteException e) {
						LogUtils.e("PPDATA--",
								"[P2PEngineUtil][startP2PEngine][Failed to send grep request",
								e);
						if (p2pReadyCall != null) {
							p2pReadyCall.onP2PServiceReady(false, "播放数据服务异常(详情:"
									+ e.getMessage() + ")");
						}
					}
				}

				public void onServiceDisconnected(ComponentName className) {
					// Clearing the messenger makes later sends log and drop; clearing p2pReadyCall
					// stops a pending info reply from reporting ready.
					mServerMessenger = null;
					mBound = false;
					p2pReadyCall = null;
					LogUtils.d("PPDATA--",
							"[P2PEngineUtil][startP2PEngine][data service disconnect---");
				}

			};

			// Returns whatever bindService returns; true means binding started, not that the
			// service is ready.
			_result = ctx.bindService(new Intent(ctx, PPService.class),
					mConnection, Context.BIND_AUTO_CREATE);
			LogUtils.d("PPDATA--",
					"[P2PEngineUtil][startP2PEngine][start bind p2p service ---");
		}
		return _result;
	}

	/**
	 * 停止P2P加速引擎
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean stopP2PEngine(Context ctx) {
		LogUtils.d("PPDATA--",
				"[P2PEngineUtil][stopP2PEngine][stopP2PEngine mBound---"
						+ mBound);
		// unbindService is called only while bound; the fields are cleared here because an
		// explicit unbind does not trigger onServiceDisconnected.
		if (mBound) {
			ctx.unbindService(mConnection);
			mServerMessenger = null;
			mBound = false;
		}

		// Returns true whether or not anything was bound.
		return true;
	}

	/**
	 * Dispatches replies by what code, matching the codes the senders use; codes with no case fall
	 * through to Handler's default handling.
	 */
	static class ReplyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // set player info
				if (setPlayInfoCallback != null) {
					LogUtils.d("PPDATA--",
							"[P2PEngineUtil][handleMessage][setPlayInfo success");
					// Success is reported only here; failures are reported earlier, inside
					// setPlayXml.
					setPlayInfoCallback.setPlayInfoSuccess(true, null);
				} else {
					LogUtils.d("PPDATA--",
							"[P2PEngineUtil][handleMessage][setPlayInfo success but callback is null]");
				}

				break;

			case 2: // get service info
				Bundle data = (Bundle) msg.obj;
				// Replaces the default ports; URLs built before this reply used the defaults.
				httpPort = data.getShort("HTTP_PORT");
				rtspPort = data.getShort("RTSP_PORT");
				p2pPort = data.getShort("P2P_PORT");
				version = data.getString("VERSION");

				LogUtils.d("PPDATA--",
						"[P2PEngineUtil][handleMessage][GET_INFO success httpPort: "
								+ httpPort);
				// Copied to a local so that a disconnect clearing the field cannot null it before
				// the new thread runs; the callback then runs off the handler thread.
				final P2PReadyCallback readyCall = p2pReadyCall;
				if (readyCall != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							readyCall.onP2PServiceReady(true, null);
						}
					}).start();

				} else {
					LogUtils.d("PPDATA--",
							"[P2PEngineUtil][handleMessage][GET_INFO callback fail because p2pReadyCall= null");
				}
				break;

			case 3: // p2p data speed
				Bundle data_speed = (Bundle) msg.obj;
				// Stored for the next getP2PSpeed call to return.
				speed = data_speed.getInt("SPEED");
				break;
			case 10: // p2p callback
				if (infoCallback != null) {
					Bundle bundle = null;
					if (msg.obj != null) {
						bundle = (Bundle) msg.obj;
						int code = bundle.getInt("type");
						LogUtils.d("PPDATA--",
								"[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK success,code:"
										+ code + "]");
						// The fixed text "msg" is passed along with the numeric type code; when
						// obj is missing, the event is logged and no callback is made.
						infoCallback.onP2PInfoCallback(code, "msg");
					} else {
						LogUtils.e(
								"PPDATA--",
								"[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK fail with msg.obj null]");
					}

				} else {
					LogUtils.d(
							"PPDATA--",
							"[P2PEngineUtil][handleMessage][IPC_P2P_CALLBACK success but callback is null]");
				}
				break;

			case 9: // buffer time
				Bundle data_time = (Bundle) msg.obj;
				// Index 0 holds the set time and index 1 the calculated time, written into the
				// array that callers already hold.
				buffertimes[0] = data_time.getInt("get_buffer_set_time");
				buffertimes[1] = data_time.getInt("get_buffer_cal_time");
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

}
