/*
 * Startup log that adds a dautype field to the app's startup parameters. onAppStart first records
 * the start time, then picks a path: for "0" it delegates to BipKeyLogHelper.sendStartupLog, and
 * for any other non-empty value it sends a new instance carrying that dautype. fillParams adds
 * dautype after the parent's fields, and only when it is non-empty.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.zalnera.tvbip.keylog.BipKeyLogManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class BipAppStartKeyLog extends BipKeyLogStartup {

    /**
     * dautype值含义
     * 0：默认来源
     * 1：第三方来源
     * 2：后台进程
     * 3：零点定时
     */

    public static final String DAU_TYPE_DEFAULT = "0";
    /**
     * The values that onAppStart accepts; the "0" literal it checks matches DAU_TYPE_DEFAULT.
     */
    public static final String DAU_TYPE_THIRD_PARTY = "1";
    public static final String DAU_TYPE_BACKGROUND_PROCESS = "2";
    public static final String DAU_TYPE_ZERO_CLOCK = "3";

    private String dautype;


    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        super.fillParams(map);
        if (!TextUtils.isEmpty(dautype)) {
            map.put("dautype", dautype);
        }

    }

    public void setDautype(String dautype) {
        this.dautype = dautype;
    }

    public static void onAppStart(String dautype) {
        // An empty or null dautype sends nothing, and the start time is not recorded either.
        if (!TextUtils.isEmpty(dautype)) {
            BipKeyLogManager.INSTANCE.setStartTime();
            if ("0".equals(dautype)) {//默认来源
                BipKeyLogHelper.sendStartupLog();
            } else {
                BipAppStartKeyLog bipAppStartKeyLog = new BipAppStartKeyLog();
                bipAppStartKeyLog.setDautype(dautype);
                // A failure while sending is printed and swallowed, so app start continues.
                try {
                    BipKeyLogManager.INSTANCE.sendKeyLog(bipAppStartKeyLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        // Same formatting as BaseUserActionLog: null when metaMaps is empty, otherwise "key=value,
        // " per entry.
        String str = null;
        if (metaMaps != null && metaMaps.size() > 0) {

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> item : metaMaps.entrySet()) {
                builder.append(item.getKey() + "=" + item.getValue() + ", ");
            }
            str = builder.toString();

        }
        return str;
    }
}
