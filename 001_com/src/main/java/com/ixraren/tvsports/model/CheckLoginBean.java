/*
 * Login-check reply with a code, a message and a data part holding a validity flag and a next
 * check window; toString joins them into one line.
 */
package com.ixraren.tvsports.model;

/**
 * "code": "2000",
 "msg": "未获取登录信息",
 "data": {
 "isValid": false,
 "nextCheckWindow": 10
 }
 *
 */

public class CheckLoginBean {
    public String code;
    public String message;

    @Override
    public String toString() {
        // A null data part prints as an empty string after "--data:", so toString does not throw
        // when data is absent.
        String dataS = data != null ? data.toString() : "";
        return "code:" + code + "--msg:" + message + "--data:" + dataS;
    }

    /**
     * isValid : false
     * nextCheckWindow : 10
     */

    public DataBean data;

    public static class DataBean {
        public boolean isValid;
        /**
         * A long that stays 0 when the value is absent.
         */
        public long nextCheckWindow;

        @Override
        public String toString() {
            return "isValid:" + isValid + "----" + "nextCheckWindow:" + nextCheckWindow;
        }
    }
}
