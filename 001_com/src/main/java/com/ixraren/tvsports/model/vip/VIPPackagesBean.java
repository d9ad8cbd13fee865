/*
 * Holds one page of the VIP package list. current_page and total_pages come from the reply as
 * ints. data holds this page's packages, each with the same ValidityData prices as the
 * single-package reply, plus a type, pictures and a price_id.
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

/**
 * A page of the VIP package list.
 */
public class VIPPackagesBean {
    private int code;
    private String msg;
    private boolean success;
    private int current_page;
    private int total_pages;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One VIP package with its prices. */
    public static class DataBean {
        private int package_id;
        private String package_name;
        /**
         * An int code that is not interpreted anywhere in this class.
         */
        private int package_type;
        private String thirdpid;
        private String logo_url;
        private String background_img;
        /**
         * Sits beside price_list, whose entries each carry their own price_id.
         */
        private String price_id;
        private List<ValidityData> price_list;

        public int getPackage_id() {
            return package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public int getPackage_type() {
            return package_type;
        }

        public String getThirdpid() {
            return thirdpid;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getBackground_img() {
            return background_img;
        }

        public String getPrice_id() {
            return price_id;
        }

        public List<ValidityData> getPrice_list() {
            return price_list;
        }
    }
}
