/*
 * Carries a payment-order reply of message, pay string, order id and error code, each exposed
 * through a getter only. Gson maps the lowercase JSON keys paycontent, orderid and errorcode onto
 * the camel-case fields.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderBean {

    String message;//提示
    @SerializedName("paycontent")
    String payContent;//支付串
    @SerializedName("orderid")
    String orderId;//订单号
    @SerializedName("errorcode")
    String errorCode;

    public String getMessage() {
        return message;
    }

    public String getPayContent() {
        return payContent;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "PayOrderBean{" +
                "message='" + message + '\'' +
                ", payContent='" + payContent + '\'' +
                ", orderId='" + orderId + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
