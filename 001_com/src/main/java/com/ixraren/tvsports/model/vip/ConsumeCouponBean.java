/*
 * Holds the reply to spending a coupon: a success flag and the reply message.
 */
package com.ixraren.tvsports.model.vip;

/**
 * The reply to spending a sports coupon.
 */
public class ConsumeCouponBean {
    private boolean success;
    private String retMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
