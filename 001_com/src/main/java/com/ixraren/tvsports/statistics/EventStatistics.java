/*
 * Reports custom events through OttStatistics, one public method per event kind. Each method first
 * writes a debug line through AppLogger. It then fills a map with eid (the event id), evi (extra
 * values) and curl (a "pgtitle=" page string) and sends the map as a CUSTOMEEVENT. Multi-field evi
 * values are joined as key=value pairs separated by "#@#". The purchase-related methods take their
 * page string from getStatisticPageTitle, which builds it from the call source and the package
 * type.
 */
package com.ixraren.tvsports.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件类数据统计方法
 * */

@SuppressWarnings("unused")
public class EventStatistics {
    /**
     * 统计登录类型
     *
     * @param type 登录类型
     */
    public static void sendLoginType(Context context, String type) {
        AppLogger.logDebug("ott_statistics sendLoginType login_type", type);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", "90000002");//事件id
        // Unlike the other events, evi here is the raw type string with no key= prefix.
        dataMap.put("evi", type);
        dataMap.put("curl", "pgtitle=登录页");//当前页title
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * 统计升级结果
     *
     * @param titleType 为1时上报001，否则上报002
     */
    public static void sendUpdateResult(Context context, int titleType, String version, boolean result, String resultType, String updateType, String updateDetail) {
        AppLogger.logDebug("ott_statistics sendUpdateResult", " title_type=" + titleType + " version=" + version + " result=" + result + " result_type=" + resultType + " update_type=" + updateType + " update_detail=" + updateDetail);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", "90000005");
        // Example: titleType 1, version "2.0", result true, resultType "a", updateType "b", detail
        // "c" gives
        // "title_type=001#@#version=2.0#@#result=1#@#result_type=a#@#update_type=b#@#method=-1#@#update_detail=c".
        // In this method method and curl are fixed at -1.
        dataMap.put("evi", "title_type=" + (titleType == 1 ? "001" : "002") + "#@#"
                + "version=" + version + "#@#"
                + "result=" + (result ? "1" : "0") + "#@#"
                + "result_type=" + resultType + "#@#"
                + "update_type=" + updateType + "#@#"
                + "method=-1" + "#@#"
                + "update_detail=" + updateDetail);
        dataMap.put("curl", "pgtitle=-1");
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * 统计升级结果，附带旧版本号
     *
     * @param titleType 为1时上报001，否则上报002
     */
    public static void sendUpdateResult(Context context, int titleType, String version, boolean result, String resultType, String updateType, String updateDetail, String oldVersion) {
        AppLogger.logDebug("ott_statistics sendUpdateResult", " title_type=" + titleType + " version=" + version + " result=" + result + " result_type=" + resultType + " update_type=" + updateType + " oldversion=" + oldVersion + " update_detail=" + updateDetail);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", "90000005");
        // Same event id and layout as the shorter overload, with oldversion inserted just before
        // update_detail.
        dataMap.put("evi", "title_type=" + (titleType == 1 ? "001" : "002") + "#@#"
                + "version=" + version + "#@#"
                + "result=" + (result ? "1" : "0") + "#@#"
                + "result_type=" + resultType + "#@#"
                + "update_type=" + updateType + "#@#"
                + "method=-1" + "#@#"
                + "oldversion=" + oldVersion + "#@#"
                + "update_detail=" + updateDetail);
        dataMap.put("curl", "pgtitle=-1");
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * @param pageTitle 上一级页面标题
     *                  统计弹出menu
     * */
    public static void sendPageMenu(Context context, String pageTitle) {
        AppLogger.logDebug("ott_statistics sendPageMenu pageTitle", pageTitle);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", "90000018");//事件id
        // evi is sent as an empty string rather than being left out of the map.
        dataMap.put("evi", "");
        dataMap.put("curl", "pgtitle=" + pageTitle);
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * @param pageTitle     事件id
     * @param loginingValue 错误码，为空时不上报evi
     *                      统计连续包月取消
     */
    public static void sendMonthlyCancel(Context context, String pageTitle, String loginingValue) {
        AppLogger.logDebug("ott_statistics sendMonthlyCancel errorCode", loginingValue + " upi=" + pageTitle);
        Map<String, String> dataMap = new HashMap<>();
        // The caller supplies the event id, so this method can report different events under the
        // same fixed page title.
        dataMap.put("eid", pageTitle);//事件id
        // When loginingValue is null or empty, the evi key is absent from the map entirely, not
        // set to "".
        if (!TextUtils.isEmpty(loginingValue)) {
            dataMap.put("evi", "errorcode=" + loginingValue);//事件扩张值
        }
        dataMap.put("curl", "pgtitle=连续包月取消页");//当前页title
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * @param reason  反馈原因
     * @param result  反馈结果
     *                用户反馈是否成功
     */
    public static void sendFeedBack(Context context, String reason, String result) {
        AppLogger.logDebug("ott_statistics sendFeedBack ", "type=" + reason + " result=" + result);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("eid", "90000028");
        // Example: reason "crash" and result "ok" give "type=crash#@#result=ok". Null parameters
        // appear as the text "null".
        logMap.put("evi", "type=" + reason + "#@#result=" + result);
        logMap.put("curl", "pgtitle=日志上传");//当前页title
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, logMap);
    }

    /**
     * @param source    调用来源，"from_h5"表示H5调用
     * @param eventId   事件id
     * @param pay_type  类型
     * @param errorCode 错误原因，为空时不上报
     * @param goodsType 包类型
     * @description 登录/支付结果，回传evi
     * "type=" + pay_type + "#@#" + "error_reason=" + errorCode
     */
    public static void sendLoginAndPayResult(Context context, String source, String eventId, String pay_type, String errorCode, String goodsType) {
        AppLogger.logDebug("ott_statistics sendLoginAndPayResult", " eventId=" + eventId + " type=" + pay_type + "error_reason=" + errorCode);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", eventId);
        // With no error code evi carries only the type. For example pay_type "wx" with errorCode
        // "E1" gives "type=wx#@#error_reason=E1", and without the code it gives "type=wx".
        if (errorCode != null && !errorCode.isEmpty()) {
            dataMap.put("evi", "type=" + pay_type + "#@#" + "error_reason=" + errorCode);
        } else {
            dataMap.put("evi", "type=" + pay_type);
        }
        // goodsType must be non-null here, because getStatisticPageTitle switches on it.
        dataMap.put("curl", getStatisticPageTitle(source, goodsType));
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }


    /**
     * @param message   消息
     * @param errorCode 错误码
     * @description 登录页事件 90000016，回传evi
     * "message=" + message + "#@#errorcode=" + errorCode
     */
    public static void sendLoginSuccessResult(Context context, String message, String errorCode) {
        AppLogger.logDebug("ott_statistics sendLoginSuccessResult", " message=" + message + " errorCode=" + errorCode);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("eid", "90000016");
        // Both parts are always present; a null message or errorCode is concatenated as the text
        // "null".
        dataMap.put("evi", "message=" + message + "#@#errorcode=" + errorCode);
        dataMap.put("curl", "pgtitle=登录页");//当前页title
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * @param source    调用来源，"from_h5"表示H5调用
     * @param packageid 包id
     * @param goodsno   商品编号
     * @param times     停留时间
     * @param goodsType 包类型
     * @param focus_results "1"、"2"、"3"时附加对应的gsq/dp标记
     * @description 会员购买二级页面停留时长上传，回传evi
     * "packageid=" + packageid + "#@#goodsno=" + goodsno + "#@#times=" + times
     */
    public static void sendFocusChangeResult(Context context, String source, String packageid, String goodsno, long times, String goodsType, String focus_results) {
        AppLogger.logDebug("ott_statistics sendFocusChangeResult", " packageid=" + packageid + " goodsno=" + goodsno + " times=" + times + " pageType=" + goodsType);
        Map<String, String> dataMap = new HashMap<>();
        // source is compared ignoring case, so "FROM_H5" also selects 90000027. Null or any other
        // source selects 90000008.
        dataMap.put("eid", "from_h5".equalsIgnoreCase(source) ? "90000027" : "90000008");
        String focusResult = "";
        // A null focus_results, or any value other than "1", "2" or "3", leaves focusResult empty.
        // evi then ends with the "#@#" after times.
        if (focus_results != null) {
            switch (focus_results) {
                case "1":
                    focusResult = "gsq=F#@#dp=F";
                    break;
                case "2":
                    focusResult = "gsq=F#@#dp=T";
                    break;
                case "3":
                    focusResult = "gsq=T#@#dp=F";
                    break;
            }
        }
        // Null or empty ids are sent as -1. Example: packageid null, goodsno "g1", times 30 and
        // focus_results "2" give "packageid=-1#@#goodsno=g1#@#times=30#@#gsq=F#@#dp=T".
        dataMap.put("evi", "packageid=" + ((packageid == null || packageid.isEmpty()) ? "-1" : packageid) + "#@#"
                + "goodsno=" + ((goodsno == null || goodsno.isEmpty()) ? "-1" : goodsno) + "#@#"
                + "times=" + times + "#@#" + focusResult);
        // goodsType must be non-null, since getStatisticPageTitle switches on it.
        dataMap.put("curl", getStatisticPageTitle(source, goodsType));//当前页title
        OttStatistics.sendEvent(context, StatisticConstant.DataType.CUSTOMEEVENT, dataMap);
    }

    /**
     * 根据goodsType获取页面pgtitle
     * @param source 调用来源，"from_h5"表示H5调用
     * @param goodsType  包类型
     * @return pgtitle
     *
     * */
    private static String getStatisticPageTitle(String source, String goodsType) {
        String statisticPageTitle;
        // The list-page prefix is chosen only when source is not "from_h5" and goodsType is not
        // "one_goods". A one_goods page therefore always uses the activity-page prefix. Example:
        // source null with "one_package" gives "pgtitle=会员购买列表页-一个包id类型".
        String packageName = (!"from_h5".equalsIgnoreCase(source) && !"one_goods".equalsIgnoreCase(goodsType)) ? "会员购买列表页-" : "会员购买活动页-";
        // A null goodsType throws NullPointerException in this switch. The labels match those in
        // ClickStatistics.getGoodsTypeLabel.
        switch (goodsType) {
            case "one_package":
                statisticPageTitle = "pgtitle=" + packageName + "一个包id类型";
                break;
            case "total_match_package":
                statisticPageTitle = "pgtitle=" + packageName + "全部赛事畅享会员类型";
                break;
            case "total_team_package":
                statisticPageTitle = "pgtitle=" + packageName + "全部球队死忠会员类型";
                break;
            case "single_team_package":
                statisticPageTitle = "pgtitle=" + packageName + "单个赛事球队包类型";
                break;
            case "package_and_goods":
                statisticPageTitle = "pgtitle=" + packageName + "包集合类型";
                break;
            case "one_goods":
                statisticPageTitle = "pgtitle=" + packageName + "一个商品类型";
                break;
            case "recommend_goods":
                statisticPageTitle = "pgtitle=" + packageName + "推荐商品类型";
                break;
            case "user_defined":
            case "user_defined_activity":
                statisticPageTitle = "pgtitle=" + packageName + "自定义类型";
                break;
            default:
                // An unknown type drops the prefix as well, leaving just "pgtitle=".
                statisticPageTitle = "pgtitle=";
                break;
        }
        return statisticPageTitle;
    }
}
