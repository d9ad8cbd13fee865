/*
 * Builds an ad request from an AdParam plus device and location data, fetches a VAST document over
 * HTTP, parses it into VastAdInfo objects, and turns them into a playable list. requestAds is the
 * entry point. For each parsed ad it first calls resolveWrapper, which fetches a wrapper's tag
 * URI, stores the parsed third-party ad on the wrapper ad and sends notices through sendNotice. It
 * then calls resolveAd, which copies impressions, tracking, media and extension data onto the ad
 * and attaches a backup ad by play index. The Context and reporter given to create are shared by
 * every request this instance makes.
 */
package com.ixraren.ottplayer.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.bip.BaseBipReporter;
import com.ixraren.ottplayer.ad.bip.ErrorBipReporter;
import com.ixraren.ottplayer.ad.entity.AdLocation;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.BaseLocalModel;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$AdOrder;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$ClickTracking;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$Extension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$TrackingEvent;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$Wrapper;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.CookieUtils;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.ad.utils.RequestEncryptUtil;
import com.ixraren.ottplayer.ad.utils.SystemUtil;
import com.ixraren.protocols.utils.DeviceInfo;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.ottplayer.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Instances hold no per-request state apart from the Context and reporter, so requestAds can be
 * called again on the same instance.
 */
public class VastAdRequester {

    private Context context;

    /**
     * Used as a prototype: each failed HTTP response reports through a clone cast to
     * ErrorBipReporter. When this is null no report is made. If it is not an ErrorBipReporter, the
     * cast throws and the catch logs it as a clone failure.
     */
    private BaseBipReporter monitor;

    /** whether the request parameters are encrypted **/
    private boolean encryptRequests = true;

    /**
     * Private so that instances come only from create.
     */
    private VastAdRequester(Context context,BaseBipReporter monitor) {
        this.context = context;
        this.monitor= monitor;
    }

    /**
     * create <code>VastAdRequester</code>
     */
    public static VastAdRequester create(Context context,BaseBipReporter monitor) {
        return new VastAdRequester(context,monitor);
    }

    /**
     * request the vast.xml file
     */
    public BaseLocalModel fetch(String url) {
        // Only a user-agent header is sent. The result of HttpUtils.httpGet is returned unchanged,
        // and callers treat null as "no response" by parsing an empty body.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("user-agent", NetworkUtils.USER_AGENT);
        return HttpUtils.httpGet(context, url, null, 5000, true, headers, false, null, null, 0, false);
    }

    /**
     * request the ad files
     */
    public ArrayList<VastAdInfo> requestAds(String adId,AdParam param) {
        // Stays null when anything inside the large try block throws, which makes requestAds
        // return null rather than an empty list.
        ArrayList<VastAdInfo> infos = null;
        // The final URL is the base URL, then "?", then the query string built in adSb, encrypted
        // as a whole when encryptRequests is set.
        StringBuilder stringBuilder= new StringBuilder(DataCommon.VAST_AD_INFO_BASE_URL);
        stringBuilder.append("?");
        
        StringBuilder adSb = new StringBuilder();
        adSb.append("pos=" + adId);
        // The carousel preroll position sends cSid, cSid2 and maxl. Every other position sends
        // sid, an optional sectionid and live instead.
        if(AdPosition.CARSOUSE_PREROLL_AD.equals(adId)) {//轮播台
            adSb.append("&sid=" + param.getcSid());
            adSb.append("&sid2=" + param.getcSid2());
            adSb.append("&maxl=" + param.maxl);
        }else {
            // Falls back to the channel id when setId is empty. For example, setId "" and chid
            // "12" give "&sid=12".
            adSb.append("&sid=" + (TextUtils.isEmpty(param.setId) ? param.getChid() : param.setId ));
            if(!TextUtils.isEmpty(param.sectionId)) {
                adSb.append("&sectionid=" + param.sectionId);
            }
            adSb.append("&live=" + param.getMediaType());
        }
        if(!TextUtils.isEmpty(param.getTitle())) {
            adSb.append("&title=" + param.getTitle());
        }
        
        if(AdPosition.VAST_MIDROLL_AD.equals(adId)) {//中插广告
            adSb.append("&mrindex="+param.getIndex());
        }
        // These values are concatenated as they are. Only the device strings in the inner try
        // below go through URLEncoder.
        adSb.append("&vid=" + param.vid);
        adSb.append("&vvid="+ param.getVvid());
        adSb.append("&clid="+ param.getClid());
        adSb.append("&chid="+ param.getChid());
        adSb.append("&platform=" + DataService.getPlatform());
        adSb.append("&latitude=" + AdLocation.getinstance().getLatitude());
        adSb.append("&longitude=" + AdLocation.getinstance().getLongitude());
        adSb.append("&accuracy=" + AdLocation.getinstance().getAccuracy());
        adSb.append("&appid=" + param.appid);
        adSb.append("&buildid=" + SystemUtil.getModelId());
        adSb.append("&playedTime=" + param.getPlayedTime());
        // The inner catch only stops the rest of the encoded device block. The query building then
        // continues with dnt and later entries. Any other exception falls through to the outer
        // catch.
        try {
            try {
                adSb.append("&bra=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
                adSb.append("&mod=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
                adSb.append("&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
                adSb.append("&o=" + URLEncoder.encode(DataService.getChannel(), "UTF-8"));
                adSb.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
                adSb.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
                // The one-argument URLEncoder.encode uses the platform default charset, unlike the
                // explicit "UTF-8" on its neighbours.
                adSb.append("&did=" + URLEncoder.encode(SystemUtil.getDidValue(context)));
                adSb.append("&model="+URLEncoder.encode(SystemUtil.getModelName(),"UTF-8"));
                adSb.append("&rom="+SystemUtil.getSystemVersion(context));
            } catch (UnsupportedEncodingException e) {
                LogUtils.w("Fresh_Ad", "encode vast url params error:" + e.toString());
                ThrowableExtension.printStackTrace(e);
            }
            adSb.append("&dnt=0");
            adSb.append("&carrier=" + DeviceInfo.getISP(context));
            adSb.append("&os=android");
            adSb.append("&osv=" + Build.VERSION.RELEASE);
            adSb.append("&connectiontype=" + NetworkUtils.getConnectionType(context));
            adSb.append("&devicetype=3");
            adSb.append("&mac=" + NetworkUtils.getMacAddressPure(context));
            adSb.append("&js=1");
            adSb.append("&flashver=");
            adSb.append("&player=" + DataService.sdkVer);
            adSb.append("&vlen=").append(param.getProgramVideoLength());
            // username is sent only for a userkind other than "0" with a non-empty name. A null
            // userkind throws here, and the outer catch then makes the whole call return null.
            if(!DataService.userkind.equals("0") && !TextUtils.isEmpty(DataService.username))
                adSb.append("&username=" + DataService.username);
            if(AdPosition.VAST_MARQUEE_AD.equals(adId)) {//跑马灯
                // Only userkind "3" counts as VIP, and only the marquee position sends the flag at
                // all.
                if(DataService.userkind.equals("3")) {
                    adSb.append("&isVip=1");
                }else {
                    adSb.append("&isVip=0");
                }
            }
            adSb.append("&resolution=" + DeviceInfo.getDisplayResolution(context) );
            adSb.append("&clientid="+param.getClientId());
            
            // Encryption covers the whole query after "?", so the logged URL shows the encrypted
            // form when it is on.
            if (encryptRequests) {
                stringBuilder.append(RequestEncryptUtil.encryptRequest(adSb.toString()));
            } else {
                stringBuilder.append(adSb.toString());
            }
            // Starts empty so that a null response still reaches the parser with an empty string
            // instead of null.
            String vastAdLines = "";
            String url = stringBuilder.toString();
            LogUtils.d("Fresh_Ad", "Ad request with url:" + url);
            //http 请求结果
            BaseLocalModel response = fetch(url);
            if(response != null) {
                vastAdLines = (response.getData() != null) ? (response.getData()) : "";
                // An error code in the range [200, 300) counts as success, and only the URL and
                // status code are recorded on param. Anything else, for example 404, reports an
                // error and records httpErrorCode "404". A code of 0 is also logged separately
                // with the URL.
                if(response.getErrorCode() >= 200 && response.getErrorCode() < 300){
                    param.setRequestUrl(url);
                    param.setHttpStatusCode(response.getStatusCode() + "");
                }else{
                    if(monitor != null) {
                        if(response.getErrorCode() == 0) {
                            LogUtils.e("Fresh_Ad", "adlog: request vast http status code is 0 happened, vast url : " + url);
                        }
                        try {
                            // The report is made on a clone, so the shared monitor object itself
                            // is never the one passed to report.
                            BaseBipReporter factory = (ErrorBipReporter) monitor.clone();
                            factory.report(context);
                        } catch (Exception e) { // clone() throws CloneNotSupportedException undeclared
                            LogUtils.e("Fresh_Ad", "clone error log obj fails");
                        }
                    }
                    param.setRequestUrl(url);
                    param.setHttpErrorCode(response.getErrorCode() + "");
                }
            }
            
            // The body is parsed even after a failed status, so an error page that parses into ads
            // is still used.
            VastAdInfoParser vImpl = new VastAdInfoParser(vastAdLines);
            infos = vImpl.parse();
        }catch (Exception e) {
            LogUtils.w("Fresh_Ad", e.toString());
            ThrowableExtension.printStackTrace(e);
        }
        // A null parse result gives null. An empty list carries on and ends as an empty result.
        if(infos == null) {
            return null;
        }
        // The backup list comes only from the first ad's first extension, chosen by that ad's
        // order. Every ad in infos then indexes into this same list by its position.
        List<VastAdInfo> backupInfoList = new ArrayList<VastAdInfo>();
        if(!infos.isEmpty()) {
            VastAdInfo adInfo = infos.get(0);
            if(adInfo.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST) {
                if(adInfo.getInLine() != null && adInfo.getInLine().getExtensions() != null && !adInfo.getInLine().getExtensions().isEmpty()) {
                    backupInfoList =  adInfo.getInLine().getExtensions().get(0).getBackupAdList();
                }
            }else if(adInfo.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST) {
                if(adInfo.getWrapper() != null && adInfo.getWrapper().getExtensions() != null && !adInfo.getWrapper().getExtensions().isEmpty()) {
                    backupInfoList =  adInfo.getWrapper().getExtensions().get(0).getBackupAdList();
                }
            }
        }
        // resolveWrapper must run before resolveAd, because resolveAd reads the third-party ad
        // that resolveWrapper stores with setThirdAdInfo. The loop index i picks each ad's backup
        // from backupInfoList.
        for (int i = 0; i < infos.size(); i++) {
            VastAdInfo adObj = infos.get(i);
            LogUtils.d("Fresh_Ad", "adlog: " + adObj.getId());
            resolveWrapper(adObj, param);
            resolveAd(adObj,backupInfoList,i,false);
        }
        
        ArrayList<VastAdInfo> realAds = new ArrayList<VastAdInfo>();
        for (int i = 0; i < infos.size(); i++) {
            VastAdInfo adInfo = infos.get(i);
            // ignoreAdvert is only filled in by resolveAd from the creative extension, so this
            // filter depends on the loop above having run.
            if(adInfo.ignoreAdvert != 0)//是否忽略广告
                continue;
            realAds.add(adInfo);
        }
        
        // playIndex is renumbered to the position in the filtered list. For example, with ads A,
        // B, C and B ignored, C gets playIndex 1 even though resolveAd picked its backup from
        // index 2. Its backup is renumbered to 1 as well.
        for (int i = 0; i < realAds.size(); i++) {
            VastAdInfo adObj = realAds.get(i);
            adObj.playIndex = i;
            if(adObj.getBackupAd() != null)//主广告的备用广告
                adObj.getBackupAd().playIndex = i;
        }
        return realAds;
    }
    
    /**
     * collects media file, duration, tracking urls and backup ad of an ad
     */
    /** Appends the linear's tracking, click-tracking and video-click lists, each only when present. */
    private static void addLinearLists(VastAdInfo mAdObj, VastAdInfo$InLine$Creative$Linear linear) {
        // The ad's lists are appended to, not replaced, so they must already exist on mAdObj.
        // Calling this twice for one ad duplicates the entries.
        if(linear.getTrackingEvents() != null){
            mAdObj.trackingEvents.addAll(linear.getTrackingEvents());
        }
        if(linear.getClickTrackings() != null){
            mAdObj.clickTrackings.addAll(linear.getClickTrackings());
        }
        if(linear.getVideoClicks() != null){
            mAdObj.videoClicks.addAll(linear.getVideoClicks());
        }
    }

    /**
     * Fills mAdObj in place, either from its inline data or from its wrapper plus the third-party
     * ad, depending on its order. The backup is resolved by a recursive call with isBackup true,
     * so a backup never gets a backup of its own. Any exception is logged and leaves the fields
     * set so far in place.
     */
    private void resolveAd(VastAdInfo mAdObj,List<VastAdInfo> mBackupInfoList,int mPlayIndex,boolean isBackup) {
        mAdObj.playIndex = mPlayIndex;
        mAdObj.isbackup = isBackup;
        try {
            int len=0;
            VastAdInfo$InLine$Creative$Linear$MediaFile mf = null;
            List<String> impressions = null;
            VastAdInfo backAdInfo = null;
            // In the inline order, tracking lists and extension fields are copied only when the
            // first creative's linear has at least one media file, because they sit inside that
            // check.
            if(mAdObj.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST && mAdObj.getInLine() != null) {
                impressions = mAdObj.getInLine().getImpressions();
                if(impressions != null && !impressions.isEmpty()) {
                    mAdObj.impressions.addAll(impressions);
                }
                List<VastAdInfo$InLine$Creative> creatives = mAdObj.getInLine().getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    VastAdInfo$InLine$Creative creative = creatives.get(0);
                    VastAdInfo$InLine$Creative$Linear linear = creative.getLinear();
                    if(linear != null && linear.getMediaFiles() != null && !linear.getMediaFiles().isEmpty()) {
                        mf = linear.getMediaFiles().get(0);
                        if(linear.getDuration() != null) {
                            // len stays 0 when the linear has no duration. The 0 is later treated
                            // as missing when a backup is attached.
                            len = TimeUtil.getSeconds(linear.getDuration());
                        }
                        addLinearLists(mAdObj, linear);
                        // Only the first creative extension is read, and its values overwrite
                        // whatever the ad already held.
                        if(linear.getCreativeExtensions() != null && !linear.getCreativeExtensions().isEmpty()) {
                            VastAdInfo$InLine$Creative$Linear$CreativeExtension ce = linear.getCreativeExtensions().get(0);
                            mAdObj.sdkMonitor = ce.getSdkMonitor();
                            mAdObj.mute = ce.getMute();
                            mAdObj.owner = ce.getOwner();
                            mAdObj.ignoreAdvert = ce.getIgnoreAdvert();
                            mAdObj.isOral = ce.isOraAd();
                            mAdObj.adUi = ce.getUi();
                            mAdObj.noAdReturnNoticeUrl = ce.getNoAdReturnNoticeUrl();
                            mAdObj.macros = ce.getMacros();
                        }
                    }
                }
                // A backup is taken only for a main ad that is not oral and whose index lies
                // inside the list. For example, a list of size 2 with mPlayIndex 2 gives no
                // backup.
                if(mBackupInfoList != null && mPlayIndex < mBackupInfoList.size() && !mAdObj.isbackup && !mAdObj.isOral) {
                    backAdInfo = mBackupInfoList.get(mPlayIndex);
                }
            }else if(mAdObj.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST && mAdObj.getWrapper() != null){
                impressions = mAdObj.getWrapper().getImpressions();
                if(impressions != null && !impressions.isEmpty()) {
                    mAdObj.impressions.addAll(impressions);
                }
                List<VastAdInfo$InLine$Creative> creatives = mAdObj.getWrapper().getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    VastAdInfo$InLine$Creative creative = creatives.get(0);
                    VastAdInfo$InLine$Creative$Linear linear = creative.getLinear();
                    if(linear != null) {
                        addLinearLists(mAdObj, linear);
                        if(linear.getCreativeExtensions() != null && !linear.getCreativeExtensions().isEmpty()) {
                            VastAdInfo$InLine$Creative$Linear$CreativeExtension ce = linear.getCreativeExtensions().get(0);
                            mAdObj.sdkMonitor = ce.getSdkMonitor();
                            mAdObj.mute = ce.getMute();
                            mAdObj.owner = ce.getOwner();
                            mAdObj.ignoreAdvert = ce.getIgnoreAdvert();
                            mAdObj.isOral = ce.isOraAd();
                            mAdObj.adUi = ce.getUi();
                            mAdObj.noAdReturnNoticeUrl = ce.getNoAdReturnNoticeUrl();
                            mAdObj.macros = ce.getMacros();
                        }
                    }
                }
                // Set by resolveWrapper. Its getInLine() is used without a null check, so an
                // inline-less third-party ad throws here and the outer catch ends resolution for
                // this ad.
                VastAdInfo thirdAdInfo = mAdObj.getThirdAdInfo();
                if(thirdAdInfo != null) {
                    List<String> impressions2 = thirdAdInfo.getInLine().getImpressions();
                    if(impressions2 != null && !impressions2.isEmpty()) {
                        // The macros come from the wrapper's extension read just above. They are
                        // substituted into the third-party impression list in place before it is
                        // added.
                        applyMacros(mAdObj.macros, impressions2);
                        mAdObj.impressions.addAll(impressions2);
                    }
                    List<VastAdInfo$InLine$Creative> creatives2 = thirdAdInfo.getInLine().getCreatives();
                    if(creatives2 != null && !creatives2.isEmpty()) {
                        VastAdInfo$InLine$Creative creative2 = creatives2.get(0);
                        VastAdInfo$InLine$Creative$Linear ear = creative2.getLinear();
                        if(ear != null && ear.getMediaFiles() != null && !ear.getMediaFiles().isEmpty()) {
                            mf = ear.getMediaFiles().get(0);
                            if(ear.getDuration() != null) {
                                len = TimeUtil.getSeconds(ear.getDuration());
                            }
                            // Each tracking URL is wrapped in a one-element list so that
                            // applyMacros can rewrite it. The result is written back onto the
                            // third-party object itself.
                            ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> macros = mAdObj.macros;
                            List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents2List = ear.getTrackingEvents();
                            if(macros != null && trackingEvents2List != null) {
                                int nSize2 = trackingEvents2List.size();
                                for(int n2=0;n2<nSize2;n2++){
                                    VastAdInfo$InLine$Creative$Linear$TrackingEvent ted2 = trackingEvents2List.get(n2);
                                    if(ted2!=null){
                                        ArrayList<String> data = new ArrayList<String>();
                                        data.add(ted2.getTracking());
                                        applyMacros(macros,data);
                                        ted2.setTracking(data.get(0));
                                    }
                                }
                            }
                            // These are added after the rewrite above, so the ad receives the
                            // substituted tracking URLs. Video clicks are added without
                            // substitution.
                            if(ear.getTrackingEvents() != null){
                                mAdObj.trackingEvents.addAll(ear.getTrackingEvents());
                            }
                            ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> macros2 = mAdObj.macros;
                            List<VastAdInfo$InLine$Creative$Linear$ClickTracking> clickTracking2List = ear.getClickTrackings();
                            if(macros2!=null&&clickTracking2List!=null){
                                int nSize3 = clickTracking2List.size();
                                for(int n3=0;n3<nSize3;n3++){
                                    VastAdInfo$InLine$Creative$Linear$ClickTracking clickTracking2 = clickTracking2List.get(n3);
                                    if(clickTracking2!=null){
                                        ArrayList<String> data = new ArrayList<String>();
                                        data.add(clickTracking2.getClickTrackingUrl());
                                        applyMacros(macros2,data);
                                        clickTracking2.setClickTrackingUrl(data.get(0));
                                    }
                                }
                            }
                            if(ear.getClickTrackings() != null){
                                mAdObj.clickTrackings.addAll(ear.getClickTrackings());
                            }
                            if(ear.getVideoClicks() != null){
                                mAdObj.videoClicks.addAll(ear.getVideoClicks());
                            }
                        }
                    }
                }
                if(mBackupInfoList != null && mPlayIndex < mBackupInfoList.size() && !mAdObj.isbackup && !mAdObj.isOral) {
                    backAdInfo = mBackupInfoList.get(mPlayIndex);
                }
            }
            
            // With no media file, currentMediaFile, duration and playMode keep their earlier
            // values. The image check comes first, so a type that both AdUtils checks accept
            // becomes IMAGE.
            if(mf != null) {
                mAdObj.currentMediaFile = mf;
                mAdObj.duration = len;
                if(mf.getUrl() != null && URLUtil.isValidUrl(mf.getUrl()) && AdUtils.isImgAd(mf.getType())) {
                    mAdObj.playMode = VastAdInfo$PlayMode.IMAGE;
                }else if(mf.getUrl() != null && URLUtil.isValidUrl(mf.getUrl()) && AdUtils.isVideoAd(mf.getType())) {
                    mAdObj.playMode = VastAdInfo$PlayMode.VIDEO;
                }else {
                    mAdObj.playMode = VastAdInfo$PlayMode.UNKNOW;
                }
            }
        
            // Both durations default to 15 when they are 0, and the backup is then capped at the
            // main ad's length. For example, main 10 with backup 30 gives a backup of 10, while
            // main 0 with backup 20 gives 15 for both.
            if(backAdInfo != null) {
                resolveAd(backAdInfo,mBackupInfoList,mPlayIndex,true);
                if(mAdObj.duration == 0) {
                   mAdObj.duration = 15;
                }
                if(backAdInfo.duration == 0) {
                    backAdInfo.duration = 15;
                }
                backAdInfo.duration = (mAdObj.duration > backAdInfo.duration) ? backAdInfo.duration : mAdObj.duration;
                mAdObj.setBackupAd(backAdInfo);
            }
        }catch (Exception e) {
            LogUtils.e("Fresh_Ad", e.toString());
        }
    }
    
    /**
     * Changes the strings of data in place through set, so the caller's list is changed and must
     * be mutable. With null macros nothing changes. For example, a macro named "__TS__" with value
     * "123" turns "a?t=__ts__" into "a?t=123".
     */
    private void applyMacros(ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> macros, List<String> data){
        if(null != macros){
            int macroSize = macros.size();
            for(int i= 0; i<macroSize; ++i){
                int dataSize = data.size();
                for(int j= 0; j<dataSize; ++j){
                    // The "(?i)" prefix makes each macro name match without regard to case. The
                    // name is used as a regular expression (the parser escapes it) and the value is
                    // quoted, so "$" and "\" in it are taken literally. Macros are applied in list
                    // order, so a later macro sees the output of earlier ones.
                    String newData = data.get(j).replaceAll("(?i)"+macros.get(i).name, Matcher.quoteReplacement(macros.get(i).value));
                    data.set(j, newData);
                }
            }
        }
    }
    
    /**
     * resolveWrapper
     * 
     * @param mAdObj
     * @param param
     */
    public void resolveWrapper(VastAdInfo mAdObj,AdParam param) {
        // For a wrapper ad, fetches and parses its tag URI, keeps the first parsed ad as the
        // third-party ad, and sends either a no-return, backup or fill notice. It then recurses
        // into the first backup ad of its first extension. For an inline ad, only that recursion
        // happens. The depth is bounded only by how deeply the backup lists nest.
        VastAdInfo$InLine$Creative$Linear$Wrapper wr = mAdObj.getWrapper();
        VastAdInfo$InLine inline =null;
        if(null!=wr){
            String thirdUrl = wr.getVastAdTagUri();
            String adLines ="";
            BaseLocalModel response = fetch(thirdUrl);
            if(response != null) {
                adLines = (response.getData() != null) ? (response.getData()) : "";
                // A non-2xx response is reported but its body is still parsed below.
                if(response.getErrorCode() < 200 || response.getErrorCode() >= 300){
                    if(monitor!=null){
                        try {
                            BaseBipReporter factory = (ErrorBipReporter) monitor.clone();
                            factory.report(context);
                        } catch (Exception e) {
                            LogUtils.e("Fresh_Ad", "clone error log obj fails");
                        }
                    }
                }
            }
            VastAdInfoParser vImpl = new VastAdInfoParser(adLines);
            ArrayList<VastAdInfo> theirds = vImpl.parse();
            if(null != theirds && !theirds.isEmpty()){
                VastAdInfo theirdAd = theirds.get(0);
                mAdObj.setThirdAdInfo(theirdAd);
            }
            
            // True when the body is empty or parsing gave nothing. In either case the third-party
            // ad stays unset.
            boolean needSendNoReturnUrl = TextUtils.isEmpty(adLines) || theirds == null || theirds.size() == 0;
            try {//无广告返回
                // The notice URL is reached through the first creative, its linear and its first
                // extension. Any missing link throws and is logged at info level, so no notice is
                // sent.
                if (!TextUtils.isEmpty(thirdUrl) && needSendNoReturnUrl) {
                    sendNotice(param, mAdObj.getWrapper().getCreatives()
                            .get(0).getLinear().getCreativeExtensions().get(0)
                            .getNoAdReturnNoticeUrl(), mAdObj);
                }
            } catch (Exception e) {
                LogUtils.i("Fresh_Ad", "adlog: send no return url error : " + e.getMessage());
            }
            
            try {//投放wrapper地址
                // On failure, the backup notice is sent only when its query contains a parameter
                // equal to "existBackupAd=1", ignoring case. For example, "a=1&existBackupAd=1"
                // matches, but "existBackupAd=10" does not. A null or malformed URL throws and
                // lands in the catch.
                if(TextUtils.isEmpty(thirdUrl) || TextUtils.isEmpty(adLines) || theirds == null || theirds.size() == 0) {
                    String noticeUrl = mAdObj.getWrapper().getCreatives().get(0).getLinear().getCreativeExtensions().get(0).getWrapperBackupNoticeUrl();
                    URI uri = new URI(noticeUrl);
                    LogUtils.e("Fresh_Ad", "uri--query: "+uri.getQuery());
                    String query = uri.getQuery();
                    if(!TextUtils.isEmpty(query)){
                       String[] querys = query.split("&");
                       if(querys!=null){
                           // The scan runs from the last parameter down and breaks after the first
                           // match, so at most one backup notice is sent.
                           for(int i=querys.length-1;i>=0;i--){
                               if(querys[i].equalsIgnoreCase("existBackupAd=1")){
                                   sendNotice(param,noticeUrl,mAdObj);
                                   break;
                               }
                           }
                       }
                    }
                } else {
                    // On success, the fill notice URL from the same first extension is sent
                    // instead.
                    sendNotice(param, mAdObj.getWrapper().getCreatives().get(0)
                            .getLinear().getCreativeExtensions().get(0)
                            .getWrapperFillNoticeUrl(), mAdObj);
                }
            } catch (Exception e) {
                LogUtils.i("Fresh_Ad", "adlog: send wrapper url error : " + e.getMessage());
            }
            
            // Only the first backup ad of the first extension is followed, so other backups in the
            // list are never wrapper-resolved here.
            List<VastAdInfo$InLine$Creative$Linear$Extension> exts =wr.getExtensions();
            if(exts ==null || exts.isEmpty())return ;
            List<VastAdInfo> backups = exts.get(0).getBackupAdList();
            if(backups ==null ||backups.isEmpty())return ;
            VastAdInfo theirdAd =  backups.get(0);
            LogUtils.d("Fresh_Ad", "adlog: " + theirdAd.getId());
            resolveWrapper(theirdAd,param);
        }else{
            // An inline ad has no tag URI to fetch, so only its backup chain is followed.
            inline = mAdObj.getInLine();
            if(null == inline)return ;
            List<VastAdInfo$InLine$Creative$Linear$Extension> exts = inline.getExtensions();
            if(exts ==null || exts.isEmpty())return ;
            List<VastAdInfo> backups  = exts.get(0).getBackupAdList();
            if(backups ==null ||backups.isEmpty())return ;
            VastAdInfo theirdAd =  backups.get(0);
            LogUtils.d("Fresh_Ad", "adlog: " + theirdAd.getId());
            resolveWrapper(theirdAd,param);
        }
    }
    
    /**
     * Does nothing when param is null. Exceptions from the lookups below are not caught here, and
     * every caller in this class wraps the call in a try.
     */
    protected void sendNotice(AdParam param, String noticeUrl, VastAdInfo creative) {
        if (null != param) {
            ErrorBipReporter monitor = null;
            // Only the VAST preroll position passes a reporter on. For any other position, monitor
            // stays null when handed to TrackingUrlSender.
            if(param.getAdId().equals(AdPosition.VAST_PREROLL_AD)) {
                monitor = new ErrorBipReporter();
                String aduid = CookieUtils.getCookieByKey(context, DataCommon.VAST_AD_INFO_BASE_URL, "aduid") ;
                String vvid = param.getVvid();
                String osv = Build.VERSION.RELEASE;
                String vc = DeviceInfo.getAppVersionName(context);
                String ver= Build.MANUFACTURER;
                String cityCode = AdLocation.getinstance().getCityCode();
            }
            LogUtils.i("Fresh_Ad", "adlog: send no return url : " + noticeUrl);

            // The creative argument must be a wrapper ad with at least one creative, linear and
            // extension, or this line throws to the caller. A null extension falls back to an
            // empty sdkMonitor string.
            VastAdInfo$InLine$Creative$Linear$CreativeExtension crEx = creative.getWrapper().getCreatives().get(0).getLinear().getCreativeExtensions().get(0);
            String sdkMonitor = crEx == null? "" : crEx.getSdkMonitor();
            TrackingUrlSender.sendMonitorUrls(context, monitor, noticeUrl, sdkMonitor, false, creative);
        }
    }
}
