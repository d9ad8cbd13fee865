/*
 * Forwards the cinema library's global events into the app. Feedback uploads logs with the given
 * error code, activity lifecycle calls keep ActivityStack in step, and URI launches are routed
 * from the current top activity.
 */
package com.ixraren.tvsports.cinema;

import android.app.Activity;
import android.net.Uri;

import com.ixraren.tvsports.activity.RouterFilterActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.sn.ott.cinema.CinemaGlobalEvent;
import com.sn.ott.cinema.utils.CinemaLog;

public class CinemaEventHandler extends CinemaGlobalEvent {
    @Override
    public void onFeedback(String ec) {
        // The error code is stored on the shared upload manager before the send call.
        PPlogUploadManager.INSTANCE.errorCode = ec;
        PPlogUploadManager.INSTANCE.sendFeedBackLogs(true, "2");
    }

    @Override
    public void onActivityCreated(Activity activity) {
        ActivityStack.pushActivity(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        ActivityStack.removeActivity(activity);
    }

    @Override
    public void onUriLaunch(Uri uri) {
        super.onUriLaunch(uri);
        CinemaLog.e(this, "onUriLaunch uri:" + uri);
        RouterFilterActivity.launchUri(ActivityStack.getTopActivity(), uri);
    }
}
