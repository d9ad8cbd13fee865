/*
 * Response envelope whose data node holds one qrid string.
 */
package com.ixraren.tvsports.model;

public class H5QrIdBean {

    public String status;
    public String message;
    public DataBean data;
    public String code;

    public static class DataBean {
        public String qrid;
    }
}
