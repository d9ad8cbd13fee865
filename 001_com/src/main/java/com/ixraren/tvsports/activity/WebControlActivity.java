/*
 * Adds this device's connection details to the parent screen's parameters and starts a local
 * server once data loads. getCommonParams supplies the device's LAN address, the fixed port 7070,
 * app version, channel, source OTT and the group_id extra. loadData runs the parent load first and
 * then starts the server singleton.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.NonNull;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.webcontrol.WebControlServer;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

public class WebControlActivity extends QRCodeShowActivity {
    private final String tag = getClass().getSimpleName();


    @NonNull
    @Override
    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
// 电视内网IP
        params.put("ns", NetworkUtils2.getAddress(true));
        // The port number is sent as the string "7070".
        params.put("port", String.valueOf(7070));
// 版本号
        params.put("appver", CommonApplication.sMutationVersionName);
        params.put("cid", CommonApplication.sChannel);
        params.put("src", "OTT");
        String groupId = getIntent().getStringExtra("group_id");
        // If the group_id extra is missing, the entry is stored as null; HashMap accepts null
        // values.
        params.put("groupId", groupId);
        return params;
    }

    @Override
    protected void loadData() {
        super.loadData();
        WebControlServer.getInstance(this).startServer();
    }

    @Override
    protected void showTipText() {
        wechatTip.setText("请使用SampleApp扫描二维码");
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        Map<String, String> map = getSaMap();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=二维码-投屏页面");

        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }
}
