/*
 * Builds one key log with the fixed action "show" and op "vip_no_ad", plus the remaining free-ad
 * count as text and the user name. It sends the log through BipKeyLogManager under the log's own
 * source name.
 */
package com.ixraren.tvsports.bip;

import com.zalnera.tvbip.keylog.BipKeyLogManager;

/**
 * A paying member watched without ads: how many free-ad plays are left and who.
 */
public class BipFreeAdLog extends BaseUserActionLog {

    public static void sendFreeAdLog(int freeAdCount, String username) {
        BipFreeAdLog log = new BipFreeAdLog();
        log.mBipParams.put("a", "show");
        log.mBipParams.put("op", "vip_no_ad");
        log.mBipParams.put("free_ad_count", String.valueOf(freeAdCount));
        log.mBipParams.put("username", username);
        BipKeyLogManager.INSTANCE.sendKeyLog(log.getSourceName(), log);
    }
}
