/*
 * Sends one app-start statistics report. init collects device, network, version and channel
 * details into a string map. send hands that map to a new background thread. The thread turns the
 * map into a parameter string, encodes it onto a fixed host in generateURL, and issues a GET
 * request. init and its helpers are static and share no state. The lazily created singleton is
 * held apart from them.
 */
package com.ixraren.statistic.start;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.databean.AuthBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.PackageUtils;
import com.ixraren.statistic.bip.helper.BipToolsHelper;
import com.ixraren.statistic.utils.CountLogConstant;
import com.ixraren.statistic.utils.CountLogUtil;

import java.util.HashMap;

/**
 * app启动统计
 */

public class StartStatisticsManager {

    private static final String TAG = "StartStatisticsManager";

    /**
     * Single shared instance, created on the first getInstance call and never reset.
     */
    private static StartStatisticsManager INSTANCE;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static StartStatisticsManager getInstance() {
        if (null == INSTANCE) {
            synchronized (StartStatisticsManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new StartStatisticsManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs the lookups on the caller's thread and leaves only the network work to send. If any
     * lookup throws, the Throwable is printed and nothing is sent, so app start is never
     * interrupted by a failed report.
     */
    public static void init(final Context context, AuthBean authBean, String serverConfig,
                            String connVipXTVSports) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("t", "7");
            params.put("v", "1");
            params.put("device", BipToolsHelper.getDeviceName());
            params.put("did", BipToolsHelper.getMac());
            params.put("_sosv", BipToolsHelper.getOsVersionName(context));
            params.put("C", connVipXTVSports);
            params.put("appname", serverConfig);
            params.put("E", "5.0.1.316-develop501-xtvsports40-SNAPSHOT");
            // A null authBean or a null configBean gives an empty value instead of an exception.
            params.put("Y1", null == authBean || null == authBean.configBean ? "" : authBean.configBean.bip_channel_id);
            params.put("Y7", BipToolsHelper.getRoomVersion());
            params.put("C1", "0");
            params.put("k", "0");
            params.put("C2", "0");
            // Concatenating with the empty string turns the network status into text, whatever
            // type getNetStatus returns.
            params.put("at", "" + BipToolsHelper.getNetStatus(context));
            params.put("appcate", "");
            params.put("C3", BipToolsHelper.getSerialNumber());
            params.put("D2", "-1");
            params.put("D3", "-1");
            params.put("S", "0");
            params.put("ppos", PackageUtils.getVersionName(context));

            // Filled by the same getMac call as "did", so both keys carry the same value.
            params.put("mac", BipToolsHelper.getMac());
            params.put("WiFimac", BipToolsHelper.getFxWifiMacAddr());
            params.put("Btmac", BipToolsHelper.getBTMac());
            // 设备id
            params.put("devID", BipToolsHelper.getDeviceId(context));
            // 盒子android-id
            params.put("androidid", BipToolsHelper.getAndroidId(context));

            // Returns at once, because the request runs on its own thread.
            send(params);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 上报
     *
     * @param params 参数集合
     */
    private static void send(final HashMap<String, String> params) {

        // A fresh unpooled thread for each report. The map is read there later, which works
        // because init keeps no other reference to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String target = CountLogUtil.generateParamString(params);
                String url = generateURL(target);
                BipToolsHelper.doGet(url);
            }
        }).start();
    }

    /**
     * 生成用于统计的url
     *
     * @param target 加密前的字符串
     */
    private static String generateURL(String target) {
        // The host constant is followed directly by the encoded parameters, with no separator
        // added here.
        StringBuilder sb = new StringBuilder();
        sb.append(CountLogConstant.HOST_OTT_BOX);
        // Encodes with the fixed key given here, passing false as the third argument.
        String base64_target = CountLogUtil.encodeUrlParams(target, "YOUR_ENCODE_KEY", false);
        sb.append(base64_target);
        // Logs the string as it was before encoding.
        LogUtils.i(TAG, "[CountLogUtil][generateURL] base64_target:" + target);
        return sb.toString();
    }

}
