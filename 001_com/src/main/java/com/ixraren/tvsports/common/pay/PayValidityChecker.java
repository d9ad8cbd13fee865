/*
 * Checks whether the current user may play a video or live section, and reports the outcome
 * through a callback on the main thread. checkVideoValidity first tests network access and, when
 * offline, shows a retry dialog that calls itself again. Once online it hands off to
 * requestPlayAuth, which runs on a background executor. That method blocks until the play API
 * answers, parses the returned play XML into a media source, then posts a ValidityResult to the
 * main looper and sends a trace event. The singleton keeps one shared dialog field between calls.
 */
package com.ixraren.tvsports.common.pay;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.entity.play.PlayHandleObj;
import com.ixraren.ottplayer.exception.PlayXmlNullException;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.view.CommonDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Lazy singleton, so the dialog field is shared by every caller of checkVideoValidity.
 */
public class PayValidityChecker {
    private static PayValidityChecker instance;
    /**
     * The network-error dialog last shown; it is cleared once a later online check dismisses it.
     */
    private CommonDialog dialog = null;
    private PayValidityChecker () {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PayValidityChecker getInstance(){
        if (instance == null) {
            instance = new PayValidityChecker();
        }
        return instance;
    }

    /**
     * Returns the network-error dialog when offline; otherwise it returns the dialog field, which
     * is null after a showing dialog is dismissed. When online, the result arrives later through
     * callback and never through the return value.
     */
    public CommonDialog checkVideoValidity(final Context context, final String videoId, final String sectionId, final String exKeyId, final ValidityCallback callback)  {
        AppLogger.logError("CheckValidityUtils", "播放鉴权 -> " + videoId + ", sectionId" + sectionId);

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            AppLogger.logError("CheckValidityUtils","checkVideoValidity-isNetworkAvailable==false---");
            dialog = DialogUtils.showNetworkErrorDialog(context, new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    // Retrying re-enters the whole check, so a still-offline device gets a fresh
                    // dialog, which replaces the field.
                    checkVideoValidity(context, videoId, sectionId, exKeyId, callback);
                }
            }, new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                    // Cancelling leaves the screen by sending back to the top activity, and does
                    // nothing when the activity stack is empty.
                    Activity activity = ActivityStack.getTopActivity();
                    AppLogger.logError("CheckValidityUtils","checkVideoValidity-isNetworkAvailable-onCancel-="+(activity == null));
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            // Clears a dialog left showing by an earlier offline attempt before the request
            // starts.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }

            requestPlayAuth(videoId, sectionId, exKeyId, callback);
        }

        return dialog;
    }

    /**
     * Runs on BackgroundExecutor and delivers exactly one ValidityResult per call on the main
     * looper when callback is non-null. Codes: 0 means no error on the parsed bean, 1 means the
     * bean carries an error, and 2 means a parse failure or exception.
     */
    public void requestPlayAuth(final String videoId, final String sectionId, final String exKeyId, final ValidityCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Turns the asynchronous play API into a blocking call; either callback branch
                    // counts it down once.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final PlayHandleObj obj = new PlayHandleObj();
                    //创建播放句柄
                    UUID uuid = UUID.randomUUID();
                    uuid.toString();
                    // User name, token and user id come from the shared play parameters; vid is
                    // added on top of them.
                    HashMap<String, String> parms = TvSportsUtils.buildPlayParams(CommonApplication.mContext, null, videoId, sectionId, exKeyId);
                    String userName = parms.get("username");
                    String token = parms.get("token");
                    String userId = parms.get("userid");

                    parms.put("vid", videoId);

                    // Internal builds add backup play and EPG hosts to the same parameter map.
                    if (CommonApplication.isInternal()) {
                        // 添加测试的地址
                        parms.put("playBackupIP", "10.200.218.132:8080");
                        parms.put("epgBackupIP", "10.200.218.131:8080");
                    }

                    // The arguments after the callback are passed through unchanged, along with a
                    // fresh random request id for each call.
                    DataServiceMgr.getPlayApiInThread(parms, new DataCallback() {
                        @Override
                        public void onGetUrls(long requestId, long handle, String playXml, String originUrl) {
                            obj.playXml = playXml;
                            obj.originUrl = originUrl;
                            obj.handle = handle;
                            latch.countDown();
                        }

                        @Override
                        public void onException(int errorCode, String error) {
                            // A failure only releases the latch, so playXml stays empty and the
                            // check below turns it into result code 2.
                            latch.countDown();
                        }
                    }, 1, 0, UUID.randomUUID().toString(), "tvsport");


                    try {
                        // If interrupted, the thread carries on with whatever obj holds, normally
                        // an empty playXml that then throws.
                        latch.await();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // Throwing here sends control to the outer catch, which posts result code 2
                    // with the data-parse error string.
                    if (obj == null || TextUtils.isEmpty(obj.playXml)) {
                        AppLogger.logError("CheckValidityUtils","播放鉴权 -> api获取play接口返回的xml数据为null，程序异常");
                        throw new PlayXmlNullException("", "api获取play接口返回的xml数据为null，程序异常");
                    }

                    // The XML is parsed on the background thread, so the main-thread runnable only
                    // reads the finished bean.
                    final PPMediaSourceBean bean = PlayUrlUtils.parsePlayInfoXml(obj.handle, obj.playXml, obj.originUrl, parms);

                    // Results are always posted to the main looper, so callbacks may touch UI
                    // directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (obj == null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("error", TvSportsUtils.formatWrapped_error("0110", TvSportsUtils.getDataParseError()));

                                if (callback != null) {
                                    callback.onResult(new ValidityResult(2, bundle));
                                }
                            } else {
                                // Read before the null check on bean below; a null bean leaves
                                // error null.
                                com.ixraren.ottplayer.error.Error error = bean != null ? bean.error : null;

                                AppLogger.logError("checkVideoValidity", "error = " + error + ",videoId="+videoId + ",sectionId="+sectionId);

                                Bundle bundle = new Bundle();
                                int payType = -1;

                                // The bundle carries payType only when a bean was parsed; its
                                // default of -1 is what the trace event reports otherwise.
                                if (bean != null) {
                                    payType = bean.pt;
                                    AppLogger.logError("checkVideoValidity", "payType = " + payType);
                                    bundle.putInt("payType", payType);

                                    int code;

                                    // Both pay types map the same way: a null error gives code 0,
                                    // and any error gives code 1.
                                    if (payType == 1) {
                                        code = (error == null) ? 0 : 1;
                                    } else {
                                        code = (error == null) ? 0 : 1;
                                    }

                                    if (error != null) {
                                        // shouldShowError returns true for every error, so the
                                        // bundle always gets the error's code whenever code is 1.
                                        if (shouldShowError(CommonApplication.mContext, error)) {
                                            bundle.putInt("code", error.code);
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onResult(new ValidityResult(code, bundle));
                                    }
                                } else {
                                    // A null bean from the parser is reported the same way as a
                                    // thrown exception, as code 2.
                                    bundle.putString("error", TvSportsUtils.formatWrapped_error("0110", TvSportsUtils.getDataParseError()));
                                    if (callback != null) {
                                        callback.onResult(new ValidityResult(2, bundle));
                                    }
                                }

                                // A trace event is sent for each parsed outcome, including a null
                                // bean, with error null and payType -1 in that case.
                                Map<String, Object> properties = new HashMap<String, Object> ();
                                properties.put("name", "鉴权结果");
                                properties.put("videoId", videoId);
                                properties.put("sectionId", sectionId);
                                properties.put("error", error);
                                properties.put("payType", payType);
                                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_CHECK_VIDEO_VALIDITY, properties);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Every exception from building parameters, the play request, the empty-XML
                    // check or parsing ends here.
                    ThrowableExtension.printStackTrace(e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", TvSportsUtils.formatWrapped_error("0110", TvSportsUtils.getDataParseError()));
                            if (callback != null) {
                                callback.onResult(new ValidityResult(2, bundle));
                            }

                            Map<String, Object> properties = new HashMap<String, Object> ();
                            properties.put("name", "鉴权结果抛出异常");
                            properties.put("videoId", videoId);
                            properties.put("sectionId", sectionId);
                            // The exception message is recorded under the payType key of the trace
                            // event.
                            properties.put("payType", e.getMessage());
                            CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_CHECK_VIDEO_VALIDITY, properties);
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes no decision from its arguments and returns true for every error.
     */
    private boolean shouldShowError(Context context, com.ixraren.ottplayer.error.Error error) {
        return true;
    }

    public interface ValidityCallback {
        void onResult(ValidityResult res);
    }

    /**
     * Outcome passed to ValidityCallback; bundle may hold payType, code or a formatted error
     * string, depending on which branch produced it.
     */
    public static class ValidityResult {
        public int resultCode;
        public Bundle bundle;

        ValidityResult(int resultCode, Bundle bundle) {
            this.resultCode = resultCode;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("result code = ");
            sb.append(resultCode).append("; bundle = ").append(bundle);
            return sb.toString();
        }
    }
}
