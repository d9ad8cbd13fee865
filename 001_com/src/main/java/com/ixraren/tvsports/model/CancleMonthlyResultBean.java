/*
 * Result of a monthly-subscription cancel request, kept as the raw errorcode and message strings.
 * Callers compare errorcode as text, for example against "0".
 */
package com.ixraren.tvsports.model;

/**
 * Result of cancelling a monthly VIP subscription: errorcode "0" cancelled, "101" no subscription, "199" failed.
 */
public class CancleMonthlyResultBean {
    private String errorcode;
    private String message;
    /**
     * Log form showing both fields inside quotes, so a null prints as the text null.
     */
    @Override
    public String toString() {
        return "CancleMonthlyResultBean{errorcode='" + errorcode + "', message='" + message + "'}";
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }
}
