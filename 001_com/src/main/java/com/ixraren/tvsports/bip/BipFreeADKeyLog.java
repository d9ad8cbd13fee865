/*
 * Builds a click log for a paid member cancelling an ad, with fixed a and op values plus QR_from
 * and username. The log is sent under the "UserAction" source name.
 */
package com.ixraren.tvsports.bip;

import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.common.utils.LogUtils;

/**
 * @Description: 付费会员免广告，广告取消上报
 */
public class BipFreeADKeyLog extends BaseUserActionLog {

    public void putParams(int QR_from, String username) {
        mBipParams.put("a", "clk");
        mBipParams.put("op", "vip_no_ad");
        // QR_from is stored as its decimal string; username is stored as given.
        mBipParams.put("QR_from", String.valueOf(QR_from));
        mBipParams.put("username", username);
    }

    /**
     * 付费会员点击广告取消上报
     */
    public static void onFreeADCancled(int QR_from, String username) {
        BipFreeADKeyLog bipFreeADKeyLog = new BipFreeADKeyLog();
        bipFreeADKeyLog.putParams(QR_from, username);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipFreeADKeyLog.getSourceName(), bipFreeADKeyLog);
        LogUtils.d("jin@@@" + bipFreeADKeyLog.toString());
    }
}
