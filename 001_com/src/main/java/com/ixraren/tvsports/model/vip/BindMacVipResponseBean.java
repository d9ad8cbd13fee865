/*
 * Holds a reply made of an integer code, a message and a list of goods entries, each pairing a
 * goods number with an integer status. Nothing in the class assigns its private fields, so they
 * are always filled from outside, and callers only read them through getters. toString renders the
 * whole tree, and each entry's own toString appears inside the list text.
 */
package com.ixraren.tvsports.model.vip;

import java.util.ArrayList;

public class BindMacVipResponseBean {

    private int code;
    private String message;
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BindMacVipResponseBean{" +
                "code = " + code + "," +
                "message = " + message + "," +
                "data = " + data + "}";
    }

    public static class DataBean {

        private String goodsNo;
        private int status;

        public String getGoodsNo() {
            return goodsNo;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "DataBean{ " +
                    "goodsNo = " + goodsNo + "," +
                    "status = " + status + "}";
        }
    }
}
