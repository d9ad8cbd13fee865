/*
 * Sends custom log records to CloudytraceStatisticsProcessor.setCustomData with the first argument
 * "info", tagged by an enum whose string values name the record kind. Request errors flow from an
 * ErrorRecord through buildRequestParams into that call. sendNetworkRequestLog picks the kind from
 * the record's context string, while sendRequestLog takes the kind from its caller. The class
 * holds no state.
 */
package com.ixraren.tvsports.cloudytrace;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.feedback.AppLogManager;
import com.ixraren.tvsports.feedback.ErrorRecord;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

public class CustomCloudytraceLogUtils {

    public enum CustomCloudyTraceType{

        TYPE_VIP_PURCHASE("vip_purchase"),//会员购买page log日志
        TYPE_VIP_LOGIN("vip_login"),//会员登录log日志
        TYPE_VIP_LOGOUT("vip_logout"),//登出日志
        TYPE_APK_DOWNLOAD("apk_download"), //apk下载状态信息
        TYPE_APK_INSTALL("apk_install"), //apk安装状态信息
        TYPE_PATCH_DOWNLOAD("patch_download"), //patch包下载状态信息
        TYPE_PATCH_INSTALL("patch_install"), //patch包安装状态信息
        TYPE_VIP_NETWORK_REQUEST("vip_network_request"), //vip有关请求信息
        TYPE_NETWORK_REQUEST("network_request"), //有关请求信息
        TYPE_DETAIL_ANALYSIS_DATA_REQUEST("detail_analysis_data_request"), //赛事分析数据请求信息
        TYPE_CHECK_VIDEO_VALIDITY("check_video_validity"), //点播视频有效性验证日志

        ;
        /**
         * Wire value passed as the second argument of setCustomData. Renaming a constant leaves it
         * unchanged, but editing this string changes the kind the receiver gets.
         */
        private final String mValue;

        CustomCloudyTraceType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static void sendCustomData(CustomCloudyTraceType type, Map<String, Object> map) {
        CloudytraceStatisticsProcessor.setCustomData("info", type.getValue(), map);
    }

    public static void sendRequestLog(ErrorRecord errorRecord, CustomCloudyTraceType customType) {
        sendCustomData(customType, buildRequestParams(errorRecord));
    }

    /**
     * 网络请求错误相关的 LOG 上传
     *
     */
    public static void sendNetworkRequestLog(ErrorRecord errorRecord) {
        // Defaults to the generic request type. The four product display and recommend contexts
        // switch it to the VIP type, and getDataAnalysisInfo switches it to the analysis type. Any
        // other context, or an empty one, stays generic.
        CustomCloudyTraceType customType = CustomCloudyTraceType.TYPE_NETWORK_REQUEST;
        if (!TextUtils.isEmpty(errorRecord.getContext())) {
            switch (errorRecord.getContext()) {
                case "getProductDisplay":
                case "getProductRecommend":
                case "getProductDisplay2":
                case "getProductRecommend2":
                    customType = CustomCloudyTraceType.TYPE_VIP_NETWORK_REQUEST;
                    break;
                case "getDataAnalysisInfo":
                    customType = CustomCloudyTraceType.TYPE_DETAIL_ANALYSIS_DATA_REQUEST;
                    break;
            }
        }

        Map<String, Object> params = buildRequestParams(errorRecord);
        AppLogger.logVerbose("CustomCloudytraceLogUtils", "sendCustomInfoLog-customType="+customType+",params="+params.toString());

        sendCustomData(customType, params);
    }


    @NonNull
    private static HashMap<String, Object> buildRequestParams(ErrorRecord errorRecord) {
        // App info is optional: without it the map simply lacks mac and userName. The six record
        // fields are added every time, even when their values are null, and errorRecord must be
        // non-null.
        AppLogManager.AppInfo appInfo = AppLogManager.INSTANCE.getAppLogInfo();
        HashMap<String, Object> params = new HashMap<>();
        if (appInfo != null) {
            params.put("mac", appInfo.macAddress);
            params.put("userName",appInfo.username);
        }

        params.put("createtime",errorRecord.getCreateTime());
        params.put("url",errorRecord.getUrl());
        params.put("method",errorRecord.getMethod());
        params.put("params",errorRecord.getParams());
        params.put("errorcode",errorRecord.getErrorCode());
        params.put("msg",errorRecord.getErrorMsg());

        return params;
    }
}
