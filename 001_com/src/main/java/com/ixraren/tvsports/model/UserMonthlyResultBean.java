/*
 * Maps the subscription reply: data, then itemList of subscriptions. itemList is declared as
 * ArrayList rather than List, so callers receive that concrete type. Each DataBean field is a
 * public String, price and validDate included, so they must be parsed before use.
 */
package com.ixraren.tvsports.model;

import java.util.ArrayList;

/**
 * The user's monthly subscriptions.
 */
public class UserMonthlyResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<DataBean> itemList;

        public ArrayList<DataBean> getItemList() {
            return itemList;
        }
    }

    /** One subscription: goods name, price, valid date, type ("APPLE" is managed elsewhere) and rights number. */
    public static class DataBean {
        public String goodsName;
        public String price;
        public String validDate;
        public String monthlyType;
        public String rightsNo;
    }
}
