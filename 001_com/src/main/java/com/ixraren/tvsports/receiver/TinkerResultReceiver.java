/*
 * Receives the broadcast whose action is "intent_tinker_result" and hands its PatchResult to
 * UpdateActivity with update mode 2. Any other action, or a broadcast without a result extra, is
 * only logged.
 */
package com.ixraren.tvsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * 获取patch结果接收器。
 */
public class TinkerResultReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A null action is replaced by "" because a switch on a null String throws
            // NullPointerException.
            String action = intent.getAction() != null ? intent.getAction() : "";
            LogUtil2.info("TinkerResultReceiver receive action:" + action);
            switch (action) {
                case "intent_tinker_result":
                    PatchResult result = (PatchResult) intent.getSerializableExtra("extra_tinker_result");
                    // UpdateActivity is opened only when the result extra is present, so a
                    // broadcast without it has no visible effect.
                    if (result != null) {
                        Intent updateActivityIntent = new Intent(context, UpdateActivity.class);
                        updateActivityIntent.putExtra("updateMode", 2);
                        updateActivityIntent.putExtra("patchResult", result);
                        context.startActivity(updateActivityIntent);
                    }
                    break;
            }
        }
    }
}
