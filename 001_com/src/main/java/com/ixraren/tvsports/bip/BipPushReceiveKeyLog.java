/*
 * Sends a key log for a push message. onPushReceivedOperation builds a new log and puts the action
 * name under e and the value push under op. It then hands the log to BipKeyLogManager under the
 * log's own source name.
 */
package com.ixraren.tvsports.bip;

import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.common.utils.LogUtils;

public class BipPushReceiveKeyLog extends BaseUserActionLog {

    public static enum MESSAGE_ACTION {
        /**
         * These strings are what is sent as the e field.
         */
        ARRIVAL("arrival"), DISPLAY("display");
        private final String value;

        MESSAGE_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public void putParams(MESSAGE_ACTION action){
        mBipParams.put("e", action.getValue());
        mBipParams.put("op", "push");
    }



    /*****************************************************
     * 对外接口，收到推送消息时调用
     ****************************************************/
    public static void onPushReceivedOperation(MESSAGE_ACTION action) {
        // A new instance per event, so no parameters carry over between pushes.
        BipPushReceiveKeyLog bipPushReceiveKeyLog = new BipPushReceiveKeyLog();
        bipPushReceiveKeyLog.putParams(action);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipPushReceiveKeyLog.getSourceName(), bipPushReceiveKeyLog);
        LogUtils.d("jin@@@" + bipPushReceiveKeyLog.toString());
    }
}
