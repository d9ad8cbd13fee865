/*
 * Holds a report-login reply; toString prints only code and data, leaving message out.
 */
package com.ixraren.tvsports.model;

public class ReportLoginBean {

    public String message;
    public String code;
    public DataBean data;

    @Override
    public String toString() {
        // The empty default keeps a null data from printing as "null"; e.g. code "200" with no
        // data gives "code:200--data:".
        String string = "";
        if(data != null){
            string = data.toString();
        }
        return "code:" + code + "--data:" + string;
    }

    public static class DataBean {

        public String guid;
        public long serverTime;

        @Override
        public String toString() {
            return "guid:" + guid + "--serverTime:" + serverTime;
        }
    }
}
