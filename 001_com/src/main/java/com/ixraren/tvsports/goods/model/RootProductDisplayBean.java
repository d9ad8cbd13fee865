/*
 * Gson-mapped wrapper of a product display response: retCode, retMsg, the ProductDisplayBean
 * payload and timestamp are read from the JSON keys named in @SerializedName. It also implements
 * ErrorInfo so it can be passed where an ErrorInfo is expected, with getErrorMsg packing the
 * return code, message and payload message into one string.
 */
package com.ixraren.tvsports.goods.model;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

import java.io.Serializable;

public class RootProductDisplayBean implements ErrorInfo, Serializable {
    /**
     * Keep this constant unchanged, or instances serialized earlier will fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 4290636289272228118L;

    @SerializedName("retCode")
    private String retCode;

    @SerializedName("retMsg")
    private String retMsg;

    @SerializedName("data")
    private ProductDisplayBean data;

    @SerializedName("timestamp")
    private String timestamp;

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
        StringBuilder sb = new StringBuilder("A ");
        sb.append("[retCode=").append(retCode);
        sb.append(", retMsg=").append(retMsg);
        sb.append(", data=").append(data);
        sb.append(", timestamp=").append(timestamp);
        return sb.toString();
    }

    @Override
    public boolean isErrorCode() {
        return true;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getErrorMsg() {
        // Falls back to "(data=null)" when no payload was parsed: retCode "1" and retMsg "fail"
        // give "[retCode=1,retMsg=fail,(data=null)]".
        String m;
        if (data != null) {
            m = data.getMessage();
        } else {
            m = "(data=null)";
        }
        return "[retCode=" + retCode + ",retMsg=" + retMsg + "," + m + "]";
    }

    @Override
    public String getErrorId() {
        return null;
    }
}
