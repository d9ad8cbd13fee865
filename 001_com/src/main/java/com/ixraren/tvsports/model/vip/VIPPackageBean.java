/*
 * Holds the reply for a single VIP package: status fields, plus data with the package id, name,
 * third-party id and its prices as ValidityData entries.
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

/**
 * One VIP package by id.
 */
public class VIPPackageBean {
    private int code;
    private String msg;
    private boolean success;
    /**
     * code, msg and success arrive together; check success or code before using data, which stays
     * null when the reply lacks it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int package_id;
        private String package_name;
        private String thirdpid;
        private List<ValidityData> price_list;

        public int getPackage_id() {
            return package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getThirdpid() {
            return thirdpid;
        }

        public List<ValidityData> getPrice_list() {
            return price_list;
        }
    }
}
