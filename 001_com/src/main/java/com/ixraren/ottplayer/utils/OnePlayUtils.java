/*
 * Fetches a play address for a PlayURL through the streaming SDK. getStream turns the SDK's
 * callback request into a blocking call. A one-count latch is released either by the callback,
 * which writes the processed address into url.url, or at once when the request returns a non-zero
 * status. getPlayUrl and getPlayUrlByMt hand a format and resource id to StreamSDKUtil and return
 * its status code.
 */
package com.ixraren.ottplayer.utils;

import com.zalnera.streamingsdk.PPStreamingSDK$ResponseInfo;
import com.zalnera.streamingsdk.PPStreamingSDK$Streaming_Callback;
import com.zalnera.streamingsdk.PPStreamingSDK$UrlInfo;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.xplayer.utils.PlayInfoUtil;
import com.ixraren.ottplayer.streamsdk.StreamSDKUtil;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.utils.LogUtils;

import java.util.concurrent.CountDownLatch;

public class OnePlayUtils {
    /**
     * Format of the latest getStream request as text; written only through setPlayFt.
     */
    private static String  playFt;
    
    private static void setPlayFt(String playFt) {
        OnePlayUtils.playFt = playFt;
    }
    
    private static String emptyValue(){
        return "";
    }

    public static long getStream(final PlayURL url){
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--url:" + url.toString());
        // Count of one: the first countDown lets await return, and any later countDown on the
        // spent latch does nothing.
        final CountDownLatch doneSignal = new CountDownLatch(1);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][doneSignal:" + doneSignal.hashCode());
        PPStreamingSDK$Streaming_Callback streamCallback = new PPStreamingSDK$Streaming_Callback() {
            @Override
            public void invoke(long userdata, long tag, PPStreamingSDK$ResponseInfo response, Object pUserData) {
                try {
                    // A missing response or an empty playUrl leaves url.url as it was and only
                    // releases the latch.
                    if (response == null || TextUtils.isEmpty(response.playUrl)) {
                        LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][invoke 获取 ft = " + url.ft + " 的播放串失败！！！");
                        doneSignal.countDown();
                        return;
                    }
                    // The address is stored on the caller's PlayURL, which is how getStream hands
                    // it back.
                    url.url = PlayInfoUtil.dealwithTempUrlForHisense(response.playUrl);
                    LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][返回了 ft = " + url.ft + "的播放串 -> " + url.url);
                    doneSignal.countDown();

                } catch (Exception e) {
                    LogUtils.e("PPDATA--", "[PlayUrlUtils][getStream][invoke 获取 ft = " + url.ft + " 的播放串失败！！！");
                    ThrowableExtension.printStackTrace(e);
                    // Released on failure too, so an exception in the callback does not leave
                    // getStream waiting.
                    doneSignal.countDown();
                }
            }
        };
        setPlayFt(String.valueOf(url.ft));
        // The request is made with the callback, which fills url.url and releases the latch.
        int result = StreamSDKUtil.getPlayUrlByFt(url.handle, url.ft, streamCallback, null);
        LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][getPlayUrlByFt result " + result);
        // A non-zero status releases the latch here so await returns at once; with status 0 only
        // the callback can release it.
        if (result != 0) {
            doneSignal.countDown();
        }
        try {
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--wait--");
            // An interrupt is only logged, and the status is still returned, possibly before
            // url.url has been written.
            doneSignal.await();
            LogUtils.d("PPDATA--", "[PlayUrlUtils][getStream][--wait--finish");
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    public static int getPlayUrl(String ft, String rid, final PlayURL url) {
        PPStreamingSDK$UrlInfo urlInfo = new PPStreamingSDK$UrlInfo();
        int result = StreamSDKUtil.getPlayUrl(ft, rid, urlInfo);
        return result;
    }
    
    public static int getPlayUrlByMt(final int messageId, String ft, String rid, final PlayURL url) {
        PPStreamingSDK$UrlInfo urlInfo = new PPStreamingSDK$UrlInfo();
        int result = StreamSDKUtil.getNextPlayUrlByMt(messageId, ft, rid, urlInfo);
        return result;
    }

}
