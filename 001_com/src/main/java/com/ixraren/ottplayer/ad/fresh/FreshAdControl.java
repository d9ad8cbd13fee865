/*
 * Drives one ad session. requestAd hands the parameters to a FreshAdManager and loads ad info on a
 * pool thread. The manager reports back through onAdInfoLoadBegin, onAdInfoLoadSucceed,
 * onAdNonExistent and onAdRequestError, which build Program and FreshAdBean pairs and forward them
 * to the AdEventListener. The accepted VastAdInfo list kept in adInfo then serves lookups by id or
 * index, the remaining-time sums and the detection of the last ad. Countdown ticks come from the
 * player position for video ads, or from a LocalCountDownTask sleeping one second per tick for
 * image ads, coordinated through volatile flags. After releaseAdControl the listener is null, so
 * callbacks only log.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$ClickThrough;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.ottplayer.ad.AdPlugin;
import com.ixraren.ottplayer.ad.AdPosition;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 广告控制：请求广告、广告倒计时及统计回调
 */
public class FreshAdControl implements IFreshAdControl {

	public static final String TAG = "Fresh_Ad";

	Context appContext;
	/**
	 * Set to a FreshAdManager in the constructor and cast to that type throughout;
	 * releaseAdControl sets it to null.
	 */
	volatile AdTrackingCallback infoManager; // 负责广告信息的加载及统计上报
	volatile AdEventListener eventListener; // 回调广告信息给业务层
	/**
	 * These flags are volatile because LocalCountDownTask reads them on a pool thread while the
	 * caller's thread writes them.
	 */
	volatile boolean skipCountDown = false; // 跳过本地倒计时
	volatile boolean localThreadRunning = false; // 本地倒计时线程运行中
	volatile boolean pauseLocalCountDown = false; // 暂停本地倒计时

	/**
	 * Rebuilt by each successful non-pause load. It holds only the playable ads, in order, so a
	 * list index matches the adIndex callers pass and the order of the map sent to the listener.
	 */
	volatile List adInfo; // vast广告位信息集合
	/**
	 * Set only when a pause-position ad with a downloaded file is delivered; sendPauseDAC reports
	 * against it.
	 */
	volatile VastAdInfo pauseAdInfo; // vast暂停广告

	public FreshAdControl(Context appContext, AdEventListener adEventListener) {
		LogUtils.d(TAG, "createAdControl with FreshAdControl:" + this);
		this.appContext = appContext;
		// AdPlugin is initialized before the manager is created; the manager gets this control so
		// it can send its callbacks here.
		AdPlugin.init(appContext);
		this.infoManager = new FreshAdManager(this.appContext, this);
		this.eventListener = adEventListener;
	}

	/**
	 * 倒计时工作：发送进度统计并回调剩余时间
	 *
	 * @param info  广告信息
	 * @param duration 当前广告已播放的时间
	 * @param adIndex 第几条广告
	 */
	final void doCountDownWork(VastAdInfo info, int duration, int adIndex) {
		// Sums the durations of ads adIndex onward and subtracts the position. For example, with
		// durations 15, 10 and 5, adIndex 1 and position 3, the result is 10 + 5 - 3 = 12.
		int remainTime = getRemainTime(duration, adIndex);

		// 剩余时间为负时不再发送统计
		if (this.infoManager != null && remainTime >= 0) {
			((FreshAdManager) infoManager).sendProgressTracking(appContext, info.duration, info.duration - duration, info);
		}

		// Progress tracking above still fires when the remaining time is exactly 0, but the
		// listener gets only positive values, so the final tick is logged instead of delivered.
		if (this.eventListener != null && remainTime > 0) {
			try {
				LogUtils.d(TAG, "doCountDownWork duration:"
						+ info.duration + "---position:" + duration
						+ "---adIndex:" + adIndex + "---currentAdLeftTime:" + (info.duration - duration)
						+ "---remainTime:" + remainTime);

				this.eventListener.onAdCountDown(remainTime);
			} catch (Exception e) {
				LogUtils.e(TAG, "onAdCountDown fail with eventListener is null or remainTime="
						+ remainTime + ";exception:" + e.getCause());
			}
		} else {
			LogUtils.e(TAG, "onAdCountDown fail with eventListener is null or remainTime="
					+ remainTime);
		}
	}

	/**
	 * 执行本地图片广告自身倒计时任务
	 * @param info 广告信息
	 * @param adIndex 第几条广告
	 */
	private void doLocalCountDown(VastAdInfo info, int adIndex) {
		// The task runs on the shared thread pool and sets localThreadRunning itself when it
		// starts.
		LocalCountDownTask task = new LocalCountDownTask(this, info, adIndex);
		ThreadPoolUtil.execute(task);
	}

	/**
	 * 计算从第adIndex条广告起剩余的广告总时长
	 */
	private int getRemainTime(int position, int adIndex) {
		// Returns 0 when adInfo is null or adIndex exceeds the size. When adIndex equals the size,
		// the loop adds nothing and the result is -position.
		int remainTime = 0;
		if (adInfo != null && adInfo.size() >= adIndex) {
			int tmpLeftCountDownTime = 0;
			for (int i = adInfo.size() - 1; i >= adIndex; i--) {
				tmpLeftCountDownTime += ((VastAdInfo) adInfo.get(i)).duration;
			}
			remainTime = tmpLeftCountDownTime - position;
		}
		return remainTime;
	}

	/**
	 * 计算所有vast广告时长
	 */
	private int getVastAdTotalTime(){
		// Returns 0 for a null or empty list.
		int sum = 0;
		if(adInfo != null && adInfo.size() > 0){
			for(int i = 0; i < adInfo.size(); i ++){
				sum += ((VastAdInfo)adInfo.get(i)).duration;
			}
		}
		return sum;
	}

	/**
	 * 广告倒计时：图片广告启动本地倒计时，视频广告按播放位置倒计时
	 *
	 * @return 广告信息为空时返回false
	 */
	@Override
	public boolean countDown(VastAdInfo info, int position, int adIndex) {
		// For IMAGE ads the position argument is ignored and one local task per run does the
		// ticking. For VIDEO ads each call is one tick at the given position. Any other mode does
		// nothing but still returns true.
		boolean boo = false;
		if (info != null) {
			int playMode = info.playMode;
			if (playMode == VastAdInfo$PlayMode.IMAGE) {
				LogUtils.d(TAG, "countDown local with localThreadRunning:" + localThreadRunning);
				if (!localThreadRunning) { // 没有启动才会启动本地广告倒计时，避免重复倒计时
					// reset skipCountDown to false when countDown need to be called.
					skipCountDown = false;
					// skipCountDown is cleared just before this; otherwise a leftover true from an
					// earlier shutDownAd would end the new task before its first tick.
					doLocalCountDown(info, adIndex);
				}
			} else if (playMode == VastAdInfo$PlayMode.VIDEO) {
				LogUtils.d(TAG, "countDown with video Running");
				doCountDownWork(info, position, adIndex);
			}
			boo = true;
		} else {
			LogUtils.e(TAG, "countDown fail because adInfo:" + info);
		}
		return boo;
	}

	/**
	 * 根据广告id获取广告信息
	 *
	 * @param adPosition 广告id
	 * @return 未找到时返回null
	 */
	@Override
	public VastAdInfo getAdInfoWithId(String adPosition) {
		LogUtils.d(TAG, "getAdInfoWithId with adId：" + adPosition);

		VastAdInfo adTarget = null;

		// 没有传入id或没有广告信息时返回null
		if (TextUtils.isEmpty(adPosition) || adInfo == null) {
			return adTarget;
		}

		// The first ad whose id matches wins; later duplicates are never returned.
		for (VastAdInfo targetAd : (List<VastAdInfo>) adInfo) {
			if (adPosition.equals(targetAd.getId())) {
				adTarget = targetAd;
				break;
			}
		}

		return adTarget;
	}

	/**
	 * 根据索引获取广告信息
	 * @param index 广告索引
	 * @return 索引无效时返回null
	 */
	@Override
	public VastAdInfo getAdInfoWithIndex(int index) {
		LogUtils.d(TAG, "getAdInfoWithIndex with index：" + index);
		VastAdInfo parseObj = null; // 返回的vast广告信息
		// Only an index from 0 to size - 1 is accepted; anything else, or a missing list, returns
		// null.
		if (adInfo != null && index >= 0 && adInfo.size() > 0 && adInfo.size() > index) {
			parseObj = (VastAdInfo) adInfo.get(index);
		}else {
			LogUtils.d(TAG, "getAdInfoWithIndex with FreshAdControl:" + this
					+ " and adInfo:" + adInfo
					+ " fail with adInfo is null or adInfo is empty");
		}
		return parseObj;
	}

	/**
	 * 开始加载广告信息
	 */
	public void onAdInfoLoadBegin(String adId) {
		if (eventListener != null) {
			eventListener.onAdRequestBegin();
		}else {
			LogUtils.e(TAG, "onAdInfoLoadBegin with eventListener is null");
		}
	}

	/**
	 * 广告信息加载完成
	 *
	 * @param adPosition 广告位
	 * @param adInfos 广告解析完成后的广告物料集合，包括了下载链接和统计字段等信息
	 */
	public void onAdInfoLoadSucceed(String adPosition, ArrayList adInfos) {
		// adInfos must not be null, since its size is read in this first log line.
		LogUtils.d(TAG, "onAdInfoLoadSucceed with pos：" + adPosition+ "  adInfo size is:" + (adInfos.size()));

		if (this.eventListener != null) {
			// The LinkedHashMap keeps ads in insertion order, so the listener sees them in the
			// same order as adInfo.
			LinkedHashMap adTriple = new LinkedHashMap();
			if (adPosition == AdPosition.VAST_PAUSE_AD) {
				// Only the first entry is used for the pause position. If its file is not
				// downloaded, nothing is reported at all: no success and no non-existent callback.
				VastAdInfo parseObj = (VastAdInfo) adInfos.get(0);
				if (parseObj.isFileDownSuc) {
					// 1.先看下载的广告资源是否完整有效
					// 1).先装载到Program身上
					Program ad_program = new Program();
					ad_program.url = ((FreshAdManager) infoManager).getPlayUrl(parseObj);
					ad_program.setUrlType(1);  //已下载资源
					ad_program.setSourceType(1);
					// 2).顺便把用于展示的附加字段也加上
					FreshAdBean ad_addon = new FreshAdBean();
					ad_addon.adStatisticsFields = ((FreshAdManager) infoManager).buildStatistics(100, parseObj);
					// Kept so that later sendPauseDAC calls can send progress for this ad.
					this.pauseAdInfo = parseObj;
					// 2.若有点击路径，则只取第一个地址附加上
					List clickUrls = parseObj.videoClicks;
					if (clickUrls != null && clickUrls.size() > 0)
						ad_addon.clickThroughUrl = parseObj.videoClicks.get(0).getClickThroughUrl();
					// 3.交给listener进行回调
					adTriple.put(ad_program, ad_addon);
					this.eventListener.onAdRequestSuccess(adPosition, adTriple);
				}
			}else{   // 其它广告位
				// Replaces any earlier list, so indexes from a previous load now refer to the new
				// ads.
				this.adInfo = new ArrayList();
				ArrayList localFileDownLoad = new ArrayList();
				for (VastAdInfo parseObj : (ArrayList<VastAdInfo>)adInfos) {
					// Null entries and entries whose play mode is UNKNOW are dropped before
					// anything is built.
					if (parseObj != null && parseObj.playMode != VastAdInfo$PlayMode.UNKNOW){
						Program targetProgram = new Program();
						String   playUrl = ((FreshAdManager) infoManager).getPlayUrl(parseObj);
						targetProgram.url = playUrl;
						targetProgram.setSourceType(1);

						// 图片广告只有下载成功才播放
						if (parseObj.playMode == VastAdInfo$PlayMode.IMAGE){
							// Image ads without a downloaded file are skipped before they are
							// added to adInfo, so indexes count only the ads kept. Video ads are
							// always kept, and their URL type is left unset.
							if (parseObj.isFileDownSuc) {
								targetProgram.setUrlType(1);//已下载资源
							}else {
								continue;
							}
						}

						FreshAdBean adBean = new FreshAdBean();

						adBean.adStatisticsFields = ((FreshAdManager) infoManager).buildStatistics(100, parseObj);
						if(parseObj.videoClicks != null && parseObj.videoClicks.size() > 0){
							adBean.clickThroughUrl = parseObj.videoClicks.get(0).getClickThroughUrl();
						}
						adBean.positionId = parseObj.positionId;

						this.adInfo.add(parseObj);

						adTriple.put(targetProgram, adBean);
						// Ads are collected for download only while DataCommon.localFileDownLoad
						// is set; otherwise the download task receives an empty list.
						if (DataCommon.localFileDownLoad) {
							localFileDownLoad.add(parseObj);
						}
						LogUtils.d(TAG, "onAdInfoLoadSucceed with FreshAdControl:" + this
								+ " adInfo:" + adInfo
								+ " and adInfo.size:" + (adInfo.size())
								+ "with url:" + playUrl);
					}
				}

				// When every ad was filtered out, the no-ad callback is sent instead of success.
				if (adTriple.size() > 0){
					// Checked again because the listener is volatile and releaseAdControl may have
					// cleared it since the check at the top.
					if (this.eventListener != null) {
						this.eventListener.onAdRequestSuccess(adPosition, adTriple);
					}

					FreshAdManager mgr = (FreshAdManager)infoManager;
					// 下载需要本地播放的广告文件
					AdFileDownloadTask fileDownloadTask = new AdFileDownloadTask(mgr,localFileDownLoad);
					ThreadPoolUtil.execute(fileDownloadTask);
				}else {
					// 没有可播放的广告
					onAdNonExistent(adPosition);
				}
			}
		}else{
			LogUtils.e(TAG, "onAdInfoLoadSucceed with eventListener is null");
		}
	}

	/**
	 * 广告信息不存在
	 */
	public void onAdNonExistent(String adPosition) {
		if (eventListener != null) {
			LogUtils.v(TAG, "onAdNonExistent");
			eventListener.onAdNonExistent();
		}else {
			LogUtils.e(TAG, "onAdNonExistent with eventListener is null");
		}
	}

	/**
	 * 请求错误
	 */
	public void onAdRequestError(AdStatisticsFields adStatisticsFields) {
		if (eventListener != null) {
			LogUtils.v(TAG, "onAdRequestError");
			eventListener.onAdRequestError(adStatisticsFields);
		}
		else {
			LogUtils.e(TAG, "onAdRequestError with eventListener is null");
		}
	}

	/**
	 * 当前广告播放完成之后调用
	 *
	 * @param index 广告索引
	 */
	@Override
	public void onCurrentAdFinish(int index) {
		// Fires onAdCountDownFinish only for the last ad. For example, with 3 ads, index 2 gives 3
		// - 2 - 1 = 0; indexes 0 and 1 do nothing.
		if (adInfo != null && (adInfo.size() - index - 1 == 0)){ // 最后一个广告
			LogUtils.d(TAG, "onCurrentAdFinish with index:" + index + " info.size:"+adInfo.size());
			try {
				if (eventListener != null) {
					LogUtils.d(TAG, "onAdCountDownFinish");
					this.eventListener.onAdCountDownFinish();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "onCurrentAdFinish fail with " + e.toString());
			}
		}
	}

	/**广告tracking回调
	 * @param statisticsFields 统计字段
	 */
	public void onTrackingSend(AdStatisticsFields statisticsFields) {
		if (eventListener != null) {
			eventListener.onSendTracking(statisticsFields);
		}else {
			LogUtils.e(TAG, "onTrackingSend with eventListener is null");
		}
	}
	

	/* (non-Javadoc)
	 * @see com.ixraren.ottplayer.ad.fresh.IFreshAdControl#pauseLocalCountDown(boolean)
	 */
	@Override
	public void pauseLocalCountDown(boolean pause) {
		// The local task reads this flag every second; while it is true the task keeps sleeping
		// but does not advance its count.
		pauseLocalCountDown = pause;
		
	}
	@Override
	public void releaseAdControl() {
		LogUtils.d(TAG, "releaseAdControl with FreshAdControl:" + this);
		// A running local task sees skipCountDown at its next loop check and ends. The manager
		// gets its stopped flag set and loses its references to the context, this control and the
		// parameters.
		this.skipCountDown = true;
		this.eventListener = null;
		this.pauseLocalCountDown = false;
		this.appContext = null;
		if(adInfo != null){
			adInfo.clear();
		}
		adInfo = null;
		if(this.infoManager != null){
			FreshAdManager manager = (FreshAdManager) this.infoManager;
			manager.stopped = true;
			manager.context = null;
			manager.adControl = null;
			manager.adParam = null;
			this.infoManager = null;
		}
	}

	/**
	 * 异步请求广告信息
	 *
	 * @param adParam 请求参数
	 * @return adParam为空时返回false
	 */
	@Override
	public boolean requestAd(AdParam adParam, String adId, int index) {
		// adId must not be null, because equals is called on it. The method returns true as soon
		// as the load task is queued; the result arrives later through the load callbacks.
		boolean boo = true;
		if (adParam == null) {
			Log.w(TAG, "requestAd fail because adParam is null");
			boo = false;
		} else {
			LogUtils.d(TAG, "requestAd with FreshAdControl:" + this
					+ "----with params:" + adParam.toString());

			LogUtils.i(TAG, "[msg][ad][FreshAdInfoManager][getAdParam]");
			// 本地文件存在时使用本地播放
			Uri uri = Uri.parse("");
			if (new File(uri.getPath()).exists()) {
				adParam.localPlay = true;
			}
			adParam.setAdId(adId);  // 设置了广告位adId
			if (adId.equals(AdPosition.VAST_MIDROLL_AD)) {
				// Only the midroll position carries an index, sent as a decimal string.
				adParam.setIndex("" + index);  // 动态广告位索引index
			}

			FreshAdManager mgr = (FreshAdManager) this.infoManager;
			// The manager keeps the current parameters; releaseAdControl clears them.
			mgr.adParam = adParam;

			AdInfoLoadTask loadAdTask = new AdInfoLoadTask(mgr, adParam);
			// 开启线程加载广告信息
			ThreadPoolUtil.execute(loadAdTask);
		}
		return boo;
	}

	/* (non-Javadoc)
     * @see com.ixraren.ottplayer.ad.fresh.IFreshAdControl#sendPauseDAC(int)
     */
	@Override
	public boolean sendPauseDAC(int type){
		// Returns false when no pause ad has been delivered or the manager has been released. With
		// a pause ad of duration 10, type 1 sends 1 as the time left, and any other type sends 9.
		boolean boo = false;
		if(this.pauseAdInfo != null){
			if (this.infoManager == null) {
				LogUtils.e(TAG, "[FreshAdControll][sendPauseAd][infoManager is null]");
			} else {
				if(type == 1){
					((FreshAdManager) this.infoManager).sendProgressTracking(appContext, pauseAdInfo.duration, 1, pauseAdInfo);
				} else{
					((FreshAdManager) this.infoManager).sendProgressTracking(appContext, pauseAdInfo.duration, pauseAdInfo.duration - 1, pauseAdInfo);
				}
				boo = true;
			}
		}
		return boo;
	}


	/**
	 * 停止运行中的本地广告倒计时
	 */
	@Override
	public boolean shutDownAd() {
		LogUtils.d(TAG, "shutDownAd");
		// Only takes effect while a local task is running; the method always returns true.
		if (localThreadRunning) {
			skipCountDown = true;
		}
		return true;
	}
}
