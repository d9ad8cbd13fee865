/*
 * Reply holder whose nested data object carries only the cdKey string beside success, code and
 * msg.
 */
package com.ixraren.tvsports.model;

public class CDKeyValueBean {

    public String success;
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String cdKey;
    }
}
