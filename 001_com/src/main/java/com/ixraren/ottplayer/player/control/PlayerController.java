/*
 * Abstract presenter that runs one playback session on an Android player for several play types: 0
 * and 5 take the on-demand detail path, 1 is the carousel, 2 is live, and 4 is the boot ad. The
 * session runs in a fixed order. parseUrl stores the request parameters. requestVideoInfo loads
 * metadata through the loader, and its listener posts MSG_GET_INFO_SUCCESS. The handler then calls
 * initPlayingData, which resets state and resolves the vid and start offset on a worker thread
 * before posting MSG_SET_VIEW_DATA and MSG_DO_PLAY. The play-info request runs on its own thread,
 * parses the response into playObj and posts MSG_GET_PLAYXML, whose handler calls playAfterGetXml;
 * play() then turns playObj into a MediaPlayInfo for mPlayer. Worker threads write shared fields
 * and hand off to MyHandler, and every failure is funnelled into MSG_ON_DATA_ERROR.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.dataservice.util.PlayUrlUtils;
import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.VastAdController;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.BaseLogicLayer;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.PlayinfoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.data.bean.WatchHistory;
import com.ixraren.ottplayer.data.loader.IVideoLoader;
import com.ixraren.ottplayer.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.player.error.ApiError;
import com.ixraren.ottplayer.player.error.NetError;
import com.ixraren.ottplayer.player.error.Type;
import com.ixraren.ottplayer.player.exception.BaseCodeException;
import com.ixraren.ottplayer.player.exception.PlayParameterErrorException;
import com.ixraren.ottplayer.player.exception.PlayXmlInvalidException;
import com.ixraren.ottplayer.player.exception.PlayXmlNullException;
import com.ixraren.ottplayer.player.exception.UserPaymentException;
import com.ixraren.ottplayer.exception.XmlParseException;
import com.ixraren.ottplayer.qos.QosHelper;
import com.ixraren.ottplayer.util.CollectionUtils;
import com.ixraren.ottplayer.util.DateUtil;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.videoview.PptvMediaPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayURL;
import com.ixraren.playerservice.iplayer.IPlayer;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Fields such as mPlayer, playType, playParamMap, openParamMap and contextRef are assigned here
 * but not declared, so they come from BaseLogicLayer. Subclasses must supply playAfterGetXml and
 * showActiveView.
 */
public abstract class PlayerController extends BaseLogicLayer implements
		ICarouselPlayerContract.IPresenter, IVodPlayerContract.IPresenter {

	/**
	 * The three data listeners are created on first use and then reused for every later request of
	 * the same kind.
	 */
	private RemoteDataReaderListener getCarsouListener;
	private RemoteDataReaderListener getEpgVideoInfoListener;

	private RemoteDataReaderListener getLiveShelterListener;
	
	/**
	 * Session id. initPlayingData regenerates it as a random UUID on each auto-play start and
	 * copies it into playParamMap. It is also appended to the play-info request URL and stamped
	 * onto playObj.
	 */
	protected String vvid;
	
	public boolean skipAd;
	/**
	 * Handler message codes. 1001 and 1004 are public so other classes can post them to this
	 * handler.
	 */
	private static final int MSG_GET_PLAYXML = 1002;
	
	public static final int MSG_HIDE_PAUSE_AD = 1001;
	
	public static final int MSG_READY_RESUME = 1004;
	private static final int MSG_ON_DATA_ERROR = 1005;

	private static final int MSG_SET_VIEW_DATA = 1006;

	private static final int MSG_DO_PLAY = 1009;

	/**
	 * Created with the no-argument Handler constructor, so messages run on the Looper of the
	 * thread that built the controller.
	 */
	private final MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Holds the controller only weakly, so pending messages do not keep it alive. Each case
	 * re-reads self.get() instead of caching it.
	 */
	private static class MyHandler extends Handler{
		private final WeakReference<PlayerController> self;
		
		public MyHandler(PlayerController controller){
			this.self = new WeakReference<PlayerController>(controller);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// self is final and always set. The real guard is get() returning null once the
			// controller has been collected, in which case the message is dropped.
			if(self==null||self.get()==null){
				return;
			}
			// Any exception raised while handling a message is printed and swallowed, so one bad
			// message cannot escape handleMessage.
			try{
				switch(msg.what){
				case MSG_GET_PLAYXML:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_GET_PLAYXML]");
					if(self.get().playObj == null){
						LogUtils.e("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_GET_PLAYXML]"
								+ "[Exception:But playObj is null,won't play]");
						return;
					}
					// skip is -1 when there is no head to skip (startTime 0, or a protation
					// video). Otherwise it is 0 when the skip-head preference is on and 1 when it
					// is off. For example, startTime 90 with the preference on gives 0.
					int skip = self.get().playObj.startTime > 0 && !self.get().playObj.isProtationVideo() ? (SettingPreferenceUtils
							.getSkipReference() ? 0 : 1) : -1;
					// The engine preference is used only when the engine list is shown or a fixed
					// engIndex is configured; otherwise the engine index is -1.
					self.get().mCurrentEng = AppConfig.config.showEngineList
							|| AppConfig.config.engIndex != -1 ? SettingPreferenceUtils
									.getEngPreference() : -1;
					// The view gets the current quality, scale, engine and skip state, plus the
					// option lists built by the play-info runnable, before the subclass starts
					// playback.
					if(self.get().getView()!=null)
						self.get().getView()
								.onPlaySetting(self.get().mCurrentFt,self.get().mCurrentScale.ordinal(),self.get().mCurrentEng,skip,
										self.get().ftList,self.get().scaleList,self.get().engList);
					self.get().playAfterGetXml();
					break;
				case MSG_DO_PLAY:
					// msg.obj is the Boolean isAutoPlay set by setVid. The negation is passed on,
					// so an auto-play start calls playAfterGetData(false).
					boolean withAdPlay = (Boolean)msg.obj;
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_DO_PLAY,with ad:"+withAdPlay+"]");
					
					self.get().playAfterGetData(!withAdPlay);
					break;
				case MSG_ON_DATA_ERROR:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_ON_DATA_ERROR]");
					// Setting hasError makes resume() refuse to restart the player until
					// dismissErrorView clears it.
					self.get().hasError = true;
					if(null != self.get().mPlayer){
						self.get().mPlayer.remove(true);
					}
					if(null != msg.obj){
						NetError error = (NetError) msg.obj;
						//genrate error type.
						String hint = "";
						// The hint is chosen by urlEnum. D1 comes from a failed detail request, L1
						// from a failed carousel list and P1 from a play-info exception; an
						// error's own msg replaces the default text. A network-connect code
						// overrides all of these. For example, P1 with a timeout code shows the
						// network hint. An error without urlEnum, such as the S0 parameter error,
						// keeps an empty hint.
						if(error.urlEnum != null){
							if(error.urlEnum == "D1"){
								hint = TextUtils.isEmpty(error.msg) ? "视频暂时无法播放，看看其他内容吧":error.msg;
							}
							if(error.urlEnum == "L1"){
								hint = TextUtils.isEmpty(error.msg) ? "节目单加载失败，请稍候再试":error.msg;
							}
							if(error.urlEnum == "P1"){
								hint = TextUtils.isEmpty(error.msg) ? "内容加载失败，请稍候再试":error.msg;;
							}
							if(ApiError.isNetWorkConnectError(error.code_real)){
								hint = "网络断开或者超时，请检查网络！";
							}
						}
						
						// Status 2 reports the error code message to the external callback before
						// the view shows it.
						if(self.get().getPlayerStatusCallback() != null && error != null){
							self.get().getPlayerStatusCallback().onStatus(
									2, error.getErrorCodeMsg());
						}
						if(self.get().getView()!=null)
							self.get().getView().onError(hint, error.getErrorCodeMsg()
								,true);
						
						//carousel data error: switch to the next program if configured
						if (self.get().playType == 1
							&& AppConfig.config.changeToNextOnDataErrorForLoop
							&& self.get().getVideoBean() != null
							&& self.get().getVideoBean().getCarsouProgramListBean() != null) {
							self.get().changeToNext();
						}
					}
					break;
				case MSG_HIDE_PAUSE_AD:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_HIDE_PAUSE_AD]");
					self.get().dissmissPauseAd();
					break;
				case MSG_READY_RESUME:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_READY_RESUME]");
					self.get().play(null);
					break;
				case MSG_SET_VIEW_DATA:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_SET_VIEW_DATA]");
					// mLoadingInfo must be rebuilt first, because initUIWithVideoInfo reads it.
					// For on-demand content with an episode list, the view is cast to the
					// on-demand contract to fill its collection list.
					self.get().initLoadingVideoinfo();
					if(self.get().getView()!=null){
						self.get().getView().initUIWithVideoInfo(self.get().mLoadingInfo);
						if(self.get().playType==0 && self.get().videoBean!=null
								&& self.get().videoBean.getEpgVideoBean()!=null
								&& self.get().videoBean.getEpgVideoBean().list!=null){
							((IVodPlayerContract.View)(self.get().getView())).
							setVodCollectionData(self.get().videoBean.getEpgVideoBean().list,self.get().getVideoBean());
						}
					}
					break;
				// Posted by realPlay when seekTimeBeforeStart is -1. The state changes and the
				// offline message happen only while a view is attached; hasError is set either
				// way.
				case MSG_VIDEO_OFFLINE:
					self.get().hasError = true;
					if(null != self.get().getView()){
						self.get().abandonUserAction = false;
						self.get().getView().onInfoLoading(false);
						if(null != self.get().mPlayer){
							self.get().mPlayer.remove(true);
						}
						self.get().getView().onError("当前节目已下线," +
							"可尝试选择其他频道或者其他节目观看", null, true);
					}
					break;
				case MSG_GET_INFO_SUCCESS:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_GET_INFO_SUCCESS]");
					String fromwhere = (String)msg.obj;
					if(self.get().getView()!=null)
						self.get().getView().onInfoLoading(false);
					// Always restarts with isAutoPlay true, so a fresh vvid is drawn and all play
					// state is reset.
					self.get().initPlayingData(self.get().getVideoBean(), self.get().playType, self.get().collectionBean, true);
					break;
					
				case MSG_GET_LIVE_SHELTER:
					LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_GET_LIVE_SHELTER]");
					// The detail request is made whether or not the shelter call succeeded. A
					// failure posts this same message with a null obj, so only the logo step is
					// skipped.
					self.get().getEpgVideoInfo();//紧接着调用其他资料接口
					LiveShelterBean obj = (LiveShelterBean)msg.obj;
					if(obj!=null && self.get().playType==2){
						self.get().getView().setLiveShelterLogo(obj);
					}
					break;
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};
	
	
	private static final int MSG_VIDEO_OFFLINE = 1010;

	private static final int MSG_GET_INFO_SUCCESS = 20002;
	private static final int MSG_GET_LIVE_SHELTER = 20003;
	
	boolean bufferingEndForOnce;
	
	public boolean sendBufferStarted = false,sendSeekStarted = false,sendStarted = false;
	public boolean pauseAdinfoLoaded = false;
	boolean onCompletion ;
	/**
	 * waitAd is set while a play-info preload or a pre-roll ad is pending. It is cleared by
	 * resetData and by play() with an explicit URL, and while it is set, init() leaves the
	 * resolution view alone.
	 */
	boolean waitAd = false,adComplete = true;
	boolean releaseLoad = false;
	IVideoLoader loader = new VideoLoaderImpl();
	boolean showKeyInfo = true;
	/**
	 * resetData sets abandonUserAction back to true. Only the offline handler clears it.
	 */
	boolean abandonUserAction = true;
	int firstRepeatTime = 0;
	
	/**
	 * Starts from the saved quality preference. The play-info runnable re-reads it and corrects it
	 * against the qualities the response actually offers.
	 */
	int mCurrentFt = SettingPreferenceUtils.getftReference();
	int mCurrentEng = 0;
	int headType = 1;
	
	boolean isPrompt=true;
	
	
	boolean isResulotionChange = false;
	
	boolean ready = false;
	String sectionId = "0";
	
	boolean adPause = false;
	/** 片头、暂停广告控制器*/
	VastAdController mAdController = null ;
	VastAdController pauseAdController = null;
	VastAdController mOpenAdController = null;
	
	public LoadingVideoInfo mLoadingInfo;

	boolean isSeek = false;
	long playingStuckTimes = 0L;
	/**
	 * -1 means no user seek is pending. The seek-key handlers store a target in seconds here.
	 */
	int seekto = -1;
	boolean onUserSeek = false;
	boolean onPlayerSeeking = false;
	boolean onChangeFt = false;
	public String mvid;

	public int seekCount=0;
	public long seekStartTime=0;
	public long seekEndTime=0;
	public boolean mIsSeekFromPrepared = false;
	public boolean isVip = false;
	public Thread playThread;
	boolean hasError = false;
	
	
	UpperPlayObj playObj;
	
	VideoBean videoBean;
	
	SimpleVideoBean collectionBean;
	
	public AdParam vastAdParam;

	IPlayer.Scale mCurrentScale;

	private List<Integer> ftList;

	/**
	 * Start offset for the next play. 0 means no seek, a positive value means start there, and -1
	 * marks the content as offline, which realPlay turns into MSG_VIDEO_OFFLINE.
	 */
	int seekTimeBeforeStart;
	
	public long onPreStartedTimeBip;
	
	
	private List<Integer> scaleList;
	
	protected abstract void playAfterGetXml();
	
	/**
	 * Records why the start position was set: 0 for on-demand resume, 2 for a carousel offset, 3
	 * for head skip and 1 after a quality change.
	 */
	int seekType = -1;

	boolean isBuffering = false;
	
	private List<com.ixraren.dataservice.model.PlayURL> playUrls = new ArrayList<com.ixraren.dataservice.model.PlayURL>();
	
	/**
	 * Set by onStop and read by resumePlay, so a resume only rebuilds playback after a stop has
	 * happened.
	 */
	private boolean shouldResumePlay = false;
	
	private List<String> engList;
	
	public boolean onPause = false;
	
	@Override
	public IPlayerStatusCallback getPlayerStatusCallback() {
		return super.getPlayerStatusCallback();
	}
	@Override
	public void parseUrl(HashMap<String, String> url) {
		// Clearing onPause here lets a new session play even if the previous one was stopped.
		onPause = false;
		
		// A missing map or a missing video_id cannot be played. It is reported as an SDK-type
		// parameter error (S0) through the handler, and playParamMap keeps its previous value.
		if(url==null || url.isEmpty() || url.size()==0 || !url.containsKey("video_id")){
			NetError error = new NetError();
			error.code_type = Type.TYPE_SDK;
			error.urlEnum = "S0";
			error.code_real = ApiError.getExceptionCode(new PlayParameterErrorException());
			
			Message msg = Message.obtain();
			msg.obj = error;
			msg.what = MSG_ON_DATA_ERROR;
			myHandler.sendMessage(msg);
			return;
		}
		if(url.containsKey("channel")){
			DataService.setChannel(url.get("channel"));
		}
		if(url.containsKey("ad_platform")){
			DataService.setPlatForm(url.get("ad_platform"));
		}
		if(url.containsKey("userType")){
			// Only userType 3 or 5 counts as a paying user; any other value, or no value, gives
			// false.
			isVip = url.get("userType").equals("3") || url.get("userType").equals("5");//在播放器是否有vip的范围
		}else{
			isVip = false;
		}
		playParamMap = url;
		LogUtils.d("PLAYER--","playParamsters:"+(playParamMap==null?"null":playParamMap.toString()));
	}

	/**
	 * Wraps a failed remote query as a connection-type NetError. It is handled asynchronously on
	 * the handler like every other data error.
	 */
	@SuppressWarnings("rawtypes")
	private void sendError(String hints,int code_real,String urlString){
		Message msg = Message.obtain();
		msg.what = MSG_ON_DATA_ERROR;
		NetError error = new NetError();
		error.code_type = Type.TYPE_CONN;
		error.urlEnum = urlString;
		error.code_real = code_real;
		error.msg = hints;
		msg.obj = error;
		myHandler.sendMessage(msg);
	}
	
	@Override
	public void sendLoading() {
		LogUtils.d("PLAYER--","send loading--in PlayerController");
	}
	
	/**
	 * The loading-info listener is called on a new thread, so it must not touch views directly.
	 */
	private void initLoadingVideoinfo(){
		mLoadingInfo = initLoadingInfo();
		if(mPlayInfoChangeListener!=null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					mPlayInfoChangeListener.onLoadingInfoChange(mLoadingInfo);
				}
			}).start();
			
		}
	}
	@Override
	public void setEngine(int eng) {
		LogUtils.d("PLAYER--", "setEngine with index"+eng);
		mPlayer.setEngine(eng);
	}
	@Override
	public String[] getEngineNames() {
		return mPlayer.getEngineName();
	}
	
	/**
	 * headType 0 sends only the URL and listener. Otherwise the session data is attached, and the
	 * start position applies only when the type is not 2 and the video is not a protation video. A
	 * non-zero seekTimeBeforeStart wins: an on-demand resume at 300 gives startPos 300 with
	 * seekType 0. Otherwise, if the skip-head preference is on, startPos is playObj.startTime with
	 * seekType 3.
	 */
	private MediaPlayInfo getMediaInfo(String url,BaseStatusListener listener){
		MediaPlayInfo live = new MediaPlayInfo();
		live.url = filterUrl(url);
		live.headType = headType;
		live.lis = listener;
		if(headType != 0){
			live.id = videoBean!=null
					&&videoBean.getEpgVideoBean()!=null?videoBean.getEpgVideoBean().id:"";
			live.playId = mvid == null ? "" : mvid;
			live.playType = playType;
			live.videoBean = videoBean;
			live.loadingInfo = mLoadingInfo;
			if(playType!=2)
			if(playObj!=null && !playObj.isProtationVideo()){
				if(seekTimeBeforeStart!=0){
				if(playType==0){
					seekType = 0;
				}
				if(playType==1){
					seekType = 2;
				}
				live.startPos = seekTimeBeforeStart;
				LogUtils.i("PLAYER--","[PlayStatusController][getMediaInfo][log:vod--carouse--seektoPosition="+seekTimeBeforeStart+"]");
				
				}else if(SettingPreferenceUtils.getSkipReference() &&  playObj!=null && playObj.startTime>0){
					LogUtils.i("PLAYER--","[PlayStatusController][getMediaInfo][skip to head"+playObj.startTime+"]");
					
					live.startPos = (int) playObj.startTime;
					seekType = 3;
				}
				}
			// Only on-demand playback asks the player to save watch history.
			live.shouldSaveWatchHistroy = playType==0;
			live.playObj = playObj;
			live.currentFt = mCurrentFt;
			LogUtils.i("demo--","[PlayStatusController][getMediaInfo][ft"+mCurrentFt+"]");
			// The carousel branch needs a loaded program list with a current channel; it reads
			// that channel's station id and title.
			if(live.playType == 1){
				live.rdch = videoBean.getCarsouProgramListBean()
						.getCurrentChannel().getStation_id()+"";
				live.rdchName = videoBean.getCarsouProgramListBean().getCurrentChannel().getTitle();
				
			}
			if(playObj!=null){
				live.hanlde = playObj.handle;
			}
			live.engIndex = mCurrentEng;
		}
	
		return live;
	}
	
	/**
	 * The scale options are offered in a fixed order, screen-fit first and then full-screen,
	 * stored as enum ordinals. The saved preference becomes the current scale.
	 */
	private void setScaleSetting() {
		
		scaleList = new ArrayList<Integer>();
		scaleList.add(IPlayer.Scale.SCALE_SCREEN.ordinal());
		scaleList.add(IPlayer.Scale.FULL_SCREEN.ordinal());
		
		mCurrentScale = SettingPreferenceUtils.getScalePreference();
	}
	
	/**
	 * Copies the engine names from the player. A null array leaves the list empty.
	 */
	private void setEngSetting() {
		engList = new ArrayList<String>();
		String [] engNames = getEngineNames();
		if(engNames!=null){
			for( String e: engNames){
				engList.add(e);
			}
		}
	}

	/**
	 * Each call starts a new thread, so overlapping calls can race to set playObj.
	 */
	private void requestWallpaperPlayinfo() {
		LogUtils.v("PLAYER--", "[PlayerController][requestWallpaperPlayinfo]");
		new Thread(playinfoRunable).start();
	}
	
	/**
	 * Fetches and parses the play info on a worker thread. The player library is initialised once
	 * with app parameters, and missing values get built-in defaults. The request URL is built from
	 * mvid, vvid and playType, and the user credentials go along with it. The response is checked,
	 * parsed into playObj and turned into quality, scale and engine options before MSG_GET_PLAYXML
	 * is posted. Any exception along the way becomes a P1 data error.
	 */
	private Runnable playinfoRunable = new Runnable() {
		
		@Override
		public void run() {
			if(!PptvMediaPlayer.init){
				String platform = playParamMap.get("platform");
				String ppi = playParamMap.get("ppi");
				String appid = playParamMap.get("appid");
				String app_ver = playParamMap.get("app_ver");
				String apptec = playParamMap.get("apptec");
				String appname = playParamMap.get("appname");
				String appnumber = playParamMap.get("appnumber");
				String appswtype = playParamMap.get("appswtype");
				String appcate = playParamMap.get("appcate");
				String channel = playParamMap.get("channel_id");
				
				String appvername =  playParamMap.get("appvername");
				String appvercode =  playParamMap.get("appvercode");
				
				if(TextUtils.isEmpty(platform)){
					platform = "atv";
				}
				if(TextUtils.isEmpty(appid)){
					appid = "com.ixraren.ottplayer.demo";
				}
				if(TextUtils.isEmpty(app_ver)){
					app_ver = "2.0.23";
				}
				
				if(TextUtils.isEmpty(appvername)){
					appvername = "2.0.23";
				}
				if(TextUtils.isEmpty(appvercode)){
					appvercode = "2.0.23.23";
				}
				LogUtils.i("PLAYER--","[PlayerController][playXml:initAppInfo][log>>>platform:"+platform
						+",appid:"+appid+",appVer:"+app_ver+",apptec:"+apptec+",appname:"+appname
						+",appno:"+appnumber+",appsw:"+appswtype+",appcate:"+appcate+",appchannel:"+channel
						+",appVerName:"+appvername+",appVerCode:"+appvercode+",ppi:"+ppi+"]");
				PptvMediaPlayer.init(platform, ppi, appid,apptec,appname,appnumber,appswtype,appcate,channel,appvername,appvercode);
			}
			
			try{
			sendLoading();
			String url = "pptv:///vid/"+mvid+"?vvid="+vvid;
			switch(playType){
			case 0:
				url += "&package.video_type=vod";
				break;
			// Carousel programs decide live versus on-demand from the current program type: 1 is
			// live, 2 is on-demand, and any other value adds no type. A non-numeric type throws,
			// and the catch below reports it as P1.
			case 1:{
				if(getVideoBean().getCarsouProgramListBean()!=null){
					int type = Integer.parseInt(getVideoBean().getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getType());
					switch(type){
					case 1:
						url += "&package.video_type=live";
						break;
					case 2:
						url += "&package.video_type=vod";
						break;
					}
				}
				break;
			}
			case 2:
				url += "&package.video_type=live";
				break;
			}
			
			String name = playParamMap.get("username");
			String token = playParamMap.get("token");
			String userid = playParamMap.get("userid");
			if(token!=null){
				// The token arrives URL-encoded in the parameters and is decoded before being
				// handed to the player.
				token = URLDecoder.decode(token);
			}
			String type = playParamMap.get("userType");
			String playinfo = PptvMediaPlayer.getPlayinfo(contextRef.get(), url, new String[]{name,token,userid,type});
			LogUtils.i("PLAYER--","[PlayerController][playXml:initUserInfo][log>>>name:"+name+",token:"+(token==null?"null":"***")+"userid"+userid+",type:"+(type==null?"null":type)+"]");
			LogUtils.i("PLAYER--","[PlayerController][playinfoRunable][-requestUrl:"+url+"]");
			
			if(TextUtils.isEmpty(playinfo)){
				throw new PlayXmlNullException("api获取play接口返回的xml数据为null，程序异常");
			}
			// The quality is re-read from the preference, so a choice made with changeFt or
			// changeSpecialFt (which do not save it) is replaced on the next request. changeUpFt
			// and changeDownFt do save theirs.
			mCurrentFt = SettingPreferenceUtils.getftReference();
			if(contextRef!=null){
				QosHelper.getInstance().initQosManager(playinfo, contextRef.get().getApplicationContext());
				QosHelper.getInstance().getmQosinfo(contextRef.get().getApplicationContext(), playParamMap, seekCount, seekEndTime);
				QosHelper.getInstance().onStatus(0, QosHelper.getInstance().getmQosinfo(contextRef.get(), playParamMap, seekCount, seekEndTime));
			}

			playObj = PlayUrlUtils.parsePlayInfoXml(playinfo,
						url);
			playObj.vvid = vvid;
			// A protation video never starts from a resume offset.
			if(playObj.isProtationVideo()){
				seekTimeBeforeStart = 0;
			}
			// Error code 0 is reported as a parse failure, 3 as a payment requirement, and any
			// other code as invalid play info. All three are caught below.
			if(playObj.error!=null){
				if(playObj.error.code == 0){
					throw new XmlParseException(playObj.error.code+"",playObj.error.msg);
				}
				else if(playObj.error.code == 3){
					throw new UserPaymentException(playObj.error.code+"",playObj.error.msg);
				}
				else{
					throw new PlayXmlInvalidException(playObj.error.code+"",playObj.error.msg);
				}
			}
			
			
			LogUtils.v("PLAYER--","[PlayerController][log:ToPlay[playType："+playType+"]]");
			setEngSetting();
			setScaleSetting();
			// The quality map is adjusted against the number of known quality levels. ftList is
			// built from the keys of the adjusted map, and the current quality is corrected
			// against it. The corrected value is mirrored into qosFt for reporting.
			playObj.urls = SettingPreferenceUtils.dressFtlist(playObj.urls,PlayURL.Quality.values().length);
			ftList = CollectionUtils.set2list(playObj.urls.keySet(),false);
			mCurrentFt = SettingPreferenceUtils.rectifyFt(mCurrentFt,playObj.urls);
			playParamMap.put("qosFt", ""+mCurrentFt);//修正Ft
			
			Message msg = Message.obtain();
			msg.what = MSG_GET_PLAYXML;
			myHandler.sendMessage(msg);
			
			if(mPlayInfoChangeListener!=null){
				PlayinfoBean bean = new PlayinfoBean();
				bean.playInfo = playObj;
				mPlayInfoChangeListener.onPlayInfoChange(bean);
			}
			
			}catch(Exception e){
				e.printStackTrace();
				LogUtils.e("PLAYER--","[PlayerController][exception:get playxml on exception:"+e.toString()+"]");
				
				LogUtils.e("PLAYER--",e.toString());
				NetError error = new NetError();
				error.code_type = Type.TYPE_API;
				error.urlEnum = "P1";
				error.code_real = ApiError.getExceptionCode(e);
				if(e instanceof BaseCodeException){
					error.serverCode = ((BaseCodeException)e).code;
				}
				error.msg=e.getMessage();
				
				Message msg = Message.obtain();
				msg.obj = error;
				msg.what = MSG_ON_DATA_ERROR;
				myHandler.sendMessage(msg);
				LogUtils.e("PLAYER--","get playxml on exception ,send msg on error");
			}
			
		}
	};
	/**
	 * Returns null if playObj, its request URL or its play XML is missing. Otherwise it appends
	 * the quality name found at index mCurrentFt of PlayURL.Quality and the zoom mode at the
	 * ordinal of mCurrentScale; for example, ft 2 selects Quality.values()[2]. The XML is
	 * Uri-encoded so it survives as a single query value.
	 */
	public String buildPlayUrl(){
		String globalUrl = null;
		if(playObj==null){
			LogUtils.w("PLAYER--","[PlayController][buildPlayUrl][playobj is null]");
		}
		else if(playObj.requestUrl==null){
			LogUtils.w("PLAYER--","[PlayController][buildPlayUrl][requestUrl is null]");
		}
		else if(playObj.playXml==null){
			LogUtils.w("PLAYER--","[PlayController][buildPlayUrl][playXml is null]");
		}
		else{
			globalUrl = playObj.requestUrl + "&config.quality="+PlayURL.Quality.values()[mCurrentFt].name()+
					"&config.zoom_mode="+PlayPackage.ZoomMode.values()[mCurrentScale.ordinal()].name();
			 globalUrl += "&program.play_xml=" + Uri.encode(playObj.playXml);
			LogUtils.d("PLAYER--","[PlayController][buildPlayUrl]["+globalUrl+"]");
		}
		return globalUrl;
	}
	@Override
	public void changeFt(int ft) {
		// Asking for the current quality does nothing, so the player is not reloaded and the view
		// is not notified.
		if(mCurrentFt == ft){
			LogUtils.v("PLAYER--","[PlayerController][changeFt("+ft+")][fail,resaon:user change ft fail because change to currentFt]");
			return;
		}
		LogUtils.v("PLAYER--","[PlayerController][changeFt("+ft+")][success]");
		mCurrentFt = ft;
		// Switches the player and the QoS field but does not save the preference. seekType 1 marks
		// the next start position as coming from a quality change.
		mPlayer.changeFt(mCurrentFt);
		playParamMap.put("qosFt", ""+mCurrentFt);
		
		if(getView()!=null)
		getView().onResolutionChanged(mCurrentFt);
		seekType = 1;
	}
	
	
	
	@Override
	public int changeSpecialFt(int ft) {
		
		int index = -1;
		if(ftList.contains(ft) && mCurrentFt!=ft){
			LogUtils.v("PLAYER--","[PlayerController][changeFt("+ft+")][success]");
			index = 0;
			int src = ftList.indexOf(mCurrentFt);
			int dst = ftList.indexOf(ft);
			mCurrentFt = ft;
			mPlayer.changeFt(mCurrentFt);
			playParamMap.put("qosFt", ""+mCurrentFt);
			if(getView()!=null)
			getView().onResolutionChanged(mCurrentFt);
			getView().updateCheckedFt(src,dst);
			seekType = 1;
		}else{
			index = -1;
		}
		return index;
	}

	@Override
	public int changeUpFt() {
		int index = -1;
		int indexOfFt = ftList.indexOf(mCurrentFt);
		if(indexOfFt == 0){
			//clarity is max
		}else{
			index = indexOfFt;
			if(ftList.size()>1){
			indexOfFt--;
			mCurrentFt = ftList.get(indexOfFt);
			}
			mPlayer.changeFt(mCurrentFt);
			SettingPreferenceUtils.saveFtReference(mCurrentFt);
			playParamMap.put("qosFt", ""+mCurrentFt);
			
			if(getView()!=null)
			getView().onResolutionChanged(mCurrentFt);
			getView().updateCheckedFt(index,index-1);
			seekType = 1;
			index = 0;
		}
		return index;
	}

	@Override
	public int changeDownFt() {
		int index = -1;
		int indexOfFt = ftList.indexOf(mCurrentFt);
		if(indexOfFt == ftList.size()-1){
			//clarity is min
		}else{
			index = indexOfFt;
			if(ftList.size()>1){
				indexOfFt++;
			mCurrentFt = ftList.get(indexOfFt);
			}
			mPlayer.changeFt(mCurrentFt);
			SettingPreferenceUtils.saveFtReference(mCurrentFt);
			playParamMap.put("qosFt", ""+mCurrentFt);
			
			if(getView()!=null) 
			getView().onResolutionChanged(mCurrentFt);
			getView().updateCheckedFt(index,index+1);
			seekType = 1;
			index = 0;
		}
		return index;
	}
	
	
	
	@Override
	public int getCurrentFt() {
		return mCurrentFt;
	}

	@Override
	public void onDestroy() {
		LogUtils.v("PLAYER--","[PlayerController][onDestroy()]");
		waitAd = false;
		mAdController = null;
		mOpenAdController = null;
		pauseAdController = null;
		pasterAdImageView = null;
		getCarsouListener = null;
		getEpgVideoInfoListener = null;
		mAutoPlayNextListener = null;
		mPlayInfoChangeListener = null;
		if(myHandler!=null){
			LogUtils.v("PLAYER--","[PlayerController][log>>>removeAllMsg()]");
			myHandler.removeCallbacksAndMessages(null);
		}
		if(mPlayer!=null){
			mPlayer.destroy();
		}
	}

	@Override
	public void changeScaleType(IPlayer.Scale sc) {
		LogUtils.v("PLAYER--","[PlayerController][changeScaleType("+sc.toString()+")][success]");
		mPlayer.changeScale(sc);
	}

	@Override
	public int switchEpisode(int position) {
		if (position >= 0 && position < (getVideoBean().getEpgVideoBean().list.size())) {
			release();
			initPlayingData(getVideoBean(), playType,
			getVideoBean().getEpgVideoBean().list.get(position),true);
			return 0;
		} else {
			return -1;
		}
	}
	
	
	@Override
	public int switchNextEpisode() {
		
		int index = 0;
		int episodeListCount = 0;

		if (getVideoBean().getEpgVideoBean().list == null) {
			return -1;
		}

		episodeListCount = getVideoBean().getEpgVideoBean().list.size();

		if (episodeListCount == 1)
			return -1;

		index = getVideoBean().getEpgVideoBean().list
				.indexOf(collectionBean);

		if (index == -1) {
			for (int i = 0; i < episodeListCount; i++) {
				SimpleVideoBean bean = getVideoBean().getEpgVideoBean().list.get(i);
				if (bean.epgid.equals(mvid)) {
					index = i;
					break;
				}
			}
		}

		if (index != episodeListCount - 1 && index != -1) {
			SimpleVideoBean bean = getVideoBean().getEpgVideoBean().list
					.get(index + 1);
			if (bean == null)
				return -1;
			release();
			initPlayingData(getVideoBean(), playType, bean,true);
			return 0;
		}else{
			return -1;
		}
	}
	@Override
	public int switchPreEpisode() {
		
		int index = 0;
		int episodeListCount = 0;
		if (getVideoBean().getEpgVideoBean().list == null)
			return -1;

		episodeListCount = getVideoBean().getEpgVideoBean().list.size();

		if (episodeListCount == 1)
			return -1;

		index = getVideoBean().getEpgVideoBean().list
				.indexOf(collectionBean);

		if (index == -1) {
			for (int i = 0; i < episodeListCount; i++) {
				SimpleVideoBean bean = getVideoBean().getEpgVideoBean().list.get(i);
				if (bean.epgid.equals(mvid)) {
					index = i;
					break;
				}
			}
		}

		if (index != 0 && index != -1) {
			SimpleVideoBean bean = getVideoBean().getEpgVideoBean().list
					.get(index - 1);
			if (bean == null) {
				 return -1;
			}
			release();
			initPlayingData(getVideoBean(), playType, bean,true);
			return 0;
		}
		else{
			return -1;
		}
	}
	@Override
	public int getCurrentEpisodeIndex() {
		
		int index = 0;
		int episodeListCount = 0;
		if (getVideoBean().getEpgVideoBean().list == null)
			return index;

		episodeListCount = getVideoBean().getEpgVideoBean().list.size();

		if (episodeListCount == 1)
			return index;

		index = getVideoBean().getEpgVideoBean().list
				.indexOf(collectionBean);

	
		if (index == -1) {
			for (int i = 0; i < episodeListCount; i++) {
				SimpleVideoBean bean = getVideoBean().getEpgVideoBean().list.get(i);
				if (bean.epgid.equals(mvid)) {
					index = i;
					break;
				}
			}
		}

		return index;
		
	}
	
	
	@Override
	public void initPlayingData(VideoBean videoBean, int playType,SimpleVideoBean collectionBean,boolean isAutoPlay) {
		LogUtils.v("PLAYER--","[PlayerController][initPlayingData()][initPlayingData(),type:"+this.playType+"]");
		if(isAutoPlay){
		vvid = UUID.randomUUID().toString();
		LogUtils.v("PLAYER--","[PlayerController][initPlayingData()][initPlayingData(),type:"+this.playType+"vvid:"+vvid+"]");
		}
		if(null != playParamMap){
			playParamMap.put("vvid", vvid);
		}
		
		this.videoBean = videoBean;
		this.collectionBean = collectionBean;
		
		this.playType = playType;
		
		resetData(isAutoPlay);
		setVid(isAutoPlay);
	}
	
	/**
	 * Runs on a worker thread because the on-demand path queries the watch-history database.
	 * Posting SET_VIEW_DATA before DO_PLAY makes the handler build the view first. If
	 * setVidAndSeekTime throws, neither message is sent.
	 */
	private void setVid(final boolean isAutoPlay) {
		LogUtils.v("PLAYER--","[PlayerController][setVid()][setVid(),type:"+playType+"]");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LogUtils.v("PLAYER--","[PlayerController][setVid()][log:run thread]");
				setVidAndSeekTime();
				if(myHandler!=null){
					myHandler.sendEmptyMessage(MSG_SET_VIEW_DATA);
					Message msg = Message.obtain();
					msg.what = MSG_DO_PLAY;
					msg.obj = isAutoPlay;
					myHandler.sendMessage(msg);
					sendLoading();
				}else{
					LogUtils.v("PLAYER--","[PlayerController][setVid()][Log:mHandler is null]");
				}
			}
		}).start();
	}
	
	@Override
	public ICarouselPlayerContract.IPresenter getCarouselPresenter() {
		return null;
	}
	
	public void setVidAndSeekTime(){
		LogUtils.v("PLAYER--","[PlayerController][setVidAndSeekTime()],type:"+playType+"]");
		if(playType == 0){
			getVodHistory();
		}else if(1 == playType){
			// Carousel playback plays the current program and starts at an offset derived from the
			// program's begin and end times, in seconds. Types 1 and 3 never seek. A -1 result
			// (offline) is cancelled for type 2, which is why that program still plays from 0.
			mvid = videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEpg_id();
			seekTimeBeforeStart = (int) (DateUtil.getTimeDif(videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getBeginTime(),
					videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEndTime())/1000);
			LogUtils.v("TEST--", "BeginTime '"+videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getBeginTime());
			LogUtils.v("TEST--", "EndTime '"+videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEndTime());
			LogUtils.v("TEST--", "seekTimeBeforeStart '"+seekTimeBeforeStart);
			
			String type = videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getType();
			if(seekTimeBeforeStart != -1){
				if(type.equals("1") || type.equals("3")){
					seekTimeBeforeStart = 0;
					LogUtils.v("TEST--", "seekTimeBeforeStart '1 or 3'"+seekTimeBeforeStart);
				}
			}else{
				if(type.equals("2")){
					seekTimeBeforeStart = 0;
				}
			}
			
		}
		else{
			
			// Other types play the first child of a collection, or the item itself, always from
			// the start.
			if(VideoUtil.isCollection(videoBean.getEpgVideoBean())){
				mvid = videoBean.getEpgVideoBean().list.get(0).epgid;
			}else{
				mvid = videoBean.getEpgVideoBean().id;
			}
			seekTimeBeforeStart = 0;
		}
		LogUtils.v("PLAYER--","[PlayerController][setVidAndSeekTime()][log,seekTime:"+seekTimeBeforeStart+"]");
	}
	
	/**
	 * Other music playback is paused, any error view is cleared, and the media info is built. A
	 * seekTimeBeforeStart of -1 posts the offline message. The player is started only if onStop
	 * has not marked the session paused; otherwise the stop path runs again.
	 */
	public MediaPlayInfo realPlay(String url){
		sendPauseBroadcast();
		BaseStatusListener listener = addLaiedListener(url);
		dismissErrorView();
		MediaPlayInfo info = getMediaInfo(url, listener);
		if(seekTimeBeforeStart == -1){
			Message msg = Message.obtain();
			msg.what = MSG_VIDEO_OFFLINE;
			myHandler.sendMessage(msg);
		}
		LogUtils.d("PLAYER--", "[realPlay][MediaPlayInfo:]["+info.toString()+"]");
		if(onPause == false){
			mPlayer.play(info);
		}else{
			onStop();
			LogUtils.d("PLAYER--", "realPlay is fail because onpause="+onPause);
		}
		return info;
	}
	
	/**
	 * Sends the standard music-service pause command so that other audio apps go quiet before
	 * playback begins.
	 */
	private void sendPauseBroadcast(){
		if(contextRef.get()!=null){
			LogUtils.v("PLAYER--", "send pause broadcast action");
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command","pause");
			contextRef.get().sendBroadcast(intent);
		}
	}
	@Override
	public void play(String url) {
		LogUtils.v("PLAYER--","[PlayerController][play( url=:"+url+"0]");
		LogUtils.v("PLAYER--","[PlayerController][play][log:remove(false)]");
		mPlayer.remove(false);
		init();
		
		if(TextUtils.isEmpty(url)){
		realPlay(buildPlayUrl());
		}else{
		realPlay(url);
		if(headType!=0){
			waitAd = false;
		}
		}
	}

	

	/**
	 * The boot-ad type never fetches play info. For other types, waitAd is set while the request
	 * runs, and a prior release mark is cleared.
	 */
	public void preloadPlayinfo() {
		if (playType != 4) {
			waitAd = true;
			releaseLoad = false;
			requestWallpaperPlayinfo();
			LogUtils.v("PLAYER--","go to reload playinfo");
		}
	}

	/**
	 * Sets releaseLoad only once; later calls do nothing until preloadPlayinfo clears it.
	 */
	public void resetReloadPlayinfo() {
		if(!releaseLoad){
			releaseLoad = true;
			LogUtils.v("PLAYER--","reset reload playinfo");
		}
	}
	

	/**查询视频历史记录，设置要播放的vid和起播位置*/
	private boolean getVodHistory() {
		
		// Chooses mvid and the start offset from watch history. A collection with no episode
		// selected either resumes the history episode or, if the last episode was watched to the
		// end, restarts at the last (vsValue 4) or the first. A selected episode that matches
		// history resumes unless it was completed; a different one starts at 0. With no history,
		// the selected or first episode starts at 0. Returning from the carousel forces 0, and a
		// startPos parameter overrides everything.
		LogUtils.v("PLAYER--","[PlayerController][getVodHistory()]");
		if(null == getVideoBean() || null== getVideoBean().getEpgVideoBean()){
			LogUtils.e("PLAYER--","[PlayerController][exception:PlayParameterErrorException]");
			throw new PlayParameterErrorException("videoBean data is invalid");
		}
		LogUtils.i("PLAYER--","[ThreadPool][getVodHistory()][started,inThrad]" +
				"[info:"+getThreadInfo()+"");
		LogUtils.i("PLAYER--","[PlayerController][getVodHistory()][started,inThrad][name:"+Thread.currentThread().getName()+",id:"+Thread.currentThread().getId());
		WatchHistory his = VideoUtil
				.queryWatchHistoryFromDB(getVideoBean().getEpgVideoBean().id);
		LogUtils.i("PLAYER--","[ThreadPool][getVodHistory()][started,inThrad][info2:"+getThreadInfo()+"");
		
		LogUtils.d("DB--",his==null?"[PlayerController][log>>>onHistroyLoadedNull":
					("onHistoryLoaded success with result watchtime:"+his.getWatchTime()+"]"));
		LogUtils.d("PLAYER--",his==null?"[PlayerController][log>>>onHistroyLoadedNull":
						("onHistoryLoaded success with result watchtime:"+his.getWatchTime()+"]"));
		if (his != null) {
			if(VideoUtil.isCollection(getVideoBean().getEpgVideoBean())){
				LogUtils.i("DB--","[PlayerController][log>>>this video is collection]");
				if(collectionBean==null){
					List<SimpleVideoBean> list = videoBean.getEpgVideoBean().list;
					String epgId = list.get(list.size()-1).epgid;
						if(epgId!=null && epgId.equals(his.getSubId()) && his.isWatchCompleted()){
							if(videoBean.getEpgVideoBean().vsValue==4){//倒序列表
								mvid = epgId;
							}else{//顺序列表
								mvid = list.get(0).epgid;
							}
							seekTimeBeforeStart = 0;
						}else{
							mvid = his.getSubId();
							seekTimeBeforeStart = his.getWatchTime();
						}
				LogUtils.i("DB--","[PlayerController][log>>>but this collectionVideo is null to play last watch histroy vid"+mvid+"]");
				}else if(collectionBean.epgid != null && collectionBean.epgid.equals(his.getSubId())){
					mvid = his.getSubId();
					if(his.isWatchCompleted()){
						seekTimeBeforeStart = 0;
					}else{
						seekTimeBeforeStart = his.getWatchTime();
					}
					LogUtils.i("DB--","[PlayerController][log>>>this collectionVideo is the same as the video in the history last play ]");
				}else{
					LogUtils.i("DB--","[PlayerController][log>>>this collectionVideo is not " +
							" the same as the video in the history last play,the specify id is, "+Long.valueOf(collectionBean.epgid)+"]");
					mvid = collectionBean.epgid;
					seekTimeBeforeStart = 0;
				}
			}
			else {
				LogUtils.i("DB--","[PlayerController][log>>>this video is not collection,and histroy is not null]");
				mvid = ""+his.getEpgId();
				seekTimeBeforeStart = his.isWatchCompleted() ? 0 : his.getWatchTime();
			}
		} else {
			seekTimeBeforeStart = 0;
			LogUtils.i("PLAYER--","[PlayerController][log>>>his is null]");
			if (VideoUtil.isCollection(getVideoBean().getEpgVideoBean())) {
				LogUtils.i("PLAYER--","[PlayerController][log>>>collection bean  with no his]");
					//拿第一集播放
				if(collectionBean==null){
					LogUtils.i("PLAYER--","[PlayerController][log>>>collectotn bean is null] ");
					mvid = getVideoBean().getEpgVideoBean().list.get(0).epgid;
					}
				//播放选中的集数
				else{
					LogUtils.i("PLAYER--","[PlayerController][log>>>collectotn bean is  not null ]");
					mvid = collectionBean.epgid;
				}
				
			} else {
				// 单一视频
				LogUtils.i("PLAYER--","[PlayerController][log>>>single video]");
				mvid = getVideoBean().getEpgVideoBean().id;
				
			}

		}
		//返回轮播重新播放则不seek
		if(isCarouseToVod){
			seekTimeBeforeStart = 0;
		}
		if(playParamMap!=null && playParamMap.containsKey("startPos")){
			seekTimeBeforeStart = Integer.valueOf(playParamMap.get("startPos"));//-1为下架，0为关闭seek,>0 为从某一点seek
		}
		LogUtils.i("PLAYER--","[PlayerController][log>>>set vid finished:"+mvid+"]");
		return true;
	}
	
	/**
	 * Log-only description of the current thread and its group.
	 */
	private String getThreadInfo(){
	Thread th=Thread.currentThread();
	StringBuffer sb = new StringBuffer();
	sb.append("[info:"+th.toString()+"]\n ");
	if(th.getThreadGroup()!=null){
	sb.append("[GroupInfo:" + th.getThreadGroup().getName()
			+",activeGroupCount:"+th.getThreadGroup().activeGroupCount()
			+"activeCount:"+th.getThreadGroup().activeCount()+"] ");
	}
	return sb.toString();
	}
	
	private void init() {
		isBuffering = false;
		// While an ad is awaited the resolution view is left alone. The boot-ad type skips QoS
		// parameters.
		if(!waitAd && getView()!=null)
			getView().onResolutionChanged(mCurrentFt);
		
		
		if(playType!=4){
			initQosParam();
		}
	}
	
	/**
	 * The carousel title comes from the current program and the live title from the detail bean.
	 * Other types build the info from mvid through VideoUtil.
	 */
	private LoadingVideoInfo initLoadingInfo() {
		LoadingVideoInfo mLoadingInfo;
		if (1 == playType) {
			mLoadingInfo = new LoadingVideoInfo();
			mLoadingInfo.vBean = videoBean;
			mLoadingInfo.currentVid = mvid;
			mLoadingInfo.subTitle = "";
			if(mLoadingInfo!=null && mLoadingInfo.vBean!=null
					&& mLoadingInfo.vBean.getCarsouProgramListBean()!=null){
			mLoadingInfo.currentTitle = mLoadingInfo.vBean.getCarsouProgramListBean()
					.getCurrentChannel().getCurrentProgram().getTitle();
			}
		} else if(2 == playType){
			mLoadingInfo = new LoadingVideoInfo();
			mLoadingInfo.vBean = videoBean;
			mLoadingInfo.currentVid = mvid;
			mLoadingInfo.subTitle = "";
			mLoadingInfo.currentTitle = mLoadingInfo.vBean.getEpgVideoBean().title;
		}else{
			mLoadingInfo = VideoUtil.generateLoadingVideoInfo(mvid,
					getVideoBean());
			if(mLoadingInfo!=null && mLoadingInfo.vBean!=null
					&& mLoadingInfo.vBean.getEpgVideoBean()!=null){
			mLoadingInfo.currentTitle = mLoadingInfo.vBean.getEpgVideoBean().title;
			}
		}
		return mLoadingInfo;
	}
	
	/**
	 * Fills the QoS reporting keys in playParamMap. Carousel playback reports a fixed type 0 with
	 * the program's trace id. Other types use the detail bean's type and name and reuse video_id
	 * as the trace id.
	 */
	private void initQosParam() {
		if(playParamMap==null){
			LogUtils.d("PLAYER--", "initQosParam stoped as the playParamMap is null");
			return;
		}
		playParamMap.put("sectionId", sectionId);
		if (1 == playType) {
			playParamMap.put("qosType", "0");//直播统一类型
			playParamMap.put("traceId",getVideoBean()
					.getCarsouProgramListBean().getCurrentChannel()
					.getCurrentProgram().getTraceId());
			playParamMap.put("qosTypeName", "");//无视频类型
		} else {
			playParamMap.put("qosType", videoBean.getEpgVideoBean().type);
			playParamMap.put("traceId", playParamMap.get("video_id"));
			playParamMap.put("qosTypeName", getVideoBean()
					.getEpgVideoBean().typename);
		}
	}
	
	/**
	 * Strips the ad marker prefix, so a URL handed over by the ad path can be played directly.
	 */
	private String filterUrl(String url){
		String result = url;
		if(url!=null && url.startsWith("pptv&ad:")){
			result = url.replaceAll("pptv&ad:", "");
		}
		LogUtils.d("PLAYER--","[PlayerController][filterUrl(url)] log>>>filter url: "+url +" to "+result);
		return result;
	}
	/**
	 * 重新开始日程播放,包括到开机广告
	 */
	@Override
	public void resumePlay() {
		// The order of checks matters. A missing parameter map (openParamMap for type 4,
		// playParamMap otherwise) aborts the resume, and so does the absence of a prior onStop.
		// Invalid data triggers a new request. Type 4 restarts the boot ad or reports an error. A
		// pending pre-roll ad for types 0 and 2 is restarted. Anything else restarts playback
		// without a new vvid.
		onPause = false;
		LogUtils.v("PLAYER--","[PlayerController][ resumePlay][log>> begin]");
		if(playType == 4 && (openParamMap == null || openParamMap.isEmpty())){
			LogUtils.v("PLAYER--","[PlayerController] [resumePlay ][log>>abandoned,the openParamMap isnull");
		}else if(playType != 4 && (playParamMap == null || playParamMap.isEmpty())){
			LogUtils.v("PLAYER--","[PlayerController] [resumePlay ][log>>abandoned,the playParamMap isnull");

		}else if(!shouldResumePlay){
			LogUtils.v("PLAYER--","[PlayerController][PlayController][resumePlay][log>>PlayerController resumePlay should not do");
			return;
		}else{
		// 数据无效时重新请求资料
		if (playType != 4 && (playType == 1 ? !isLoopDataValid() : !isDetailDataValid())) {
			LogUtils.v("PLAYER--","bean is null or is data not valid so to requestInfo again");
			requestVideoInfo(playType);
		}else if ( playType==4) {
			if (mOpenAdController != null) {
				mOpenAdController.onAdStarted(501011);
			}else{
				if(mBootAdListener!=null)
				mBootAdListener.bootAdError();
			}
		}else{
			if((playType == 0
					|| playType == 2 )&& waitAd) {
				LogUtils.v("PLAYER--","[PlayerController][PlayController][resumePlay][log>>resumePlay ad");
				if(mAdController!=null){
					if(mAdController.getAdMode() == VastAdInfo$PlayMode.IMAGE){
						// When vastAdParam is null, a fixed ad id is passed instead of the parsed
						// one.
						mAdController.onAdStarted(vastAdParam != null ? Integer.parseInt(vastAdParam.getAdId()) : 
							300001);
						LogUtils.v("PLAYER--","[PlayerController][PlayController][resumePlay][log>>PlayerController resumePlay ad"
								+ " playUrl is null should be image ad");
						return;
					}
					LogUtils.v("PLAYER--","[PlayerController][PlayController][resumePlay][log>>PlayerController resumePlay ad");
					mAdController.onAdStarted(vastAdParam != null ? Integer.parseInt(vastAdParam.getAdId()) : 
						300001);
					return;
				}
			}
			//轮播重置播放时间
			if (playType == 1) {
				// A carousel resume restarts from the program's current position rather than the
				// stale one.
				getVideoBean().getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
			}
			initPlayingData(getVideoBean(), playType,
				collectionBean,false);
		}
		}
	}

	/**
	 * Types 0 and 5 share the detail request. Type 4 and any unknown type issue no request.
	 */
	public void requestVideoInfo(int type) {
		LogUtils.v("PLAYER--","[Data][PlayController][requestVideoInfo][log>> with playType="+type);
		switch (type) {
		case 1:
			getCarouseInfo();
			break;
		case 0:
		case 5:
			getEpgVideoInfo();
			break;
		case 2:
			getLiveShelterInfo();
			break;
		}
	}
	
	/**
	 * hasError is cleared only when a view exists to hide the error.
	 */
	private void dismissErrorView(){
		if(getView()!=null){
		getView().onError(null, "0",false);
		hasError = false;
		}
	}

	public void hideAdImage() {
		if(pasterAdImageView!=null){
		pasterAdImageView.setVisibility(View.INVISIBLE);
		LogUtils.v("AD--","[Ad][hideAdImage()][log>>ad image set invisible");
		}
		
	}

	

	/** 轮播数据有效性判断*/
	public boolean isLoopDataValid() {
		// The carousel data counts as usable only when the program list is present and not empty.
		return getVideoBean() != null && getVideoBean().getCarsouProgramListBean() != null
				&& getVideoBean().getCarsouProgramListBean().getCount() > 0;
	}
	
	public boolean isDetailDataValid() {
		return getVideoBean() != null && getVideoBean().getEpgVideoBean() != null ;
	}

	/**
	 * 获取点播视频资料
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getEpgVideoInfo() {
		LogUtils.d("PLAYER--","[PlayController][getEpgVideoInfo][log>> Begin]");
		if(getView()!=null)
		getView().onInfoLoading(true);
		
		
		if(getEpgVideoInfoListener == null){
			getEpgVideoInfoListener = new RemoteDataReaderListener<ListVideoBean>() {
				
				@Override
				public void querySucceed(ListVideoBean obj,String fromwhere) {
					switch(playType){
					case 0:
					case 2:
					case 5:
						getVideoBean().setEpgVideoBean(obj);
					if(playType == 2) sectionId = obj.setctionid;
						showKeyInfo = true;
					if(!TextUtils.isEmpty(playParamMap.get("cid"))){
						collectionBean = VideoUtil.queryChildVideoViaChildId(playParamMap.get("cid"),obj);
					}else{
					collectionBean = null;
					}
						break;
					case 1:
						getVideoBean().setEpgVideoBean(obj);
						collectionBean = null;
						break;
					}
					Message msg = Message.obtain();
					msg.what = MSG_GET_INFO_SUCCESS;
					msg.obj = fromwhere;
					myHandler.sendMessage(msg);
				}
				
				@Override
				public void queryFailed(int code,String errorString) {
					sendError(errorString, code, "D1");
					if(getPlayerStatusCallback()!=null)
					getPlayerStatusCallback().onEvent(1, "请求数据失败");
				}
			};
		}
		
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}
		
		loader.getPlayVideoInfo(playParamMap.get("video_id"),
				playParamMap.get("appid"),
				playParamMap.get("appvername"),
				playParamMap.get("ppi"),
				playParamMap.get("platform"), getEpgVideoInfoListener);
	}

	@Override
	public void getLiveShelterInfo() { //getlivedata
		LogUtils.d("PLAYER--","[PlayController][getLiveShelterInfo][log>>PlayerController getLiveShelter Begin");
		if(getView()!=null)
		getView().onInfoLoading(true);

		if (getLiveShelterListener == null) {
			getLiveShelterListener = new RemoteDataReaderListener<LiveShelterBean>() {

				@Override
				public void querySucceed(LiveShelterBean obj, String fromwhere) {
					
					LogUtils.v("PLAYER--","[PlayController][getLiveShelterInfo][log>>get liveShelter success json:"+obj.toString());
					if(obj!=null){
						Message msg = Message.obtain();
						msg.what = MSG_GET_LIVE_SHELTER;
						msg.obj = obj;
						myHandler.sendMessage(msg);
					}
				}

				@Override
				public void queryFailed(int code, String errorString) {
					LogUtils.v("PLAYER--","[PlayController][getLiveShelterInfo][log>>get liveShelter fail");
					Message msg = Message.obtain();
					msg.what = MSG_GET_LIVE_SHELTER;
					myHandler.sendMessage(msg);
				}
			};
		}
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}

		if(null != playParamMap){
		loader.getLiveShelterInfo(playParamMap.get("video_id"),
				"1", getLiveShelterListener);
		}
	}
	
	
	/**
	 * Never returns null; a missing bean is replaced with an empty one, so callers must check its
	 * inner beans.
	 */
	public VideoBean getVideoBean() {
		if(videoBean==null){
			videoBean = new VideoBean();
		}
		return videoBean;
	}
	
	/**
	 * 获取其他频道的Carouse,频道列表
	 */
	@Override
	public void getCarouseInfo() {
		LogUtils.d("PLAYER--","[PlayController][getCarouseInfo][log>> getCarouseinfo Begin");
		myHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(getView()!=null)
				getView().onInfoLoading(true);
			}
		});
		
		if(getCarsouListener == null){
			getCarsouListener = new RemoteDataReaderListener<CarsoulProgramListBean>() {
				@Override
				public void querySucceed(CarsoulProgramListBean obj,String fromwhere) {
					LogUtils.d("PLAYER--","[PlayController][getCarouseInfo][log>> getCarouseinfo success");
					
					getVideoBean().setCarsouProgramListBean(obj);
					String currentChannel = null;
					if(TextUtils.isEmpty(playParamMap.get("video_id"))){
						currentChannel = SettingPreferenceUtils.getChannelReference();
					}else{
						currentChannel = playParamMap.get("video_id").trim();
					}
					if(obj != null && obj.getData() !=null && obj.getData().size()>0) {
						// 当前频道有效判断
						if(TextUtils.isEmpty(currentChannel)){
							currentChannel = obj.getData().get(0).getStation_id()+"";
						}
						if(obj.getChannelBeanWithId(Integer.parseInt(currentChannel)) == null
								|| obj.getChannelBeanWithId(Integer.parseInt(currentChannel)).getList().size() <= 0){
							int findChannel = 0;
							
							do {
								currentChannel = obj.getData().get(findChannel++).getStation_id()+"";
							} while (findChannel < obj.getData().size() && 
									obj.getData().get(findChannel - 1).getList().size() == 0);
						} 

						obj.setCurrentChannelPos(obj
								.getChannelPosWithId(Integer.parseInt(currentChannel)));

						obj.getChannelBeanWithId(Integer.parseInt(currentChannel)).resetCurrPlayPos();

						SettingPreferenceUtils.saveChannelId(currentChannel);
						
						collectionBean = null;
						playType = 1;
						Message msg = Message.obtain();
						msg.what = MSG_GET_INFO_SUCCESS;
						msg.obj = fromwhere;
						myHandler.sendMessage(msg);
					}else{
						if(getPlayerStatusCallback()!=null)
						getPlayerStatusCallback().onEvent(1, "请求数据失败");
					}
				}

				@Override
				public void queryFailed(int code,String errorString) {
					sendError(errorString, code, "L1");
					if(getPlayerStatusCallback()!=null)
					getPlayerStatusCallback().onEvent(1, "请求数据失败");
				}
			};
		}
		
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}
		loader.getCrasoulProgramList(playParamMap.get("appid"),
				playParamMap.get("channel_id"), getCarsouListener);
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	@Override
	public void onStop() {
		
		LogUtils.d("PLAYER--",
				"[OnStop]PlayerController doStop begin");
		shouldResumePlay = true;
		onPause = true;
		//开机广告暂停
		if(mOpenAdController != null && 4 == playType){
			mOpenAdController.onAdPaused();
			mBootAdListener.bootAdPause();
			mOpenAdController.resetCountThread();
		}
		
		//片头广告暂停
		if(waitAd){
			myHandler.post(new Runnable() {
				
				@Override
				public void run() {
					getView().showAd(false, -1);
				}
			});
			LogUtils.d("PLAYER--",
					"PlayerController doStop notes AdPosition");
			if(mAdController!=null){
				mAdController.onAdPaused();
				mAdController.resetCountThread();
					
			}
		}else{
			LogUtils.d("PLAYER--",
					"PlayerController doStop isReadWatch is true");
		}
		
		//暂停广告暂停
		if(pauseAdController!=null){
			pauseAdController.onAdPaused();
			dissmissPauseAd();
		}

		LogUtils.v("PLAYER--", "-onStop-remove--");
		mPlayer.remove(false);
	}
	
	@Override
	public void requestStartAd(HashMap<String, String> openParamMap,IAdBootListener mBootAdListener) {
		if(openParamMap!=null){
			onPause = false;
			this.openParamMap = openParamMap;
			this.mBootAdListener = mBootAdListener;
		}
	}
	
	@Override
	public void pause() {
		if (mPlayer != null){
			mPlayer.pause();
			if(mAdController!=null && waitAd)
				mAdController.onAdPaused();
		}
	}

	@Override
	public void resume() {
		if(mPlayer != null){
			if (hasError) {
				LogUtils.v("PLAYER--", "player hase rror should not to resume");
				return;
			}
			if(getView()!=null){
				myHandler.sendEmptyMessage(MSG_HIDE_PAUSE_AD);
				LogUtils.v("PLAYER--", "player dissmissPauseAd success before resume");
			}else{
				LogUtils.v("PLAYER--", "player dissmissPauseAd fail before resume");
			}
			
			LogUtils.v("PLAYER--", "player to resume url:"+buildPlayUrl());
			mPlayer.resume();
			if(mAdController!=null && waitAd && mAdController.isAdPause()){
				mAdController.onAdStarted(300001);
			}
		}
	}


	@Override
	public void onUserSeekForawardTo(int keyDownTime,int repeatTimes) {
		seekto = keyDownTime+30*(repeatTimes+1);
		if(seekto>=getDuration()){
			seekto = getDuration()>3 ? getDuration()-3 : getDuration();
		}
		if(playObj!=null && playObj.fdn==1 && seekto>=playObj.fd){
			seekto =(int) playObj.fd;
		}
		
		
		if(playType == 0){
			if(getView()!=null)
			getView().onProgressUpdate(seekto, getDuration());
			
			LogUtils.i("KeyEvent--"," progressbar fake seekForwardto:"+seekto+"--onkeydownTimeis:"+keyDownTime+
					"--repeattimes:"+repeatTimes);
		}
	}

	@Override
	public void onUserSeekBackwardTo(int keyDownTime,int repeatTimes) {
		seekto = keyDownTime-30*(repeatTimes+1);
		if(seekto<0){
			seekto = 0;
		}
		if(playType == 0){
			if(getView()!=null)
			getView().onProgressUpdate(seekto, getDuration());
			LogUtils.i("KeyEvent--","progressbar fake seekbackwardto:"+seekto);
		}
		
	}
	
	@Override
	public void start() {
	}
	
	public int getPostion(){
		return mPlayer.getPostion();
	}
	/**
	 * Switches the carousel to the given channel and starts it as a fresh auto-play session. It
	 * runs on a worker thread.
	 */
	private class SelectChannelRun implements Runnable{
		private VideoBean vBean;
		private int channelId;
		
		public SelectChannelRun(VideoBean vBean,int channelId){
			this.vBean = vBean;
			this.channelId = channelId;
		}

		@Override
		public void run() {
			vBean.getCarsouProgramListBean().setCurrentChannelPos(vBean.getCarsouProgramListBean().getChannelPosWithId(channelId));
			vBean.getCarsouProgramListBean()
					.getChannelBeanWithId(channelId).resetCurrPlayPos();
			initPlayingData(vBean,
					playType,
					null,true);
		}
		
	}
	
	@Override
	public void onSelectChannel(final VideoBean vBean, String channelName,final int channelId) {
		if(vBean.getCarsouProgramListBean().getData().size()>1){
			LogUtils.v("PLAYER--","onSelectChannel()");
			LogUtils.v("PLAYER--","onSelectedChannel>mPlayer.remove(false)");
			release();
			showKeyInfo = false;
			new Thread(new SelectChannelRun(vBean, channelId)).start();
			SettingPreferenceUtils.saveChannelId(channelId+"");
		}
	}

	/**
	 * Acts only for on-demand playback. The pause ad is hidden on the handler thread, and its
	 * completion report is sent once per loaded pause ad because pauseAdinfoLoaded is cleared
	 * afterwards.
	 */
	public void dissmissPauseAd() {
		if (playType == 0) {
			if(getView()!=null){
			myHandler.post(new Runnable() {
				
				@Override
				public void run() {
					getView().showPauseAd(false, null);
				}
			});
			}
			//仅首次发送DAc
			if(null != pauseAdController && pauseAdinfoLoaded){
					LogUtils.v("AD--","[PlayerController][dissmissPauseAd]dismiss pause ad with send DAC]");
					pauseAdController.sendPauseCompleteDac();
					pauseAdinfoLoaded = false;
			}else{
				LogUtils.v("AD--","[PlayerController][dissmissPauseAd]dismiss pause ad with send DAC fail because pauseAdController="+
								pauseAdController+" and pauseAdinfoLoaded="+pauseAdinfoLoaded+"]");
			}
		}
	}
	
	@Override
	public void changeToNext(){
		showKeyInfo = false;//auto change so not show hint head
		switch(playType){
		case 0:
			LogUtils.d("PLAYER--","[PlayerController][changeToNext][log>>>vod change to next]");
			if(null != getView()){
				if(((IVodPlayerContract.View)getView()).isCollectionViewShow()){
					((IVodPlayerContract.View)getView()).removeCollectionView();
				}
			}
			final SimpleVideoBean bean = videoBean.getEpgVideoBean().getNextVideo(mvid);
			if(mAutoPlayNextListener!=null){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						mAutoPlayNextListener.onPlayNextVideo(bean);
					}
				}).start();
			}
			if(bean==null){
				if(contextRef.get()!=null){
					if(isCarouseToVod)
					backToCarouse();
					else if(AppConfig.config!=null&& AppConfig.config.closeActivityAferCompleteion){
						((Activity)contextRef.get()).finish();
						LogUtils.d("PLAYER--","[PlayerController][changeToNext][log>>>finsh activity auto change to next with no bean]");
					}
				}
				LogUtils.d("PLAYER--","[PlayerController][changeToNext][log>>auto play next ep fail,resason:single ep or this is the last episode]");
				return;
			}
			LogUtils.d("PLAYER--","[PlayerController][changeToNext][log>>auto play next ep success");
			initPlayingData(getVideoBean(), playType, bean,true);
				break;
		case 1:
			LogUtils.d("PLAYER--","[PlayerController][changeToNext][log>>carouse change to next");
			if(getView()!=null){
				if(((ICarouselPlayerContract.View)getView()).isChannelViewShow()){
					((ICarouselPlayerContract.View)getView()).showSelectChannel(false);
				}
			}
			mvid = getVideoBean().getCarsouProgramListBean().getCurrentChannel().getNextProgram().getEpg_id();
			getVideoBean().getCarsouProgramListBean().getCurrentChannel().setCurrentProgramPosition(getVideoBean()
					.getCarsouProgramListBean().getCurrentChannel().getNextProgramPosition());
			initPlayingData(getVideoBean(), playType, null,true);
			break;
		}	
	}
	
	/**
	 * A full reset drops playObj and the play URLs and cancels a queued MSG_GET_PLAYXML, so an
	 * older play-info result cannot start playback for the new item. Both modes clear the seek,
	 * completion and buffering flags and the loading info.
	 */
	protected void resetData(boolean resetAll) {
		if(resetAll){
		playUrls = null;
		playObj = null;
		playingStuckTimes = 0L;
		waitAd  = false;
			if (myHandler != null && resetAll) {
				myHandler.removeMessages(MSG_GET_PLAYXML);
				LogUtils.d("PLAYER--","remove play msg before resetData");
			}
		}
		abandonUserAction = true;
		seekto = -1;
		ready = false;
		onCompletion = false;
		onUserSeek = false;
		onPlayerSeeking = false;
		seekTimeBeforeStart = 0;
		sendStarted = false;
		mLoadingInfo = null;
		sectionId = "0";
		isBuffering = false;
		
		LogUtils.d("PLAYER--","[PlayerController][resetData()]");

	}
	@Override
	public void release() {
		LogUtils.v("PLAYER--","[PlayerController][release()]");
		if(pauseAdController!=null){
			dissmissPauseAd();
		}
		sendStarted = false;
		if(mAdController!=null&& waitAd){
			LogUtils.d("PLAYER--","[PlayerController][release()][log>>>do remove ad because release player]");
			mAdController.destoryAdControll();
			if(getView()!=null)
			getView().showAd(false, -1);
		}
		
		LogUtils.v("PLAYER--","[PlayerController][release()][log>>>remove]");
		mPlayer.remove(false);
	}
	@Override
	public int getSpeed() {
		return mPlayer!=null?mPlayer.getSpeed():-1;
	}

	/**
	 * Starts the play-info request and then records whether the ad should be skipped.
	 */
	public  void toGetXml(boolean skip) {
		requestWallpaperPlayinfo();
		skipAd = skip;
	}

	

	/**
	 * Implemented by subclasses to show or hide their active-state view.
	 */
	public abstract void showActiveView(boolean active);





}
