/*
 * Reports a "vip_no_ad" click: reportVipNoAd stores the fixed action and op values plus the QR
 * source and username in extraParams, then sends the log.
 */
package com.ixraren.tvsports.bip;

public class VipNoAdLog extends BipParamKeyLog {

    public void fillVipNoAdParams(int QR_from, String username) {
        extraParams.put("a", "clk");
        extraParams.put("op", "vip_no_ad");
        extraParams.put("QR_from", String.valueOf(QR_from));
        extraParams.put("username", username);
    }


    public static void reportVipNoAd(int QR_from, String username) {
        VipNoAdLog log = new VipNoAdLog();
        log.fillVipNoAdParams(QR_from, username);
        log.send();
    }
}
