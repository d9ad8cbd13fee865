/*
 * Links the ad loader to the host player. loadVastAd starts a request through VastAdInfoManager,
 * which calls back here as this class's IAdPlayStatusListener and IAdUiEventListener roles; many
 * of those callbacks are passed on to the BasePlayerStatusListener set by the caller. Requests
 * whose chid is "001" use a cached path when offline and an online path that forces the START_AD
 * id. Play-time counting is keyed on mCurrentAdIndex, set when material loads, and mCountTimes, so
 * each index is counted at most once. Finish and countdown work is posted to the UI thread of the
 * Context, which must be an Activity, and watch timestamps in seconds are saved per ad id so the
 * next request can report the gap since the last ad.
 */
package com.ixraren.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.zalnera.android.ad.AdParam;
import com.zalnera.android.ad.AdPosition;
import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.ad.vast.SendMonitorRequest;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.bip.AdPlayLog;
import com.zalnera.android.ad.vast.bip.BaseBipLog;
import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickThrough;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.zalnera.android.data.model.DACWatch;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VastAdController implements IAdPlayStatusListener,
		IAdUiEventListener {
	/**
	 * Holds load state, pause state and play-time counting; most callbacks here delegate to it.
	 */
	VastAdInfoManager manager;
	private Context mContext;
	private ArrayList<VastAdInfo> vastAdInfos;
	BasePlayerStatusListener mPlayStatusListener = null;
	private VastAdInfo currentAdInfo;
	DACWatch mDisplayAd;
	DACWatch mDownloadAdMaterial;
	DACWatch mRequestAdInfo;
	/**
	 * Index of the ad whose material loaded last; -1 before any load and again after onAdFinished.
	 * Being volatile, a write on one thread is seen by reads on another.
	 */
	private volatile int mCurrentAdIndex = -1;
	/**
	 * Last index whose start was handled; comparing it with mCurrentAdIndex keeps a repeated start
	 * or resume for the same ad from being counted twice.
	 */
	private volatile int mCountTimes = -1;
	private static final int UNKNOWN = 0;
	private static final int MATERIAL_SUCCESS = 1;
	private static final int MATERIAL_FAIL = 2;
	/**
	 * Read by loadVastAd and onAdStarted(int) on the chid "001" path, so it must be set before
	 * loading.
	 */
	private boolean mOnlineMode = false;
	private AdParam adParam;
	public VastAdController(Context context) {
		this.mContext = context;
		manager = new VastAdInfoManager();
	}
	@Override
	public void onAdPlayed() {
	}

	@Override
	public void onAdPaused() {
		manager.setAdPause(true);
	}

	@Override
	public void onAdResumed() {
		// Only the first ad (index 0) reports a start to the host, so resuming the first ad sends
		// onAdStarted again.
		if (mPlayStatusListener != null && mCurrentAdIndex == 0) {
			mPlayStatusListener.onAdStarted();
		}
		manager.setAdPause(false);
		// A resume marks the index as handled without counting play time, so a later onAdStarted
		// for that index only logs.
		if(mCountTimes!=mCurrentAdIndex){
			mCountTimes = mCurrentAdIndex;
		}else{
			LogUtils.error("mCountTimes==mCurrentAdIndex=="+mCountTimes);
		}
	}

	@Override
	public void onAdStarted() {
		// For chid "001" this overload returns at once; that case is counted in onAdStarted(int
		// position), and only online.
		if(adParam!=null&&adParam.getChid().equals("001")){
			return;
		}
		if (mPlayStatusListener != null && mCurrentAdIndex == 0) {
			mPlayStatusListener.onAdStarted();
		}
		manager.setAdPause(false);
		// Example: material for index 1 loads while mCountTimes is 0, so the start counts
		// currentAdInfo and sets mCountTimes to 1; a second start for index 1 just logs.
		if(mCountTimes!=mCurrentAdIndex){
			manager.countPlayTime(currentAdInfo);
			//将广告索引在此更新
			mCountTimes = mCurrentAdIndex;
		}else{
			LogUtils.error("mCountTimes==mCurrentAdIndex=="+mCountTimes);
		}
	}

	@Override
	public void onAdStarted(int position) {
		if(adParam!=null&&adParam.getChid().equals("001")){
			if (!mOnlineMode) {
				return;
			}
		}
		// The given position, not mCurrentAdIndex, decides whether this is the first ad.
		if (mPlayStatusListener != null && position == 0) {
			mPlayStatusListener.onAdStarted();
		}
		manager.setAdPause(false);
		manager.countPlayTimeDownloaded(position);
	}

	@Override
	public void onTimesCountDown(final int remain, final int current) {
		LogUtils.error("onTimesCountDown: remain=" + remain + ", current="
				+ current);
		if (mPlayStatusListener != null) {
			// Posted through runOnUiThread, so the host gets the countdown on the Activity's UI
			// thread, and not at all once the Activity is finishing.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPlayStatusListener.onAdCountDown(remain);
				}
			});
		}
	}

	@Override
	public void onAdError(int what, final int extra) {
		Log.e("pptv_sdk", "onAdError: what=" + what + ", extra=" + extra);
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdError(what, extra);
		}
	}

	@Override
	public void onAdFinished() {
		// Reset before the posted work runs, so getAdIndex returns -1 at once.
		mCurrentAdIndex = -1;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Saves the finish time used by the next getDurationSinceLastAd, then releases
					// the ad and notifies the host.
					setLastAdWatchTime();
					manager.destroyAd();
					if (mPlayStatusListener != null) {
						mPlayStatusListener.onAdFinished();
					}
				}
			});
	}

	public void setOnlineMode(boolean online) {
		this.mOnlineMode = online;
		manager.setOnlineMode(online);
	}

	@Override
	public void onAdClick(VastAdInfo vastAdInfo, String clickthrough) {
	}

	@Override
	public void onSkipAdClick(VastAdInfo vastAdInfo) {
	}

	@Override
	public void onAdSizeChanged(int videoWidth, int videoHeight) {
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdSizeChanged(videoWidth, videoHeight);
		}
	}

	@Override
	public void onAdInfosLoading() {
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdLoading();
		}
	}

	@Override
	public void onAdInfosLoadSucceed(ArrayList<VastAdInfo> adInfos) {
		LogUtils.info("jdoe condition onAdInfosLoadSuccess => 广告信息加载完成");
		this.vastAdInfos = adInfos;
	}

	@Override
	public void onAdInfosLoadFailed() {
	}

	@Override
	public void onAdMaterialLoadSucceed(int adIndex, boolean fromMemory,
			VastAdInfo adInfo) {
		// clickToDetail and onAdStarted work on these, i.e. on the most recently loaded material.
		mCurrentAdIndex = adIndex;
		currentAdInfo = adInfo;
		LogUtils.error("jdoe condition onAdMaterialLoadSuccess index:"
				+ adIndex + "isBackupAd:" + fromMemory + " url:"
				+ adInfo.currentMediaFile.getUrl() + " => 广告素材加载完成");
	}

	@Override
	public void onAdMaterialLoadFail(int adIndex, boolean fromMemory,
			VastAdInfo adInfo) {
		LogUtils.info("jdoe condition onAdMaterialLoadFail index:"
				+ adIndex + "isBackupAd:" + fromMemory);
		// The URL is logged only when both the info and its media file are present.
		if (null != adInfo) {
			if (null != adInfo.currentMediaFile) {
				LogUtils.info("asmith condition onAdMaterialLoadFail index:"
						+ adIndex
						+ "isBackupAd:"
						+ fromMemory
						+ " url:"
						+ adInfo.currentMediaFile.getUrl());
			}
		}
	}
	
	public void loadVastAd(AdParam adParam) {
		this.adParam = adParam;
		// getDurationSinceLastAd reads this.adParam, so the assignment above must come first.
		this.adParam.setWatchTimeSinceLastAd(getDurationSinceLastAd());
		if(adParam!=null&&adParam.getChid().equals("001")){
			if (!mOnlineMode) {
				LogUtils.error("---load open ad--vascontrl");
				manager.loadVastAdInfoCache(mContext,adParam, this, onAdPlayMonitorListener);
				return;
			}else{
				LogUtils.error("---load open ad online--vascontrl");
				// Online mode overrides the request's ad id with START_AD before loading.
				adParam.setAdId(VendorAdUtil.Vast.START_AD);
				manager.loadVastAdInfo(mContext,adParam, this, onAdPlayMonitorListener);
			}
		}else{
			LogUtils.error("---load pre ad--vascontrl "+adParam.getChid());
			manager.loadVastAdInfo(mContext,adParam, this, onAdPlayMonitorListener);
		}
	}

	public void onBuffering(boolean isBuffering) {
		manager.setAdPause(isBuffering);
	}

	@Override
	public void onAdBuffering(boolean isBuffering) {
		manager.setAdPause(isBuffering);
		if (isBuffering) {
			onAdInfosLoading();
		}
	}

	public int getAdCount() {
		// Requests with chid "001" take their count from the separate open-ad count.
		if(adParam!=null&&adParam.getChid().equals("001")){
			return manager.getAdCountOpen();
		}else{
			return manager.getAdCount();
		}
	}

	public int getAdIndex() {
		return mCurrentAdIndex;
	}

	public void setPlayStatusListener(BasePlayerStatusListener listener) {
		mPlayStatusListener = listener;
	}

	@Override
	public void onAdWebViewHidden() {
		manager.setAdPause(false);
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdWebViewVisibleChanged(View.GONE);
		}
	}

	@Override
	public void onAdWebViewShow() {
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onAdWebViewVisibleChanged(View.VISIBLE);
		}
	}

	public void clickToDetail() {
		// The first ClickThrough URL, if any, is the landing target.
		List<ClickThrough> clickThroughs = this.currentAdInfo.videoClicks;
		String clickThrough = null;
		if (clickThroughs != null && !clickThroughs.isEmpty()) {
			clickThrough = clickThroughs.get(0).getClickThroughUrl();
		}

		// Drops tracking entries whose URL repeats an earlier one, keeping the first: URLs a, b, a
		// become a, b, so each tracker is sent once.
		List<ClickTracking> tmpclickTracking = new ArrayList<ClickTracking>();
		for (int i = 0; i < this.currentAdInfo.clickTrackings.size(); i++) {
			ClickTracking click = this.currentAdInfo.clickTrackings.get(i);
			boolean flag = false;
			String url = click.getClickTrackingUrl();
			for (int j = 0; j < tmpclickTracking.size(); j++) {
				if (tmpclickTracking.get(j).getClickTrackingUrl().equals(url)) {
					flag = true;
					break;
				}
			}
			if (!flag)
				tmpclickTracking.add(click);
		}
		List<ClickTracking> clickTrackings = tmpclickTracking;
		if (clickTrackings != null && !clickTrackings.isEmpty()) {
			BaseBipLog baseBipData = null;
			for (int i = 0; i < clickTrackings.size(); i++) {
				// A log object is built only for the VAST_PREROLL_AD position; for other positions
				// null is passed.
				if(adParam.getAdId().equals(AdPosition.VAST_PREROLL_AD)){
					baseBipData = getBaseBipData(adParam, true);
				}
				String url = clickTrackings.get(i).getClickTrackingUrl();
				SendMonitorRequest.sendMonitor(mContext, baseBipData, url,
						currentAdInfo.sdkMonitor, true);
			}
		}
		// A missing or empty click-through URL skips onAdClick.
		if ((clickThrough != null) && !clickThrough.equalsIgnoreCase("")) {
			onAdClick(this.currentAdInfo, clickThrough);
		}
	}

	public void clickToSkip() {
		// Stops the display timer before the skip is reported.
		if(onAdPlayMonitorListener != null) {
			onAdPlayMonitorListener.onDisplayAdEnd();
		}
		onSkipAdClick(this.currentAdInfo);
	}

	/**
	 * Each Begin callback replaces its DACWatch with a newly started one; each End stops it only
	 * if a Begin has created it.
	 */
	private IAdMonitorListener onAdPlayMonitorListener = new IAdMonitorListener() {

		@Override
		public void onDisplayAdBegin() {
			mDisplayAd = new DACWatch();
			mDisplayAd.start();
		}

		@Override
		public void onDisplayAdEnd() {
			if (null != mDisplayAd) {
				mDisplayAd.stop(true);
			}
		}

		@Override
		public void onDownloadAdMaterialBegin() {
			LogUtils.debug("WHAT_DOWNLOAD_AD_MATERIAL_BEGIN");
			mDownloadAdMaterial = new DACWatch();
			mDownloadAdMaterial.start();
		}

		@Override
		public void onDownloadAdMaterialEnd() {
			LogUtils.debug("WHAT_DOWNLOAD_AD_MATERIAL_END");
			if (null != mDownloadAdMaterial) {
				mDownloadAdMaterial.stop(true);
			}
		}

		@Override
		public void onReqeustAdInfoBegin() {
			LogUtils.debug("WHAT_REQUEST_ADINFO_BEGIN");
			mRequestAdInfo = new DACWatch();
			mRequestAdInfo.start();
		}

		@Override
		public void onRequestAdInfoEnd() {
			LogUtils.debug("WHAT_REQUEST_ADINFO_END");
			if (null != mRequestAdInfo) {
				mRequestAdInfo.stop(true);
			}
		}
	};

	/**
	 * isError picks AdErrorLog over AdPlayLog; the rest is shared device and placement data, with
	 * vvid added only when adParam is not null.
	 */
	private BaseBipLog getBaseBipData(AdParam adParam, boolean isError) {
		BaseBipLog baseBipData;
		if(isError){
			baseBipData = new AdErrorLog();
		}else{
			baseBipData = new AdPlayLog();
		}
		baseBipData.setAdUid(CookieUtils.getCookieByKey(mContext,"http://ads.example/delivery/vast/3.0draft/", "aduid"));
		if(adParam!=null){
			baseBipData.setVvid(adParam.getVvid());
		}
		baseBipData.setPlatform("aph");//platform
		baseBipData.setPositionId(AdPosition.VAST_PREROLL_AD);//positionId
		baseBipData.setOsv(Build.VERSION.RELEASE);//osv
		baseBipData.setVer(DeviceInfo.getAppVersionName(mContext));//ver
		baseBipData.setMake(Build.MANUFACTURER);//make
		baseBipData.setAreaCode(AdLocation.getinstance().getCityCode());//areacode
		
		return baseBipData;
	}

	/**
	 * 上一次广告播放至今的时间间隔
	 */
	private long getDurationSinceLastAd() {
		// Example: stored time 1000 s, now 1600 s gives 600. Ids other than preroll and pause keep
		// 0, so the result is the current time in seconds.
		long ts = System.currentTimeMillis() / 1000;
		long lastWatchTime = 0;
		if (adParam.getAdId().equals(VendorAdUtil.Vast.VAST_PREROLL_AD)) {
			lastWatchTime = ConfigUtil.getLastAdWatchTime(mContext,
					"PLAYER_LAST_AD_WATCHTIME");
		} else if (adParam.getAdId().equals(VendorAdUtil.Vast.VAST_PAUSE_AD)) {
			lastWatchTime = ConfigUtil.getLastAdWatchTime(mContext,
					"PAUSE_LAST_AD_WATCHTIME");
		}
		return ts - lastWatchTime;
	}
	
	private void runOnUiThread(Runnable runnable) {
		// The cast needs mContext to be an Activity; the work is dropped when the Context is null
		// or the Activity is finishing.
		if(mContext != null && !((Activity)mContext).isFinishing()) {
			((Activity)mContext).runOnUiThread(runnable);
		}
	}

	/**
	 * 记录广告播放时间
	 */
	final void setLastAdWatchTime() {
		// Uses the same keys that getDurationSinceLastAd reads, so only preroll and pause ids are
		// recorded.
		long ts = System.currentTimeMillis() / 1000;
		if (adParam.getAdId().equals(VendorAdUtil.Vast.VAST_PREROLL_AD)) {
			ConfigUtil.putLastAdWatchTime(mContext,
					"PLAYER_LAST_AD_WATCHTIME", ts);
		} else if (adParam.getAdId().equals(VendorAdUtil.Vast.VAST_PAUSE_AD)) {
			ConfigUtil.putLastAdWatchTime(mContext,
					"PAUSE_LAST_AD_WATCHTIME", ts);
		}
	}
	
	public void onPlayPauseAd() {
		if(adParam != null) {
			// Pause-ad start and complete events are sent only after loadVastAd has set adParam.
			manager.sendSimpleAdDac("start");
		}
	}

	public void onStopPauseAd() {
		if(adParam != null) {
			manager.sendSimpleAdDac("complete");
		}
	}
	
	public void setOnGetPackageListener(PptvAdProvider.OnGetPackage listener) {
		manager.setOnGetPackageListener(listener);
	}
}
