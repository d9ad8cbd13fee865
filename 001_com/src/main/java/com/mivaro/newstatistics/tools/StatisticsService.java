/*
 * A singleton facade that turns each setter or report call into the matching StatisticManager
 * call. It keeps two pieces of state itself: the app name, which goes with start and logout
 * reports, and an extra-parameter map that accumulates entries. Each change to that map pushes a
 * fresh copy to the core. init should run before the report methods so the core has its Context.
 */
package com.mivaro.newstatistics.tools;

import android.content.Context;

import com.mivaro.ottstatistics.tools.CallbackListener;
import com.mivaro.ottstatistics.tools.StatisticConstant;
import com.mivaro.ottstatistics.tools.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics tools' service: hands every setting and report on to the OTT statistics core
 * ({@link StatisticManager}), which does the collecting and uploading.
 */
public final class StatisticsService {

    private static final StatisticsService INSTANCE = new StatisticsService();

    /**
     * Fetched once, when this singleton is constructed.
     */
    private final StatisticManager core = StatisticManager.getInstance();
    /**
     * Grows across calls and is never cleared, so later values overwrite earlier ones by key.
     */
    private final Map<String, String> extraParams = new HashMap<>();
    /**
     * Stays empty until setAppName, and start or logout reports sent before that carry "".
     */
    private String appName = "";

    private StatisticsService() {
    }

    public static StatisticsService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        core.init(context);
    }

    public void setAppName(String appName) {
        this.appName = appName;
        core.setAppId(appName);
    }

    public void setUrlsitOrprd(int prdOrSit) {
        core.setServerEnv(prdOrSit);
    }

    public void setHttpsSwitch(int httpsSwitch) {
        core.setUseHttps(httpsSwitch);
    }

    /**
     * A null map leaves the extras unchanged but still pushes them to the core again.
     */
    public void setExtraParams(Map extraParamsMap) {
        if (extraParamsMap != null) {
            extraParams.putAll(extraParamsMap);
        }
        // Sends a copy, so later changes to extraParams don't reach the map the core was given.
        core.setExtraSysInfo(new HashMap<>(extraParams));
    }

    public void setSourceChannel(String sourceChannel) {
        // Stored next to the other extras, so a later setExtraParams entry with the key
        // "sourceChannel" replaces it.
        extraParams.put("sourceChannel", sourceChannel);
        core.setExtraSysInfo(new HashMap<>(extraParams));
    }

    /**
     * Reports the app's logout (with how it ended) and tells the callback once it went out.
     */
    public void setAppLogout(final LogoutCallBackInterface callBack, String logoutType) {
        // logoutCallBack may be null; the upload still runs and only the notification is skipped.
        core.uploadDeviceAsync(false, logoutType, appName, new CallbackListener() {
            @Override
            public void onCallback() {
                if (callBack != null) {
                    callBack.logoutFinish();
                }
            }
        });
    }

    public void setPPOSLogout(LogoutCallBackInterface callBack, boolean isTv) {
        // The logout type is "ppos_tv" when isTv is true and "ppos" otherwise.
        setAppLogout(callBack, isTv ? "ppos_tv" : "ppos");
    }

    public void setAppStart() {
        // Sends the extras as they are at this moment.
        core.reportAppEventAsync(true, appName, new HashMap<>(extraParams));
    }

    public void setTypeParams(StatisticConstant$DataType dataType, Map pageMap, Map eventMap) {
        // Converts by constant name. Example: CLICK here becomes the core's DataType.CLICK; the
        // page and event maps go on unchanged, with null for the second argument.
        core.trackEvent(StatisticConstant.DataType.valueOf(dataType.name()), null, pageMap, eventMap);
    }

    public void setDownloadChannel(String downloadChannel) {
        core.setAppChannel(downloadChannel);
    }

    public void setCPUInfo(String cpuInfo) {
        core.setCpuInfo(cpuInfo);
    }

    public void setMembershipId(String membershipId) {
        core.setPpUid(membershipId);
    }

    public void setPPTVMode(String appMode, String pptvMode) {
        core.setControlMode(appMode, pptvMode);
    }

    public void setStartType(String startType) {
        core.setStartType2(startType);
    }

    public void setLoginName(String loginName) {
        // Only the login name is passed; the first two account fields are sent as empty strings.
        core.setSnAccount("", "", loginName);
    }

    public void setVipType(String vipType) {
        core.setVipType(vipType);
    }

    public void setPhoneCode(String phoneCode) {
        core.setPhoneCode(phoneCode);
    }

    public void setTerminalType(String terminalType) {
        core.setTerminalType(terminalType);
    }

    public void setMacValue(String macValue) {
        core.setMacAddress(macValue);
    }

    /** Reports are sent every so many seconds. */
    public void setTimelySendMode(long seconds) {
        core.setHeartbeatInterval(seconds);
    }
}
