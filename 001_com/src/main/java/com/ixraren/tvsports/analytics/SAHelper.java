/*
 * Wraps the OttStatistics SDK in an enum singleton that tracks one app session. init must run
 * first: it configures the SDK, registers device identifiers as common parameters and caches the
 * CPU ABI. onAppStart stamps the foreground start time, records a page view and passes the cached
 * ABI on. setUserInfo pushes login and VIP state whenever the caller decides. onAppExit reports
 * the elapsed foreground time in seconds and sets a flag on CommonApplication once the SDK
 * confirms it.
 */
package com.ixraren.tvsports.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.ixraren.statistic.bip.helper.BipToolsHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.util.HashMap;
import java.util.Map;

public enum SAHelper {
    INSTANCE;

    public static final String APP_KEY = "YOUR_APP_KEY";
      /**
       * Passed to the SDK builder's setDebug in init.
       */
      public static final boolean DEBUG = true;
    public static final int PRDORSIT = 1;
    /**
     * Passed to the SDK builder's setReportInterval in init.
     */
    public static final int HTTPS_SWITCH = 0;

    /**
     * CPU ABI cached by init. onAppStart hands it to setProductId only when it is non-empty, so it
     * stays null and is skipped if init has not run.
     */
    private String mCpuInfo;
    /**
     * Wall-clock millis when the app came to the foreground. A value of 0 means no start is
     * recorded, and init, onAppExit and the upload callback each reset it to 0.
     */
    private long mForegroundStartTime;

    public void init(Application application) {
        // The report policy is 0 for internal builds and 1 otherwise. The interval takes
        // HTTPS_SWITCH, which is 0.
        com.mivaro.ottstatistics.OttStatistics.getBuilder().setDebug(DEBUG).setAppKey(APP_KEY).setReportPolicy(CommonApplication.isInternal() ? 0 : 1).setReportInterval(HTTPS_SWITCH).start(application);
        AppLogger.logVerbose("TAG_SA", "init");
        com.mivaro.ottstatistics.OttStatistics.setSessionInterval(30L);
        com.mivaro.ottstatistics.OttStatistics.setPageName("androidtv");
        com.mivaro.ottstatistics.OttStatistics.setTag(AppConstants.channel);
        // These device identifiers become common parameters for later events, so init has to run
        // before any reporting call.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("pptvuid", AppConstants.deviceKey);
        AppLogger.logVerbose("SAHelper", "pptvuid->" + AppConstants.deviceKey);
        commonParams.put("sn", BipToolsHelper.getSerialNumber());
        commonParams.put("WiFimac", BipToolsHelper.getFxWifiMacAddr());
        commonParams.put("mac", BipToolsHelper.getMacAddStr());
        com.mivaro.ottstatistics.OttStatistics.setCommonParams(commonParams);

        BipToolsHelper.initSaStatistics();
        mCpuInfo = TvSportsUtils.getCpuAbi();
        mForegroundStartTime = 0;

    }

    public void setUserInfo() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            AppLogger.logVerbose("TAG_SA", "is Logined");
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
                // A labeled event is sent when at least one of passport ID or username is present;
                // the other may be empty.
                if (!TextUtils.isEmpty(userInfo.passportID) || !TextUtils.isEmpty(userInfo.username)) {
                    com.mivaro.ottstatistics.OttStatistics.recordLabeledEvent("", userInfo.passportID, userInfo.username);
                    AppLogger.logVerbose("SAHelper", "passportID->" + userInfo.passportID);
                }
                if (!TextUtils.isEmpty(userInfo.phoneNum)) {
                    // When present, the user's phone number is the value passed to setAppVersion.
                    com.mivaro.ottstatistics.OttStatistics.setAppVersion(userInfo.phoneNum);
                    AppLogger.logVerbose("SAHelper", "phoneNum->" + userInfo.phoneNum);
                }
            }
            // VIP state travels through setUserName as "1" or "0". An empty string marks a
            // logged-out user.
            com.mivaro.ottstatistics.OttStatistics.setUserName(UserInfoManager.getInstance().isVip(userInfo) ? "1" : "0");
        } else {
            AppLogger.logVerbose("TAG_SA", "is not Logined");
            com.mivaro.ottstatistics.OttStatistics.setUserName("");
        }
    }

    public void setForegroundStartTime(long time) {
        mForegroundStartTime = time;
        AppLogger.logVerbose("TAG_SA", "set start time is " + time);
    }

    public void onAppStart(String startType) {
        if (!TextUtils.isEmpty(startType)) {
            AppLogger.logVerbose("TAG_SA", "onAppStart, startType: " + startType);
            com.mivaro.ottstatistics.tools.StatisticManager.getInstance().setStartType2(startType);
            // Start types 2, 3, 5 and 6 send an empty event map before the timestamp and page
            // view. Any other non-empty type goes straight on, and an empty type does nothing at
            // all.
            if (startType.equals("3") || startType.equals("2") || startType.equals("5") || startType.equals("6")) {
                com.mivaro.ottstatistics.OttStatistics.sendEventMap("", (Map) null);
            }
            mForegroundStartTime = System.currentTimeMillis();
            com.mivaro.ottstatistics.OttStatistics.recordPageView("2", "");
            if (!TextUtils.isEmpty(mCpuInfo)) {
                com.mivaro.ottstatistics.OttStatistics.setProductId(mCpuInfo);
            }
        }

    }

    public void onAppExit() {
        // Relies on an earlier onAppStart or setForegroundStartTime call. With 62 500 ms elapsed
        // the SDK gets "62", because the integer division drops the remainder. If the field is
        // still 0, the difference is the raw current time.
        long runTime = System.currentTimeMillis() - mForegroundStartTime;
        AppLogger.logVerbose("TAG_SA", "onAppExit-->runTime:" + runTime);
        mForegroundStartTime = 0;
        // The start time is zeroed both right away and again in the callback, which also sets
        // CommonApplication.sIsSaUploadDone once the SDK reports completion.
        com.mivaro.ottstatistics.OttStatistics.trackWithCallback(new com.mivaro.ottstatistics.tools.CallbackListener() {
            @Override
            public void onCallback() {
                mForegroundStartTime = 0;
                CommonApplication.sIsSaUploadDone = true;
                AppLogger.logVerbose("TAG_SA", "logoutFinish");
            }
        }, "", String.valueOf(runTime / 1000));
    }
}
