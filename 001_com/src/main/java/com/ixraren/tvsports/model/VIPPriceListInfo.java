/*
 * Maps the VIP product list. dprice is a double that reads 0.0 when never set, and as a binary
 * floating-point value it may not hold a yuan amount exactly, so format it before showing it.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * VIP products and their prices.
 */
public class VIPPriceListInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One product: name and price (yuan). */
    public static class ListBean {
        private String productid;
        private String productname;
        private double dprice;

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public double getDprice() {
            return dprice;
        }
    }
}
