/*
 * Builds stream-SDK request parameters from a user parameter map, opens a streaming session,
 * fetches a play URL for one ft synchronously, and turns the returned play-info XML into a
 * PPMediaSourceBean. dealWithUserParamsForStreamSdk rewrites the caller's map in place.
 * getPlayInfoXmlData then joins that map into the URL parameter for PPStreamingSDK.openStreaming.
 * The handle it returns feeds getPlayUrlByFt and getStream, which blocks the calling thread for up
 * to five seconds on a latch that the SDK callback releases. parsePlayInfoXml runs PlayXmlParser
 * and copies channel, timing, trial, logo and thumbnail data into the bean. resolveUserType is
 * shared by the parameter path and the parse path.
 */
package com.ixraren.ottplayer.utils;

import com.zalnera.streamingsdk.PPStreamingSDK$ResponseInfo;
import com.zalnera.streamingsdk.PPStreamingSDK$Streaming_Callback;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.xplayer.utils.PlayInfoUtil;
import com.ixraren.xplayer.entity.InnerLogoObj;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.entity.play.PlayObj;
import com.ixraren.ottplayer.streamsdk.StreamSDKUtil;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlayUrlUtils {

    /**
     * Returns "2" only when the value is exactly "4"; null, empty or any other value gives "1".
     */
    private static String resolvePlayType(String UserType) {

        String type = "1";

        if (!TextUtils.isEmpty(UserType) && UserType.equals("4")) {
            type = "2";
        }
        return type;
    }

    /**
     * Mutates and returns the same map. Because resolveUserType runs first, playType is derived
     * from the rewritten "type": for example, type "4" with userType "3" becomes "4.vip", so
     * playType resolves to "1". "vid" and "app_channel_id" are copied to "id" and "tunnel",
     * overwriting any existing values, and the original keys stay in the map.
     */
    public static Map<String, String> dealWithUserParamsForStreamSdk(Map<String, String> conretParams) {

        resolveUserType(conretParams, true);
        UriHelper.addMissing(conretParams, "playType", resolvePlayType(conretParams.get("type")));
        if (conretParams.containsKey("vid")) {
            conretParams.put("id", conretParams.get("vid"));
        }
        if (conretParams.containsKey("app_channel_id")) {
            conretParams.put("tunnel", conretParams.get("app_channel_id"));
        }

        return conretParams;

    }

    /**
     * userParams is changed in place by the parameter rewrite. The returned handle identifies the
     * session for later getPlayUrlByFt calls, and results arrive through the given callback.
     */
    public static long getPlayInfoXmlData(final PPStreamingSDK$Streaming_Callback callback, HashMap<String, String> userParams) {
        Map<String, String> conretParams = dealWithUserParamsForStreamSdk(userParams);
        String urlUrlParam = UriHelper.join(conretParams);
        long handle = PPStreamingSDK.openStreaming(StreamSDKUtil.buildStreamSdkProgramInitParams(urlUrlParam), callback, null);
        return handle;
    }

    /**
     * 请求指定码流的播放串
     *
     * @return 返回的错误码
     */
    public static int getPlayUrlByFt(long handle, int ft, PPStreamingSDK$Streaming_Callback callback, Object extra) {
        return StreamSDKUtil.getPlayUrlByFt(handle, ft, callback, extra);
    }

    /**
     * Returns the request code from getPlayUrlByFt, not a handle; the play URL itself is delivered
     * by writing playUrl.url inside the callback. Both paths count the latch down exactly once:
     * the callback does it after a response, or the method does it when the request is refused.
     * This keeps the wait from blocking for the full five seconds.
     */
    public static long getStream(final PlayURL playUrl) throws TimeoutException {

        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "--url:" + playUrl.toString());
        // 同步调用的信号标志
        final CountDownLatch doneSignal = new CountDownLatch(1);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "doneSignal:" + doneSignal.hashCode());
        // 获取播放串的回调
        final PPStreamingSDK$Streaming_Callback callback = new PPStreamingSDK$Streaming_Callback() {
            @Override
            public void invoke(long handle, long result, PPStreamingSDK$ResponseInfo responseInfo, Object extra) {

                // A missing response or an empty playUrl leaves playUrl.url as it was; the caller
                // must check it.
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.playUrl)) {
                    // 返回播放串成功
                    playUrl.url = PlayInfoUtil.dealwithTempUrlForHisense(responseInfo.playUrl);
                    LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "返回了 ft = " + playUrl.ft + "的播放串 -> " + playUrl.url + ",handle:"
                            + handle + ",result:" + result);
                } else {
                    LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][" + "invoke 获取 ft = " + playUrl.ft + " 的播放串失败！！！");
                }
                // Runs on both branches so the waiting thread is always released once the SDK
                // answers.
                doneSignal.countDown();

            }
        };
        int result = getPlayUrlByFt(playUrl.handle, playUrl.ft, callback, null);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "getPlayUrlByFt result " + result);
        // A non-zero code means the request was not accepted, so no callback is waited for and the
        // code is returned after the await passes at once.
        if (result != 0) {

            doneSignal.countDown();
        }

        try {
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "--wait--");
            // If the callback has not fired within five seconds, a TimeoutException naming the ft
            // is thrown instead of returning.
            if (!doneSignal.await(5, TimeUnit.SECONDS)) {
                LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "--wait--timeout--finish");
                throw new TimeoutException("获取" + playUrl.ft + "对应的播放串失败");
            }
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "--wait--finish");
        } catch (InterruptedException e) {

            ThrowableExtension.printStackTrace(e);
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][" + "InterruptedException:e:" + e.getMessage());

        }

        return result;
    }

    public static boolean isLive(String videoType) {
        // True only for "2"; the constant on the left makes a null argument return false.
        return "2".equals(videoType);
    }

    public static PPMediaSourceBean parsePlayInfoXml(long handle, String playInfoXml, String urlUrlParam,
                                                     HashMap<String, String> userParams) {
        String startTime = userParams.get("live_start_time");
        PlayXmlParser parserHandler = new PlayXmlParser();
        PlayObj playObj = null;
        PPMediaSourceBean info = new PPMediaSourceBean();
        info.playXml = playInfoXml;
        // Passing true also rewrites "type" in userParams. The ".vip" suffix is appended at most
        // once, so a map already processed by dealWithUserParamsForStreamSdk is not changed twice.
        info.urlType = resolveUserType(userParams, true);
        LogUtils.d("PPDATA--","[PlayUrlUtils][parsePlayInfoXml][playXml:"+playInfoXml);
        try {
            // Any parse failure returns a bean carrying only playXml, urlType and an error with
            // code -1 and the exception text.
            playObj = parserHandler.parseXml(playInfoXml);
            info.videoType = playObj.getVt();
        } catch (Exception e) {
            com.ixraren.ottplayer.error.Error error = new com.ixraren.ottplayer.error.Error();
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("PPDATA--","[PlayUrlUtils][parsePlayInfoXml][" + "playInfo 解析异常：" + e.toString() + "--xml :"
                    + playInfoXml);
            error.code = -1;
            error.msg = "playInfo 解析异常" + e.toString();
            info.error = error;
            return info;

        }

        // An error element stops parsing here unless its code is 3. With code 3, the error is kept
        // on the bean and the stream data is still filled in.
        if (playObj != null && playObj.getError() != null) {
            info.error = playObj.getError();
            if (playObj.getError().code != 3) {// 付费错误(code 3)继续解析，其他错误直接返回
                return info;
            }
        }

        info.handle = handle;
        // The ft list is built against the session handle so each URL can later be requested
        // through it, and copyUrls runs right after so it sees that list.
        info.urls = playObj.getFtList(handle);
        info.copyUrls();
        info.id = playObj.getChannelId();
        // The live branch takes times from the channel section. For example, a sectionStart of
        // 3,600,000 ms becomes a startTime of 3600 s. Without a channel element, startTime is 0
        // and endTime and svrTime are not set here.
        if (!playObj.isPPVod()) {
            long liveStartTime = 0;
            if (playObj.getChannelObj() != null) {
                liveStartTime = playObj.getChannelObj().getSectionStart() / 1000;
                info.endTime = playObj.getChannelObj().getSectionEnd() / 1000;
                info.svrTime = playObj.getChannelObj().getTs();
            } else {
                LogUtils.d("PPDATA--", "[PlayUrlUtils][parsePlayInfoXml][" + "channel obj is null:");
            }

            info.startTime = liveStartTime;

            // 服务器时间与本地时间的差值（秒）
            info.localTimeOffset = info.svrTime - System.currentTimeMillis() / 1000;

            LogUtils.d("PPDATA--", "[PlayUrlUtils][parsePlayInfoXml][" + "liveStartTime:" + ","
                    + "currentLiveTime" + info.startTime + info.svrTime);

        } else {
            // Point-of-view content takes start and end from the play object itself, also
            // converted from milliseconds to seconds.
            info.startTime = playObj.getStrTime() / 1000;
            info.endTime = playObj.getEndTime() / 1000;
        }
        if (playObj.getChannelObj() != null) {

            // 试看信息
            info.fd = playObj.getChannelObj().getFd();
            info.fdn = playObj.getChannelObj().getFdn();
            info.clid = playObj.getChannelObj().getClid();
            info.sectionId = playObj.getChannelObj().getSectionId();
            info.pt = playObj.getChannelObj().getPayType();
            info.sectionTitle = playObj.getChannelObj().getSectionTitle();
            // 点播的时间
            info.duration = playObj.getChannelObj().getDur();

            info.canTrail = playObj.getChannelObj().getCanTrail();
            info.title = playObj.getChannelObj().getNm();

            info.collectionId = playObj.getChannelObj().getCollectionId();
            info.collectionTitle = playObj.getChannelObj().getCollectionTitle();

            // copyright
            InnerLogoObj innerLogoObj = playObj.getChannelObj().getInnerLogoObj();
            // The boolean records whether the inner logo came from the XML (true) or from
            // InnerLogoObj defaults (false). PlayXmlParser leaves the channel's inner logo unset
            // when its attributes fail to parse, so that case also takes the default path.
            if (innerLogoObj != null) {
                PPMediaSourceBean.InnerLogoObj ppInnerLogoObj =
                        new PPMediaSourceBean.InnerLogoObj(innerLogoObj.align,
                                innerLogoObj.innerLogo_ax, innerLogoObj.innerLogo_ay, innerLogoObj.innerLogo_awidth, innerLogoObj.innerLogo_aheight);
                info.setInnerLogoObj(ppInnerLogoObj, true);
            } else {
                InnerLogoObj defaultInnerLogoObj = new InnerLogoObj();
                PPMediaSourceBean.InnerLogoObj ppInnerLogoObj =
                        new PPMediaSourceBean.InnerLogoObj(defaultInnerLogoObj.align,
                                defaultInnerLogoObj.innerLogo_ax, defaultInnerLogoObj.innerLogo_ay,
                                defaultInnerLogoObj.innerLogo_awidth, defaultInnerLogoObj.innerLogo_aheight);
                info.setInnerLogoObj(ppInnerLogoObj, false);
            }
        }

        // logo
        info.logo = playObj.getLogo();

        // 快速缩略图
        if (playObj.getImg() != null) {
            info.preImgInterval = playObj.getImg().getInterval();
            info.preImgRowNum = playObj.getImg().getRowNum();
            info.preImgColumnNum = playObj.getImg().getColumnNum();
            info.preImgHeight = playObj.getImg().getHeight();
        }

        return info;
    }

    /**
     * Defaults to "ppbox.launcher" unless "type" is non-empty. A userType of "5" or "3" appends
     * ".vip" unless the value already ends with it. For example, type "tv" with userType "3" gives
     * "tv.vip", and a second call on the same map keeps "tv.vip".
     */
    private static String resolveUserType(Map<String, String> params, boolean updateParams) {

        String usertype = "ppbox.launcher";
        String type = params.get("type");
        if (!TextUtils.isEmpty(type)) {
            usertype = type;
        }
        String userType = params.get("userType");
        if (!TextUtils.isEmpty(userType)) {
            if ((userType.equals("5") || userType.equals("3")) && !usertype.endsWith(".vip")) {
                usertype += ".vip";
            }
        }
        if (updateParams)
            params.put("type", usertype);
        return usertype;
    }

}
