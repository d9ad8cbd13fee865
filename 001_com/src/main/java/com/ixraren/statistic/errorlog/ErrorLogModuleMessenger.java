/*
 * Observes Msg notifications and turns some of them into error reports to StatisticsManager.
 * update dispatches on msgCode: message 4001 stores media type, app id and ad position in fields,
 * while 4002, 4009 and 2 send reports built from those stored fields. A code-2 message goes
 * through playError, which also forwards the error to CloudyTraceReporter. The fields persist
 * across messages, so each report carries values from the latest 4001, or empty strings before any
 * 4001 arrives.
 */
package com.ixraren.statistic.errorlog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.statistic.bip.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class ErrorLogModuleMessenger implements IObserver<Msg> {

    public static final String TAG = "ErrorLogModuleMessenger";
    private String playType = "";
    private String appId = "";
    private String adPosition = "";
    private String errorCode = "";
    private String url = "";
    private String channelId = "";

    /**
     * errorCode and url are fields, so when obj1 is not an SdkError or obj is null they keep the
     * previous play error's values. A failed cast of obj is caught below, and the report still
     * goes out.
     */
    private void playError(Msg msg, String categoryId, String playType, String appid, String channelId) {
        LogUtils.d(TAG, "playError");
        try {
            if (msg.obj1 != null && msg.obj1 instanceof SdkError) {
                MediaPlayInfo mediaPlayInfo = (MediaPlayInfo) msg.obj;
                if (mediaPlayInfo != null) {
                    errorCode = ((SdkError) msg.obj1).getErrorCode();
                    url = mediaPlayInfo.url;
                }
                // strip the embedded play xml from the reported url
                if (url != null && url.contains("&program.play_xml=")) {
                    // For example, "a?x=1&program.play_xml=y" becomes "a?x=1".
                    url = url.substring(0, url.indexOf("&program.play_xml"));
                }
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        StatisticsManager.getInstance().onErrorAdOrPlay("\u64ad\u653e\u9519\u8bef", errorCode, categoryId, 1, url, "", playType, appid, channelId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("errorCode", errorCode);
        params.put("url", url);
        params.put("playType", playType);
        // The same errorCode, url and playType also go to the trace reporter under the PLAY_ERROR
        // event id.
        reportPlayError2CloudyTrace(cloudy.trace.core.report.CloudyTraceReporter.EventType.PLAY_ERROR.getEventId(), errorCode, params);
    }

    private void reportPlayError2CloudyTrace(String eventId, String error, Map<String, Object> params) {
        cloudy.trace.core.report.CloudyTraceReporter.report(eventId, error, params);
    }

    @Override
    public void update(Observable observable, Msg msg) {
        // A null message is ignored, as is any code other than 2, 4001, 4002 and 4009.
        if (msg != null) {
            LogUtils.i(TAG, "[update] msgCode: " + msg.msgCode);
            int msgCode = msg.msgCode;
            if (msgCode != 2) {
                if (msgCode != 4001) {
                    if (msgCode == 4002) {
                        // Concatenating obj1 with "" turns a null obj1 into the text "null".
                        StatisticsManager.getInstance().onErrorAdOrPlay("\u5e7f\u544a\u4fe1\u606f\u4e0d\u5b58\u5728", "", msg.obj1 + "", 1,
                                "", "", playType, appId, channelId);
                    } else if (msgCode == 4009) {
                        StatisticsManager.getInstance().onErrorAdOrPlay("", "200", adPosition, 0,
                                "", "", playType, appId, channelId);
                    }
                } else {
                    try {
                        // If the unchecked cast throws, the exception is caught and none of the
                        // three fields change. A map missing a key sets that field to null.
                        HashMap<String, String> params = (HashMap<String, String>) msg.obj;
                        if (params != null) {
                            playType = params.get("media_type");
                            appId = params.get("appid");
                        }
                        // Runs even when params is null, so adPosition can change alone.
                        adPosition = (String) msg.obj1;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } else {
                // Play error: this reports the playType and appId fields that message 4001 stores.
                playError(msg, "", playType, appId, channelId);
            }
        }
    }

}
