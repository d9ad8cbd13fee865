/*
 * Builds loopback URLs for a local P2P engine service and manages the static binding to that
 * service. startP2PEngine binds to P2PService. onServiceConnected stores the server Messenger and
 * sends message 2, and IncomingHandler writes the ports and version from the reply into static
 * fields. getPort reads those fields, and every URL builder formats the port into one of the
 * templates, so URLs built before the reply carry port -1. setPlayInfo pushes message 1 to the
 * same Messenger, and stopP2PEngine unbinds and stops the service, clearing the shared connection
 * state.
 */
package com.ixraren.dataservice.util;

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
import android.util.Log;

import com.ixraren.dataservice.P2PService;

import java.net.URLEncoder;

/**
 * P2P引擎控制工具类
 */
public class P2PEngineUtil
{	
	/**
	 * In the m3u8 and mp4 templates the first %s is the port and the second is the URL-encoded
	 * playlink. The m3u8 ones also ask for 5-second segments.
	 */
	private static final String HTTP_M3U8_RECORD_PPVOD2 = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s"+"&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_RECORD_PPVOD2_CHUNKED = "http://127.0.0.1:%s/record.m3u8?type=ppvod2&playlink=%s"+"&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_PLAY_ZALNERA3 = "http://127.0.0.1:%s/record.m3u8?type=zalnera3&playlink=%s"+"&mux.M3U8.segment_duration=5";
	private static final String HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK = "http://127.0.0.1:%s/record.m3u8?m3u8seekback=true&type=zalnera3&playlink=%s"+"&mux.M3U8.segment_duration=5";
	private static final String HTTP_MP4_RECORD_PPVOD2 = "http://127.0.0.1:%s/record.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_MP4_MEDIAINFO_PPVOD2 = "http://127.0.0.1:%s/mediainfo.mp4?type=ppvod2&playlink=%s";
	private static final String HTTP_M3U8_CLOSE_URL = "http://127.0.0.1:%s/close";
	/**
	 * Same close request as above, but it names a single session through the serialnum query
	 * parameter.
	 */
	private static final String HTTP_M3U8_CLOSE_URL_LIVE = "http://127.0.0.1:%s/close?serialnum=%s";
	private static final String HTTP_MP4_PLAYINFO = "http://127.0.0.1:%s/playinfo.mp4";
	/**
	 * Takes three values in order: rtsp port, engine type and the encoded playlink.
	 */
	private static final String RTSP_ES_URL = "rtsp://127.0.0.1:%s/play.es?type=%s&playlink=%s";
	private static final String RTMP_URL = "rtsp://127.0.0.1:%s/play.es?playlink=%s";
	private static final String PPVOD2_URL = "ppvod2:///%s";
	private static final String ZALNERA3_URL = "zalnera3:///%s";
	private static final String PORT_HTTP = "http";
	private static final String PORT_P2P = "p2p";
	private static final String PORT_RTSP = "rtsp";
	private static final String HOST = "127.0.0.1";

	/**
	 * HTTP服务监听端口
	 */
	private static short httpPort = -1 ;

	/**
	 * p2p服务监听端口
	 */
	private static short p2pPort = -1 ;

	/**
	 * rtsp服务监听端口
	 */
	private static short rtspPort = -1 ;
	
	private static String version;

	/**
	 * Messenger to the service, set in onServiceConnected and nulled on disconnect or in
	 * stopP2PEngine. While it is null nothing can be sent.
	 */
	private static Messenger mServerMessenger = null;

	/**
	 * Wraps IncomingHandler and goes out as replyTo, so the service's answers arrive on that
	 * handler.
	 */
	private static Messenger mClientMessenger = null;

	/**
	 * Set true only in onServiceConnected, so it stays false while a bind is still pending.
	 */
	static boolean mBound;

	/**传递P2P资源,必须实现此类,但可不考虑连接结果。
	 */
	private static ServiceConnection mConnection;
	
	private static IncomingHandler handler = null;
	
	/**
	 * Context that setPlayInfo binds with when no server messenger exists yet.
	 */
	static Context context;
	/**P2P引擎打开方式*/
	@Deprecated
	public static final String TYPE_PPVOD = "ppvod";
	@Deprecated
	public static final String TYPE_ZALNERA = "zalnera";
	@Deprecated
	public static final String TYPE_ZALNERA2 = "zalnera2";
	public static final String TYPE_ZALNERA4 = "rtmp";
	public static final String TYPE_UNICOM = "ppliveunicom";  //联通组播直播
	public static final String TYPE_ZALNERA3 = "zalnera3";	//新直播
	public static final String TYPE_PPVOD2 = "ppvod2";
	
	
	/**
	 * 根据FLV视频资源文件ID获取FLV资源本地播放链接 ];
	 * @Description
	 * @param playlink FLV视频资源文件ID
	 * @return String FLV资源本地播放链接
	 */
	public static final String getPPVOD2Url(String playlink) {
		return String.format(PPVOD2_URL, playlink);
	}
	/**
	 * 根据直播频道id获取直播资源本地播放链接 ];
	 * @Description
	 * @param playlink 直播频道id
	 * @return String 直播资源本地播放链接
	 */
	public static final String getZALNERA3Url(String playlink) {
		return String.format(ZALNERA3_URL, playlink);
	}

	/**
	 * 根据类型获取P2P引擎服务监听端口;
	 * @Description
	 * @return short P2P引擎服务监听端口，未知类型返回-1
	 */
	public static short getPort(String key) {
		// key must not be null, since equals is called on it. Unknown keys give -1, and so do
		// known keys until the port reply has been handled.
		if (key.equals(PORT_HTTP)) {
			return httpPort;
		} else if (key.equals(PORT_P2P)) {
			return p2pPort;
		} else if (key.equals(PORT_RTSP)) {
			return rtspPort;
		}
		return -1;
	}

	/**
	 * 初始化播放相关信息（通过Messenger传递播放信息给P2P引擎）
	 * @param vid
	 * @param type
	 * @param xml
	 */
	public static void setPlayInfo(String vid, String type, String xml){
		// Code 1 carries vid, type and xml in a Bundle set as obj. replyTo lets the service answer
		// through IncomingHandler.
		Message msg = Message.obtain();
    	msg.what = 1;
    	Bundle bundle = new Bundle();
    	bundle.putString("vid", vid);
    	bundle.putString("type", type);
    	bundle.putString("xml", xml);
    	msg.obj = bundle;
    	msg.replyTo = mClientMessenger;
    	try {
    		// bindService only starts binding; mServerMessenger is still null right after it, so
    		// the message is sent only once a messenger is available.
    		if(mServerMessenger == null){
        		Intent intent = new Intent(context, P2PService.class);
    			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        	}
    		// If the messenger is still null here, this message is not kept, and nothing in this
    		// class resends it.
    		if(mServerMessenger != null){
    			mServerMessenger.send(msg);
    		}
    	} catch (RemoteException e) {
    		Log.e("DataServiceMgr", "Failed to send grep request", e);
    	}
	}
	
	/**
	 * 获取FLV m3u8资源本地播放链接;
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID
	 * @return String FLV m3u8 资源本地播放链接
	 */
	public static final String getHttpM3u8PPVOD2Url(String ppvodlink) {
		String m3u8Link = null;
		try {
			// Encoding keeps the link's own ? & = from splitting the outer query, e.g. a?b=1
			// becomes a%3Fb%3D1.
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(ppvodlink, "utf-8");
			
			m3u8Link = String.format(HTTP_M3U8_RECORD_PPVOD2, port, playlink);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return m3u8Link;
	}
	/**
	 * 获取FLV m3u8资源本地播放链接;
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID
	 * @return String FLV m3u8 资源本地播放链接
	 */
	public static final String getHttpM3u8PPVOD2UrlwithChunked(String ppvodlink) {
		String m3u8Link = null;
		try {
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(ppvodlink, "utf-8");
			// Built the same way as getHttpM3u8PPVOD2Url, from its own template constant.
			m3u8Link = String.format(HTTP_M3U8_RECORD_PPVOD2_CHUNKED, port, playlink);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return m3u8Link;
	}

	/**
	 * 获取FLV mp4资源本地播放链接
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID
	 * @return String FLV mp4 资源本地播放链接
	 */
	public static final String getHttpMp4PPVOD2Url(String ppvodlink) {
		String playLink = null;
		try {
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(ppvodlink, "utf-8");
			playLink = String.format(HTTP_MP4_RECORD_PPVOD2, port, playlink);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return playLink;
	}
	
	
	/**
	 * Live m3u8 URL for a zalnera3 link, built the same way on the http port.
	 */
	public static final String getHttpM3U8ZALNERA3Url(String pplivelink) {
		String m3u8Link = null;
		try {
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(pplivelink, "utf-8");
			m3u8Link = String.format(HTTP_M3U8_PLAY_ZALNERA3, port, playlink);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return m3u8Link;
	}
	/**
	 * Same as the zalnera3 m3u8 URL, but with m3u8seekback=true placed before the type parameter.
	 */
	public static final String getHttpM3U8PPLIVELIVEBACKUrl(String pplivelink) {
		String m3u8Link = null;
		try {
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(pplivelink, "utf-8");
			m3u8Link = String.format(HTTP_M3U8_PLAY_ZALNERA_LIVE_BACK, port, playlink);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return m3u8Link;
	}
	
	/**
	 * 获取FLV rtmp资源本地播放链接
	 * @Description
	 * @param ppvodlink FLV视频资源ID
	 * @return String FLV ES 资源本地播放链接
	 */
	public static String getRtspEsPPVOD2Url(String ppvodlink) {
		// Delegates with engine type ppvod2, so a timestamp is added and the rtsp port is used.
		return 	getRtspEsUrl( ppvodlink, TYPE_PPVOD2);
	}
	/**
	 * 获取FLV rtmp资源本地播放链接
	 * @Description
	 * @param pplivelink zalnera3视频资源链接
	 * @return String FLV ES 资源本地播放链接
	 */
	public static String getRtspEsZALNERA3Url(String pplivelink) {
		return 	getRtspEsUrl( pplivelink, TYPE_ZALNERA3);		
	}
	
	/**
	 * 添加factory编码到播放链接参数中，便于Flash播放器监听
	 * 
	 * @param pptvLink
	 *            直播资源ID 或者 点播资源ID
	 * @param bwType
	 *            0:P2P, 1:P2P+CDN, 2:CDN
	 */
	@Deprecated
	public static String addPlaylinkParam(String pptvLink,String bwType,String type){
		// Example: (id, 1, null) gives id?bwtype=1, and a non-empty type adds &type=<type>.
		StringBuilder builder = new StringBuilder();
		builder.append(pptvLink);
		builder.append("?bwtype=");
		builder.append(bwType);
		if(!TextUtils.isEmpty(type)){
			builder.append("&type=");
			builder.append(type);
		}
		return builder.toString();
	}
	
	/**
	 * 获取联通组播rtmp资源本地播放链接
	 * 
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID 
	 * @return String ppliveunicome资源本地播放链接
	 */
	public static String getRtspEsUnicomUrl(String ppvodlink) {
		return 	getRtspEsUrl(ppvodlink, TYPE_UNICOM);
	}

	/**
	 * 获取FLV rtmp资源本地播放链接
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID 
	 * @return String FLV ES 资源本地播放链接
	 */
	private static String getRtspEsUrl(String ppvodlink, String type) {
		// The timestamp makes each call's URL distinct. It is encoded together with the link, e.g.
		// 123 becomes 123%26t%3D followed by the millis.
		String playlink = ppvodlink + "&t=" + System.currentTimeMillis();
		String rtspEsLink = null;
		try {
			// Uses the rtsp port, not the http one.
			int port = getPort(PORT_RTSP);
			playlink = URLEncoder.encode(playlink, "utf-8");

			rtspEsLink = String.format(RTSP_ES_URL, port,  type, playlink);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rtspEsLink;	
	}
	/**
	 * 获取FLV rtmp资源本地播放链接
	 * @Description
	 * @param pplivelink FLV视频资源文件ID 
	 * @return String FLV ES 资源本地播放链接
	 */
	public static String getRtmpZALNERA4Url(String pplivelink) {
		// Unlike getRtspEsUrl, this adds no timestamp and no type parameter, but it also uses the
		// rtsp port.
		String playlink = pplivelink;
		String rtmpLink = null;
		try {
			int port = getPort(PORT_RTSP);
			playlink = URLEncoder.encode(playlink, "utf-8");

			rtmpLink = String.format(RTMP_URL, port, playlink);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rtmpLink;
	}	
	/**
	 * 获取FLV VOD影片信息
	 * @Description
	 * @param ppvodlink FLV视频资源文件ID
	 */
	public static final String getMediaInfoPPVOD2(String ppvodlink) {
		// The GET is made only for its effect on the engine: the response is not kept, and the
		// method returns null whether or not the request succeeded.
		try {
			int port = getPort(PORT_HTTP);
			String playlink = URLEncoder.encode(ppvodlink, "utf-8");

			String playInfoUrl = String.format(HTTP_MP4_MEDIAINFO_PPVOD2, port, playlink);
			
			HttpUtil.simpleHttpGet(playInfoUrl);
		}  catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	/**关闭http连接*/
	public static void closeM3U8Connection(){
		// Runs on its own thread so the calling thread, possibly the UI thread, does not block on
		// network I/O. The method returns before the close request finishes.
		new Thread(){
			@Override
			public void run() {
				int port = getPort(PORT_HTTP);
				String closeUrl = String.format(HTTP_M3U8_CLOSE_URL,port);
				LogUtil.d("DataServiceMgr", "HTTP_M3U8_CLOSE_URL: " + closeUrl);
				HttpUtil.simpleHttpGet(closeUrl);
			};
		}.start();
	}

    /**关闭http连接*/
    public static void closeM3U8Connection(final int serialNumber){
        new Thread(){
            @Override
            public void run() {
                int port = getPort(PORT_HTTP);
                // The serial number is written into the serialnum query parameter.
                String closeUrl = String.format(HTTP_M3U8_CLOSE_URL_LIVE,port, serialNumber);
                LogUtil.d("DataServiceMgr", "HTTP_M3U8_CLOSE_URL: " + closeUrl);
                HttpUtil.simpleHttpGet(closeUrl);
            };
        }.start();
    }
	
	/**获取内核播放模式*/
	public static String getP2PMode(Context mContext, int playMode, String chid,int playerType, String type){
		String p2pMode="";
		// Type 210660 is checked first and wins over playMode and every config value.
		if(!TextUtils.isEmpty(type)&&type.equalsIgnoreCase("210660")){  //联通组播 全CDN
			p2pMode = "0";
		}else{
			// A playMode of zero or below returns 2 at once, skipping the ad list and the network
			// checks.
			if(playMode <= 0){  //全纯CDN
                p2pMode = "2";
            }else{
				int mTV = ConfigUtil.getTVP2pNetMode(mContext);
				int mMobileNet = ConfigUtil.get3GP2pNetMode(mContext);
				int mControlPlay = ConfigUtil.getDuration(mContext);
				boolean isControlP2p = false; // 是否按节目时长控制点播P2P(true：是，false：否)
				// playMode is compared as a length against ConfigUtil.getDuration. Example: a
				// config value of 600 and playMode 1200 gives 600 < 1200, so the network rules
				// below apply.
				if (mControlPlay < playMode) { //根据节目时长来做控制（P2P+CDN，全拖模式）
					isControlP2p = true;
				}
				String adMp4s = ConfigUtil.getTomp4(mContext);
				if(!TextUtils.isEmpty(adMp4s)){  //广告MP4设置的播放方式
					// split takes a regex, so the bar is escaped. Example: "a|B" gives a and B,
					// and chid b then matches ignoring case and returns 0 before any network
					// check.
					String[] adIds = adMp4s.split("\\|");
					for(String adId : adIds){
						if(adId.equalsIgnoreCase(chid)){
							return p2pMode="0";
						}
					}
				}
				
				if(isControlP2p){
					// On mobile, 3G mode 1 gives 3 when the TV setting is -1 and the configured
					// mode otherwise. Any other 3G mode gives 0.
					if(NetworkUtil.isMobileNetwork(mContext)){
						if (1 == mMobileNet) {
							if(mTV == -1){
                                p2pMode="3";
							}else{
								p2pMode = ConfigUtil.getP2PPlaymode(mContext);
							}
						} else {
							p2pMode="0";
						}
					}else{
						// On other networks, only TV mode 1 uses the configured mode; anything
						// else gives 0.
						if (1 == mTV) {
							p2pMode = ConfigUtil.getP2PPlaymode(mContext);
						} else {
							p2pMode="0";
						}
					}
				}else{
					// Reached when playMode does not exceed the configured value.
					p2pMode = "0";
				}
			}
		}
		return p2pMode;
	}
	/**获取P2P版本*/
	public static String getPPBoxVersion(){
		return version;
	}
	/**P2P引擎连接*/
	public static boolean startP2PEngine(Context mContext){
		// Binds only when mBound is false. Otherwise it returns true without rebinding; a fresh
		// bind returns bindService's result.
		if(mBound == false){
			handler = new IncomingHandler();
			mClientMessenger = new Messenger(handler);
			// A new connection object is made for each bind and kept in mConnection, so
			// stopP2PEngine can unbind that same object.
			mConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName arg0) {
					mServerMessenger = null;
					mBound = false;
					Log.e("DataServiceMgr", "data service disconnect---");
				}
				@Override
				public void onServiceConnected(ComponentName className, IBinder service) {
					// Right after connecting, message 2 asks for ports and version. The reply
					// arrives on IncomingHandler through replyTo.
					mServerMessenger = new Messenger(service);
					mBound = true;
					
					Message msg = Message.obtain();
			    	msg.what = 2;
			    	msg.replyTo = mClientMessenger;
			    	try {
						if(mServerMessenger != null){
							mServerMessenger.send(msg);
						}
			    	} catch (RemoteException e) {
			    		Log.e("DataServiceMgr", "Failed to send grep request", e);
			    	}
				}
			};
			Intent mIntent = new Intent(mContext, P2PService.class);
			return mContext.bindService(mIntent, mConnection,Context.BIND_AUTO_CREATE);
		}
		
		return true;
	}

	/**
	 * 停止P2P引擎
	 */
	public static boolean stopP2PEngine(Context context){
		// Unbinds and stops the service, clearing mBound and the server messenger.
		if(mBound){
			// Only runs when mBound is true. stopService is also needed because unbinding alone
			// does not end a service that was started with startService.
			context.unbindService(mConnection);
			mBound = false;
			mServerMessenger = null;
			Intent intent = new Intent(context, P2PService.class);
			context.stopService(intent);
		}
		return true;
	}
	/**P2P引擎请求处理*/
	static class IncomingHandler extends Handler {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	    	    case 2: // 端口信息回复
	    	    	// Reply 2 carries its data as a Bundle in obj. getShort returns 0 for a
	    	    	// missing key, so an absent port reads as 0, not -1.
	    	    	Bundle bundle = (Bundle) msg.obj;
	    	    	httpPort = bundle.getShort("HTTP_PORT");
	    	    	rtspPort = bundle.getShort("RTSP_PORT");
	    	    	p2pPort = bundle.getShort("P2P_PORT");
	    	    	version= bundle.getString("VERSION");
	        		break;
	        	default:
	        	   super.handleMessage(msg);
	        	   break;
	        }
	    }
	}
	

	/** 全P2P **/
	public static final String P2PType_P2P = "0";
	/** P2P+CDN **/
	public static final String P2PType_CDNP2P="1";
	/** 全CDN **/
	public static final String P2PType_CDN = "2";
    /** P2P type **/
    public static final String P2PType = "bwtype=";
	
}
