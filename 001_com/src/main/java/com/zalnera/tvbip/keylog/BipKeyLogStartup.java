/*
 * Builds the start-up log's fields: start time, app version, system build and device id.
 */
package com.zalnera.tvbip.keylog;

import java.util.LinkedHashMap;

/**
 * The start-up log: when the app started, its version, the system and the device.
 */
public class BipKeyLogStartup extends BipKeyLog {

    public static final int LOG_TYPE = 1;

    @Override
    public int getLogType() {
        return LOG_TYPE;
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        // Reads the start time held by the manager, so "st" is 0 unless setStartTime ran first.
        map.put("st", String.valueOf(BipKeyLogManager.INSTANCE.getStartTime()));
        map.put("ver", BipKeyLogManager.INSTANCE.getApkVersion());
        map.put("osv", BipKeyLogManager.INSTANCE.getRomVersion());
        map.put("pid", BipKeyLogUtil.getDeviceID());
    }
}
