/*
 * Ad option response. openFlag starts at -1, so an absent key stays distinguishable from 0, while
 * dailyNum defaults to 0.
 */
package com.ixraren.tvsports.model;

public class HomeDropAdOptionBean {

    public String responseCode;
    public String responseMsg;
    public ResponseDataBean responseData;
    public int code;
    public String msg;

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;
    }

    public static class DataBean {

        public int dailyNum;
        public int openFlag = -1;
    }
}
