/*
 * Wraps a token string in a data bean inside a response envelope with code, message and an ok
 * flag.
 */
package com.ixraren.tvsports.model;

public class RsfTokenBean {

    public String responseCode;
    public ResponseDataBean responseData;
    public String responseMsg;

    public static class DataBean {

        public String token;
    }

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;
    }
}
