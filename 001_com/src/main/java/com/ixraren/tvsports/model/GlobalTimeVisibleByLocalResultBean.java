/*
 * Response envelope carrying a single boolean status in data; toString inlines it as status=true,
 * or as null when data is absent.
 */
package com.ixraren.tvsports.model;

public class GlobalTimeVisibleByLocalResultBean {
    public int retCode;
    public String retMsg;
    public Data data;

    public static class Data {
        public boolean status;

        @Override
        public String toString() {
            return "status="+status;
        }
    }

    @Override
    public String toString() {
        return "GlobalTimeVisibleByLocalResultBean{" +
                "retCode=" + retCode +
                "," + data +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }
}
