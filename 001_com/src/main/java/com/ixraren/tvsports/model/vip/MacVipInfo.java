/*
 * Holds a MAC VIP reply: an integer code and message around one data object carrying display text,
 * a token, a status and the goods list. Each goods entry has a number, a name, a MAC validity
 * window and two prices. Nothing in these classes assigns the private fields, so callers only read
 * values set from outside. The nested toString methods build one string for the whole tree.
 */
package com.ixraren.tvsports.model.vip;

import java.util.ArrayList;

public class MacVipInfo {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {

        return "MacVipInfo{"+
                "code = " + code+ ","
                +"message = " + message+ ","
                +"data = " + data+"}";
    }

    /**
     * text, token and status arrive together with goods; a null goods list prints as "null" in
     * toString rather than failing.
     */
    public static class DataBean {

        private String text;
        private String token;
        private int status;
        private ArrayList<GoodsBean> goods;

        public String getText() {
            return text;
        }

        public String getToken() {
            return token;
        }

        public int getStatus() {
            return status;
        }

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        @Override
        public String toString() {

            return "DataBean{"+
                    " text = " + text+ ","
                    +"token = " + token+ ","
                    +"status = " + status+ ","
                    +"goods = " + goods+"}";
        }

        /**
         * macStartTime and macEndTime stay as raw strings, so any date comparison is left to the
         * caller, which must parse them itself.
         */
        public static class GoodsBean {

            private String goodsNo;
            private String goodsName;
            private String macStartTime;
            private String macEndTime;
            /**
             * Prices are doubles, so values such as 0.1 are not exact and should not be compared
             * with == or summed for money without rounding.
             */
            private double policyPrice;
            private double price;

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public double getPolicyPrice() {
                return policyPrice;
            }

            public double getPrice() {
                return price;
            }

            public String getMacStartTime() {
                return macStartTime;
            }

            public String getMacEndTime() {
                return macEndTime;
            }

            @Override
            public String toString() {
                return "GoodsBean{"+
                        "goodsNo = " + goodsNo +","
                        + "goodsName = " + goodsName +","
                        + "policyPrice = " + policyPrice +","
                        + "price = " + price  + ","
                        + "macStartTime = " + macStartTime + ","
                        + "macEndTime = " + macEndTime +"}";
            }
        }
    }
}
