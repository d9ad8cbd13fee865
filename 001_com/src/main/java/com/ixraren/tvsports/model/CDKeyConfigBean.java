/*
 * Reply holder with success, code and msg as strings and a nested data object carrying a base URL
 * and two time values, also kept as strings.
 */
package com.ixraren.tvsports.model;

public class CDKeyConfigBean {

    public String success;
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String baseUrl;
        public String qrCodeTime;
        public String cdKeyTime;
    }
}
