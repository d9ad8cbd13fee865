/*
 * Static entry point for getting play URLs through a P2P engine and a streaming SDK. init stores
 * the application context that PlayUrlThread and initStreamSdk use later, so it has to run first.
 * getPlayApiInThread starts a PlayUrlThread, which filters the caller's parameters and starts the
 * P2P engine. Once the engine reports ready, the thread configures the stream SDK and requests
 * play info, ending in DataCallback.onGetUrls or onException. closeStreamSDK closes a streaming
 * handle.
 */
package com.ixraren.xplayer;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.datasource.P2PReadyCallback;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.xplayer.streamsdk.StreamSDKUtil;
import com.ixraren.xplayer.utils.P2PEngineAgent;
import com.ixraren.xplayer.utils.PlayUrlUtils;
import com.ixraren.xplayer.utils.UriHelper;

import java.util.HashMap;

public class DataServiceMgr
{
	public final static String TAG = "PPDATA--";

	/**
	 * Shared by every thread through static access; it stays null until init runs, and a null
	 * value makes run throw at its first log call.
	 */
	private static Context appContext;

	public static void init(Context context)
	{
		LogUtils.d(TAG, "[DataServiceMgr][init][INIT]"+context.toString());
		appContext = context;
	}

	/**
	 * Joins params with UriHelper.join and passes the result, together with the stored context, to
	 * StreamSDKUtil.
	 */
	public static void initStreamSdk(HashMap<String, String> params)
	{
		StreamSDKUtil.initStreamSDKConfig(appContext, UriHelper.join(params));
	}

	public static void getPlayApiInThread(String vvid, final HashMap<String, String> params, DataCallback dataCallback, int streamTpye,int seekTime)
	{
		new PlayUrlThread(vvid, params, dataCallback, streamTpye,seekTime).start();
	}

	public static void closeStreamSDK(long handle)
	{
		// Only positive handles are closed; zero or negative handles are just logged.
		if(handle > 0)
		{
			LogUtils.d(TAG,"[DataServiceMgr][closeStreamSDK][----closeStreamSDK with handle=" + handle);
			PPStreamingSDK.CloseInfo closeinfo = new PPStreamingSDK.CloseInfo();
            closeinfo.closeType = 1;
            closeinfo.param = "0";
            PPStreamingSDK.closeStreaming(handle, closeinfo);
		}
		else
		{
			LogUtils.d(TAG,"[DataServiceMgr][closeStreamSDK][close fail with handle=" + handle);
		}
	}

	/**
	 * onGetUrls receives the SDK handle, the play info and the play URL as m3u; onException
	 * receives either the P2P engine's message or a fixed text with the SDK code.
	 */
	public interface DataCallback
	{
		public void onGetUrls(long handle, String playInfo, String m3u);
		public void onException(String msg);
	}

	private static class PlayUrlThread extends Thread
	{
		private DataCallback callback;
		private int streamType;
		private String vvid;
		private HashMap params;
		private int seekTime;
		public PlayUrlThread(String vvid, HashMap<String, String> params, DataCallback dataCallback, int streamTpye,int seekTime)
		{
			this.seekTime = seekTime;
			this.callback = dataCallback;
			this.streamType = streamTpye;
			this.vvid = vvid;
			// buildParams reads the vvid and seekTime fields, so both must be assigned before this
			// call; called earlier, it would see vvid as null and seekTime as 0.
			this.params = buildParams(params);
		}

		/**
		 * Builds a whitelist copy in which only the listed keys with non-empty values are copied,
		 * so other keys and empty strings are dropped; params must not be null.
		 */
		private HashMap buildParams(HashMap<String, String> params){
			HashMap<String, String> map = new HashMap<String, String>();
			if(params.containsKey("vid")&&!TextUtils.isEmpty(params.get("vid")))
			{
				map.put("vid", params.get("vid"));
			}
			// sid wins, and carousel_sid is used as sid only when sid is missing or empty; for
			// example, {carousel_sid: "7"} gives sid "7".
			if(params.containsKey("sid")&&!TextUtils.isEmpty(params.get("sid")))
			{
				map.put("sid", params.get("sid"));
			}

			else if(params.containsKey("carousel_sid")&&!TextUtils.isEmpty(params.get("carousel_sid")))
			{
				map.put("sid", params.get("carousel_sid"));
			}

			if(params.containsKey("username")&&!TextUtils.isEmpty(params.get("username")))
			{
				map.put("username", params.get("username"));
			}
			if(params.containsKey("token")&&!TextUtils.isEmpty(params.get("token")))
			{
				map.put("token", params.get("token"));
			}
			if(params.containsKey("userid")&&!TextUtils.isEmpty(params.get("userid")))
			{
				map.put("userid", params.get("userid"));
			}
			// "5" and "3" pass through, and any other non-null value becomes "0" (for example, "1"
			// becomes "0"); a key present with a null value is stored as null.
			if(params.containsKey("userType"))
			{
				if(params.get("userType")!=null&&!params.get("userType").equals("5")&&!params.get("userType").equals("3"))
				{
					map.put("userType", "0");
				}
				else
				{
					map.put("userType", params.get("userType"));
				}
			}
			if(params.containsKey("type")&&!TextUtils.isEmpty(params.get("type")))
			{
				map.put("type", params.get("type"));
			}
			if(params.containsKey("ppi")&&!TextUtils.isEmpty(params.get("ppi")))
			{
				map.put("ppi", params.get("ppi"));
			}
			if(params.containsKey("userLevel")&&!TextUtils.isEmpty(params.get("userLevel")))
			{
				map.put("userLevel", params.get("userLevel"));
			}
			if(params.containsKey("appplt")&&!TextUtils.isEmpty(params.get("appplt")))
			{
				map.put("appplt", params.get("appplt"));
			}

			if(params.containsKey("ver")&&!TextUtils.isEmpty(params.get("ver")))
			{
				map.put("ver", params.get("ver"));
			}
			if(params.containsKey("version")&&!TextUtils.isEmpty(params.get("version")))
			{
				map.put("version", params.get("version"));
			}
			if(params.containsKey("appver")&&!TextUtils.isEmpty(params.get("appver")))
			{
				map.put("appver", params.get("appver"));
			}
			if(params.containsKey("appid")&&!TextUtils.isEmpty(params.get("appid")))
			{
				map.put("appid", params.get("appid"));
			}
			if(params.containsKey("b2b_cid")&&!TextUtils.isEmpty(params.get("b2b_cid")))
			{
				map.put("b2b_cid", params.get("b2b_cid"));
			}
			if(params.containsKey("allowft")&&!TextUtils.isEmpty(params.get("allowft")))
			{
				map.put("allowft", params.get("allowft"));
			}
			if (!TextUtils.isEmpty(vvid))
			{
				map.put("vvid", vvid);
			}
			// h265 is always set: "3" when DataConfig.h265_enabled is true and "0" otherwise.
			map.put("h265", DataConfig.h265_enabled ? "3" : "0");
			// A negative seekTime such as -1 leaves the key out, while 0 is sent as "0".
			if (seekTime >= 0)
			{
				map.put("seekTime", "" + seekTime);
			}

			if(params.containsKey("Dchannel")&&!TextUtils.isEmpty(params.get("Dchannel")))
			{
				map.put("Dchannel", params.get("Dchannel"));
			}

			if (params.containsKey("playBackupIP") && !TextUtils.isEmpty(params.get("playBackupIP")))
			{
				map.put("playBackupIP", params.get("playBackupIP"));
			}
			return map;
		}
		
		@Override
		public void run()
		{
			LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][start p2p engine"+appContext.toString());

			P2PEngineAgent.startP2PEngine(appContext, new P2PReadyCallback()
			{

				@Override
				public void onP2PServiceReady(boolean ready, String msg)
				{
					LogUtils.i(TAG, "[DataServiceMgr][GetUrlThread][onP2PServiceReady:" + ready + (ready?"":msg)+",tid:"+Thread.currentThread().getId());

					// When the engine is not ready, the request ends here and the stream SDK is
					// never configured.
					if(!ready)
					{
						callback.onException(msg);
					}
					else
					{
						HashMap<String, String> playParameters;
						// The SDK is configured with the filtered params before
						// UriHelper.addMissing runs, and addMissing works on a copy, so the params
						// field keeps only the filtered keys.
						initStreamSdk(params);
						playParameters = new HashMap(params);
						UriHelper.addMissing(playParameters);
						LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][streamsdk request begin with param:"+playParameters.toString());

						PlayUrlUtils.getPlayInfoXmlData(new PPStreamingSDK.Streaming_Callback()
						{
							@Override
							public void invoke(long handle, long code, PPStreamingSDK.ResponseInfo responseInfo, Object obj)
							{
								// A response fails only when responseInfo is null or both playUrl
								// and playInfo are empty; either one alone counts as success.
								if (responseInfo == null || (TextUtils.isEmpty(responseInfo.playUrl) && TextUtils.isEmpty(responseInfo.playInfo)))
								{
									LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][streamsdk response failed,with code:"+code+",with handle:"+handle);
									callback.onException("streamsdk response failed with code:" + code);
									return;
								}
								LogUtils.d(TAG, "[DataServiceMgr][GetUrlThread][streamsdk response finish,with code:"+code+",with handle:"+handle + ",with url:"+responseInfo.playUrl);
								// playUrl is delivered as the m3u argument, next to the SDK handle
								// that closeStreamSDK accepts.
								callback.onGetUrls(handle, responseInfo.playInfo, responseInfo.playUrl);
								LogUtils.d(TAG,"[DataServiceMgr][GetUrlThread][----openStreamSDK with handle=" + handle);
							}
						}, playParameters, streamType);
					}
				}
			});
		}
	}

	public static void closeM3U8Connection()
	{
	}
}
