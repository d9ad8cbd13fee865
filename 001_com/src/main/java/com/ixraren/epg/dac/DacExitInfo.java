/*
 * Extends the base report with exit-time keys and sends interfaceType 2 (INTERFACETYPE_APPEXIT).
 * Run time is kept in static state. appStart must be called to create the shared DACWatch. appExit
 * stops the watch and stores the truncated duration in appRunTime, and getfill later sends that
 * value as J.
 */
package com.ixraren.epg.dac;

import android.os.Build;

import com.ixraren.epg.utils.UriUtils;

public class DacExitInfo extends DacBaseInfo
{

    public String device;
    public String channel;
    public int osVer;
    public String deviceId;
    public int exitType;
    public int optimizeplayer;
    /**
     * Shared by every instance and read by getfill, so it must be set by appExit before the report
     * is built.
     */
    public static int appRunTime;
    private static DACWatch appRunTimeWatch;

    public DacExitInfo()
    {
        exitType = 0;
        optimizeplayer = 0;
        device = (new StringBuilder()).append(Build.MANUFACTURER).append("|").append(Build.MODEL).append("|").append(Build.DEVICE).toString();
        osVer = Build.VERSION.SDK_INT;
        channel = UriUtils.Channel;
        interfaceType = 2;
    }

    public static void appExit()
    {
        // Without a prior appStart there is no watch, and appRunTime keeps its last value.
        if(appRunTimeWatch != null)
        {
            appRunTimeWatch.stop(true);
            // Integer division truncates; for example, a duration of 65432 becomes 65.
            appRunTime = (int)(appRunTimeWatch.getDuration() / 1000L);
        }
    }

    public static void appStart(long l)
    {
        appRunTime = 0;
        // Only the first call creates the watch; later calls reset appRunTime but keep the
        // existing watch and ignore the new l.
        appRunTimeWatch = appRunTimeWatch == null ? new DACWatch(l) : appRunTimeWatch;
    }

    @Override
    protected StringBuffer getfill()
    {
        StringBuffer stringbuffer = super.getfill();
        fillMeta("J", appRunTime, stringbuffer);
        fillMeta("F", deviceId, stringbuffer);
        fillMeta("G", device, stringbuffer);
        fillMeta("H", osVer, stringbuffer);
        fillMeta("K", channel, stringbuffer);
        fillMeta("N", exitType, stringbuffer);
        fillMeta("P", optimizeplayer, stringbuffer);
        return stringbuffer;
    }
}
