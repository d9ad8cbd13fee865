/*
 * Singleton that writes error and operation records into the app log and, on a feedback request,
 * zips the app log and device log files and uploads them together with a submitted feedback
 * record. sendFeedBackLogs throttles user-visible requests, may wait for a speed test, and then
 * pushes a FeedbackRequest onto a stack. A background HandlerThread drains that stack, zips into
 * mLogZipFile and starts the upload. The upload is a chain of async callbacks: get upload
 * authorization, PUT the zip, parse the stored key, sign and post the feedback parameters, then
 * show the returned log number. init must run first, because the stack and context it sets are
 * used without checks.
 */
package com.ixraren.tvsports.feedback;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.measure.MeasureSpeedCallback;
import com.ixraren.measure.MeasureSpeedHelper;
import com.ixraren.measure.model.MeasureSpeedInfo;
import com.ixraren.measure.system.SystemInfoUtils;
import com.ixraren.tv.utils.UtilsMD5;
import com.ixraren.tv.utils.UtilsZipUnZip;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.UploadAuthBean;
import com.ixraren.tvsports.model.UploadFileBean;
import com.ixraren.tvsports.model.UploadRecordBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.EventStatistics;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public enum  PPlogUploadManager {
    INSTANCE;
    /**
     * Directory holding the device log files; the zip is also written here.
     */
    private File mLogPathFile;
    /**
     * Set by zipLogs and read later by the upload callback, so it names the most recent zip.
     */
    private File mLogZipFile;
    private Context mContext;
    /**
     * Holds at most one pending request, because enqueueUpload only adds to an empty stack.
     */
    private Stack<FeedbackRequest> mWaitSendStack;
    /**
     * Created lazily on the first enqueue together with its log_upload thread, then reused.
     */
    private LogUploadHandler mUploadHandler;
    /**
     * Zero until the first shown feedback, so the first request is never throttled.
     */
    private long mLastFeedTimestamp;
    private Handler mMainHandler;
    /**
     * Sent as the feedback errorCode, with null sent as empty, and cleared to an empty string
     * after each feedback post.
     */
    public String errorCode;
    /**
     * Paths are relative to mLogPathFile; entries containing a slash sit in a subdirectory.
     */
    private String[] LOG_NAMES = {"PeerLog", "ppbox.log", "mediaserver.log",
            "measurespeed.log", "streamingsdk.log", "streamingsdk_jni.log",
            "ottplayer/ad.txt", "ottplayer/all.txt", "ottplayer/db.txt",
            "ottplayer/player.txt", "ottplayer/focusevent.txt",
            "ottplayer/keyevent.txt"};

    public void init(Context context, File logPathFile) {
        mLogPathFile = logPathFile;
        mContext = context;
        mWaitSendStack = new Stack<>();
        // Binds to the looper of the calling thread, so init must run on a thread that has one.
        mMainHandler = new Handler();

    }

    /**
     * A null entry still logs an empty line.
     */
    public void writeLogs(LogEntry model){
        String log="";

        if(model !=null){
            log = model.toString();
        }
        AppLogManager.INSTANCE.log(log);
    }

    public void writeLogs(ErrorRecord model){
        // Context is not written, and org.json drops keys whose value is null, so unset fields are
        // left out; a null model throws.
        JSONObject obj = new JSONObject();
        try {
            obj.put("createtime", model.getCreateTime());
            obj.put("id", model.getErrorId());
            obj.put("url", model.getUrl());
            obj.put("method", model.getMethod());
            obj.put("params", model.getParams());
            obj.put("errorcode", model.getErrorCode());
            obj.put("msg", model.getErrorMsg());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // org.json escapes forward slashes, so they are unescaped to keep URLs readable in the log
        // line.
        String temp = obj.toString().replace("\\/","/");
        Log.d("PPlogUploadManager", "str = "+temp);
        AppLogManager.INSTANCE.log(temp);
    }
    /**
     * 反馈日志
     * @param showResult 是否显示结果
     * @param context 上下文
     */
    public void sendFeedBackLogs(boolean showResult, String context) {
        // Only user-visible requests are throttled and stamp the time; silent requests always go
        // through.
        if (showResult) {
            boolean isQuick = isTooQuick();
            String message = mContext.getResources().getString(isQuick ? R.string.str_upload_busy : R.string.str_upload_start);
            TvSportsUtils.showTipMessage(mContext, message, 5);
            if (isQuick) {
                EventStatistics.sendFeedBack(mContext,context, "2");//提示太频繁 提醒用户五分钟后重试
                return;
            }else{
                mLastFeedTimestamp = System.currentTimeMillis();//本次点击反馈时间
            }
        }

        // The request is queued at once when the access type is 2 and the speed test is not
        // initialised, or on the internal network; otherwise queuing waits for the speed test
        // callback.
        int type = SystemInfoUtils.getAccessType(mContext);
        // 初始化状态 3 表示测速已初始化
        boolean isInited = MeasureSpeedHelper.getInstance().getInitStatus() == 3;

        if (type == 2 && !isInited) {
            //有线下，未初始化过则直接添加入上传栈
            AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> type -> " + type + ", inited -> " + isInited);
            enqueueUpload(new FeedbackRequest(showResult, context));
        } else if(CommonApplication.isInternal()){
            //内网直接添加入上传栈
            enqueueUpload(new FeedbackRequest(showResult,context));
        }else {
			//外网测速完成后上传
            MeasureSpeedHelper.getInstance().measureSpeedStart(1L, new MeasureSpeedCallback() {
                @Override
                public void OnProgress(boolean isSilent, long error_code, MeasureSpeedInfo info) {
					// A null info queues at once so the feedback still goes out.
					if (info == null) {
						AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> info -> " + "null");
						enqueueUpload(new FeedbackRequest(showResult, context));
						return;
					}

					AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> isSilent -> " + isSilent + ", error_code -> " + error_code + ", info -> " + info.toString());

					boolean isInited = MeasureSpeedHelper.getInstance().getInitStatus() == 3;
					if (!isInited) {
						AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> inited -> " + isInited);
						enqueueUpload(new FeedbackRequest(showResult, context));
						return;
					}

					// Intermediate progress values queue nothing and wait for a later callback;
					// only -1 or 100 end the wait. Repeated callbacks cannot queue twice while a
					// request is pending.
					if (info.getProgress() == -1) {
						AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> 请求策略失败 ");
						enqueueUpload(new FeedbackRequest(showResult, context));
					} else if (info.getProgress() == 100) {
						if (error_code == 0) {   // 测速完成
							AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> 测速完成 ");	
						} else {    // 测速异常
							AppLogger.logVerbose("PPlogUploadManager", "measure_speed -> 测速异常 ");					
						}
						enqueueUpload(new FeedbackRequest(showResult,context));
					}
                }
			
            });
        }
    }

    /**
     * 添加到发送消息栈中
     *
     * @param request 反馈参数
     */
    private void enqueueUpload(FeedbackRequest request) {
        // A request that arrives while another is waiting is dropped; once the handler pops the
        // pending one, new requests are accepted again.
        if (mWaitSendStack.size() == 0) {
            mWaitSendStack.add(request);
            if (mUploadHandler == null) {
                HandlerThread handlerThread = new HandlerThread("log_upload");
                handlerThread.start();
                mUploadHandler = new LogUploadHandler(handlerThread.getLooper());
            }
            if (mWaitSendStack.size() > 0) {
                // Message code 11 only wakes the handler; dispatchMessage does not inspect the
                // message and drains the stack.
                mUploadHandler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * 频繁操作判定
     *
     * @return <code>true</code> 频繁操作
     */
    private boolean isTooQuick() {
        long currentTimeMillis = System.currentTimeMillis();//本次点击时间
        // Example: last feed at 1,000,000 ms and now at 1,200,000 ms gives 200,000, which is
        // within the 300,000 ms window, so the request is refused.
        long millisToLastFeed = currentTimeMillis - mLastFeedTimestamp;  //距离最后一次反馈，过了多长时间
        AppLogger.logVerbose("PPlogUploadManager", "current -> " + currentTimeMillis + ", last -> " + mLastFeedTimestamp + ", duration -> " + millisToLastFeed);
        if (millisToLastFeed <= 5 * 60 * 1000) {  //反馈太频繁，提醒用户5分钟后再试。
            AppLogger.logVerbose("PPlogUploadManager", "too quick send____");
            return true;
        }

        return false;
    }

    /**
     * 打包日志
     *
     * @return <code>true</code> 打包成功
     */
    private boolean zipLogs() {
        boolean result = false;
        ArrayList<File> crashFiles = new ArrayList<>(7);
        // The zip always has this name in the log directory, matching the name sent for
        // authorization and used in the form part.
        mLogZipFile = new File(mLogPathFile, "tvsports_log.zip");
        // The app log comes first and, like the named files, is included only if it is a non-empty
        // regular file.
        File applog = AppLogManager.INSTANCE.generateLog();
        if (applog != null && applog.exists() && applog.isFile()) {
            if (applog.length() > 0) {
                AppLogger.logVerbose(applog.getName() + ": length() = " + applog.length());
                crashFiles.add(applog);
            }
        }

        for (String logName : LOG_NAMES) {
            File file = new File(mLogPathFile, logName);
            if (file.exists() && file.isFile()) {
                if (file.length() > 0) {
                    AppLogger.logVerbose(file.getName() + ": length() = " + file.length());
                    crashFiles.add(file);
                }
            }
        }

        // Pattern-matched native logs are added without the length check; listFiles returns null
        // if the directory cannot be read.
        File[] nativeLogs = mLogPathFile.listFiles(new LogFileFilter());
        if (nativeLogs != null) {
            crashFiles.addAll(Arrays.asList(nativeLogs));
        }

        // With no files there is no zip and no upload.
        if (crashFiles.size() == 0) {
            return false;
        }

        try {
            // A thrown zip failure is logged and reported as false, so dispatchMessage skips the
            // upload.
            result = UtilsZipUnZip.zip(crashFiles, mLogZipFile);
        } catch (Exception e) {
            AppLogger.logVerbose("PPlogUploadManager", "zip crash file failed");
        }
        return result;
    }

    /**
     * Runs on the log_upload thread, so zipping and the start of the upload chain happen off the
     * caller's thread.
     */
    private class LogUploadHandler extends Handler {

        public LogUploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Drains every pending request; each pop re-zips the logs before its own upload.
            while (mWaitSendStack.size() >= 1) {
                FeedbackRequest request = mWaitSendStack.pop();
                boolean showResult = request.showResult;
                String str = request.message;
                if (zipLogs()) {
                    uploadLog(showResult);
                }
            }
        }


        /**
         * Each step starts the next from inside its callback (authorization, file PUT, then
         * feedback post), so a step that does not succeed does not start the next.
         */
        private void uploadLog(final boolean showResult) {
            TvSportsSenderProvider.getSender().getUploadAuthorization(new BaseCallback<UploadAuthBean>() {
                @Override
                public void onSuccess(UploadAuthBean obj) {
                    handleUploadAuth(obj);
                }

                public void handleUploadAuth(UploadAuthBean uploadAuth) {
                    super.onSuccess(uploadAuth);
                    // Without auth data nothing is uploaded, and errorCode is left as it is.
                    if (uploadAuth != null && uploadAuth.data != null) {

                        // Internal builds target the filer address from the authorization and
                        // others use the fixed storage host; account and bucket form the path.
                        String url = (CommonApplication.isInternal()?uploadAuth.data.filerAddress:"http://oss.upload.example") + "/"
                                + uploadAuth.data.accountName + "/"
                                + uploadAuth.data.bucketName + "/"
                                + "tvsports_log.zip";
                        // Reads mLogZipFile as set by the latest zipLogs call.
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), mLogZipFile);
                        MultipartBody rs = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("tvsports_log.zip", "tvsports_log.zip", fileBody)
                                .build();
                        // Both headers are taken directly from the authorization reply rather than
                        // computed locally.
                        Request request = new Request.Builder()
                                .url(url).
                                        addHeader("Authorization", uploadAuth.data.authorization)
                                .addHeader("Date",uploadAuth.data.currentTime)
                                .put(rs).build();
                        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // A body that does not parse leaves result null, and the feedback
                                // is still posted with an empty filePath.
                                String body = response.body().string();
                                Log.i("PPlogUploadManager", body);
                                UploadFileBean result=null;
                                if( null!=response && null!=response.body()){
                                    try {
                                        result = new Gson().fromJson(body, UploadFileBean.class);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }

                                // Fields that do not describe the app or device are sent empty.
                                FeedbackParams params = new FeedbackParams();
                                params.appVersion = AppConstants.VERSION_NAME;
                                params.clientType = "OTT";
                                params.contact = "";
                                params.context = "";
                                params.dataType = "1";
                                params.deviceId = TvSportsUtils.cachedPath;
                                params.errorCode = (errorCode == null ? "" : errorCode);
                                params.errorType = "";
                                params.filePath = (result == null ? "" : result.Key);
                                params.netEnv = "";
                                params.playId = "";
                                params.terminal = AppConstants.channel;
                                params.terraceType = "1";
                                params.userEnv = Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
                                params.username = "";
                                params.phoneNo = "";
                                params.vip = "";
                                // The MD5 signature covers an FB& prefix plus every parameter as
                                // key=value pairs in alphabetical key order, for example
                                // &clientType=OTT&contact=&context=&dataType=1, so any added or
                                // changed field must be mirrored in this string.
                                String signature = UtilsMD5.encodeMD5("FB&appVersion=" + params.appVersion + "&clientType=" + params.clientType
                                        + "&contact=" + params.contact + "&context=" + params.context + "&dataType=" + params.dataType + "&deviceId="
                                        + params.deviceId + "&errorCode=" + params.errorCode + "&errorType=" + params.errorType + "&filePath="
                                        + params.filePath + "&netEnv=" + params.netEnv + "&phoneNo=" + params.phoneNo + "&playId="
                                        + params.playId + "&terminal=" + params.terminal + "&terraceType=" + params.terraceType
                                        + "&userEnv=" + params.userEnv + "&username=" +
                                        params.username + "&vip=" + params.vip);
                                params.sign = signature;
                                TvSportsSenderProvider.getSender().postFeedbackDataReturnLogNo(new BaseCallback<UploadRecordBean>() {
                                    @Override
                                    public void onSuccess(UploadRecordBean obj) {
                                        handleRecordResult(obj);
                                    }

                                    public void handleRecordResult(UploadRecordBean logNo) {
                                        super.onSuccess(logNo);
                                        if (logNo != null && logNo.data != null) {
                                            // The dialog with the log number appears only for
                                            // user-visible requests.
                                            if (showResult) {
                                                DialogUtils.showFeedbackDialog(logNo.data.logNo);
                                            }
                                        }
                                    }
                                }, params.sign, params.dataType, params.clientType, params.terraceType, params.phoneNo, params.context, params.terminal, params.errorType,
                                        params.deviceId, params.errorCode, params.netEnv, params.username, params.contact, params.vip, params.userEnv, params.playId, params.appVersion, params.filePath);
                                // Cleared as soon as the post is started, not after its reply, so
                                // a code is sent with one feedback only.
                                errorCode = "";
                            }
                        });
                    }
                }
            }, "tvsports_log.zip");
        }
    }

    /**
     * Carries whether the request was user-initiated, which decides whether the final dialog is
     * shown, plus the caller's context string.
     */
    public static class FeedbackRequest {
        public boolean showResult;
        public String message;

        FeedbackRequest(boolean bShowResult, String msg) {
            showResult = bShowResult;
            message = msg;
        }
    }

    private static class LogFileFilter implements FilenameFilter {

        // 定义合适的文件名过滤正则表达式
        private Pattern regex = Pattern.compile("gst.*\\.log.*|just.*\\.log.*|wplayer.*\\.log.*");

        @Override
        public boolean accept(File dir, String name) {
            return regex.matcher(name).matches();
        }
    }
}
