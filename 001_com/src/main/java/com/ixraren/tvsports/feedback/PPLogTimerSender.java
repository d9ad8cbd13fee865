/*
 * Runs a log upload every 30 minutes while the app is in the foreground, but only if the server
 * says the user is on its white list. On each foreground start, sendCheckUser asks the server
 * about the current username and MAC address; for a listed user it queues a first message that
 * fires after one minute. The handler treats every message the same way: it uploads logs if any
 * activity exists, then schedules itself again in 30 minutes. A move to the background, or a
 * result that is not listed, removes all pending messages and stops the cycle. init must run
 * before foreground events arrive, because it creates the handler.
 */
package com.ixraren.tvsports.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.AppForegroundMonitor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.CheckWhilteListUserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

public enum  PPLogTimerSender implements AppForegroundMonitor.AppEndListener,AppForegroundMonitor.AppStartListener{
    INSTANCE;
    private static final int DELAY_UPLOAD_HANDLER_MSG = 17;
    private static final int INTERVAL_HANDLER_MSG = 18;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long PP_LOG_TIMER_INTERVAL = 30 * 60 * 1000L;
    private Handler mHandler;
    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        AppForegroundMonitor.getInstance().addStartListener(this);
        AppForegroundMonitor.getInstance().addStopListener(this);
        // A Handler built without a Looper uses the calling thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (ActivityStack.getActivityCount() > 0) { //App在前台
                    PPlogUploadManager.INSTANCE.sendFeedBackLogs(false,"3");
                }
                mHandler.removeMessages(INTERVAL_HANDLER_MSG);
                mHandler.sendEmptyMessageDelayed(INTERVAL_HANDLER_MSG, PP_LOG_TIMER_INTERVAL);
            }
        };
    }

    public void sendCheckUser () {
        AppLogger.logVerbose("sendCheckUser()_____");
        // Nothing is retried when the app is in the background or offline; the next check comes
        // with the next onAppStart.
        if(!AppForegroundMonitor.getInstance().isInForeground()
                || !NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            AppLogger.logDebug("App not start or network unavailable");
            return;
        }
        AppLogger.logDebug("start upload log on time");
        TvSportsSenderProvider.getSender().sendPostCheckWhiteListUser(new BaseCallback<CheckWhilteListUserInfo>() {
            @Override
            public void onSuccess(CheckWhilteListUserInfo result) {
                AppLogger.logVerbose("onSuccess__");
                // A null result, a non-zero error code and a false flag all count as not listed,
                // and clearing every message also stops a cycle that is already running.
                if (result == null || result.getErrorCode() != 0 || !result.isFlag()) {
                    AppLogger.logVerbose("is not white user result = " + result);
                    mHandler.removeCallbacksAndMessages(null);
                    return;
                } else {
                    AppLogger.logVerbose("is white user");
                    // Repeated starts within the minute queue only one first message; even if the
                    // cycle is already running, each dispatch removes the pending interval message
                    // before adding one, so only one cycle runs.
                    if(!mHandler.hasMessages(DELAY_UPLOAD_HANDLER_MSG)){
                        AppLogger.logVerbose("Delay send FeedBackLogs");
                        mHandler.sendEmptyMessageDelayed(DELAY_UPLOAD_HANDLER_MSG, 60 * 1000);
                    }
                }

            }

            @Override
            public void onFail(ErrorResponseModel error) {

            }
        }, UserInfoManager.getInstance().getUsername(), NetworkUtils2.getMacAddress(mContext));
    }

    @Override
    public void onAppStart() {
        sendCheckUser();
    }

    @Override
    public void onAppEnd() {
        AppLogger.logDebug("onAppEnd");
        // Clears both kinds of message, so no upload or rescheduling happens while the app is in
        // the background.
        mHandler.removeCallbacksAndMessages(null);
    }
}
