/*
 * Coordinates loading and playing ads for in-video, boot, pause and HTML overlay host controllers.
 * Each load method stores its host controller and AdParam, then has VastAdInfoManager fetch ads,
 * with this object as status listener and an AdMonitorListener as monitor. Manager callbacks fill
 * vastAdInfos, adMaterialIndexs and currentAdInfo and post message codes to MyHandler, which calls
 * back into the package-private methods on its thread. Playback loops: prepareToPlayAd dispatches
 * on playMode, each finished ad posts MSG_ON_AD_PLAYED, and prepareToPlayNextAd takes the
 * manager's next ad until none is left and onAdFinished ends the run.
 */
package com.ixraren.ottplayer.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.bip.AdErrorLog;
import com.ixraren.ottplayer.ad.bip.AdPlayLog;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.AdLocation;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.NatantStrategyInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$ClickThrough;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$ClickTracking;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.listener.AdStatusListner;
import com.ixraren.ottplayer.ad.listener.IAdMonitorListener;
import com.ixraren.ottplayer.ad.listener.IAdNatantController;
import com.ixraren.ottplayer.ad.listener.IAdPauseController;
import com.ixraren.ottplayer.ad.listener.IAdPlayController;
import com.ixraren.ottplayer.ad.listener.IAdPlayStatusListener;
import com.ixraren.ottplayer.ad.listener.IPauseAdListener;
import com.ixraren.ottplayer.ad.listener.OnGetVideoAdUrlListener;
import com.ixraren.ottplayer.ad.statistics.DACWatch;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.zalnera.android.util.ConfigUtil;
import com.ixraren.ottplayer.ad.utils.CookieUtils;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.ad.utils.DeviceInfo;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.iplayer.IAdBootController;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;
import java.util.List;

public class VastAdController implements IAdPlayStatusListener,IPauseAdListener {

	/**
	 * Per-ad material states kept in adMaterialIndexs; UNKNOWN is 0, so a new int array already
	 * starts in that state.
	 */
	private static final int UNKNOWN = 0;
	private static final int MATERIAL_SUCCESS = 1;
	private static final int MATERIAL_FAIL = 2;

	/**
	 * These codes are repeated as literals in MyHandler, AdMonitorListener and VideoAdUrlCallback,
	 * so any change must be made there too.
	 */
	private static final int MSG_PREPARE_PLAY_AD = 20001;
	private static final int MSG_PLEASE_PLAY_AD = 20002;
	private static final int MSG_AD_INFO_LOAD_FAILED = 20003;
	private static final int MSG_ON_AD_FINISHED = 20004;
	private static final int MSG_ON_AD_SKIP = 20005;
	private static final int MSG_ON_AD_PLAYED = 20007;
	private static final int MSG_ON_AD_PAUSE_DOWNLOAD = 20008;
	private static final int MSG_ONLINE_AD_PLAY = 20009;
	

	/**
	 * AD对外监听
	 */
	private AdStatusListner mPlayStatusListener = null;

	/**
	 * Number of ads prepared in the current run, -1 before the first. The play paths increment it,
	 * and onAdFinished, onAdSkip, destoryAdControll and resetCountThread set it back to -1.
	 */
	private volatile int mCurrentAdIndex = -1;
	/**
	 * Only reset to -1 and logged in this class.
	 */
	private volatile int mCountTimes = -1;
	private boolean mAdWebViewShow = false;
	/**
	 * The ad being played or about to play; MyHandler reads it on the handler's thread.
	 */
	VastAdInfo currentAdInfo = null;

	MyHandler mHandler = new MyHandler(this);
	IAdPlayController videoViewContoller;
	IAdBootController bootAdController;
	IAdPauseController pauseAdController;
	IAdNatantController natantAdController;
	/**
	 * True when the ad plays from downloaded material. prepareToPlayOnLineVideoAd clears it, so
	 * startCountTime then skips countPlayTime for the streamed ad.
	 */
	boolean isNotOnLine = true;
	// 监听
	private IAdMonitorListener onAdPlayMonitorListener = new AdMonitorListener(this);
	private ArrayList<VastAdInfo> vastAdInfos;
	/**
	 * Read once when the controller is built; later changes to AdPlugin.appContext are not seen
	 * here.
	 */
	private Context mContext = AdPlugin.appContext;
	VastAdInfoManager manager = new VastAdInfoManager();
	private AdParam adParam;
	private AdParam openAdParam;
	private AdParam pauseAdparam;
	/**
	 * One material state per entry of vastAdInfos, rebuilt by each onAdInfosLoadSucceed.
	 */
	private volatile int[] adMaterialIndexs;
	/**
	 * Created, started and stopped by AdMonitorListener around material download, the ad-info
	 * request and ad display.
	 */
	DACWatch mDownloadAdMaterial;
	DACWatch mRequestAdInfo;
	DACWatch mDisplayAd;

	/**
	 * 倒计时回调广告时间
	 */
	public void onVastCountDown(final int totalTime, int playingTime) {
		// Passes the remaining time, so a totalTime of 15 and a playingTime of 4 report 11.
		if(manager != null){
			manager.vastAdcountDown(totalTime-playingTime);
		}
	}

	/**
	 * 广告倒计时结束 倒计时一次结束
	 */
	public void finishAdCountDown() {
		if(manager != null){
			manager.finishCurrentCountDown();
		}
	}

	public void setPlayStatusListener(AdStatusListner playStatusListener) {
		this.mPlayStatusListener = playStatusListener;
	}
	/**
	 * adParam must be set before getDurationSinceLastAd, which reads its ad id; a null param
	 * throws there.
	 */
	public void loadVastAd(AdParam param, IAdPlayController controller) {
		LogUtils.d("AD--", "loadVastAd.....");
		videoViewContoller = controller;
		this.adParam = param;
		adParam.setWatchTimeSinceLastAd(getDurationSinceLastAd());
		manager.loadVastAdInfo(mContext, adParam, this, onAdPlayMonitorListener);
	}

	public void loadOpenAd(AdParam param, IAdBootController controller){
		LogUtils.d("AD--", "loadStartAd.....");
		openAdParam = param;
		bootAdController = controller;
		manager.loadOpenAdInfo(mContext,openAdParam,this,onAdPlayMonitorListener);
	}
	
	public void loadPauseAd(AdParam param, IAdPauseController controller){
		LogUtils.d("AD--", "loadPauseAd.....");
		pauseAdController = controller;
		pauseAdparam = param;
		manager.loadVastPauseAdInfo(mContext,pauseAdparam,this,onAdPlayMonitorListener);
	}
	
	/**
	 * Shares pauseAdparam with loadPauseAd, so whichever of the two runs last owns that field.
	 */
	public void loadNatantAd(AdParam param,IAdNatantController natantController){
		LogUtils.d("AD--", "loadNatantAd.....");
		natantAdController = natantController;
		pauseAdparam = param;
		manager.loadVastNatantAdInfo(mContext,pauseAdparam,this,onAdPlayMonitorListener);
	}

	public void sendPauseCompleteDac(){
		if(manager != null){
			manager.sendPauseCompleteDac();
		}
	}
	
	public void sendPauseStartDac(){
		if(manager != null){
			manager.sendPauseStartDac();
		}
	}
	
	public void sendAdShowError(){
		// Reports a show error only when a current ad and its media file exist.
		if(manager != null && currentAdInfo != null && currentAdInfo.currentMediaFile != null){
			manager.sendErrorStatics(currentAdInfo.currentMediaFile.url, currentAdInfo, DataCommon.AD_ERROR_ET_SHOW_ERROR);
		}
	}

	/**
	 * Used by playBackupAd. HTML ads go straight to the overlay without changing mCurrentAdIndex.
	 * Other ads add one to the count; downloaded ones are dispatched by mode, and an unknown mode
	 * posts MSG_ON_AD_PLAYED to move on. A null or undownloaded ad is passed over the same way,
	 * except at the carousel pre-roll position, where it is streamed instead.
	 */
	private void prepareToPlayAd(VastAdInfo adInfo) {// 准备播放广告
		if(adInfo != null && adInfo.playMode == VastAdInfo$PlayMode.HTML){
			prepareToPlayNatantAd(adInfo);
		}else{
			isNotOnLine = true;
			mCurrentAdIndex++;
			if (adInfo != null && adInfo.isFileDownSuc) {
				LogUtils.d("AD--", "prepareToPlayAd.....currentAdindex=" + mCurrentAdIndex + "-------isFileDownSuc=true");
				if (null != videoViewContoller)
					videoViewContoller.isAdExist(adInfo.isFileDownSuc);
				if (adInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
					prepareToPlayImageAd(adInfo);
				} else if (adInfo.playMode == VastAdInfo$PlayMode.VIDEO) {
					prepareToPlayVideoAd(adInfo);
				}else if(adInfo.playMode == VastAdInfo$PlayMode.HTML){
					prepareToPlayNatantAd(adInfo);
				}else {
					LogUtils.i("AD--", "prepareToPlayAd.....playMode = " + adInfo.playMode);
					onAdPlayed();
				}
			} else {
				if (adParam != null && adParam.getAdId().equals(AdPosition.CARSOUSE_PREROLL_AD)) {
					// 轮播 非第一条 在线触发
					mCurrentAdIndex--;
					onAdOnlinePlay();
				} else {
					onAdPlayed();
				}
				LogUtils.d("AD--", "prepareToPlayAd.....currentAdindex=" + mCurrentAdIndex + "-------isFileDownSuc=false");
			}
		}
	}

	/**
	 * Plays currentAdInfo from its remote URL, not its parameter or downloaded material. With a
	 * non-empty media URL, image ads go to prepareToPlayImageAd and video ads to
	 * prepareToPlayOnLineVideoAd; other modes stop here. Without a URL it moves on to the next ad.
	 */
	@Override
	public void onAdOnlinePlay() {
		// 递增广告计数 轮播定制
		mCurrentAdIndex++;
		if (currentAdInfo != null && currentAdInfo.currentMediaFile != null && !TextUtils.isEmpty(currentAdInfo.currentMediaFile.getUrl())) {
			
			if(bootAdController != null){
				bootAdController.bootAdStarted();
			}
			if (currentAdInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
				prepareToPlayImageAd(currentAdInfo);
			} else if (currentAdInfo.playMode == VastAdInfo$PlayMode.VIDEO) {
				prepareToPlayOnLineVideoAd();
			}
		} else {
			prepareToPlayNextAd();
		}
	}

	// 轮播在线触发 准备播放视频
	private void prepareToPlayOnLineVideoAd() {// 准备播放视频
		// Gets the play-time Handler from manager.prepareOnLineCountPlayTime. It then posts
		// MSG_PLEASE_PLAY_AD carrying that Handler, the first click-through URL, and the media URL
		// with the same fixed prefix that VideoAdUrlCallback adds. MyHandler passes these to the
		// video and boot controllers.
		LogUtils.v("AD--", "prepare to play ad.");
		Handler callBack = manager.prepareOnLineCountPlayTime();
		Bundle bundle = new Bundle();
		if (currentAdInfo.videoClicks != null && currentAdInfo.videoClicks.size() > 0) {
			bundle.putString("click_trace", currentAdInfo.videoClicks.get(0).getClickThroughUrl());
		}
		bundle.putString("video_ad_url", "pptv&ad:" + currentAdInfo.currentMediaFile.getUrl());
		isNotOnLine = false;
		Message msg = Message.obtain();
		msg.what = MSG_PLEASE_PLAY_AD;
		msg.obj = callBack;
		msg.setData(bundle);
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	// 非轮播播放视频
	private void prepareToPlayVideoAd(VastAdInfo adInfo) {
		// Resolves the play URL off the calling thread; VideoAdUrlCallback then posts the result
		// to mHandler.
		getVideoAdUrl(adInfo, new VideoAdUrlCallback(this,adInfo));
	}

	private void getVideoAdUrl(VastAdInfo adInfo, OnGetVideoAdUrlListener listener) {
		// Starts a new thread for each video ad. The listener is called on that thread, so this
		// log may run before it.
		new Thread(new VideoAdUrlTask(this,adInfo,listener)).start();
		LogUtils.d("AD--", "getVideoAdUrl.....");
	}

	private long getDurationSinceLastAd() {
		// Seconds since the saved watch time for the pre-roll or pause position: with now at
		// 1000100 and 1000000 saved, the result is 100. Other positions keep lastAdWatchTime at 0
		// and get the full epoch seconds.
		long curSeconds = System.currentTimeMillis() / 1000;
		long lastAdWatchTime = 0;
		if (adParam.getAdId().equals(AdPosition.VAST_PREROLL_AD)) {
			lastAdWatchTime = ConfigUtil.getLastAdWatchTime(mContext,"PLAYER_LAST_AD_WATCHTIME");
		} else if (adParam.getAdId().equals(AdPosition.VAST_PAUSE_AD)) {
			lastAdWatchTime = ConfigUtil.getLastAdWatchTime(mContext,"PAUSE_LAST_AD_WATCHTIME");
		}
		return curSeconds - lastAdWatchTime;
	}

	final void setLastAdWatchTime() {
		// Stores the current epoch seconds under the key for the pre-roll or pause position; other
		// positions store nothing.
		long curSeconds = System.currentTimeMillis() / 1000;// 秒
		if (adParam.getAdId().equals(AdPosition.VAST_PREROLL_AD)) {
			ConfigUtil.putLastAdWatchTime(mContext,"PLAYER_LAST_AD_WATCHTIME", curSeconds);
		} else if (adParam.getAdId().equals(AdPosition.VAST_PAUSE_AD)) {
			ConfigUtil.putLastAdWatchTime(mContext,"PAUSE_LAST_AD_WATCHTIME", curSeconds);
		}
	}

	final void prepareToPlayNextAd() {// 准备播放下一个广告
		// Called from MyHandler on MSG_ON_AD_PLAYED. When the manager has no next ad, the display
		// monitor is stopped before onAdFinished posts MSG_ON_AD_FINISHED.
		currentAdInfo = manager.getNextAvailableVastAdInfo();
		if (null == currentAdInfo) {
			onAdPlayMonitorListener.onDisplayAdEnd();
			onAdFinished();
		} else {
			prepareToPlayAd();
		}
	}

	private void onlineAdPlayNext() {
		// Steps through the manager's online ads, recursing past each one without a media URL,
		// until one plays or none is left. The recursion depth equals the number of ads passed
		// over.
		currentAdInfo = manager.getNextOnlineVastAdInfo();
		if (currentAdInfo == null) {
			onAdPlayMonitorListener.onDisplayAdEnd();
			onAdFinished();
		} else {
			if (currentAdInfo.currentMediaFile != null && !TextUtils.isEmpty(currentAdInfo.currentMediaFile.getUrl())) {
				onAdOnlinePlay();
			} else {
				onlineAdPlayNext();
			}
		}
	}

	/**
	 * 判断是否为视频广告
	 * 
	 * @return
	 */
	public boolean isVideoAd() {
		return (null != currentAdInfo && currentAdInfo.playMode == VastAdInfo$PlayMode.VIDEO);
	}

	public void playBackupAd() {// 播放备用广告
		// Plays the manager's backup ad through the prepareToPlayAd(VastAdInfo) overload, or moves
		// on to the next ad when there is none.
		currentAdInfo = manager.getBackupAdInfo();
		if (currentAdInfo == null) {
			prepareToPlayNextAd();
		} else {
			prepareToPlayAd(currentAdInfo);
		}
	}

	private BaseBipLog getBaseBipData(AdParam params, boolean isFailed) {
		// isFailed chooses an AdErrorLog over an AdPlayLog. Both get the ad server's aduid cookie,
		// the vvid when params is non-null, the OS, app version, maker and city code, and always
		// the pre-roll position id.
		BaseBipLog bipData = null;
		if (isFailed) {
			bipData = new AdErrorLog();
		} else {
			bipData = new AdPlayLog();
		}
		bipData.setAdUid(CookieUtils.getCookieByKey(mContext, "http://ad-server.example/delivery/vast/3.0draft/", "aduid"));
		if (null != params) {
			bipData.setVvid(params.getVvid());
		}
		bipData.setPlatform("aph");
		bipData.setPositionId(AdPosition.VAST_PREROLL_AD);
		bipData.setOsv(android.os.Build.VERSION.RELEASE);
		bipData.setVer(DeviceInfo.getAppVersionName(mContext));
		bipData.setMake(android.os.Build.MANUFACTURER);
		bipData.setAreaCode(AdLocation.getinstance().getCityCode());
		return bipData;
	}

	/** 广告条点击事件 */

	public void clickToDetail() {
		// Acts only when the current ad has click trackings. It sends one monitor request per
		// distinct tracking URL, keeping the first of each, so URLs a, b, a send a and b. At the
		// pre-roll position each request carries a log built with isFailed true; other positions
		// pass null.
		String urlToOpen = null;
		if (currentAdInfo != null && currentAdInfo.clickTrackings != null) {
			List<VastAdInfo$InLine$Creative$Linear$ClickThrough> clicks = currentAdInfo.videoClicks;
			if (clicks != null && !clicks.isEmpty()) {
				urlToOpen = clicks.get(0).getClickThroughUrl();
			}
			List<VastAdInfo$InLine$Creative$Linear$ClickTracking> result = new ArrayList<VastAdInfo$InLine$Creative$Linear$ClickTracking>();
			for (int i = 0; i < currentAdInfo.clickTrackings.size(); i++) {
				VastAdInfo$InLine$Creative$Linear$ClickTracking clickTracking = currentAdInfo.clickTrackings.get(i);
				String url = clickTracking.getClickTrackingUrl();
				boolean isContain = false;
				for (int j = 0; j < result.size(); j++) {
					VastAdInfo$InLine$Creative$Linear$ClickTracking tmpTracking = result.get(j);
					String tmpUrl = tmpTracking.getClickTrackingUrl();
					if (tmpUrl.equals(url)) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					result.add(clickTracking);
				}
			}
			if (null != result && !result.isEmpty()) {
				for (int i = 0; i < result.size(); i++) {
					BaseBipLog adStaticsLog = null;
					if (adParam.getAdId().equals(AdPosition.VAST_PREROLL_AD)) {
						adStaticsLog = getBaseBipData(adParam, true);
					}
					String url = result.get(i).getClickTrackingUrl();
					SendMonitorRequest.sendMonitor(mContext, adStaticsLog, url, currentAdInfo.sdkMonitor, true);
				}
			}
			if (urlToOpen != null && urlToOpen.equalsIgnoreCase("")) {
			}
		}
	}

	private void prepareToPlayImageAd(VastAdInfo adInfo) {
		// The media URL is used as a local file path. If no bitmap loads, the file is removed. A
		// boot controller is then told of the error, while a video controller stops the display
		// monitor and moves to the next ad. On success, the video controller gets the bitmap and
		// the first click-through URL, the boot controller is started and given the bitmap, and
		// the manager counts play time.
		LogUtils.v("AD--", "prepareToPlayImageAd=" + adInfo.currentMediaFile.getUrl());
		String localPath = adInfo.currentMediaFile.getUrl();
		Bitmap bitmap = AdUtils.loadImgFromSdcard(mContext, localPath);
		if (null == bitmap) {
			AdUtils.removeAdFile(localPath);
			if(bootAdController != null){
				bootAdController.bootAdError();
			}else if (videoViewContoller != null) {
				if (null != onAdPlayMonitorListener) {
					onAdPlayMonitorListener.onDisplayAdEnd();
				}
				prepareToPlayNextAd();
			}
		} else {
			if (videoViewContoller != null) {
				String videoClick = "";
				if (adInfo.videoClicks != null && adInfo.videoClicks.size() > 0) {
					videoClick = adInfo.videoClicks.get(0).getClickThroughUrl();
				}
				videoViewContoller.prepareToPlayImageAd(bitmap, videoClick);
			}
			if(bootAdController != null){
				bootAdController.bootAdStarted();
			}
			if(bootAdController != null){
				bootAdController.prepareBootPlayImageAd(bitmap);
			}
			countPlayTime(adInfo);
		}
	}
	
	private void prepareToPlayNatantAd(VastAdInfo adInfo){
		LogUtils.v("AD--", "prepareToPlayHTMLAd=" + adInfo.currentMediaFile.getUrl());
		// Needs an inline part with at least one creative whose linear has an iframe resource;
		// that iframe URL goes to the overlay controller.
		VastAdInfo$InLine$Creative creative = adInfo.getInLine().getCreatives().get(0);
		VastAdInfo$InLine$Creative$Linear linear = creative.getLinear();
		String iframeUrl = linear.getIFrameResource().getIFrameResourceUrl();
		if(natantAdController != null){
			natantAdController.prepareToPlayNatantAd(iframeUrl);
		}
	}

	private void countPlayTime(VastAdInfo adInfo) {
		manager.countPlayTime(adInfo);
	}

	public int getAdMode() {
		// UNKNOW when no ad is current.
		return (currentAdInfo != null) ? currentAdInfo.playMode : VastAdInfo$PlayMode.UNKNOW;
	}

	public void resetCountThread() {
		// At the carousel position this rewinds currentAdInfo to the first ad unless the count is
		// already 0. Other positions set manager.playIndex to -1 before asking for the next
		// available ad. Both paths then reset the count and the manager's countdown thread.
		if (adParam != null && adParam.getAdId().equals(AdPosition.CARSOUSE_PREROLL_AD)) {
			if (mCurrentAdIndex != 0 && vastAdInfos != null && vastAdInfos.size() > 0) {
				currentAdInfo = vastAdInfos.get(0);
			}
		} else {
			if (null != manager) {
				manager.playIndex = -1;
				currentAdInfo = manager.getNextAvailableVastAdInfo();
			}
		}
		mCurrentAdIndex = -1;
		manager.resetCountDownThread();
	}

	@Override
	public void onAdMaterialLoadSucceed(int index, boolean isBackupAd, VastAdInfo adInfo) {
		LogUtils.e("AD--", "condition onAdMaterialLoadSuccess index=" + index + ", isBackupAd:" + isBackupAd + ", url=" + adInfo.currentMediaFile.getUrl()
				+ ", adMaterialIndexs.length=" + adMaterialIndexs.length + " => 广告素材加载完成");
		String tmp = "";
		for (int i = 0; i < adMaterialIndexs.length; i++) {
			tmp += adMaterialIndexs[index] + " ";
		}
		if (null != adMaterialIndexs) {
			adMaterialIndexs[index] = MATERIAL_SUCCESS;
		}
		for (int i = 0; i < adMaterialIndexs.length; i++) {
			if (adMaterialIndexs[i] == UNKNOWN) {
				return;
			}
			if (adMaterialIndexs[i] == MATERIAL_SUCCESS) {
				if (i != index) {
					return;
				}
				break;
			}
		}
		if (index == 0) {
			currentAdInfo = adInfo;
		} else {
			return;
		}

		if (adParam != null && AdPosition.VAST_MIDROLL_AD.equals(adParam.getAdId())) {
			return;
		}
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_PREPARE_PLAY_AD);
		}
	}

	// 轮播只有第一条会回调
	@Override
	public void onAdMaterialLoadSucceed(int index) {
		// Takes the ad at index from vastAdInfos, so onAdInfosLoadSucceed must have run first.
		// Mid-roll stops after setting currentAdInfo. Other positions prepare play directly on the
		// calling thread rather than through mHandler.
		LogUtils.i("AD--", "onAdMaterialLoadSucceed.....index is " + index);
		currentAdInfo = vastAdInfos.get(index);
		if (adParam != null) {
			if (AdPosition.VAST_MIDROLL_AD.equals(adParam.getAdId())) {
				return;
			}
		}
		prepareToPlayAd();
	}

	final void prepareToPlayAd() {
		// Called from MyHandler and onAdStarted; with no current ad it moves to the next. It
		// counts the ad, then sends HTML to the overlay and loads images from file. Downloaded
		// videos resolve their URL on a worker thread. Undownloaded videos undo the count and
		// stream through onAdOnlinePlay. Any other mode posts MSG_ON_AD_PLAYED.
		if (currentAdInfo == null) {
			prepareToPlayNextAd();
			return;
		}
		mCurrentAdIndex++;
		if(currentAdInfo.playMode == VastAdInfo$PlayMode.HTML){
			prepareToPlayNatantAd(currentAdInfo);
		}else if (currentAdInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
			prepareToPlayImageAd(currentAdInfo);
		} else if (currentAdInfo.playMode == VastAdInfo$PlayMode.VIDEO) {
			if (currentAdInfo.isFileDownSuc) {
				prepareToPlayVideoAd(currentAdInfo);
			} else {
				mCurrentAdIndex--;
				onAdOnlinePlay();
			}
		} else {
			LogUtils.i("AD--", "prepareToPlayAd.....playMode = " + currentAdInfo.playMode);
			onAdPlayed();
		}
	}

	@Override
	public void onAdMaterialLoadFail() {
		LogUtils.i("AD--", "onAdMaterialLoadFail");
		// A boot controller reports the error first; onAdSkip then resets the counts and posts
		// MSG_ON_AD_SKIP.
		if(bootAdController != null){
			bootAdController.bootAdError();
		}
		onAdSkip();
	}

	@Override
	public void onAdInfosLoadSucceed(ArrayList<VastAdInfo> adInfos) {
		LogUtils.i("AD--", "ottad condition onAdInfosLoadSuccess => 广告信息加载完成" + adInfos.size());
		// Replaces the list and gives every ad a fresh UNKNOWN material state. For overlay ads,
		// each entry needs a first creative with a creative extension whose start time parses as
		// an int, or parseInt throws. Each ad's start time, iframe URL and duration become one
		// NatantStrategyInfo.
		vastAdInfos = adInfos;
		adMaterialIndexs = new int[vastAdInfos.size()];
		for (int i = 0; i < adMaterialIndexs.length; i++) {
			adMaterialIndexs[i] = UNKNOWN;
		}
		if(natantAdController != null){
			ArrayList<NatantStrategyInfo> allInfo = new ArrayList<NatantStrategyInfo>();
			for(VastAdInfo itemInfo : vastAdInfos){
				NatantStrategyInfo info = new NatantStrategyInfo();
				info.time = Integer.parseInt(itemInfo.getInLine().getCreatives().get(0).getLinear().getCreativeExtensions().get(0).getStartTime());
				info.url = itemInfo.getInLine().getCreatives().get(0).getLinear().getIFrameResource().getIFrameResourceUrl();
				info.duration = itemInfo.duration;
				allInfo.add(info);
			}
			natantAdController.onAdInfoloaded(allInfo);
		}
	}

	@Override
	public void onAdInfosLoadFailed() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_AD_INFO_LOAD_FAILED);
		}
	}

	@Override
	public void onAdFinished() {
		LogUtils.d("AD--", "onAdFinished");
		// Counts restart from -1; the teardown itself runs later on the handler's thread.
		mCurrentAdIndex = -1;
		mCountTimes = -1;
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_ON_AD_FINISHED);
		}
	}

	public void destoryAdControll() {// 销毁广告组件
		// Unlike onAdFinished, this tears down the manager's ad directly and posts no message, so
		// the host controllers are not told.
		LogUtils.d("AD--","destory ad in VastAdController");
		mCurrentAdIndex = -1;
		mCountTimes = -1;
		if(manager != null){
			manager.destroyAd();
		}
	}

	public int getmCurrentAdPostition() {
		// Elapsed time of the current ad: a total of 30 with 12 left gives 18.
		return manager.getCurrentAdTotalTime() - manager.getCurrentAdLeftTime();
	}

	@Override
	public void onAdPaused() {
		manager.setAdPause(true);
	}

	public boolean isAdPause() {
		return manager.getAdPause();
	}

	@Override
	public void onAdStarted(int adIndexCount) {
		LogUtils.e("AD--", "onAdStarted: mCountTimes=" + mCountTimes + ", mCurrentAdIndex=" + mCurrentAdIndex);
		// The boot controller and the outside listener hear first, and the pause flag is cleared.
		// For overlay ads, adIndexCount selects the entry when it is in range and gives it a new
		// AdProgressTracker; out of range keeps currentAdInfo. prepareToPlayAd then runs.
		if(bootAdController != null){
			bootAdController.bootAdStarted();
		}
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdStarted(adIndexCount);
		}
		manager.setAdPause(false);
		if(natantAdController != null){
			if(vastAdInfos != null && vastAdInfos.size() > adIndexCount){
				VastAdInfo itemInfo = vastAdInfos.get(adIndexCount);
				currentAdInfo = itemInfo;
				currentAdInfo.monitor = new AdProgressTracker();
			}
		}
		prepareToPlayAd();
	}
	
	public boolean isCurrentInfoDownload(){
		return (currentAdInfo != null && currentAdInfo.isFileDownSuc);
	}
	
	public void startCountTime(){
		// Counts play time only for downloaded material; the streamed path got its Handler from
		// prepareOnLineCountPlayTime.
		if(isNotOnLine){
			countPlayTime(currentAdInfo);
		}
	}

	@Override
	public void onAdResumed() {
		LogUtils.e("AD--", "onAdResumed: mCountTimes=" + mCountTimes + ", mCurrentAdIndex=" + mCurrentAdIndex);
		manager.setAdPause(false);
	}

	@Override
	public void onTimesCountDown(int all, int left) {
		// A boot controller gets both total and left; otherwise the outside listener gets only the
		// total.
		if(bootAdController != null){
			bootAdController.bootAdcountDown(all, left);
		}else if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdCountDown(all);
		}
	}



	@Override
	public void onAdPlayed() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_ON_AD_PLAYED);
		}
	}

	@Override
	public void onAdError(int what, int extra) {
		LogUtils.e("pptv_sdk", "onAdError: what=" + what + ", extra=" + extra);
		// A boot controller gets only the error; other ads notify the listener and continue with
		// the next ad.
		if(bootAdController != null){
			bootAdController.bootAdError();
		}else{
			if (mPlayStatusListener != null) {
				mPlayStatusListener.onAdError(what, extra);
			}
			prepareToPlayNextAd();
		}
	}

	public void onAdBuffering(boolean status) {

	}

	@Override
	public void onAdDownloadBegin() {

	}

	@Override
	public void onAdInfosLoading() {
		if (null != mPlayStatusListener) {
			mPlayStatusListener.onAdLoading();
		}
	}

	public void onBuffering(boolean status) {
		// Buffering sets the same manager pause flag as onAdPaused and onAdResumed, so a buffer
		// end also clears a pause.
		manager.setAdPause(status);
	}

	@Override
	public void onAdBufferStart() {
		onBuffering(true);
	}

	@Override
	public void onAdBufferEnd() {
		onBuffering(false);
	}

	@Override
	public void onAdRequestError(AdStatisticsFields statistics) {
		// Request errors and tracking reach only the video controller.
		if (null != videoViewContoller) {
			videoViewContoller.adRequestError(statistics);
		}
	}

	@Override
	public void onTrackingSend(AdStatisticsFields statistics) {
		if (null != videoViewContoller) {
			videoViewContoller.sendTracking(statistics);
		}
	}

	public void onAdSizeChanged(int width, int height) {
		if (null != mPlayStatusListener) {
			mPlayStatusListener.onAdSizeChanged(width, height);
		}
	}

	@Override
	public void onAdSkip() {
		// Resets the counts before posting MSG_ON_AD_SKIP; MyHandler then lets a boot controller
		// skip itself or finishes the run.
		mCurrentAdIndex = -1;
		mCountTimes = -1;
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_ON_AD_SKIP);
		}
	}

	public int getAdIndex() {
		return mCurrentAdIndex;
	}

	public int getAdCount() {
		return manager.getAdCount();
	}

	public boolean isAdWebViewShow() {
		if (mAdWebViewShow) {
		}
		return mAdWebViewShow;
	}

	@Override
	public void onPauseAdLoading() {
		if(pauseAdController != null){
			pauseAdController.onAdLoading();
		}
	}

	@Override
	public void onAdinfoloaded() {
		if(pauseAdController != null){
			pauseAdController.onAdInfoLoaded();
		}
	}

	@Override
	public void onPauseAdLoadingError() {
		if(pauseAdController != null){
			pauseAdController.onAdLoadError();
		}
	}

	@Override
	public void onPauseAdLoaded(Bitmap bitmap) {
		// Same route as AdMonitorListener.onRequestImageEnd: the bitmap reaches
		// pauseAdController.onAdloaded on the handler's thread.
		Message msg = Message.obtain();
		msg.what = MSG_ON_AD_PAUSE_DOWNLOAD;
		msg.obj = bitmap;
		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
	}
}
