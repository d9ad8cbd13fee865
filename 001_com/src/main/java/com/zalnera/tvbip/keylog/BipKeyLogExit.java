/*
 * Builds the exit log's fields from the start time held by BipKeyLogManager and the current time,
 * plus the version, system and device id.
 */
package com.zalnera.tvbip.keylog;

import java.util.LinkedHashMap;

/**
 * The exit log: how long the app ran since its start-up log, its version, the system and the
 * device.
 */
public class BipKeyLogExit extends BipKeyLog {

    public static final int LOG_TYPE = 2;

    @Override
    public int getLogType() {
        return LOG_TYPE;
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        long start = BipKeyLogManager.INSTANCE.getStartTime();
        long now = System.currentTimeMillis();
        map.put("st", String.valueOf(start));
        map.put("et", String.valueOf(now));
        // Duration in whole seconds: a start of 10000 ms and a now of 75500 ms give 65. If
        // setStartTime was never called, start is 0 and so is the duration.
        map.put("dr", String.valueOf(start > 0 ? (now - start) / 1000 : 0));
        map.put("ver", BipKeyLogManager.INSTANCE.getApkVersion());
        map.put("osv", BipKeyLogManager.INSTANCE.getRomVersion());
        map.put("pid", BipKeyLogUtil.getDeviceID());
    }
}
