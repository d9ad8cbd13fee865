/*
 * Builds loopback URLs that send a playlink through the local media server, whose HTTP and RTSP
 * ports come from MediaSDK.getPort, and sends close requests to that server. Each HTTP or RTSP
 * builder reads the current port, URL-encodes the link as UTF-8 and fills a format template. On
 * any Throwable it logs and returns null, so callers must handle null. Close requests run on new
 * threads with a 10-second timeout, while getMediaInfoPPVOD2 blocks its caller for up to 60
 * seconds.
 */
package com.ixraren.medialib.util;

import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.ixraren.epg.utils.HttpUtils;
import com.ixraren.epg.utils.LogUtils;

import java.net.URLEncoder;

public class P2PEngineUtilNew {
	private static final String TAG = "P2PEngineUtilNew";
	
	@Deprecated
	public static final String TYPE_PPVOD = "ppvod";
	@Deprecated
	public static final String TYPE_ZALNERA = "zalnera";
	@Deprecated
	public static final String TYPE_ZALNERA2 = "zalnera2";

	/**
	 * These type strings fill the type= slot of RTSP_ES_URL through getRtspEsUrl, and TYPE_UNICOM
	 * is used the same way.
	 */
	public static final String TYPE_PPVOD2 = "ppvod2";
	public static final String TYPE_ZALNERA3 = "zalnera3";
	public static final String TYPE_ZALNERA4 = "rtmp";
	public static final String TYPE_UNICOM = "ppliveunicom";
	
	// protocol prefix
	private final static String PPVOD2_URL = "ppvod2:///%s";
	private final static String ZALNERA3_URL = "zalnera3:///%s";
	
	// http
	private static final String HTTP_M3U8_PLAY_ZALNERA3 = "http://127.0.0.1:%s/record.m3u8?type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
	/**
	 * In every HTTP template the first %s is the port and the second is the encoded playlink; this
	 * live variant also adds m3u8seekback=true.
	 */
	private static final String HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK = "http://127.0.0.1:%s/record.m3u8?m3u8seekback=true&type=zalnera3&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_RECORD_PPVOD2 = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_RECORD_PPVOD2_CHUNKED = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_CLOSE_URL = "http://127.0.0.1:%s/close";
	/**
	 * The int serial number is formatted through %s as decimal text, so 7 gives
	 * "/close?serialnum=7".
	 */
	private static final String HTTP_M3U8_CLOSE_URL_LIVE = "http://127.0.0.1:%s/close?serialnum=%s";
	private static final String HTTP_MP4_RECORD_PPVOD2 = "http://127.0.0.1:%s/record.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_MP4_MEDIAINFO_PPVOD2 = "http://127.0.0.1:%s/mediainfo.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_MP4_PLAYINFO = "http://127.0.0.1:%s/playinfo.mp4";
	
	private static final String HOST = "127.0.0.1";
	/**
	 * These are keys passed to MediaSDK.getPort to choose which local listener's port goes into a
	 * URL.
	 */
	private static final String PORT_HTTP = "http";
	private static final String PORT_RTSP = "rtsp";
	
	// rtsp
	private static final String RTMP_URL = "rtsp://127.0.0.1:%s/play.es?playlink=%s";
	/**
	 * This template has three slots, filled in order: RTSP port, type string, encoded playlink.
	 */
	private static final String RTSP_ES_URL = "rtsp://127.0.0.1:%s/play.es?type=%s&playlink=%s";

	@Deprecated
	public static String addPlaylinkParam(String url, String bwType, String type) {
		// For example, ("x", "1", "ppvod2") gives "x?bwtype=1&type=ppvod2", and a null or empty
		// type leaves "x?bwtype=1".
		String playlink = url + "?bwtype=" + bwType;
		if (!TextUtils.isEmpty(type)) {
			playlink += "&type=" + type;
		}
		return playlink;
	}

	public static void closeM3U8Connection() {
		// A new thread keeps the caller from waiting up to 10 seconds on the GET, and the response
		// is discarded.
		new Thread() {
			@Override
			public void run() {
				String URL = String.format(HTTP_M3U8_CLOSE_URL, MediaSDK.getPort(PORT_HTTP));
				LogUtils.d(TAG, "HTTP_M3U8_CLOSE_URL: " + URL);
				HttpUtils.httpGet(URL, null, 10 * 1000);
			}
		}.start();

	}

	public static void closeM3U8Connection(final int serialNum) {
		new Thread() {
			@Override
			public void run() {
				String URL = String.format(HTTP_M3U8_CLOSE_URL_LIVE, MediaSDK.getPort(PORT_HTTP), serialNum);
				LogUtils.d(TAG, "HTTP_M3U8_CLOSE_URL: " + URL);
				HttpUtils.httpGet(URL, null, 10 * 1000);
			}
		}.start();

	}

	public static final String getHttpM3U8ZALNERA3Url(String link) {
		try {
			short port = MediaSDK.getPort(PORT_HTTP);
			// The link is encoded so that it stays one query value: "a b&c" becomes "a+b%26c" and
			// cannot add its own parameters.
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(HTTP_M3U8_PLAY_ZALNERA3, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}

	public static final String getHttpM3U8PPLIVELIVEBACKUrl(String link) {
		try {
			short port = MediaSDK.getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}

	public static final String getHttpM3u8PPVOD2Url(String link) {
		try {
			LogUtils.d(TAG, "playlink = " + link);
			short port = MediaSDK.getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(HTTP_M3U8_RECORD_PPVOD2, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}
	public static final String getHttpM3u8PPVOD2UrlwithChunked(String link) {
		try {
			short port = MediaSDK.getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(HTTP_M3U8_RECORD_PPVOD2_CHUNKED, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}

	public static final String getHttpMp4PPVOD2Url(String link) {
		try {
			short port = MediaSDK.getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(HTTP_MP4_RECORD_PPVOD2, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Unlike the URL builders, this sends the request itself and returns what HttpUtils.httpGet
	 * returns, so it should not run on a thread that must stay responsive.
	 */
	public static final String getMediaInfoPPVOD2(String link) {
		try {
			short port = MediaSDK.getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(link, "utf-8");
			String uri = String.format(HTTP_MP4_MEDIAINFO_PPVOD2, port, playlink);
			return HttpUtils.httpGet(uri, null, 60 * 1000);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}

	public static final String getZALNERA3Url(String playlink) {
		return String.format(ZALNERA3_URL, playlink);
	}

	public static final String getPPVOD2Url(String playlink) {
		return String.format(PPVOD2_URL, playlink);
	}

	public static String getRtmpZALNERA4Url(String link) {
		return getRtmpUrl(link, TYPE_ZALNERA4);
	}

	/**
	 * This takes its port from the RTSP listener, and RTMP_URL has only two slots: port and
	 * encoded link.
	 */
	private static String getRtmpUrl(String link, String play_type) {
		try {
			short port = MediaSDK.getPort(PORT_RTSP);
			String playlink = URLEncoder.encode(link, "utf-8");
			return String.format(RTMP_URL, port, playlink);
		} catch (Throwable e) {
			LogUtils.e(TAG, e.toString());
		}
		return null;
	}
	public static String getRtspEsZALNERA3Url(String playlink) {
		return getRtspEsUrl(playlink, TYPE_ZALNERA3);
	}

	public static String getRtspEsPPVOD2Url(String playlink) {
		return getRtspEsUrl(playlink, TYPE_PPVOD2);
	}

	public static String getRtspEsUnicomUrl(String playlink) {
		return getRtspEsUrl(playlink, TYPE_UNICOM);
	}

	private static String getRtspEsUrl(String playlink, String type) {
		// A millisecond timestamp is appended before encoding so that each call yields a distinct
		// URL. For example, "id=5" is encoded as "id%3D5%26t%3D" followed by the millis, and a
		// null playlink becomes the text "null&t=...".
		playlink += "&t=" + System.currentTimeMillis();
		try {
			short port = MediaSDK.getPort(PORT_RTSP);
			String playlink2 = URLEncoder.encode(playlink, "utf-8");
			return String.format(RTSP_ES_URL, port, type, playlink2);
		} catch (Throwable th) {
			LogUtils.e(TAG, th.toString());
		}
		return null;
	}

	public static void setPlayInfo(String key, String value, String arg2) {
		// This passes the three arguments unchanged to MediaSDK.
		MediaSDK.setPlayInfo(key, value, arg2);
	}

	/**
	 * P2PType is the query key text, and the three constants are the bwtype values "0", "1" and
	 * "2".
	 */
	public static final String P2PType = "bwtype=";
	public static final String P2PType_CDNP2P = "1";
	public static final String P2PType_CDN = "2";
	public static final String P2PType_P2P = "0";
}
