/*
 * Exposes a static facade for reporting usage statistics through a shared StatisticManager.
 * Callers obtain the builder via getBuilder, configure it and call start with the Application.
 * start installs the manager in the static core field, passes the settings on and registers the
 * activity tracker that reports app start and stop. The setters and senders forward to core, and
 * each of them logs an error and returns while core is still null, that is, before a successful
 * start.
 */
package com.mivaro.ottstatistics;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mivaro.ottstatistics.tools.CallbackListener;
import com.mivaro.ottstatistics.tools.StatisticConstant;
import com.mivaro.ottstatistics.tools.Logger;
import com.mivaro.ottstatistics.tools.StatisticManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OttStatistics {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OttStatistics instance = null;
    /**
     * Null until StatisticsBuilder.start succeeds; ActivityLifecycleTracker in this package reads
     * it too.
     */
    static StatisticManager core;
    /**
     * Created by the private constructor, so only one builder exists and every getBuilder call
     * returns it.
     */
    private static StatisticsBuilder builder;

    public static class StatisticsBuilder {
        private boolean anonymous;
        private boolean autoTrack;
        private String appKey;
        private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
        private boolean debug;
        private int reportInterval ;
        private int reportPolicy;
        /**
         * appKey must be given a non-empty value with setAppKey before start will proceed; the
         * tracker is created here once, tied to this builder.
         */
        public StatisticsBuilder() {
            reportInterval=0;
            reportPolicy = 1;
            appKey = "";
            debug = false;
            autoTrack = true;
            anonymous = false;
            lifecycleCallbacks = new ActivityLifecycleTracker(this);
        }

        public StatisticsBuilder setReportPolicy(int policy) {
            reportPolicy = policy;
            return this;
        }

        public StatisticsBuilder setAppKey(String key) {
            appKey = key;
            return this;
        }

        public StatisticsBuilder setReportInterval(int reportInterval) {
            this.reportInterval = reportInterval;
            return this;
        }

        public StatisticsBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void start(Application application) {
            Logger.i("StatisticsTools start");
            // A null or empty appKey aborts start before core is assigned, so every later call
            // keeps taking its null-core branch.
            if (TextUtils.isEmpty(appKey)) {
                Logger.e("appKey \u53c2\u6570\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
                return;
            }
            OttStatistics.core = StatisticManager.getInstance();
            Logger.debug = this.debug;
            OttStatistics.core.init(application.getApplicationContext());
            OttStatistics.core.setAppId(this.appKey);
            // Builder fields are passed as they stand: anonymous to setDebugMode, reportPolicy to
            // setServerEnv, reportInterval to setUseHttps and autoTrack to setAutoReport.
            OttStatistics.core.setDebugMode(this.anonymous);
            OttStatistics.core.setServerEnv(this.reportPolicy);
            OttStatistics.core.setUseHttps(this.reportInterval);
            OttStatistics.core.setAutoReport(this.autoTrack);
            // Unregistering first means a repeated start leaves the tracker registered once,
            // rather than counting each activity start twice.
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    private OttStatistics() {
        builder = new StatisticsBuilder();
    }

    /**
     * Forces the singleton into existence, since the builder is created in its constructor.
     */
    public static StatisticsBuilder getBuilder() {
        getInstance();
        return builder;
    }

    /**
     * The unsynchronised read avoids locking once the instance exists, and the second check inside
     * the lock stops two threads from both constructing it.
     */
    private static OttStatistics getInstance() {
        if (instance == null) {
            synchronized (OttStatistics.class) {
                if (instance == null) {
                    instance = new OttStatistics();
                }
            }
        }
        return instance;
    }

    public static void setSessionInterval(long intervalSecond) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setHeartbeatInterval(intervalSecond);
    }

    /**
     * Every sendEvent overload ends here or in the Fragment twin, and both call core.trackEvent
     * with the same four arguments.
     */
    public static void sendEvent(Context context, StatisticConstant.DataType dataType, String fromPage, Map eventMap, Map extraSysInfo) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.trackEvent(dataType, fromPage, eventMap, extraSysInfo);
    }

    /**
     * Chains to the four-argument form with no extra system info, which then passes a null
     * fromPage.
     */
    public static void sendEvent(Context context, StatisticConstant.DataType dataType, Map eventMap) {
        sendEvent(context, dataType, eventMap, null);
    }

    public static void sendEvent(Context context, StatisticConstant.DataType dataType, Map eventMap, Map extraSysInfo) {
        sendEvent(context, dataType, null, eventMap, extraSysInfo);

    }

    /**
     * Takes the same path as the Context form, but f must be non-null because getActivity is
     * called on it.
     */
    public static void sendEvent(Fragment f, StatisticConstant.DataType dataType, String fromPage, Map eventMap, Map extraSysInfo) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        f.getActivity();
        core.trackEvent(dataType, fromPage, eventMap, extraSysInfo);
    }

    public static void sendEvent(Fragment f, StatisticConstant.DataType dataType, Map eventMap) {
        sendEvent(f, dataType, eventMap, null);
    }

    public static void sendEvent(Fragment f, StatisticConstant.DataType dataType, Map eventMap, Map extraSysInfo) {
        sendEvent(f, dataType, null, eventMap, extraSysInfo);
    }

    /**
     * Starts an asynchronous device upload with its first flag set to true, handing the listener
     * to uploadDeviceAsync.
     */
    public static void trackWithCallback(CallbackListener callback, String event, String urlkey) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.uploadDeviceAsync(true, event, urlkey, callback);
    }

    public static void setUserId(String userId) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setPpUid(userId);
    }

    public static void recordPageView(String pageName, String controlMode) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setControlMode(pageName, controlMode);
    }

    public static void recordLabeledEvent(String eventid, String act, String params) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setSnAccount(eventid, act, params);
    }

    public static void recordCustomEvent(String eventId, String curl, Map evi) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        // Only reported when id, url and a non-empty value map are given
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(curl) && evi != null && evi.size() > 0) {
            // For example, eventId "play", curl "/home" and evi {pos=1} are sent as {eid=play,
            // curl=/home, evi={"pos":1}} with an empty extra map; an event failing the check is
            // dropped without logging.
            Map eventMap = new HashMap();
            eventMap.put("eid", eventId);
            eventMap.put("curl", curl);
            eventMap.put("evi", new JSONObject(evi));
            core.reportCustomEvent(eventMap, new HashMap());
        }
    }

    /**
     * Forwards the template id and data to reportAppEventAsync with its leading flag set to true.
     */
    public static void sendEventMap(String templateId, Map data) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.reportAppEventAsync(true, templateId, data);
    }

    public static void setCommonParams(Map extraSysInfo) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setExtraSysInfo(extraSysInfo);
    }

    /**
     * Unlike the setters, this returns null without logging before start. Afterwards it builds a
     * fresh map holding only "vid", taken from core.getDeviceMac().
     */
    public static Map getVisitorInfo() {
        if (core == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("vid", core.getDeviceMac());
        return map;
    }

    /**
     * The visitor's parameters ("vid"), as {@link #getVisitorInfo()}.
     */
    public static Map getParams() {
        return getVisitorInfo();
    }

    public static void setPageName(String name) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setTerminalType(name);
    }

    /**
     * setChannel and setTag both write through core.setAppChannel, so whichever is called last
     * decides the stored value.
     */
    public static void setChannel(String channel) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setAppChannel(channel);
    }

    public static void setTag(String tag) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setAppChannel(tag);
    }

    public static void setAppVersion(String version) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setPhoneCode(version);
    }

    public static void setUserName(String userName) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setVipType(userName);
    }

    public static void setDeviceName(String deviceName) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setMacAddress(deviceName);
    }

    public static void setProductId(String productId) {
        if (core == null) {
            Logger.e("\u521d\u59cb\u5316\u6709\u8bef\uff0c\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
            return;
        }
        core.setCpuInfo(productId);
    }

}
