/*
 * Top-level envelope of the product listing response: a return code, a message, the
 * ProductDisplayBean payload and a timestamp. It implements ErrorInfo so a response can be passed
 * to error reporting. The ErrorInfo answers are fixed and do not depend on retCode: isErrorCode
 * always returns true, getErrorCode returns 0 and getErrorId returns null. getErrorMsg combines
 * the code, the message and the payload summary.
 */
package com.ixraren.tvsports.goods2.model;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

import java.io.Serializable;

public class RootProductDisplayBean implements ErrorInfo, Serializable {

    private static final long serialVersionUID = 4290636289272228118L;

    @SerializedName("retCode")
    private String retCode;

    @SerializedName("retMsg")
    private String retMsg;

    @SerializedName("data")
    private ProductDisplayBean data;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Returns true for every instance, whatever retCode holds.
     */
    @Override
    public boolean isErrorCode() {
        return true;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    /**
     * Example: retCode "1", retMsg "fail" and no data give "[retCode=1,retMsg=fail,(data=null)]".
     * With data, the last part is the payload's getMessage, such as
     * "timestamp=5,utc_time=null,size=2".
     */
    @Override
    public String getErrorMsg() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        builder.append("retCode=");
        builder.append(retCode);
        builder.append(",");

        builder.append("retMsg=");
        builder.append(retMsg);
        builder.append(",");

        builder.append(this.data != null ? this.data.getMessage() : "(data=null)");
        builder.append("]");

        return builder.toString();
    }

    @Override
    public String getErrorId() {
        return null;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(ProductDisplayBean data) {
        this.data = data;
    }

    public ProductDisplayBean getData() {
        return data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "A [retCode=" + retCode + ", retMsg=" + retMsg + ", data=" + data + ", timestamp=" + timestamp;
    }
}
