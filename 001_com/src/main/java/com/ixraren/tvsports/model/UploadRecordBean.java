/*
 * Response with a string code, a DataBean holding logNo, and a msg typed as Object so that any
 * value shape fits.
 */
package com.ixraren.tvsports.model;

public class UploadRecordBean {

    @SuppressWarnings("WeakerAccess")
    public String code;
    @SuppressWarnings("WeakerAccess")
    public DataBean data;
    @SuppressWarnings("WeakerAccess")
    public Object msg;

    public static class DataBean {
        @SuppressWarnings("WeakerAccess")
        public String logNo;
    }
}
