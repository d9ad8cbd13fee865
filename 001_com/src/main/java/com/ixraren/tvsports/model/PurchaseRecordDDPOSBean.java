/*
 * Holds a purchase-record reply: a numeric code and message, plus a Data page with total counts
 * and a list of orders, each order listing its goods. Error reporting follows code, with any
 * nonzero value counted as an error and msg as its text. Fields are private with getters only, and
 * each level's toString builds brace-wrapped key:value text that nests the level below, so
 * printing the outer bean dumps every order and good.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.ArrayList;

public class PurchaseRecordDDPOSBean implements ErrorInfo {

    private int code;
    private String msg;
    private Data data;

    @Override
    public boolean isErrorCode() {
        // Zero means success; e.g. code 0 gives false, while 1 or -1 gives true.
        return code != 0;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getErrorId() {
        // A fixed "0603", without the "0111" suffix that the QR reply classes append.
        return "0603";
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int totalCount;
        private int totalPageCount;
        /**
         * getOrders returns this stored list itself, so callers that change it change this bean's
         * data.
         */
        private ArrayList<Order> orders;

        /**
         * The counts are returned as read; nothing here checks them against the size of orders.
         */
        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public ArrayList<Order> getOrders() {
            return orders;
        }

        @Override
        public String toString() {
            return "{" +
                    "totalCount:" + totalCount +
                    "," + "totalPageCount:" + totalPageCount +
                    "," + "orders:" + orders +
                    "}";
        }
    }

    public static class Order {
        /**
         * amount, diamondAmount and payAmount are floats, so arithmetic on them can carry binary
         * rounding, e.g. 0.1f + 0.2f is not exactly 0.3.
         */
        private float amount;
        /**
         * Each of the two list fields is one string; nothing in this class splits them.
         */
        private String couponCodeList;
        private String couponPackageIdList;
        /**
         * createTime stays text and is not parsed into a date here.
         */
        private String createTime;
        private float diamondAmount;
        private String diamondSnId;
        private int discount;
        private ArrayList<Goods> goods;
        private String orderNo;
        private String packageName;
        private String packageNo;
        private float payAmount;
        private String payWayName;
        /**
         * status is a raw int; this class defines no named values for it.
         */
        private int status;
        private String transactionNo;
        private String userId;
        private String userName;
        private String userType;

        public float getAmount() {
            return amount;
        }

        public String getCouponCodeList() {
            return couponCodeList;
        }

        public String getCouponPackageIdList() {
            return couponPackageIdList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public float getDiamondAmount() {
            return diamondAmount;
        }

        public String getDiamondSnId() {
            return diamondSnId;
        }

        public int getDiscount() {
            return discount;
        }

        public ArrayList<Goods> getGoods() {
            return goods;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageNo() {
            return packageNo;
        }

        public float getPayAmount() {
            return payAmount;
        }

        public String getPayWayName() {
            return payWayName;
        }

        public int getStatus() {
            return status;
        }

        public String getTransactionNo() {
            return transactionNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        @Override
        public String toString() {
            // Fields print unquoted as key:value pairs, so a null string prints as null, and goods
            // prints through each Goods toString.
            return "{" +
                    "amount:" + amount +
                    "," + "couponCodeList:" + couponCodeList +
                    "," + "couponPackageIdList:" + couponPackageIdList +
                    "," + "createTime:" + createTime +
                    "," + "diamondAmount:" + diamondAmount +
                    "," + "diamondSnId:" + diamondSnId +
                    "," + "discount:" + discount +
                    "," + "goods:" + goods +
                    "," + "orderNo:" + orderNo +
                    "," + "packageName:" + packageName +
                    "," + "packageNo:" + packageNo +
                    "," + "payAmount:" + payAmount +
                    "," + "payWayName:" + payWayName +
                    "," + "status:" + status +
                    "," + "transactionNo:" + transactionNo +
                    "," + "userId:" + userId +
                    "," + "userName:" + userName +
                    "," + "userType:" + userType +
                    "}";
        }
    }

    public static class Goods {
        private String brandName;
        private String brandNo;
        private String goodsName;
        private String goodsNo;
        private int goodsNum;
        private float price;
        private String rightsCategory;
        private String rightsNo;
        private String rightsSubCategory;

        public String getBrandName() {
            return brandName;
        }

        public String getBrandNo() {
            return brandNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public float getPrice() {
            return price;
        }

        public String getRightsCategory() {
            return rightsCategory;
        }

        public String getRightsNo() {
            return rightsNo;
        }

        public String getRightsSubCategory() {
            return rightsSubCategory;
        }

        @Override
        public String toString() {
            // Uses " : " with spaces around the colon, unlike Order and Data, which use ":" alone.
            return "{" +
                    "brandName : " + brandName +
                    "," + "brandNo : " + brandNo +
                    "," + "goodsName : " + goodsName +
                    "," + "goodsNo : " + goodsNo +
                    "," + "goodsNum : " + goodsNum +
                    "," + "price : " + price +
                    "," + "rightsCategory : " + rightsCategory +
                    "," + "rightsNo : " + rightsNo +
                    "," + "rightsSubCategory : " + rightsSubCategory +
                    "}";
        }
    }

    @Override
    public String toString() {
        // A null data prints as "null"; otherwise Data's toString nests the page counts and every
        // order.
        return "{code:" + code + "," + "msg:" + msg + "," + "data:" + data + "}";
    }
}
