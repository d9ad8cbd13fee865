/*
 * Public-field reply carrying code, message, status and a data object that holds one qrid.
 */
package com.ixraren.tvsports.model.thirdlogin;

public class OneAccountPassUpgradeQridBean {

    public String code;
    public String message;
    public String status;
    public DataBean data;

    public static class DataBean {
        public String qrid;
    }
}
