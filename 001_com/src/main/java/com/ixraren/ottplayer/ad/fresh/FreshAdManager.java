/*
 * Prepares VAST ads for playback and reports their tracking and statistics. migrateAdMediaFile
 * flattens a parsed inline-first or wrapper-first ad into the flat fields of VastAdInfo: current
 * media file, duration, play mode, tracking, click and impression lists, extension flags and a
 * prepared backup ad. AdInfoLoadTask calls it for each ad it receives. getPlayUrl then chooses a
 * local or remote URL. sendProgressTracking, fed with playback seconds, sends start, quartile and
 * complete beacons through TrackingUrlSender with this manager as callback, and its onTrackingSend
 * forwards reported beacons to FreshAdControl as statistics.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$Extension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$TrackingEvent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.TrackingUrlSender;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$AdOrder;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.listener.IMonitorCallback;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.ad.utils.SystemUtil;
import com.ixraren.protocols.utils.DeviceInfo;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.ottplayer.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FreshAdManager implements AdTrackingCallback, IMonitorCallback {
	/**
	 * Request parameters read by onTrackingSend; buildStatisticsFromParam dereferences them, so
	 * this must be set before any beacon is reported.
	 */
	AdParam adParam;
	/**
	 * Receiver of load results, errors and tracking statistics; every caller checks it for null,
	 * so a null control just drops those reports.
	 */
	FreshAdControl adControl;
	/**
	 * Read by AdInfoLoadTask once before it requests ads; setting it stops only tasks that have
	 * not yet reached that check.
	 */
	boolean stopped = false;
    /**
     * Volatile because worker tasks read it off the creating thread; AdFileDownloadTask ends its
     * loop as soon as it sees null.
     */
    volatile Context context;

    public FreshAdManager(Context context,FreshAdControl mAdControl) {
        this.context = context;
        this.adControl = mAdControl;
    }
    
	/** Appends the linear's tracking, click-tracking and video-click lists, each only when present. */
	private static void addLinearLists(VastAdInfo target, VastAdInfo$InLine$Creative$Linear linear) {
		if (linear.getTrackingEvents() != null)
			target.trackingEvents.addAll(linear.getTrackingEvents());
		if (linear.getClickTrackings() != null)
			target.clickTrackings.addAll(linear.getClickTrackings());
		if (linear.getVideoClicks() != null)
			target.videoClicks.addAll(linear.getVideoClicks());
	}

	/**
	 * Fills the flat playback fields of one ad from its parsed VAST tree, appending to its lists
	 * rather than replacing them, so a second call on the same ad duplicates tracking and
	 * impression entries. It returns early, leaving currentMediaFile untouched, when no creative,
	 * linear or media file is found, and any exception is logged and swallowed.
	 */
	final void migrateAdMediaFile(VastAdInfo mainVastAd){
        try {
            VastAdInfo$InLine$Creative$Linear$MediaFile mainMediaFile = null;

            List<String> impressions;
            List clickTrackings;
            List videoClicks;
            VastAdInfo backupAd = null;
            int seconds = 0;

            // Inline-first ads carry their own media file; when the order does not match its part,
            // neither branch runs and the method returns at the media-file check.
            if (mainVastAd.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST && mainVastAd.getInLine() != null) {
                //请求的是 Inline 类型广告
                impressions = mainVastAd.getInLine().getImpressions();
                if (impressions != null && !impressions.isEmpty())
                    mainVastAd.impressions.addAll(impressions);
                List<VastAdInfo$InLine$Creative> creativeList = mainVastAd.getInLine().getCreatives();
                if (creativeList == null || creativeList.isEmpty() || creativeList.size() == 0)
                    return;
                VastAdInfo$InLine$Creative creative;
                VastAdInfo$InLine$Creative$Linear linear;
                List<VastAdInfo$InLine$Creative$Linear$MediaFile> mediaFiles;
                List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents;
                List<VastAdInfo$InLine$Creative$Linear$CreativeExtension> creativeExtensions;
                // Only the first creative and its first media file are used; further creatives and
                // alternative encodings are ignored.
                creative = creativeList.get(0);
                linear = creative.getLinear();
                if (linear == null || linear.getMediaFiles() == null || linear.getMediaFiles().isEmpty()) {
                    return;
                }
                mediaFiles = linear.getMediaFiles();
                mainMediaFile = mediaFiles.get(0);
                // The duration stays 0 when the linear gives none.
                if(linear.getDuration() != null) {
                    seconds = TimeUtil.getSeconds(linear.getDuration());
                }
                /***
                 * 针对同一个Linear，trackingEvent这里有开始、第一个四分之一、中间、第三个四分之一、播放结束
                 */
                trackingEvents = linear.getTrackingEvents();
                // Lists are null-checked here and in the wrapper branch below.
                if (mainVastAd.trackingEvents != null && trackingEvents != null) {
                    mainVastAd.trackingEvents.addAll(trackingEvents);
                }
                //播放时的点击跟踪
                clickTrackings = linear.getClickTrackings();
                if(mainVastAd.clickTrackings != null && clickTrackings != null){
                    mainVastAd.clickTrackings.addAll(clickTrackings);
                }

                videoClicks = linear.getVideoClicks();
                if (mainVastAd.videoClicks != null && videoClicks != null) {
                    mainVastAd.videoClicks.addAll(videoClicks);
                }
                /**
                 * 创意扩展（自定义）
                 */
                creativeExtensions = linear.getCreativeExtensions();
                if (creativeExtensions != null && !creativeExtensions.isEmpty()) {
                    // Only the first creative extension is read; the wrapper branch below copies
                    // sdkMonitor and mute but not owner.
                    VastAdInfo$InLine$Creative$Linear$CreativeExtension creativeExtension = creativeExtensions.get(0);
                    mainVastAd.sdkMonitor = creativeExtension.getSdkMonitor();
                    mainVastAd.mute = creativeExtension.getMute();
                    mainVastAd.owner = creativeExtension.getOwner();
                }
                if (mainVastAd.getInLine().getExtensions() != null && !mainVastAd.getInLine().getExtensions().isEmpty()) {
                    /**
                     * 使用该广告作为备份广告
                     */
                    List<VastAdInfo> inlineBackupAds = mainVastAd.getInLine().getExtensions().get(0).getBackupAdList();
                    if (inlineBackupAds != null && !inlineBackupAds.isEmpty()) {
                        // Only the first backup ad of the first extension is kept; it is prepared
                        // recursively after the main ad.
                        backupAd = inlineBackupAds.get(0);
                    }
                }

            } else if (mainVastAd.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST && mainVastAd.getWrapper() != null) {
                //先请求的是 wrapper类型广告
                impressions = mainVastAd.getWrapper().getImpressions();
                if (impressions != null && !impressions.isEmpty())
                    mainVastAd.impressions.addAll(impressions);
                List<VastAdInfo$InLine$Creative> creativeList = mainVastAd.getWrapper().getCreatives();
                if (creativeList == null || creativeList.isEmpty()) {
                    return;
                }
                VastAdInfo$InLine$Creative creative;
                VastAdInfo$InLine$Creative$Linear linear;
                List<VastAdInfo$InLine$Creative$Linear$CreativeExtension> creativeExtensions;

                creative = creativeList.get(0);
                linear = creative.getLinear();
                if (linear == null)
                    return;
                /**
                 * 针对同一个Linear，trackingEvent这里有开始、第一个四分之一、中间、第三个四分之一、播放结束
                 */
                //点击跟踪
                addLinearLists(mainVastAd, linear);
                /**
                 * 创意扩展（自定义）
                 */
                creativeExtensions = linear.getCreativeExtensions();
                if (creativeExtensions != null && !creativeExtensions.isEmpty()) {
                    mainVastAd.sdkMonitor = linear.getCreativeExtensions().get(0).getSdkMonitor();
                    mainVastAd.mute = linear.getCreativeExtensions().get(0).getMute();
                }

                // The third-party ad's impressions and linear lists are appended to the wrapper's,
                // so beacons from both layers fire for one playback, and its first media file and
                // duration become the ad's.
                VastAdInfo thirdAd = mainVastAd.getThirdAdInfo();
                if (thirdAd != null) {
                    impressions = thirdAd.getInLine().getImpressions();
                    if (impressions != null && !impressions.isEmpty()) {
                        mainVastAd.impressions.addAll(impressions);
                    }
                    List<VastAdInfo$InLine$Creative> creatives = thirdAd.getInLine().getCreatives();
                    if (creatives != null && !creatives.isEmpty()) {
                        creative = creatives.get(0);
                        linear = creative.getLinear();
                        if (linear != null) {
                            mainMediaFile = linear.getMediaFiles().get(0);
                            if (linear.getDuration() != null) {
                                seconds = TimeUtil.getSeconds(linear.getDuration());
                            }
                            addLinearLists(mainVastAd, linear);
                        }
                    }
                }

                if (mainVastAd.getWrapper().getExtensions() != null && !mainVastAd.getWrapper().getExtensions().isEmpty()) {
                    /**
                     * 使用该广告作为备份广告
                     */
                    List<VastAdInfo> wrapperBackupAds = mainVastAd.getWrapper().getExtensions().get(0).getBackupAdList();
                    if (wrapperBackupAds != null && !wrapperBackupAds.isEmpty()) {
                        backupAd = wrapperBackupAds.get(0);
                    }
                }
            }
            // Without a media file the ad keeps its earlier currentMediaFile, duration and play
            // mode, while the lists and flags gathered above stay appended.
            if (mainMediaFile == null) {
                return;
            }
            mainVastAd.currentMediaFile = mainMediaFile;
            mainVastAd.duration = seconds;
            // The image test runs before the MP4 test, so a URL accepted by both plays as IMAGE; a
            // null or invalid URL falls to UNKNOW.
            if (null != mainMediaFile.getUrl()
                    && URLUtil.isValidUrl(mainMediaFile.getUrl())
                    && AdUtils.isValidImgUrl(mainMediaFile.getUrl())) {
                mainVastAd.playMode = VastAdInfo$PlayMode.IMAGE;
            } else if (null != mainMediaFile.getUrl()
                    && URLUtil.isValidUrl(mainMediaFile.getUrl())
                    && AdUtils.isValidMp4File(mainMediaFile.getUrl())) {
                mainVastAd.playMode = VastAdInfo$PlayMode.VIDEO;
            } else {
                mainVastAd.playMode = VastAdInfo$PlayMode.UNKNOW;
            }
            // The backup goes through the same preparation, including its own backup, before it is
            // attached, so it is ready to play without further work.
            if (backupAd != null) {
                migrateAdMediaFile(backupAd);
                mainVastAd.setBackupAd(backupAd);
            }

            // HLS playlists get no local-copy check or image preload; AdFileDownloadTask skips the
            // same type.
            if ("application/x-mpegurl".equalsIgnoreCase(mainMediaFile.type)) {
                return;
            }
            if(NetworkUtils.isNetworkAvailable(context)){
                LogUtils.v("Fresh_Ad", "load local ad file success with url:" + mainMediaFile.getUrl());
                // isFileDownSuc records whether the local copy matches the remote file;
                // AdFileDownloadTask skips ads where it is true, and an image without a matching
                // copy is preloaded right away.
                mainVastAd.isFileDownSuc = AdUtils.compareLocalAdFromRemote(mainMediaFile.getUrl(), mainVastAd);
                if ( !mainVastAd.isFileDownSuc && VastAdInfo$PlayMode.IMAGE == mainVastAd.playMode  ) {
                    AdUtils.loadImgFile(context, mainMediaFile.getUrl());
                }
            }

        } catch (Exception e) {
            LogUtils.e("Fresh_Ad","migrateAdMediaFile exception:"+e.toString());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the remote media URL unless local download is enabled, the ad is marked downloaded,
     * a local path exists and that path still matches the remote file; only then is a local URI
     * built from the file name. currentMediaFile must be non-null.
     */
    public String getPlayUrl(VastAdInfo vastAdInfo) {
        String url = vastAdInfo.currentMediaFile.getUrl();
        if (DataCommon.localFileDownLoad &&
                vastAdInfo.isFileDownSuc &&
                !TextUtils.isEmpty(vastAdInfo.localPath) &&
                AdUtils.compareLocalFileToRemote(vastAdInfo.localPath)) {
            // The file name is the text after the last slash, so ".../ads/clip.mp4" gives
            // "clip.mp4"; a URL with no slash gives lastIndexOf -1, and substring(0) passes the
            // whole URL.
            url = AdUtils.getAdUriStr(url.substring(url.lastIndexOf("/") + 1));
        }

        return url;
    }

    /**
     * Turns one reported beacon into statistics built from adParam and the ad, tags them with the
     * beacon URL and its type, and forwards them to the control.
     */
    @Override
	public void onTrackingSend(VastAdInfo adInfo,String requestUrl,String tracking_type){
        if(adControl!=null){
            AdStatisticsFields sdkAdEntity =  buildStatisticsFromParam(adParam,adInfo);
            sdkAdEntity.url_tp = tracking_type;
            sdkAdEntity.url=requestUrl;
            adControl.onTrackingSend(sdkAdEntity);
        }
	}

	@Override
	public void requestAdHttpError(VastAdInfo adInfo,String requestUrl,String post_body,String errorCode){
	}

    /**
     * Both lists are deduplicated by URL, keeping the first occurrence. The monitor checks are
     * then tried in order and only the first that passes fires, so one call sends at most one
     * event type. The start case also sends every distinct impression URL.
     */
    public void sendProgressTracking(Context context,int currentsecond,int totalseconds, VastAdInfo info) {
        if(info != null) {
            /**
             * 这里 进行tracking url 的去重
             */
            List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> mTracks = new ArrayList<>();
            // Duplicates can arise when migrateAdMediaFile appends lists from both the wrapper and
            // the third-party layer; an entry is kept only when no earlier kept entry has an equal
            // URL.
            for(int i = 0; i < info.trackingEvents.size(); ++i) {
                VastAdInfo$InLine$Creative$Linear$TrackingEvent track = info.trackingEvents.get(i);
                boolean repeated = false;
                String uri = track.getTracking();
                for(int j = 0; j < mTracks.size();j++) {
                    if(mTracks.get(j).getTracking().equals(uri)) {
                        repeated = true;
                        break;
                    }
                }
                if(!repeated) {
                    mTracks.add(track);
                }
            }
            List<String> mImpressions = new ArrayList<>();
            for(int i = 0; i < info.impressions.size(); ++i) {
                String track = info.impressions.get(i);
                boolean repeated = false;
                for(int j = 0; j < mImpressions.size();j++) {
                    if(track.equals(mImpressions.get(j))) {
                        repeated = true;
                        break;
                    }
                }
                if(!repeated) {
                    mImpressions.add(track);
                }
            }
            // The quartile checks get the remaining seconds, while midpoint and complete get the
            // elapsed seconds: with 20 total and 5 elapsed, checkFirstQuartile receives (20, 15)
            // and checkMidpoint would receive (20, 5).
            if (info.monitor.checkStart(currentsecond)) {//开始
                LogUtils.v("Fresh_Ad", "ad start dac");
                sendTrackingEvents(context, mTracks, "start", "bg", info);
                for (int i = 0; i < mImpressions.size(); i++) {
                    String impressionUrl = mImpressions.get(i);
                    if (null != impressionUrl) {
                        LogUtils.e("Fresh_Ad", "ad impressionUrl=" + impressionUrl);
                        // Impressions reuse the start tag "bg" and pass the current media file
                        // URL, the same value sendTrackingEvents passes for a non-HTML start
                        // beacon with [RMURL].
                        TrackingUrlSender.sendMonitorUrlsWithRmUrl(context, null, impressionUrl, "bg", info.currentMediaFile.url, this, info);
                    }
                }
            }else if (info.monitor.checkFirstQuartile(totalseconds, totalseconds - currentsecond)) {//第一个四分之一
                LogUtils.v("Fresh_Ad", "ad dac 1/4");
                sendTrackingEvents(context,mTracks, "firstQuartile", "fq", info);
            } else if (info.monitor.checkMidpoint(totalseconds, currentsecond)) {//中间
                LogUtils.v("Fresh_Ad", "ad dac 1/2");
                sendTrackingEvents(context,mTracks, "midpoint", "md", info);
            } else if (info.monitor.checkThirdQuartile(totalseconds, totalseconds - currentsecond)) {//第三个四分之一
                LogUtils.v("Fresh_Ad", "ad dac 3/4");
                sendTrackingEvents(context, mTracks,"thirdQuartile", "td", info);
            } else if (info.monitor.checkComplete(totalseconds, currentsecond)) {//结束
                LogUtils.v("Fresh_Ad", "ad dac complete");
                sendTrackingEvents(context, mTracks,"complete", "ed",info);
            }
        }
    }

    /**
     * Sends every tracking URL whose event name equals trackType, tagging each with dacTag and
     * passing this manager as callback; entries with a null URL are skipped.
     */
    private void sendTrackingEvents(final Context context,List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents, final String trackType, final String dacTag, VastAdInfo adInfo) {
        for (int i = 0; i < trackingEvents.size(); ++i) {
            VastAdInfo$InLine$Creative$Linear$TrackingEvent tracking = trackingEvents.get(i);
            if (tracking.getEvent().equals(trackType)) {
                String trackurl = tracking.getTracking();
                if (trackurl != null) {
                    LogUtils.v("Fresh_Ad", "ad trackingUrl=" + trackurl);
                    if (trackurl.startsWith("http://vpptv")) {
                        LogUtils.e("Fresh_Ad", "find http://vpptv");
                    }
                    // Only start beacons containing the [RMURL] placeholder get an ad file URL;
                    // for HTML ads it is the iframe resource of the first creative, otherwise the
                    // current media file URL.
                    if ("start".equals(trackType)) {
                        if (trackurl.contains("[RMURL]")) {
                            String adFileUrl;
                            if (adInfo.playMode == VastAdInfo$PlayMode.HTML) {
                                adFileUrl = adInfo.getInLine().getCreatives().get(0).getLinear().getIFrameResource().getIFrameResourceUrl();
                            } else {
                                adFileUrl = adInfo.currentMediaFile.url;
                            }
                            TrackingUrlSender.sendMonitorUrlsWithRmUrl( context,
                                    null, trackurl, dacTag, adFileUrl, FreshAdManager.this,adInfo);
                        } else {
                            TrackingUrlSender.sendMonitorUrls( context,
                                    null, trackurl, dacTag,FreshAdManager.this,adInfo);
                        }
                    } else if("complete".equals(trackType)) {
                        TrackingUrlSender.sendMonitorUrls( context,
                                null, trackurl, dacTag,FreshAdManager.this,adInfo);
                    } else {
                       TrackingUrlSender.sendMonitorUrls( context,
                                null, trackurl, dacTag,FreshAdManager.this,adInfo);
                    }
                }
            }
        }
    }

    /**
     * Builds statistics for one event of a prepared ad. Ids come from the ad, whose
     * currentMediaFile must be set, and device, app and network fields come from the context. lc
     * is "1" when the ad was found downloaded and "2" otherwise, and et is the event type as text,
     * so 3 gives "3".
     */
    public AdStatisticsFields buildStatistics(int eventType,VastAdInfo adInfo) {

        AdStatisticsFields eventInfo = new AdStatisticsFields();
        eventInfo.aci = SystemUtil.getDidOrMacValue(context);
        eventInfo.posId = adInfo.positionId;
        eventInfo.vv = adInfo.vvid;
        eventInfo.aid = adInfo.getId();
        eventInfo.mul = adInfo.currentMediaFile.getUrl();
        eventInfo.mtp = adInfo.currentMediaFile.type;
        eventInfo.lc = adInfo.isFileDownSuc?"1":"2";
    
        eventInfo.plf = DataService.getPlatform();
        eventInfo.osv = android.os.Build.VERSION.RELEASE;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, ver and make would stay unset.
            eventInfo.ver = java.net.URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8");
            eventInfo.make = java.net.URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         }
    
        eventInfo.net_tp = ""+NetworkUtils.getConnectionType(context);
        eventInfo.cnt = "1";
        eventInfo.et = eventType+"";
        return eventInfo;
    }

    /**
     * Uses the same device fields as buildStatistics, but the ids come from the AdParam. adInfo
     * may be null, as it is for request errors, which leaves aid unset. et is left empty for
     * callers to fill, as AdInfoLoadTask does with "2".
     */
    protected AdStatisticsFields buildStatisticsFromParam(AdParam adParam,VastAdInfo adInfo) {

        AdStatisticsFields eventInfo = new AdStatisticsFields();
        eventInfo.aci = SystemUtil.getDidOrMacValue(context);
        eventInfo.posId = adParam.getAdId();
        if(adInfo!=null) {
            eventInfo.aid = adInfo.getId();
        }
        eventInfo.plf =  DataService.getPlatform();
        eventInfo.vv = adParam.getVvid();
        eventInfo.osv = android.os.Build.VERSION.RELEASE;
        try {
            eventInfo.ver = java.net.URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8");
            eventInfo.make = java.net.URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         }
        eventInfo.net_tp = ""+NetworkUtils.getConnectionType(context);
        eventInfo.cnt = "1";
        eventInfo.et = "";
        return eventInfo;
    }
}
