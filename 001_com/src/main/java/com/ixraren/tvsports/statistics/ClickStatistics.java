/*
 * Builds click statistics fields and writes them to the debug log under the tag "ClickSA".
 * sendClickEvent uses toJsonString to turn an id map into the vdid field, skipping it for certain
 * event ids. The remaining static helpers are independent of each other and hold no state. They
 * format maps as text, map a match's status or a tab index to a code string, and turn a package
 * type into a readable label.
 */
package com.ixraren.tvsports.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击类数据统计方法
 * */
@SuppressWarnings("unused")
public class ClickStatistics {


    // 只打印点击事件日志，构造的数据不上报
    public static void logClickEvent(Context context, String pageId, String moduleId, String upi, String vdid) {
        Log.d("ClickSA", "sendClickEvent: pageId: " + pageId + ", moduleId: " + moduleId + ", upi: " + upi + ", vdid: " + vdid);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("curl", pageId);
        dataMap.put("mdl", moduleId);
        dataMap.put("upi", upi);
        dataMap.put("vdid", vdid);
    }


    /**
     * 点击事件，构造数据并打印日志
     */
    public static void sendClickEvent(Context context, String pageIds, String moduleIds, String eventId, Map<String, String> ids) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("curl", "pgtitle=" + pageIds);
        dataMap.put("mdl", moduleIds);
        dataMap.put("upi", eventId);
        // vdid is empty when ids is null, and also when toJsonString drops the map for this
        // eventId or finds nothing to keep.
        dataMap.put("vdid", (ids != null) ? toJsonString(ids, eventId) : "");
        Log.d("ClickSA", "sendClickEvent: pageIds: pgtitle=" + pageIds + ", moduleId: " + moduleIds + ", upi: " + eventId + ", vdids: " + ((ids != null) ? toJsonString(ids, eventId) : ""));
    }

    /**
     * Joins entries as key=value separated by semicolons, in the map's iteration order. For
     * example {a=1, b=2} may give "a=1;b=2", and an empty map gives "". Null keys or values appear
     * as the text "null".
     */
    public static String toQueryString(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append("=").append(value).append(";");
        }
        // 去掉末尾的分号
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 获取赛事状态码
     *
     * @param isSendCode true 返回90000102/90000103/90000104，false 返回90000033/90000034/90000035
     * @return 状态码，无法判断时为空字符串
     */
    public static String getMatchStatusCode(GameItem item, boolean isSendCode) {
        String typeCode = "";
        // item must be non-null. matchStatus is checked first; the time fields are used only when
        // matchStatus is null or empty.
        String type = item.matchStatus;
        if ("0".equals(type)) {//未开赛
            typeCode = isSendCode ? "90000104" : "90000035";
        } else if ("1".equals(type)) {//直播中
            typeCode = isSendCode ? "90000103" : "90000034";
        } else if (!TextUtils.isEmpty(item.matchStatus)) {//已结束
            typeCode = isSendCode ? "90000102" : "90000033";
        } else {
            // startTime and endTime are compared directly with this value, so they must use the
            // same time base. A field equal to 0 counts as unset.
            long nowMillis = AppCache.getNowMillis();
            if (item.startTime != 0 && item.startTime > nowMillis) {//未开赛
                typeCode = isSendCode ? "90000104" : "90000035";
            } else if (item.endTime != 0 && nowMillis > item.endTime) {//已结束
                typeCode = isSendCode ? "90000102" : "90000033";
            } else if (item.endTime != 0 && item.startTime != 0) {//播放中
                typeCode = isSendCode ? "90000103" : "90000034";
            }
        }
        return typeCode;
    }

    /**
     * 获取tab的点击码
     */
    public static String getCodeForIndex(int index) {
        String code;
        // Only indexes 0, 1 and 2 map to a code; any other index, negative ones included, gives
        // "".
        switch (index) {
            case 0:
                code = "90000043";
                break;
            case 1:
                code = "90000045";
                break;
            case 2:
                code = "90000045";
                break;
            default:
                code = "";
                break;
        }
        return code;
    }


    public static String toJsonString(Map<String, String> ids, String eventId) {
        String result;
        // When ids is non-empty, eventId is compared against the listed ids. Any match returns "",
        // so those events never carry a vdid payload.
        if (ids == null || ids.size() == 0//为空则不拼接
                || eventId.equals("90000045") || eventId.equals("90000047")
                || eventId.equals("90000036") || eventId.equals("90000037")
                || eventId.equals("90000041") || eventId.equals("90000017")
                || eventId.equals("90000043")) {
            result = "";
        } else {
            JSONObject params = new JSONObject();
            Iterator<Map.Entry<String, String>> entryIterator = ids.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> entry = entryIterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    // An empty value is turned into null, and putting null into a JSONObject
                    // removes the key. Empty entries are therefore left out of the JSON. For
                    // example {a=1, b=""} gives {"a":"1"}.
                    if (TextUtils.isEmpty(value)) {
                        value = null;
                    }
                    params.put(key, value);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // If every value was empty, the object serialises as "{}" and an empty string is
            // returned instead, matching the empty-map case.
            result = params.toString().equals("{}")
                    ? "" : params.toString();
        }
        return result;
    }

    /**
     * 根据packageType获取对应的判断标签
     *
     * @param packageType 购买包类型
     * @return 包类型标签，未知类型时原样返回
     * */
    public static String getGoodsTypeLabel(String packageType) {
        String packageTypeStr = packageType;
        // packageType must be non-null, since switching on a null String throws
        // NullPointerException. Unlisted types are returned unchanged.
        switch (packageType) {
            case "one_package":
                packageTypeStr = "一个包id类型";
                break;
            case "total_match_package":
                packageTypeStr = "全部赛事畅享会员类型";
                break;
            case "total_team_package":
                packageTypeStr = "全部球队死忠会员类型";
                break;
            case "single_team_package":
                packageTypeStr = "单个赛事球队包类型";
                break;
            case "package_and_goods":
                packageTypeStr = "包集合类型";
                break;
            case "one_goods":
                packageTypeStr = "一个商品类型";
                break;
            case "recommend_goods":
                packageTypeStr = "推荐商品类型";
                break;
            case "user_defined":
            case "user_defined_activity":
                packageTypeStr = "自定义类型";
                break;
        }
        return packageTypeStr;
    }
}
