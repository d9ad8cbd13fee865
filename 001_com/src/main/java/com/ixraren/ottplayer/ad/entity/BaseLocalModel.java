/*
 * Result object of the ad module's HTTP requests. SendMonitorRequest treats a getErrorCode value
 * from 200 to 299 as success, and expType records the kind of failure that ended a failed request.
 */
package com.ixraren.ottplayer.ad.entity;

/**
 * The answer of an HTTP request of the ad module: the body, the HTTP code (as error code) and,
 * when the request failed, the kind of failure.
 */
public class BaseLocalModel extends BaseModel {
    public static final int NO_EXP = -1;
    public static final int CONN_TIMEOUT_EXP = 0;
    public static final int IO_EXP = 1;
    public static final int EXP = 2;
    public static final int CLIENTPROTOCOL_EXCEPTION = 3;
    public static final int SOC_TIMEOUT_EXP = 4;

    private long expire;
    /**
     * Defaults to NO_EXP (-1), so a model with no recorded failure reports no exception; the
     * failure kinds run from 0 to 4.
     */
    private int expType = NO_EXP;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    @Override
    public String toString() {
        return "BaseLocalModel{errorCode=" + getErrorCode() + ", expType=" + expType + ", data=" + data + "}";
    }
}
