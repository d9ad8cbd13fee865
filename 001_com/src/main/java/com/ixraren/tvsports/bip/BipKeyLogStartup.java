/*
 * Extends the library's startup log with the device model, system version, channel (as Y7) and a
 * did value from NetworkUtils.putJointMac. BipAppStartKeyLog builds on it.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.NetworkUtils;

import java.util.LinkedHashMap;

public class BipKeyLogStartup extends com.zalnera.tvbip.keylog.BipKeyLogStartup {

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        // The library's own startup fields are written first, so these keys follow them in map
        // order.
        super.fillParams(map);
        //设备型号
        map.put("device", Build.MODEL);
        //系统版本
        map.put("_sosv", BipLogUtil.getSystemVersion(CommonApplication.mContext));
        map.put("Y7", BipLogUtil.getChannel());
        NetworkUtils.putJointMac("did",map);
    }
}
