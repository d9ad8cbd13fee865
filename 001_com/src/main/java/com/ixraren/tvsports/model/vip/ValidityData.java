/*
 * Describes one price of a VIP package. Prices are strings, so displaying or comparing them needs
 * parsing, while type, unit and pay_time are ints. corner_mark_list holds the corner label
 * pictures.
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

/**
 * One price of a VIP package: its ids, price and original price, validity and picture.
 */
public class ValidityData {
    private String price_id;
    private String price_detail_id;
    /**
     * Parse both price strings before comparing them: compared as text, "100" sorts before "30".
     */
    private String price;
    private String origin_price;
    private int price_type;
    /**
     * unit and pay_time are raw ints; nothing here says how they combine into a duration.
     */
    private int unit;
    private int pay_time;
    private String validity_time;
    private String description;
    private String dname;
    private String pro_pic;
    private List<CornerMarkBean> corner_mark_list;

    public String getPrice_id() {
        return price_id;
    }

    public String getPrice_detail_id() {
        return price_detail_id;
    }

    public String getPrice() {
        return price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getUnit() {
        return unit;
    }

    public int getPay_time() {
        return pay_time;
    }

    public String getValidity_time() {
        return validity_time;
    }

    public String getDescription() {
        return description;
    }

    public String getDname() {
        return dname;
    }

    public String getPro_pic() {
        return pro_pic;
    }

    public List<CornerMarkBean> getCorner_mark_list() {
        return corner_mark_list;
    }

    /** A corner label picture. */
    public static class CornerMarkBean {
        private String logo;

        public String getLogo() {
            return logo;
        }
    }
}
