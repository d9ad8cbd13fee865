/*
 * Holds the app's analytics setup as a single enum instance around StatisticsTools. init
 * configures the library, reports the first app start and attaches device identifiers. onAppStart
 * then reports each later start, and onAppExit reports the run time measured from the recorded
 * start. mStartTime and mInitStartReported are shared by these three calls, so init should run
 * before onAppStart. setUserInfo can push the current login and VIP state at any point.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Application;
import android.text.TextUtils;

import com.ixraren.statistic.bip.helper.BipToolsHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.config.AppConfig;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.newstatistics.tools.LogoutCallBackInterface;

import java.util.HashMap;
import java.util.Map;

public enum SAHelper {

    INSTANCE;

    /**
     * Read once in init and sent again on every onAppStart with a non-empty start type, as long as
     * it has text.
     */
    private String mCpuInfo;

    /**
     * Start of the current run in epoch milliseconds; 0 means none is recorded, so onAppStart
     * fills it and the logout callback resets it.
     */
    private long mStartTime;

    /**
     * Set by init so the next onAppStart skips a second setAppStart report.
     */
    private boolean mInitStartReported;

    public static final boolean DEBUG = true;

    public static final int PRDORSIT = 1;

    /**
     * 是否开启https加密协议1 开启 0 不开启
     */
    public static final int HTTPS_SWITCH = 1;

    public static final String APP_KEY = "YOUR_APP_KEY";

    public void init(Application application) {
        // Internal builds use site type 0 and also enable debug logging; others use 1.
        int siteType = CommonApplication.isInternal() ? 0 : 1;
        StatisticsTools.init()
                .enableDebug(CommonApplication.isInternal())
                .setAppName(APP_KEY)
                .setUrlsitOrprd(siteType)
                .setHttpsSwitch(HTTPS_SWITCH)
                .start(application);
        AppLog.log("TAG_SA", "init");

        StatisticsTools.setAppStart();
        //及时发送数据
        StatisticsTools.setTimelySendMode(30);
        //设置终端类型
        StatisticsTools.setTerminalType("androidtv");
        //设置渠道
        StatisticsTools.setDownloadChannel(AppConfig.channel);
        Map<String, String> extraParams = new HashMap<>();
        //设置设备id
        extraParams.put("pptvuid", AppConfig.deviceId);
        //sn号
        extraParams.put("sn", BipToolsHelper.getSerialNumber());
        //wifi的mac地址
        extraParams.put("WiFimac", BipToolsHelper.getFxWifiMacAddr());
        //mac地址
        extraParams.put("mac", BipToolsHelper.getMacAddStr());
        StatisticsTools.setExtraParams(extraParams);
        mCpuInfo = DeviceInfo.getCpuInfo();
        mStartTime = 0;
        mInitStartReported = true;
    }

    public void setUserInfo() {
        if (UserManager.getInstance().isLogined()) {
            AppLog.log("TAG_SA", "is Logined");
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.passportID)) {
                    StatisticsTools.setLoginName(userInfo.passportID);
                }

                if (!TextUtils.isEmpty(userInfo.username)) {
                    StatisticsTools.setMembershipId(userInfo.username);
                }

                if (!TextUtils.isEmpty(userInfo.phoneNum)) {
                    StatisticsTools.setPhoneCode(userInfo.phoneNum);
                }
            }
            // VIP type is sent as "1" or "0" for a logged-in user, and as an empty string when
            // logged out so a previous value is replaced.
            boolean isVIP = UserManager.getInstance().isVip(userInfo);
            StatisticsTools.setVipType(isVIP ? "1" : "0");

        } else {
            AppLog.log("TAG_SA", "is not Logined");
            StatisticsTools.setVipType("");
        }
    }

    /**
     * A start time set here is kept by onAppStart, which only fills mStartTime while it is 0.
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void onAppStart(String startType) {
        if(!TextUtils.isEmpty(startType)) {
            AppLog.log("TAG_SA", "onAppStart, startType: " + startType);
            StatisticsTools.setStartType(startType);
            // The first start after init does not report setAppStart, because init already
            // called it; every other start reports it. The time is recorded when none is set.
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            if (!mInitStartReported) {
                StatisticsTools.setAppStart();
            }
            mInitStartReported = false;
            StatisticsTools.setPPTVMode("2", "");
            if (!TextUtils.isEmpty(mCpuInfo)){
                StatisticsTools.setCPUInfo(mCpuInfo);
            }

        }
    }

    public void onAppExit() {
        // runTime is in milliseconds and is sent in whole seconds, so 90500 ms is reported as
        // "90"; if no start was recorded, it is measured from 0, the epoch.
        long runTime = System.currentTimeMillis() - mStartTime;
        AppLog.log("TAG_SA", "onAppExit-->runTime:" + runTime);
        StatisticsTools.setAppLogout(new LogoutCallBackInterface() {
            @Override
            public void logoutFinish() {
                // Clearing the start time here lets the next onAppStart record a fresh one.
                mStartTime = 0;
                AppLog.log("TAG_SA", "logoutFinish");
            }
        }, String.valueOf(runTime / 1000));

    }

}
