/*
 * Handles push broadcasts. Only the MESSAGE action is acted on, and its extras are routed by an
 * integer "action" code. Code 10001 carries a JSON message that Gson parses into
 * PushStaticMessage. Each data entry is shown through PushNotifier only when both its version list
 * and its channel list admit this install. Code 10002 only logs the client id. Exceptions thrown
 * while parsing or showing are caught and logged, so one malformed message ends that dispatch
 * without leaving the receiver.
 */
package com.ixraren.tvsports.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ChannelUtils;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.push.bean.PushStaticMessage;

public class PushReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.debug("onReceive [action: " + intent.getAction() + "]");
        if (intent.getAction().equals("com.ixraren.cloud.push.pushservice.action.MESSAGE")) {
            dispatchPushMessage(context, intent);
        }
    }

    private void dispatchPushMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            switch (bundle.getInt("action")) {
                case 10001:    //push message
                    String message = bundle.getString("message");
                    Gson gson = new Gson();
                    try {
                        PushStaticMessage bean = gson.fromJson(message, PushStaticMessage.class);
                        LogHelper.debug(TAG, "receivemessage:" + message);
                        // A message that parses to null or has no data list shows nothing.
                        if (bean != null && bean.getData() != null) {
                            for (PushStaticMessage.DataBean pushBean : bean.getData()) {
                                // Channel and version are read again for every entry but give the
                                // same values for the whole message.
                                String Channel = ChannelUtils.getChannel(context);
                                String Version = CommonApplication.sVersionName;
                                LogHelper.debug(TAG, "Channel:" + Channel + " Version:" + Version);
                                // A null or empty version list targets every version; otherwise
                                // the running version name must be listed, e.g. the list ["3.6.0"]
                                // with a running version of "3.6.1" skips the entry.
                                if (pushBean.getAppVersions() == null || pushBean.getAppVersions().size() == 0 || (pushBean.getAppVersions().size() != 0 && pushBean.getAppVersions().contains(Version))) {
                                    // The channel list follows the same rule as the version list:
                                    // null or empty means every channel, otherwise this install's
                                    // channel must be listed.
                                    if (pushBean.getChannels() == null || pushBean.getChannels().size() == 0 || (pushBean.getChannels().size() != 0 && pushBean.getChannels().contains(Channel))) {
                                        PushNotifier.showPushNotification(pushBean, context);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The raw message is logged next so a bad payload can be inspected.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        Log.e(TAG, "dealPushMessage-Exception--msg=" + message);
                    }

                    break;
                case 10002:    //client id
                    String cid = bundle.getString("clientid");
                    LogHelper.debug("---cliend ID:" + cid);
                    break;
            }
    }


}
