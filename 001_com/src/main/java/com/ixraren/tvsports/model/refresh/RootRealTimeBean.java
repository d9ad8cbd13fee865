/*
 * Response envelope of retCode, retMsg and the RealTimeBean data. It reports failure through
 * ErrorInfo whenever retCode is not exactly the string "0".
 */
package com.ixraren.tvsports.model.refresh;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

public class RootRealTimeBean implements ErrorInfo {
    @SerializedName("retCode")
    private String retCode;
    @SerializedName("retMsg")
    private String retMsg;
    @SerializedName("data")
    private RealTimeBean data;

    @Override
    public boolean isErrorCode() {
        // Failure is anything isSuccess rejects, including a null or missing retCode.
        return !isSuccess();
    }

    @Override
    public int getErrorCode() {
        // No numeric code is derived, so this is always 0 and the detail lives in getErrorMsg.
        return 0;
    }

    @Override
    public String getErrorMsg() {
        // For example, retCode "5" with retMsg "busy" gives "[retCode=5,retMsg=busy]".
        return "[retCode=" + retCode + ",retMsg=" + retMsg + "]";
    }

    @Override
    public String getErrorId() {
        return null;
    }

    public boolean isSuccess() {
        // Null-safe string comparison, so only the exact text "0" succeeds and "00" or null fail.
        return TextUtils.equals(retCode, "0");
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public RealTimeBean getData() {
        return data;
    }

    public void setData(RealTimeBean data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "RootRealTimeBean{" +
                "retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
