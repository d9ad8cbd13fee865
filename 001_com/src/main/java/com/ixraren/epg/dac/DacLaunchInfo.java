/*
 * Extends the base report with launch keys and sends interfaceType 1 (INTERFACETYPE_APPSTART).
 * Device text, OS level and channel are read at construction. getfill appends its keys after the
 * base keys and drops optional ones that are empty or hold -1.
 */
package com.ixraren.epg.dac;

import android.os.Build;
import android.text.TextUtils;

import com.ixraren.epg.utils.UriUtils;

public class DacLaunchInfo extends DacBaseInfo
{

    public int ab;
    public String device;
    public String channel;
    public int osVer;
    public String screenResolution;
    public int launchMode;
    public int picQuality;
    public int controlMode;
    public String deviceId;

    public DacLaunchInfo()
    {
        ab = 0;
        device = (new StringBuilder()).append(Build.MANUFACTURER).append("|").append(Build.MODEL).append("|").append(Build.DEVICE).toString();
        osVer = Build.VERSION.SDK_INT;
        channel = UriUtils.Channel;
        launchMode = 0;
        // -1 marks picQuality as unset, so L is left out until a caller assigns another value.
        picQuality = -1;
        controlMode = 2;
        interfaceType = 1;
    }

    @Override
    protected StringBuffer getfill()
    {
        StringBuffer stringbuffer = super.getfill();
        fillMeta("AB", ab, stringbuffer);
        if(!TextUtils.isEmpty(deviceId))
            fillMeta("F", deviceId, stringbuffer);
        fillMeta("G", device, stringbuffer);
        fillMeta("H", osVer, stringbuffer);
        fillMeta("I", channel, stringbuffer);
        if(launchMode != -1)
            fillMeta("K", launchMode, stringbuffer);
        if(picQuality != -1)
            fillMeta("L", picQuality, stringbuffer);
        fillMeta("M", controlMode, stringbuffer);
        if(!TextUtils.isEmpty(screenResolution))
            fillMeta("RL", screenResolution, stringbuffer);
        return stringbuffer;
    }
}
