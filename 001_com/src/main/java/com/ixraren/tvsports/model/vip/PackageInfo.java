/*
 * Maps a package reply through Gson names: code, msg, a success flag and a DataBean describing one
 * package, its buy and watch times and a price list. Through ErrorInfo it reports whether the
 * reply counts as an error, the raw code and message, and a fixed error id. A static helper turns
 * a numeric error code into a fixed message.
 */
package com.ixraren.tvsports.model.vip;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

public class PackageInfo implements ErrorInfo {
    /**
     * Fixed prefix for this reply type; getErrorId builds on it.
     */
    public static final String ACTION_ERROR_ID = "0603";

    @SerializedName("data")
    public DataBean data;
    @SerializedName("success")
    public boolean success;
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @Override
    public boolean isErrorCode() {
        // Any code other than 1000 counts as an error, so a reply missing the code key, which
        // leaves the int at 0, is also reported as an error.
        return code != 1000;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getErrorId() {
        // The literal is appended to the constant, so the id is always "06030603", never the
        // four-digit constant alone.
        return ACTION_ERROR_ID + "0603";
    }

    /**
     * Codes 4001 to 4011 each map to a fixed message, and any other value, including 1000 or a
     * negative number, keeps the default unknown-code message.
     */
    public static String getErrorMsgOfErrorCode(int errorCode) {
        String errorMsg = "未知错误码";
        switch (errorCode) {
            case 4001:
                errorMsg = "错误码未定义";
                break;
            case 4002:
                errorMsg = "参数不合法";
                break;
            case 4003:
                errorMsg = "参数错误";
                break;
            case 4004:
                errorMsg = "调用次数超限";
                break;
            case 4005:
                errorMsg = "远程调用返回null";
                break;
            case 4006:
                errorMsg = "远程调用产生异常";
                break;
            case 4007:
                errorMsg = "未知版本";
                break;
            case 4008:
                errorMsg = "未知url";
                break;
            case 4009:
                errorMsg = "未找到数据";
                break;
            case 4010:
                errorMsg = "页不存在";
                break;
            case 4011:
                errorMsg = "酷控接口请求错误";
                break;
        }
        return errorMsg;
    }


    public static class DataBean {

        /**
         * Each SerializedName ties a snake_case JSON key to the camelCase field, so renaming a
         * field is safe but changing a key string breaks parsing.
         */
        @SerializedName("buy_start_time")
        public String buyStartTime;
        @SerializedName("package_type")
        public int packageType;
        @SerializedName("buy_end_time")
        public String buyEndTime;
        @SerializedName("package_name")
        public String packageName;
        @SerializedName("update_time")
        public String updateTime;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON value and callers must
         * check it before casting.
         */
        @SerializedName("cata_id")
        public Object cataId;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("watch_end_time")
        public String watchEndTime;
        @SerializedName("thirdpid")
        public int thirdpid;
        @SerializedName("logo_url")
        public String logoUrl;
        @SerializedName("description")
        public String description;
        @SerializedName("package_id")
        public int packageId;
        @SerializedName("price_list")
        public List<ValidityData> priceList;
    }
}
