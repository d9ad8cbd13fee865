/*
 * Turns request parameters into a stream-SDK session, turns the SDK's play-info XML into an
 * UpperPlayObj, and resolves a playable URL for one ft. getPlayInfoXmlData normalises the params
 * map in place (type, playType, id) and opens streaming with it. parsePlayInfoXml applies the same
 * type normalisation and copies channel, timing, logo and preview-image data out of the parsed
 * PlayObj. getStream turns the SDK's asynchronous per-ft callback into a blocking call with a
 * CountDownLatch and passes the result through the Hisense chunked filter.
 */
package com.ixraren.xplayer.utils;

import android.text.TextUtils;

import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.utils.DateUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.xplayer.entity.InnerLogoObj;
import com.ixraren.ottplayer.entity.play.PlayObj;
import com.ixraren.ottplayer.utils.PlayXmlParser;
import com.ixraren.xplayer.streamsdk.StreamSDKUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 获取FT和play URL工具类
 *
 */
public class PlayUrlUtils {

    /**
     * Mutates and returns the same map. playType comes from the type that dealWithType has already
     * rewritten, so "4" gives "2" only for non-VIP users; "4" with userType "5" becomes "4.vip"
     * and yields "1". id is overwritten with vid, and becomes null if vid is absent.
     */
    private static Map<String, String> dealWithUserParamsForStreamSdk(Map<String, String> userParams) {
        dealWithType(userParams, true);
        //playType=2 表示是直播
        UriHelper.addMissing(userParams, "playType", getPlayType(userParams.get("type")));
        userParams.put("id", userParams.get("vid"));
        return userParams;
    }

    /**
     * 获取播放类型
     *
     * @param type 为 "4" 时返回 "2"，否则返回 "1"
     */
    private static String getPlayType(String type) {
        String playType;
        if (TextUtils.isEmpty(type)) {
            playType = "1";
        } else {
            if (type.equals(PlayInfoUtil.VT_ZALNERA2)) {
                playType = "2";
            } else {
                playType = "1";
            }
        }
        return playType;
    }

    /**
     * A missing or empty type falls back to "ppbox.launcher", and userType "3" or "5" appends
     * ".vip" once: no type plus userType "5" gives "ppbox.launcher.vip", while "x.vip" stays
     * unchanged.
     */
    private static String dealWithType(Map<String, String> dataSource, boolean putMap) {

        String type = "ppbox.launcher";
        String defaultType = type;

        //先读取用户参数
        String source1 = dataSource.get("type");
        if (TextUtils.isEmpty(source1))
            source1 = defaultType;
        type = source1;
        //看userType是否是VIP用户
        String vip = dataSource.get("userType");
        if (!TextUtils.isEmpty(vip) && (vip.equals("5") || vip.equals("3"))) {
            if (!type.endsWith(".vip")) {
                type += ".vip";
            }
        }

        //更新params
        if (putMap) {
            dataSource.put("type", type);
        }
        return type;
    }

    public static UpperPlayObj parsePlayInfoXml(long handle, String urlxml, String url, HashMap<String, String> params) {
        PlayXmlParser localPlayParser = new PlayXmlParser();
        UpperPlayObj vodPlayObj = new UpperPlayObj();
        vodPlayObj.playXml = urlxml;
        // Also rewrites type inside params, so the caller's map shows the ".vip" suffix
        // afterwards.
        vodPlayObj.urlType = dealWithType(params, true);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][parsePlayInfoXml][playXml:" + urlxml);

        PlayObj dataObj;
        try {
            dataObj = localPlayParser.parseXml(urlxml);
            vodPlayObj.videoType = dataObj.getVt();
        } catch (Exception e) {
            // On a parse exception the result carries only playXml, urlType and an error with code
            // 1.
            com.ixraren.protocols.error.Error error = new com.ixraren.protocols.error.Error();
            e.printStackTrace();
            LogUtils.e("PPDATA--", "[PlayUrlUtils][parsePlayInfoXml][playInfo 解析异常：" + e.toString() + "--xml :" + urlxml);
            error.code = 1;// 0:正常
            // 1:未知
            error.msg = "playInfo 解析异常" + e.toString();
            vodPlayObj.error = error;
            return vodPlayObj;
        }
        String live_start_time = params.get("live_start_time");
        /**
         * 如果错误不为空
         */
        if (dataObj != null && dataObj.getError() != null) {
            vodPlayObj.error = dataObj.getError();
            if (!dataObj.isPPVod()) { // 如果是直播
                if (dataObj.getError().code == 3 && dataObj.getChannelObj() != null) {// 如果是错误3，则需要设置当前单点id
                    vodPlayObj.pt = dataObj.getChannelObj().getPayType();
                }
                return vodPlayObj;
            } else {// 如果是点播 ，可能是丢失
                if (dataObj.getError().code == 3) {
                    //错误3时继续解析
                } else {
                    return vodPlayObj;
                }
            }
        }
        /**
         * 获得 播放链接序列
         */
        vodPlayObj.handle = handle;
        vodPlayObj.urls = dataObj.getFtList(handle);
        vodPlayObj.id = dataObj.getChannelId();
        if (!dataObj.isPPVod()) {//直播
            // Section times arrive in milliseconds and are stored in seconds; a section start of 0
            // falls back to the preloaded live_start_time, parsed with DateUtil's formatter.
            long tempLiveStart = dataObj.getChannelObj().getSectionStart() / 1000;//获取该台的播放开始时间，时间戳
            if ((tempLiveStart == 0) && !TextUtils.isEmpty(live_start_time)) {// 如果直播的开始时间为空，则使用预加载的开始时间
                tempLiveStart = DateUtil.getDateLong(live_start_time, DateUtil.getFORMATOR());
            }
            vodPlayObj.startTime = tempLiveStart;
            vodPlayObj.endTime = dataObj.getChannelObj().getSectionEnd() / 1000;
            vodPlayObj.svrTime = dataObj.getChannelObj().getTs();
            // Treats ts as seconds: an svrTime of 1000 with a local clock of 990 s gives an offset
            // of 10.
            vodPlayObj.localTimeOffset = vodPlayObj.svrTime - System.currentTimeMillis() / 1000;

            LogUtils.d("PPDATA--", "[PlayUrlUtils][parsePlayInfoXml][liveStartTime:" + ",currentLiveTime" + vodPlayObj.startTime + vodPlayObj.svrTime);
        } else {
            vodPlayObj.startTime = dataObj.getStrTime() / 1000;
            vodPlayObj.endTime = dataObj.getEndTime() / 1000;
        }

        if (dataObj.getChannelObj() != null) {
            vodPlayObj.fd = dataObj.getChannelObj().getFd();
            vodPlayObj.fdn = dataObj.getChannelObj().getFdn();
            vodPlayObj.clid = dataObj.getChannelObj().getClid();
            vodPlayObj.sectionId = dataObj.getChannelObj().getSectionId();
            vodPlayObj.pt = dataObj.getChannelObj().getPayType();
            vodPlayObj.sectionTitle = dataObj.getChannelObj().getSectionTitle();
            vodPlayObj.duration = dataObj.getChannelObj().getDur();
            InnerLogoObj innerLogoObj = dataObj.getChannelObj().getInnerLogoObj();
            if (innerLogoObj != null) {
                vodPlayObj.setInnerLogoObj(new UpperPlayObj.InnerLogoObj(innerLogoObj.align,
                        innerLogoObj.innerLogo_ax, innerLogoObj.innerLogo_ay, innerLogoObj.innerLogo_awidth,
                        innerLogoObj.innerLogo_aheight), true);
            } else {
                // Without a server logo, a default InnerLogoObj supplies the values, and they are
                // set with false instead of true.
                innerLogoObj = new InnerLogoObj();
                vodPlayObj.setInnerLogoObj(new UpperPlayObj.InnerLogoObj(innerLogoObj.align, innerLogoObj.innerLogo_ax,
                        innerLogoObj.innerLogo_ay, innerLogoObj.innerLogo_awidth,
                        innerLogoObj.innerLogo_aheight), false);
            }
        }
        //预览图信息
        if (dataObj.getImg() != null) {
            // These fields are filled only when the XML has an img entry; otherwise they keep
            // UpperPlayObj's defaults.
            vodPlayObj.preImgInterval = dataObj.getImg().getInterval();
            vodPlayObj.preImgRowNum = dataObj.getImg().getRowNum();
            vodPlayObj.preImgColumnNum = dataObj.getImg().getColumnNum();
            vodPlayObj.preImgHeight = dataObj.getImg().getHeight();
        }

        return vodPlayObj;
    }

    /**
     * 同步获取指定 ft 的播放串
     */
    public static String getStream(final PlayURL playUrl) {
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--url:" + playUrl.toString());
        // A single count is released by the callback on success or failure, or by the non-zero
        // result below when the request is rejected at once, so a synchronous rejection does not
        // leave await waiting.
        final CountDownLatch doneSignal = new CountDownLatch(1);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][doneSignal:" + doneSignal.hashCode());

        /*自带回调*/
        PPStreamingSDK.Streaming_Callback playUrlCallBack = new PPStreamingSDK.Streaming_Callback() {
            @Override
            public void invoke(long handle, long requestId, PPStreamingSDK.ResponseInfo rsp, Object userData) {

                try {
                    // An empty playUrl is only logged. A null rsp makes the rsp.playUrl access
                    // throw, and the catch still releases the latch, leaving playUrl.url
                    // unchanged.
                    if (rsp == null || TextUtils.isEmpty(rsp.playUrl)) {
                        LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][invoke 获取 ft = " + playUrl.ft + " 的播放串失败！！！");
                    }
                    playUrl.url = PlayInfoUtil.dealwithTempUrlForHisense(rsp.playUrl);
                    LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][返回了 ft = " + playUrl.ft + "的播放串 -> " + playUrl.url);
                    doneSignal.countDown();
                } catch (Exception e) {
                    LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][invoke 获取 ft = " + playUrl.ft + " 的播放串失败！！！");
                    e.printStackTrace();
                    doneSignal.countDown();
                }
            }
        };
        int result = getPlayUrlByFt(playUrl.handle, playUrl.ft, playUrlCallBack, null);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][getPlayUrlByFt result " + result);
        // A callback that arrives after this count-down does no harm, because countDown on a zero
        // count does nothing.
        if (result != 0) {
            doneSignal.countDown();
        }
        try {
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--wait--");
            // Blocks the calling thread until the latch opens; if interrupted, it stops waiting
            // and returns whatever url is set at that moment.
            doneSignal.await();
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--wait--finish");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return playUrl.url;
    }

    public static int getPlayUrlByFt(long handle, int ft, PPStreamingSDK.Streaming_Callback payback, Object userData) {
        return StreamSDKUtil.getPlayUrlByFt(handle, ft, payback, userData);
    }

    public static long getPlayInfoXmlData(PPStreamingSDK.Streaming_Callback streamCallBack, HashMap<String, String> params, int protocolType) {
        // Normalises params in place, joins them into one string, lets StreamSDKUtil add the video
        // params for protocolType, then opens the SDK stream with streamCallBack and returns its
        // handle as is.
        long handle = PPStreamingSDK.openStreaming(StreamSDKUtil.setVideoParams(UriHelper.join(dealWithUserParamsForStreamSdk(params)), protocolType), streamCallBack, null);
        return handle;
    }

    public static boolean isLive(String type) {
        // Compares against playType values, where getPlayType maps channel type "4" to "2"; it
        // does not test the raw "4" type.
        return "2".equals(type);
    }
}
