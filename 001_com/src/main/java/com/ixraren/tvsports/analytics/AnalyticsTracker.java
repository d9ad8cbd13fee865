/*
 * Turns page, click and exposure calls into events of the OttStatistics SDK. Every public method
 * funnels into send, which builds one map from the page parameter string, the named fields and the
 * extra map, then hands it over with its data type. The onPage*, onEvent and track*Map variants
 * differ only in which fields they fill. A null context falls back to CommonApplication.mContext.
 */
package com.ixraren.tvsports.analytics;

import android.content.Context;
import android.net.Uri;

import com.ixraren.tvsports.common.CommonApplication;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Page and click statistics. Every call becomes one event of the statistics SDK: the page
 * parameters ("pgtp=..;pgnm=..") are split into fields, and the block, keyword, event id and
 * extra parameters are added.
 */
public class AnalyticsTracker {

    /** "a=1;b=2" into a map. */
    private static Map<String, String> split(String pageParams) {
        Map<String, String> map = new HashMap<>();
        // A null string gives an empty, mutable map, which send then fills.
        if (pageParams != null) {
            for (String pair : pageParams.split(";")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key ("=1") are skipped. Keys and values are
                // trimmed, only the first '=' splits ("a=1=2" gives a the value "1=2"), and a
                // repeated key keeps its last value.
                if (eq > 0) {
                    map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }

    private static void send(Context context, StatisticConstant.DataType type, String pageId, String pageParams,
                             String eventId, String blockId, String keyword, Map<String, String> extra) {
        // The order sets precedence: named arguments overwrite same-named keys from pageParams.
        Map<String, String> event = split(pageParams);
        // the page's address (its parameters, as the pages that send their own events give it)
        if (pageParams != null) event.put("curl", pageParams);
        if (pageId != null) event.put("pgid", pageId);
        if (eventId != null) event.put("eid", eventId);
        if (blockId != null) event.put("blockid", blockId);
        if (keyword != null) event.put("kw", keyword);
        // Extra goes in last, so it can replace any field above, "curl" included. If no "curl"
        // results, the next step derives one from the sorted fields. For example, {pgid=home,
        // eid=e1} prints as "{eid=e1, pgid=home}" and becomes "eid=e1;pgid=home".
        if (extra != null) event.putAll(extra);
        // a page map without its address gets one from its own fields, in the same "k=v;k=v" form
        if (!event.containsKey("curl")) event.put("curl", new TreeMap<>(event).toString().replace(", ", ";").replaceAll("^\\{|\\}$", ""));
        OttStatistics.sendEvent(context != null ? context : CommonApplication.mContext, type, event);
    }

    public static void trackPageResume(String pageId, String pageParams, Map<String, String> extra) {
        // Page methods pass a null context, so send uses the application context.
        send(null, StatisticConstant.DataType.ONRESUME, pageId, pageParams, null, null, null, extra);
    }

    public static void trackPagePause(String pageId, String pageParams, Map<String, String> extra) {
        send(null, StatisticConstant.DataType.ONPAUSE, pageId, pageParams, null, null, null, extra);
    }

    /**
     * An alias of trackPageResume. Likewise, onPageEnd maps to trackPagePause and onEvent to
     * trackPageClick.
     */
    public static void onPageStart(String pageId, String pageParams, Map<String, String> extra) {
        trackPageResume(pageId, pageParams, extra);
    }

    public static void onPageEnd(String pageId, String pageParams, Map<String, String> extra) {
        trackPagePause(pageId, pageParams, extra);
    }

    public static void trackPageClick(String pageId, String pageParams, String blockId, String keyword,
                                      Map<String, String> extra) {
        send(null, StatisticConstant.DataType.CLICK, pageId, pageParams, null, blockId, keyword, extra);
    }

    public static void onEvent(String pageId, String pageParams, String blockId, String keyword,
                               Map<String, String> extra) {
        trackPageClick(pageId, pageParams, blockId, keyword, extra);
    }

    public static void trackPageExposure(String pageId, String pageParams, String blockId, String keyword,
                                         String eventId, Map<String, String> extra) {
        send(null, StatisticConstant.DataType.EXPOSURE, pageId, pageParams, eventId, blockId, keyword, extra);
    }

    /**
     * The map-only variants have no page string, so every field comes from params, and "curl" is
     * derived from them unless params already holds one.
     */
    public static void trackResumeMap(Context context, Map<String, String> params) {
        send(context, StatisticConstant.DataType.ONRESUME, null, null, null, null, null, params);
    }

    public static void trackPauseMap(Context context, Map<String, String> params) {
        send(context, StatisticConstant.DataType.ONPAUSE, null, null, null, null, null, params);
    }

    public static void trackClickMap(Context context, Map<String, String> params, String eventId) {
        send(context, StatisticConstant.DataType.CLICK, null, null, eventId, null, null, params);
    }

    public static void trackClickMapWithParams(Context context, Map<String, String> params, String eventId,
                                               Map<String, String> extra) {
        // Merged into a fresh map, with extra winning on shared keys, then passed to send as its
        // extra.
        Map<String, String> all = new HashMap<>();
        if (params != null) all.putAll(params);
        if (extra != null) all.putAll(extra);
        send(context, StatisticConstant.DataType.CLICK, null, null, eventId, null, null, all);
    }

    public static void trackExposureMap(Context context, Map<String, String> params, String eventId) {
        send(context, StatisticConstant.DataType.EXPOSURE, null, null, eventId, null, null, params);
    }

    public static void trackClickWithParams(Context context, String pageParams, String eventId,
                                            Map<String, String> extra) {
        send(context, StatisticConstant.DataType.CLICK, null, pageParams, eventId, null, null, extra);
    }

    public static void trackExposureWithParams(Context context, String pageParams, String eventId,
                                               Map<String, String> extra) {
        send(context, StatisticConstant.DataType.EXPOSURE, null, pageParams, eventId, null, null, extra);
    }

    public static void trackClickEvent(Context context, String elementId, String pageParams, String eventId,
                                       String value) {
        // The element id and value become the fields "elementid" and "value". Both are stored even
        // when null.
        Map<String, String> extra = new HashMap<>();
        extra.put("elementid", elementId);
        extra.put("value", value);
        send(context, StatisticConstant.DataType.CLICK, null, pageParams, eventId, null, null, extra);
    }

    /** The query parameters of a link as a map. */
    public static Map<String, String> parseUriParams(Uri uri) {
        Map<String, String> map = new HashMap<>();
        // A null or opaque link (such as "mailto:x") gives an empty map, since query names exist
        // only for hierarchical URIs. A repeated parameter keeps the value getQueryParameter
        // returns, which is the first one.
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }
}
